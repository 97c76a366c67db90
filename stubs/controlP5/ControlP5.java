// Stand-in for the controlP5 library, which no package registry serves: only what the sketch calls.
// It draws its controls on request and takes the sketch's mouse events.
package controlP5;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.event.MouseEvent;

public class ControlP5 {
  /** The toggle mode that draws a switch. */
  public static final int SWITCH = 100;

  final PApplet applet;
  final ArrayList<Controller<?>> controllers = new ArrayList<Controller<?>>();

  public ControlP5(PApplet applet) {
    this.applet = applet;
    // This stub draws only when draw() is called, unlike controlP5, which draws its controls
    // itself every frame.
    applet.registerMethod("mouseEvent", this);
  }

  /** Stops taking the sketch's mouse events. */
  public void dispose() {
    applet.unregisterMethod("mouseEvent", this);
  }

  public Slider addSlider(String name) {
    Slider slider = new Slider(applet, name);
    controllers.add(slider);
    return slider;
  }

  public Toggle addToggle(String name) {
    Toggle toggle = new Toggle(applet, name);
    controllers.add(toggle);
    return toggle;
  }

  /** Draws every control at its position, in screen coordinates. */
  public void draw() {
    applet.pushStyle();
    applet.rectMode(PApplet.CORNER);
    applet.textAlign(PApplet.LEFT, PApplet.TOP);
    applet.textSize(12);
    applet.noStroke();
    for (Controller<?> c : controllers) {
      c.draw();
      applet.fill(255);
      applet.text(c.name, c.x, c.y + c.height + 4);
    }
    applet.popStyle();
  }

  public void mouseEvent(MouseEvent event) {
    for (Controller<?> c : controllers) {
      c.mouseEvent(event);
    }
  }
}
