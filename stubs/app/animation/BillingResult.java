// Stand-in for Play Billing's BillingResult (Play Billing is not served).
package app.animation;

/** The outcome of a billing call: a response code (0 is OK) and a message for developers. */
public final class BillingResult {
    /**
     * This stub uses plain public fields, whereas Play Billing's BillingResult offers getters and
     * a builder.
     */
    public int responseCode;
    public String debugMessage;
}
