// Stand-in for the controlP5 library: what its slider and toggle share. A change of value calls the
// sketch's public method that has the control's name, as controlP5 does.
package controlP5;

import java.lang.reflect.InvocationTargetException;

import processing.core.PApplet;
import processing.event.MouseEvent;

public abstract class Controller<T> {
  final PApplet applet;
  final String name;
  float x, y;
  int width = 100, height = 20;

  Controller(PApplet applet, String name) {
    this.applet = applet;
    this.name = name;
  }

  @SuppressWarnings("unchecked")
  public T setPosition(float x, float y) {
    this.x = x;
    this.y = y;
    return (T) this;
  }

  @SuppressWarnings("unchecked")
  public T setSize(int width, int height) {
    this.width = width;
    this.height = height;
    return (T) this;
  }

  boolean inside(MouseEvent e) {
    return e.getX() >= x && e.getX() <= x + width && e.getY() >= y && e.getY() <= y + height;
  }

  void broadcast(Class<?> type, Object value) {
    try {
      applet.getClass().getMethod(name, type).invoke(applet, value);
    } catch (NoSuchMethodException e) {
      // The sketch has no method for this control.
    } catch (IllegalAccessException | InvocationTargetException e) {
      throw new RuntimeException("controlP5 stand-in: calling " + name + " failed", e);
    }
  }

  abstract void draw();

  abstract void mouseEvent(MouseEvent e);
}
