/*
 * Walks an unsigned 64-bit progression from first toward last by step, comparing the bounds as
 * unsigned values. The constructor decides whether any element exists. nextULong then returns the
 * current value and advances, until it returns last and clears the flag.
 */
package app.kotlin.unsigned;

import java.util.NoSuchElementException;

import kotlin.ExperimentalUnsignedTypes;
import kotlin.SinceKotlin;
import kotlin.ULong;
import kotlin.UnsignedKt;
import kotlin.collections.ULongIterator;

import app.kotlin.internal.markers.ConstructorMarker;

@ExperimentalUnsignedTypes
@SinceKotlin(version = "1.3")
public final class ULongRangeIterator extends ULongIterator {
    public final long last;
    public boolean hasNextFlag;
    public final long step;
    public long next;

    public ULongRangeIterator(long first, long last, long step, ConstructorMarker reference) {
        super();

        this.last = last;
        int comparison = UnsignedKt.ulongCompare(first, this.last);
        boolean ascending = step > 0L;

        // A positive step needs first <= last, any other step needs first >= last; e.g. first 5,
        // last 3, step 1 gives no elements.
        this.hasNextFlag = ascending ? comparison <= 0 : comparison >= 0;
        this.step = step;
        // For an empty range next is set to last, so the first nextULong call finds the flag false
        // and throws.
        this.next = this.hasNextFlag ? first : this.last;
    }

    @Override
    public boolean hasNext() {
        return this.hasNextFlag;
    }

    @Override
    public long nextULong() {
        long value = this.next;
        // The loop ends only when next equals last exactly, so last must be reachable from first
        // in whole steps; e.g. 0, 2, 4 with last 4 stops after 4.
        if (value == this.last) {
            if (this.hasNextFlag) {
                this.hasNextFlag = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            // The long addition wraps modulo 2^64, which matches unsigned arithmetic, and a
            // negative step counts down.
            this.next = this.step + value;
        }

        return value;
    }
}
