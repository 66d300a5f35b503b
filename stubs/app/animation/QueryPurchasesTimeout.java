// Stand-in for Play Billing's purchase query timeout (Play Billing is not served).
package app.animation;

import java.util.List;

/** Answers the listener of a query that took too long: SERVICE_TIMEOUT, no purchases. */
public final class QueryPurchasesTimeout implements Runnable {
    private final PurchasesResponseListener listener;

    public QueryPurchasesTimeout(PurchasesResponseListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        listener.onQueryPurchasesResponse(BillingResults.SERVICE_TIMEOUT, (List)EmptyImmutableList.EMPTY);
    }
}
