// Stand-in for Play Billing's BillingClientImpl (Play Billing is not served). Its billing service
// is a local store that owns nothing until a test adds a purchase: it answers unpaid.
package app.animation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/** The billing client: runs queries on its own thread against the (local) billing service. */
public final class BillingClientImpl extends BillingClient {
    private final Map<String, ArrayList<String>> ownedSkus = new HashMap<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "PlayBillingLibrary");
        thread.setDaemon(true);
        return thread;
    });
    private volatile boolean connected;

    /** Connects to the billing service; until then queries answer CLIENT_NOT_READY. */
    public void startConnection() {
        // Unlike Play Billing, no billing service is bound and no state listener is called; this
        // stub only sets the flag.
        connected = true;
    }

    @Override
    public boolean isReady() {
        return connected;
    }

    /** The user buys product sku of skuType ("inapp", "subs"). */
    public synchronized void addPurchase(String skuType, String sku) {
        ownedSkus.computeIfAbsent(skuType, type -> new ArrayList<>()).add(sku);
    }

    /** The service's answer: OK with the SKU, purchase JSON and signature lists. */
    synchronized Bundle getPurchases(String skuType) {
        ArrayList<String> skus = new ArrayList<>(ownedSkus.getOrDefault(skuType, new ArrayList<>()));
        ArrayList<String> purchases = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String sku : skus) {
            // Purchases here carry only productId and every signature is empty, whereas the Play
            // Store service returns full purchase data, each with a signature.
            purchases.add("{\"productId\":" + JSONObject.quote(sku) + "}");
            signatures.add("");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    /** Runs task; unfinished after 95% of timeoutMillis, it is cancelled and onTimeout runs. */
    public Future<?> runAsync(Callable<?> task, long timeoutMillis, Runnable onTimeout, Handler handler) {
        Future<?> future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException e) {
            BillingHelper.logWarn("BillingClient", "Async task throws exception! " + e);
            return null;
        }
        handler.postDelayed(() -> {
            if (!future.isDone() && future.cancel(true)) {
                BillingHelper.logWarn("BillingClient", "Async task is taking too long, cancel it!");
                onTimeout.run();
            }
        }, (long)(timeoutMillis * 0.95));
        return future;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    /** The result of a query that could not start. */
    public BillingResult getQueryFailedResult() {
        return connected ? BillingResults.BUNDLE_ERROR : BillingResults.CLIENT_NOT_READY;
    }
}
