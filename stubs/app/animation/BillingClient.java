// Stand-in for Play Billing's BillingClient (Play Billing is not served); BillingClientImpl is
// the one implementation.
package app.animation;

/** A connection to the billing service. */
public abstract class BillingClient {
    /**
     * Play Billing's BillingClient declares more abstract methods, such as startConnection; this
     * stub declares only isReady.
     */
    public abstract boolean isReady();
}
