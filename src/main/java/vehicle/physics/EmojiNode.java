/*
 * Lists what a node exposes: an id byte, Car children and their count, size, style flags, reset,
 * and attaching an EmojiFontHelper.
 */
package vehicle.physics;

public interface EmojiNode {
  int getCount();
  void add(Car car);
  boolean isValid();
  void reset();
  Car[] getChildren();
  byte id();
  void setId(byte id);
  void attach(EmojiFontHelper helper);
  float getHeight();
  float getWidth();
  int getStyle();
  boolean isBold();
  boolean isItalic();
  short getFlags();
  float getTextSize();
  boolean isEnabled();
}
