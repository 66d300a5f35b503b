/*
 * Checked exception with a fixed message and no cause.
 */
package dralalio.launcher.util;

/** A token's "did" claim is not the expected one. */
public class DIDException extends Exception {
    public DIDException() {
        super("The token's did claim does not match.");
    }
}
