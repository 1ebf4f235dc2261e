/*
 * Unit tests for small helpers in app.kotlin: lazy values, byte and short bit rotation, math
 * constants, the empty sequence, a continuation-based sequence builder and an unsigned long range
 * iterator. Each test calls a helper directly and checks exact results, with a delta of 0 for
 * doubles.
 */
package app.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import app.kotlin.math.MathConstants;
import app.kotlin.sequences.EmptySequence;
import app.kotlin.sequences.SequenceBuilderImpl;
import app.kotlin.unsigned.ULongRangeIterator;
import kotlin.Lazy;
import kotlin.sequences.Sequence;

public class KotlinHelpersTest {

    @Test
    public void lazyOfIsInitialized() {
        Lazy<String> lazy = LazyKt.lazyOf("x");
        assertTrue(lazy.isInitialized());
        assertEquals("x", lazy.getValue());
    }

    @Test
    public void rotatesBytesAndShorts() {
        // 0x81 is 1000_0001. Rotating it left by 1 carries the top bit round to the bottom, giving
        // 0000_0011 = 0x03.
        assertEquals(0x03, RotationKt.rotateLeft((byte) 0x81, 1));
        // A byte has 8 bits, so a rotation by 9 acts as a rotation by 9 mod 8 = 1, and rotating
        // 0x03 right gives back 0x81.
        assertEquals((byte) 0x81, RotationKt.rotateRight((byte) 0x03, 9));
        // A short has 16 bits, so 17 acts as 1, and 0x8001 rotated left becomes 0x0003.
        assertEquals(0x0003, RotationKt.rotateLeft((short) 0x8001, 17));
        assertEquals((short) 0x8001, RotationKt.rotateRight((short) 0x0003, 1));
    }

    @Test
    public void mathConstants() {
        assertEquals(Math.log(2), MathConstants.LN_2, 0);
        // EPSILON is 2^-52, so its inverse square root is 2^26 and its inverse fourth root is
        // 2^13. With a delta of 0 the values must match to the last bit.
        assertEquals(Math.pow(2, -52), MathConstants.EPSILON, 0);
        assertEquals(Math.pow(2, 26), MathConstants.INV_SQRT_EPSILON, 0);
        assertEquals(Math.pow(2, 13), MathConstants.INV_SQRT_SQRT_EPSILON, 0);
    }

    @Test
    public void emptySequence() {
        // drop and take on the empty sequence return the same singleton rather than a new object.
        assertSame(EmptySequence.instance, EmptySequence.instance.drop(3));
        assertSame(EmptySequence.instance, EmptySequence.instance.take(2));
        assertFalse(EmptySequence.instance.iterator().hasNext());
    }

    @Test
    public void sequenceBuilderYields() {
        // The lambda receives the builder scope and a continuation. yieldAll hands over the whole
        // list, and the iterator then yields its elements in order.
        Sequence<Integer> seq = SequenceBuilderImpl.<Integer>sequence((scope, cont) -> scope.yieldAll(Arrays.asList(1, 2, 3), cont));
        List<Integer> out = new ArrayList<>();
        for (Iterator<Integer> it = seq.iterator(); it.hasNext(); ) out.add(it.next());
        assertEquals(Arrays.asList(1, 2, 3), out);
    }

    @Test
    public void uLongRangeWalksUnsigned() {
        // The arguments are first, last and step, plus a trailing null. -3L read as unsigned is
        // 2^64 - 3 = 18446744073709551613, which is what the string form of next() must show.
        ULongRangeIterator it = new ULongRangeIterator(-3L, -1L, 1L, null);
        assertEquals("18446744073709551613", String.valueOf(it.next()));
        assertEquals(-2L, it.nextULong());
        assertEquals(-1L, it.nextULong());
        assertFalse(it.hasNext());
        try {
            it.nextULong();
            fail();
        } catch (NoSuchElementException expected) {
        }
        // As unsigned, -1L is the largest value, which is above 1, so an ascending range from it
        // to 1 is empty from the start.
        assertFalse(new ULongRangeIterator(-1L, 1L, 1L, null).hasNext());
        // A negative step counts down and ends inclusively at 0.
        ULongRangeIterator down = new ULongRangeIterator(2L, 0L, -1L, null);
        assertEquals(2L, down.nextULong());
        assertEquals(1L, down.nextULong());
        assertEquals(0L, down.nextULong());
        assertFalse(down.hasNext());
    }
}
