// Stand-in for Play Billing's PurchasesResponseListener (Play Billing is not served).
package app.animation;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Receives the answer to a purchase query. */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
}
