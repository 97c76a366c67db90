// Stand-in for the controlP5 library's slider: a bar filled to its value within its range.
package controlP5;

import processing.core.PApplet;
import processing.event.MouseEvent;

public class Slider extends Controller<Slider> {
  float min = 0, max = 100, value;
  boolean dragging;

  Slider(PApplet applet, String name) {
    super(applet, name);
  }

  public Slider setRange(float min, float max) {
    this.min = min;
    this.max = max;
    return this;
  }

  public Slider setValue(float value) {
    this.value = PApplet.constrain(value, min, max);
    broadcast(float.class, this.value);
    return this;
  }

  public float getValue() {
    return value;
  }

  void draw() {
    applet.fill(0, 45, 90);
    applet.rect(x, y, width, height);
    applet.fill(0, 116, 217);
    applet.rect(x, y, PApplet.map(value, min, max, 0, width), height);
  }

  void mouseEvent(MouseEvent e) {
    if (e.getAction() == MouseEvent.PRESS) {
      dragging = inside(e);
    } else if (e.getAction() == MouseEvent.RELEASE) {
      dragging = false;
    }
    if (dragging && (e.getAction() == MouseEvent.PRESS || e.getAction() == MouseEvent.DRAG)) {
      setValue(PApplet.map(e.getX(), x, x + width, min, max));
    }
  }
}
