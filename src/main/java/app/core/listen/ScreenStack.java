/*
 * Raw item list with selected and previous indices, both starting at -1.
 */
package app.core.listen;

import java.util.ArrayList;

public final class ScreenStack {
   public final ArrayList items = new ArrayList();
   public int selectedIndex = -1;
   public int previousIndex = -1;
}
