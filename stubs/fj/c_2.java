// Stand-in for an obfuscated library name: kotlin.math.MathKt (a = roundToInt).
package fj;

import kotlin.math.MathKt;

public final class c_2 {
    private c_2() {
    }

    public static int a(float value) {
        return MathKt.roundToInt(value);
    }

    public static int a(double value) {
        return MathKt.roundToInt(value);
    }
}
