package app.action;

/**
 * Target driven by the action system: actions set variables, text, scale,
 * position and angle through it.
 */
public interface StunMessage {
   /**
    * Each setter may be a no-op for a given target, as Composite shows.
    */
   void setVariable(int key);

   void setVariableText(int key, String text);

   void setVariableIndexed(int key, int index);

   /**
    * Keys are target-defined; Composite returns -1 for every key.
    */
   int getValue(int key);

   float getX();

   float getY();

   float getAngle();

   float getRadius();

   void setX(float x);

   void setY(float y);

   void setScale(float scale);

   void setScaleX(float scaleX);

   void setScaleY(float scaleY);

   void setAngle(float angle);
}
