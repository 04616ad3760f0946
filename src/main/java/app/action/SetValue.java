/*
 * Pushes one variable to the target each update and finishes while running; text takes precedence,
 * then an index other than -1, then the plain key.
 */
package app.action;

public final class SetValue extends InstantAction {
   public int index;
   public String text;
   public int key;

   /**
    * Leaves index at 0, so without text this calls setVariableIndexed with index 0.
    */
   public SetValue() {
   }

   public SetValue(int key) {
      this.index = -1;
      this.key = key;
   }

   public SetValue(int key, int index) {
      this.key = key;
      this.index = index;
   }

   @Override
   public final void update(float delta) {
      int key = this.key;
      if (this.text != null) {
         this.target.setVariableText(key, this.text);
      } else if (this.index != -1) {
         this.target.setVariableIndexed(key, this.index);
      } else {
         this.target.setVariable(key);
      }

      if (this.running) {
         this.finish();
      }

   }
}
