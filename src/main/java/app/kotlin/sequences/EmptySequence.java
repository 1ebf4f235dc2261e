/*
 * Models a sequence with no elements as one shared instance. Iterating yields Kotlin's empty
 * iterator at once, and drop or take of any count returns that same instance.
 */
package app.kotlin.sequences;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;
import kotlin.sequences.DropTakeSequence;
import kotlin.sequences.Sequence;

import org.jetbrains.annotations.NotNull;

public final class EmptySequence implements Sequence, DropTakeSequence {
    public final static EmptySequence instance;

    @Override
    public Sequence drop(int n) {
        // n is not checked, so even a negative count returns the empty instance.
        return instance;
    }

    @Override
    public Sequence take(int n) {
        return instance;
    }

    public EmptySequence() {
        super();
    }

    @Override
    @NotNull
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }

    static {
        instance = new EmptySequence();
    }
}
