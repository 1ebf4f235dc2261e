/*
 * A tree node pairing a string key with an integer size and a list of child nodes.
 */
package com.gu.toolargetool;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public final class SizeTree {

    @NonNull
    public final String key;
    public final int size;
    @NonNull
    public final List<SizeTree> subTrees;

    public SizeTree(
            @NonNull String key,
            int size
    ) {
        this.key = key;
        this.size = size;
        // Leaf nodes share the empty immutable list instead of holding null.
        subTrees = Collections.emptyList();
    }

    public SizeTree(
            @NonNull String key,
            int size,
            @NonNull List<SizeTree> subTrees
    ) {
        this.key = key;
        this.size = size;
        // The list is kept as passed in, not copied, so later changes by the caller show through
        // getSubTrees.
        this.subTrees = subTrees;
    }

    @NonNull
    final public String getKey() {
        return key;
    }

    public int getSize() {
        return size;
    }

    @NonNull
    public List<SizeTree> getSubTrees() {
        return subTrees;
    }
}
