// Stand-in for Play Billing's purchase query task (Play Billing is not served).
package app.animation;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Asks the billing service for the purchases of one type and answers the listener. */
public final class QueryPurchasesTask implements Callable<Void> {
    private final BillingClientImpl client;
    private final String skuType;
    private final PurchasesResponseListener listener;

    public QueryPurchasesTask(BillingClientImpl client, String skuType, PurchasesResponseListener listener) {
        this.client = client;
        this.skuType = skuType;
        this.listener = listener;
    }

    @Override
    public Void call() {
        Bundle bundle = client.getPurchases(skuType);
        BillingResult result = MiscUtilsKt.parsePurchasesBundle(bundle, skuType, "getPurchase()");
        List<Purchase> purchases = new ArrayList<>();
        if (result.responseCode == 0) {
            try {
                // This stub reads one answer and ignores the signatures, whereas Play Billing also
                // pages by continuation token and pairs each purchase with its signature.
                for (String json : bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                    purchases.add(new Purchase(json));
                }
            } catch (JSONException e) {
                BillingHelper.logWarn("BillingClient", "Got an exception trying to decode the purchase! " + e);
                result = BillingResults.BUNDLE_ERROR;
                purchases.clear();
            }
        }
        listener.onQueryPurchasesResponse(result, purchases);
        return null;
    }
}
