/*
 * Static pass-throughs that let Java code build lazy Kotlin sequences and iterators from a
 * suspending block, delegating unchanged to the public SequencesKt.
 */
package app.kotlin.sequences;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequenceScope;
import kotlin.sequences.SequencesKt;

/**
 * Java-reachable form of kotlin's package-private SequencesKt__SequenceBuilderKt: sequence and iterator
 * builders, through the public SequencesKt.
 */
public class SequencesKt__SequenceBuilderKt {

    public static <T> Sequence<T> sequence(Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ?> block) {
        // The block runs lazily, suspending at each yield until the next element is requested.
        return SequencesKt.sequence(block);
    }

    public static <T> Iterator<T> iterator(Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ?> block) {
        // The returned iterator drives the same kind of block but can be walked only once.
        return SequencesKt.iterator(block);
    }
}
