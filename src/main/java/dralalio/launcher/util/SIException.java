/*
 * Checked exception with a message and cause; the three-argument form can drop the cause.
 */
package dralalio.launcher.util;

/** A token's issuer, form or signature is invalid. */
public class SIException extends Exception {
    public SIException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Mask bit 2: no cause (Kotlin's default-argument form). */
    public SIException(String message, Throwable cause, int mask) {
        // Mask 2 or 3 drops the cause; 0 or 1 keeps it.
        this(message, (mask & 2) != 0 ? null : cause);
    }
}
