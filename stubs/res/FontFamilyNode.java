package res;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx's FontResourcesParserCompat.FontFamilyFilesResourceEntry: the resource
 * ids of a font family's files.
 */
public class FontFamilyNode {
    public final List<Integer> fonts = new ArrayList<>();
}
