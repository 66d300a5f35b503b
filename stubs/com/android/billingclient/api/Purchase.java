// Stand-in for Play Billing's com.android.billingclient.api.Purchase (Play Billing is not served):
// it holds the purchase's JSON in the public field the app reads.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase the user owns, as the billing service reports it. */
public class Purchase {
    /** The JSON, with "productId" or a "productIds" array. */
    public final JSONObject Q0PyxkVT0vIixUTBg;

    /**
     * No signature parameter, unlike Play Billing's two-argument constructor.
     */
    public Purchase(String json) throws JSONException {
        Q0PyxkVT0vIixUTBg = new JSONObject(json);
    }
}
