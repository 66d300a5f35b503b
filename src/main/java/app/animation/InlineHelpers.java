/*
 * Static string and float helpers; the concatenations print null arguments as null and ints in
 * decimal.
 */
package app.animation;

/** String building and interpolation helpers the compiler would otherwise inline. */
public final class InlineHelpers {
    private InlineHelpers() {
    }

    /**
     * concatWithInt("id=", 5, ";") gives id=5;.
     */
    public static String concatWithInt(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder builderWith(String start) {
        return new StringBuilder(start);
    }

    /**
     * Starts the builder with first, then appends second, and leaves it open for more appends.
     */
    public static StringBuilder builderWithBoth(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** (end - start) * fraction + base: with base == start, the value a fraction of the way from start to end. */
    public static float lerp(float end, float start, float fraction, float base) {
        // lerp(10, 2, 0.5, 2) gives (10 - 2) * 0.5 + 2 = 6, halfway from 2 to 10; fractions
        // outside 0 to 1 extrapolate.
        return (end - start) * fraction + base;
    }
}
