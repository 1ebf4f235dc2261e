/*
 * Rotates the bits of 8-bit and 16-bit values left or right, and reduces the count modulo the
 * type's width, so any int count works, including a negative one.
 */
package app.kotlin;

import kotlin.ExperimentalStdlibApi;
import kotlin.SinceKotlin;

public class RotationKt extends ExtendedBase {
    public RotationKt() {
        super();
    }

    @ExperimentalStdlibApi()
    @SinceKotlin(version = "1.3")
    public static final byte rotateLeft(byte value, int bitCount) {
        // Masking with 7 keeps shift in 0..7; e.g. 0x81 rotated left by 1 gives
        // (0x81<<1)|(0x81>>>7) = 0x103, which the byte cast turns into 0x03.
        int shift = bitCount & 7;
        // Masking with 255 removes sign extension so the unsigned shift brings in no stray bits;
        // with shift 0 the right shift by 8 yields 0 and the value is unchanged.
        return (byte)(((value & 255) << shift) | ((value & 255) >>> (8 - shift)));
    }

    @ExperimentalStdlibApi()
    @SinceKotlin(version = "1.3")
    public static final short rotateLeft(short value, int bitCount) {
        int shift = bitCount & 15;
        return (short)(((value & 0xFFFF) << shift) | ((value & 0xFFFF) >>> (16 - shift)));
    }

    @ExperimentalStdlibApi()
    @SinceKotlin(version = "1.3")
    public static final byte rotateRight(byte value, int bitCount) {
        int shift = bitCount & 7;
        return (byte)(((value & 255) << (8 - shift)) | ((value & 255) >>> shift));
    }

    @ExperimentalStdlibApi()
    @SinceKotlin(version = "1.3")
    public static final short rotateRight(short value, int bitCount) {
        int shift = bitCount & 15;
        return (short)(((value & 0xFFFF) << (16 - shift)) | ((value & 0xFFFF) >>> shift));
    }

}
