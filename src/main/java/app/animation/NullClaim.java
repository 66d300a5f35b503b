/*
 * Adds no state; it only passes null to the ClaimValue constructor.
 */
package app.animation;

/** Stands for a claim the token does not carry: it has no value. */
public final class NullClaim extends ClaimValue {
    public NullClaim() {
        super(null);
    }
}
