/*
 * Holds one int constant, zero, assigned in a static initializer.
 */
package app.animation;

public final class ZeroConstants extends ConstantsBase {
    public static final int ZERO;

    static {
        ZERO = 0;
    }
}
