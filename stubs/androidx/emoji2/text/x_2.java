package androidx.emoji2.text;

import android.util.SparseArray;

/**
 * Stand-in for emoji2's MetadataRepo.Node (under the name the code uses): children by code point,
 * and the emoji that ends at this node, if any.
 */
public class x_2 {
    public final SparseArray<x_2> a = new SparseArray<>();
    public b0 b;
}
