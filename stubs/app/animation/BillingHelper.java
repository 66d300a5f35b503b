// Stand-in for Play Billing's internal logging and bundle helper (Play Billing is not served).
package app.animation;

import android.os.Bundle;
import android.util.Log;

/** Reads the billing service's answer bundles and logs billing warnings. */
public final class BillingHelper {
    private BillingHelper() {
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    /** The bundle's "RESPONSE_CODE"; none counts as OK (0), one that is no int as ERROR (6). */
    public static int getResponseCode(Bundle bundle, String tag) {
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null || code instanceof Integer) {
            return code == null ? 0 : (Integer)code;
        }
        logWarn(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    /** The bundle's "DEBUG_MESSAGE", or "" without one. */
    public static String getDebugMessage(Bundle bundle, String tag) {
        Object message = bundle.get("DEBUG_MESSAGE");
        return message instanceof String ? (String)message : "";
    }
}
