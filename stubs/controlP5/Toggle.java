// Stand-in for the controlP5 library's toggle: a switch that a click flips on or off.
package controlP5;

import processing.core.PApplet;
import processing.event.MouseEvent;

public class Toggle extends Controller<Toggle> {
  boolean value;

  Toggle(PApplet applet, String name) {
    super(applet, name);
  }

  public Toggle setValue(boolean value) {
    this.value = value;
    broadcast(boolean.class, value);
    return this;
  }

  /** This stand-in always draws the switch look (controlP5's SWITCH mode). */
  public Toggle setMode(int mode) {
    return this;
  }

  void draw() {
    applet.fill(0, 45, 90);
    applet.rect(x, y, width, height);
    applet.fill(value ? applet.color(0, 170, 255) : applet.color(120));
    applet.rect(value ? x + width / 2f : x, y, width / 2f, height);
  }

  void mouseEvent(MouseEvent e) {
    if (e.getAction() == MouseEvent.PRESS && inside(e)) {
      setValue(!value);
    }
  }
}
