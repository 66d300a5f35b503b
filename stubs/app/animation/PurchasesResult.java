// Stand-in for Play Billing KTX's PurchasesResult (Play Billing is not served).
package app.animation;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** The answer to a purchase query, as MiscUtilsKt.queryPurchases returns it. */
public final class PurchasesResult {
    public final BillingResult billingResult;
    public final List<Purchase> purchasesList;

    /**
     * This is a plain class, whereas billing-ktx's PurchasesResult is a Kotlin data class with
     * equals and hashCode.
     */
    public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
        this.billingResult = billingResult;
        this.purchasesList = purchasesList;
    }
}
