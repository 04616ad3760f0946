/*
 * Calls setVariable with the stored value each update, finishing only while running, so completion
 * is reported once.
 */
package app.action;

public final class SetVariable extends InstantAction {
   public final int variable;

   public SetVariable(int variable) {
      this.variable = variable;
   }

   @Override
   public final void update(float delta) {
      this.target.setVariable(this.variable);
      if (this.running) {
         this.finish();
      }

   }
}
