// Stand-in for Play Billing's internal table of fixed BillingResults (Play Billing is not served).
package app.animation;

/** The fixed results billing calls answer with. */
public final class BillingResults {
    public static final BillingResult OK = of(0, "");
    public static final BillingResult CLIENT_NOT_READY = of(-1, "Service connection is disconnected.");
    public static final BillingResult SERVICE_TIMEOUT = of(-3, "Timeout communicating with service.");
    public static final BillingResult EMPTY_SKU_TYPE = of(5, "SKU type can't be empty.");
    public static final BillingResult BUNDLE_ERROR = of(6, "An internal error occurred.");

    private BillingResults() {
    }

    private static BillingResult of(int responseCode, String debugMessage) {
        BillingResult result = new BillingResult();
        result.responseCode = responseCode;
        result.debugMessage = debugMessage;
        return result;
    }
}
