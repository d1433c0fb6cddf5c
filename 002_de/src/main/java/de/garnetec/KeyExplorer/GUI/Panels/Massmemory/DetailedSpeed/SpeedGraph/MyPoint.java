package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.DetailedSpeed.SpeedGraph;

import java.awt.Color;

/**
 * Punkt des Geschwindigkeitsgraphen mit Fliesskomma-Koordinaten und der Farbe
 * der Linie, die an ihm beginnt.
 */
public class MyPoint implements Cloneable {
  public float x;
  public float y;
  private Color color = Color.black;

  public MyPoint(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException ex) {
      return new MyPoint(x, y);
    }
  }
}
