/*
 * Exercises assorted helpers in MiscUtilsKt, each with inputs whose answers can be worked by hand.
 * JWTs are built and RSA-signed here, then checked by verifyJwt against a TokenVerifier. Purchase
 * queries run against BillingClientImpl, and bundles are parsed into billing results. Keyframe
 * JSON is read into animation values, redirects are followed by retry, and a set of converters and
 * numeric helpers is checked branch by branch.
 */
package app.animation;

import static org.junit.Assert.*;

import android.os.Bundle;

import app.animation.CctTransportBackend.HttpRequest;
import app.animation.CctTransportBackend.HttpResponse;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;

import dralalio.launcher.util.DIDException;
import dralalio.launcher.util.SIException;

import java.io.*;
import java.net.URL;
import java.security.*;
import java.util.*;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiscDataHelpersTest {
    private static String b64(byte[] bytes) {
        // JWT segments are URL-safe Base64 without padding.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /**
     * Builds header.payload and signs exactly those bytes with SHA512withRSA to match the RS512
     * header. The signature is appended as the third segment.
     */
    private static SignedToken token(String payload, KeyPair key) throws Exception {
        String signed = b64("{\"alg\":\"RS512\"}".getBytes()) + "." + b64(payload.getBytes());
        Signature signature = Signature.getInstance("SHA512withRSA");
        signature.initSign(key.getPrivate());
        signature.update(signed.getBytes());
        return new SignedToken(signed + "." + b64(signature.sign()));
    }

    /**
     * Turns the outcome into a string: "passed", "did" for a DIDException, or an SIException's
     * message with " cause" added when it wraps another exception.
     */
    private static String failure(SignedToken token, TokenVerifier verifier) {
        try {
            MiscUtilsKt.verifyJwt(token, verifier);
            return "passed";
        } catch (DIDException e) {
            return "did";
        } catch (SIException e) {
            return e.getMessage() + (e.getCause() == null ? "" : " cause");
        }
    }

    @Test
    public void jwtPassesAndEachCheckFailsInItsTurn() throws Exception {
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(1024);
        KeyPair key = rsa.generateKeyPair();
        TokenVerifier verifier = new TokenVerifier("did:me", key.getPublic());
        SignedToken good = token("{\"did\":\"did:me\",\"iss\":\"launcher-backend\"}", key);
        // A valid token comes back as the same instance.
        assertSame(good, MiscUtilsKt.verifyJwt(good, verifier));

        // A did that differs from the verifier's, or no did at all, is a DIDException. An issuer
        // other than launcher-backend fails with its own message.
        assertEquals("did", failure(token("{\"did\":\"did:you\",\"iss\":\"launcher-backend\"}", key), verifier));
        assertEquals("did", failure(token("{\"iss\":\"launcher-backend\"}", key), verifier));
        assertEquals("issuer invalid.", failure(token("{\"did\":\"did:me\",\"iss\":\"other\"}", key), verifier));
        // raw keeps the header, the payload and the final dot. A one-character signature "A" holds
        // only six bits, not a whole byte, so decoding fails and the error wraps the decoder's
        // exception.
        String raw = good.rawToken.substring(0, good.rawToken.lastIndexOf('.') + 1);
        assertEquals("Received bytes didn't correspond to a valid Base64 encoded string. cause",
                failure(new SignedToken(raw + "A"), verifier));
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
        // These signature checks use the intact good token. An EC key cannot verify an RSA
        // signature, and a fresh RSA key does not match the signing key.
        assertEquals("Invalid key specification.",
                failure(good, new TokenVerifier("did:me", ec.generateKeyPair().getPublic())));
        assertEquals("Signature verification failed.",
                failure(good, new TokenVerifier("did:me", rsa.generateKeyPair().getPublic())));
    }

    /**
     * runBlocking drives the suspend function from Java, passing its continuation through the
     * lambda.
     */
    private static PurchasesResult query(BillingClientImpl client, String type) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> MiscUtilsKt.queryPurchases(client, type, continuation));
    }

    @Test
    public void purchaseQueryAnswersUnpaidUntilAPurchaseIsAdded() throws Exception {
        BillingClientImpl client = new BillingClientImpl();
        PurchasesResult result = query(client, "inapp");
        // Before startConnection, the query answers -1 with no purchases.
        assertEquals(-1, result.billingResult.responseCode);
        assertTrue(result.purchasesList.isEmpty());
        client.startConnection();
        // An empty product type gets a different code, even from the connected client.
        assertEquals(5, query(client, "").billingResult.responseCode);
        result = query(client, "inapp");
        // A connected query for inapp returns the shared OK result itself.
        assertSame(BillingResults.OK, result.billingResult);
        assertTrue(result.purchasesList.isEmpty());

        client.addPurchase("inapp", "premium");
        List<Purchase> purchases = query(client, "inapp").purchasesList;
        assertEquals(1, purchases.size());
        // The SKU is read back from the added purchase, and a history record's productIds list
        // gives "a".
        assertEquals("premium", MiscUtilsKt.getSkusFromPurchase(purchases.get(0)));
        assertEquals("a", MiscUtilsKt.getSkusFromHistoryRecord(new PurchaseHistoryRecord("{\"productIds\":[\"a\"]}")));
    }

    @Test
    public void purchasesBundleWithAndWithoutItsLists() {
        Bundle bundle = new Bundle();
        // A null bundle and a bundle without the lists both give the shared BUNDLE_ERROR.
        assertSame(BillingResults.BUNDLE_ERROR, MiscUtilsKt.parsePurchasesBundle(null, "inapp", "q"));
        assertSame(BillingResults.BUNDLE_ERROR, MiscUtilsKt.parsePurchasesBundle(bundle, "inapp", "q"));
        for (String list : new String[] {"ITEM", "PURCHASE_DATA", "DATA_SIGNATURE"}) {
            // Here ITEM gives INAPP_PURCHASE_ITEM_LIST, PURCHASE_DATA gives
            // INAPP_PURCHASE_DATA_LIST and DATA_SIGNATURE gives INAPP_DATA_SIGNATURE_LIST. Empty
            // lists are enough for OK.
            bundle.putStringArrayList("INAPP_" + (list.equals("ITEM") ? "PURCHASE_ITEM" : list) + "_LIST", new ArrayList<>());
        }
        assertSame(BillingResults.OK, MiscUtilsKt.parsePurchasesBundle(bundle, "inapp", "q"));
        // A null data list makes the bundle an error again.
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", null);
        assertSame(BillingResults.BUNDLE_ERROR, MiscUtilsKt.parsePurchasesBundle(bundle, "inapp", "q"));
        bundle.putInt("RESPONSE_CODE", 7);
        bundle.putString("DEBUG_MESSAGE", "owned");
        // Once a RESPONSE_CODE and a DEBUG_MESSAGE are present, the result carries them, even with
        // the null list.
        assertEquals("Billing code 7: owned",
                MiscUtilsKt.describeBillingResult(MiscUtilsKt.parsePurchasesBundle(bundle, "inapp", "q")));
    }

    private static AnimationJsonReader json(String text) {
        return new AnimationJsonReader(new StringReader(text));
    }

    @Test
    public void keyframeJsonParsesIntoValues() throws Exception {
        AnimationComposition composition = new AnimationComposition();
        // There are three keyframes, at frames 0, 30 and 60. The first goes from s 10 to e 20 and
        // ends at the next keyframe's frame 30. The second, marked h, ends at its own start value
        // of 20.
        List<Keyframe<Float>> floats = MiscUtilsKt.buildFloatValue(json(
                "{\"a\":1,\"k\":[{\"t\":0,\"s\":[10],\"e\":[20],\"i\":{}},{\"t\":30,\"s\":[20],\"h\":1},{\"t\":60,\"s\":[5]}]}"),
                composition, false).keyframes;
        assertEquals(3, floats.size());
        assertEquals(10f, floats.get(0).startValue, 0f);
        assertEquals(20f, floats.get(0).endValue, 0f);
        assertEquals(30f, floats.get(0).endFrame, 0f);
        assertEquals(20f, floats.get(1).endValue, 0f);
        // Scale values are divided by 100, so 50 becomes 0.5. Point values are multiplied by
        // DisplayUtils.dpScale(), so y 4 becomes 4 × dpScale.
        assertEquals(0.5f, MiscUtilsKt.buildScaleValue(json("{\"k\":[50,200]}"), composition).keyframes.get(0).endValue.x, 0f);
        assertEquals(4 * DisplayUtils.dpScale(), MiscUtilsKt.buildPointValue(json("{\"k\":[3,4,0]}"), composition).keyframes.get(0).startValue.y, 0f);
        // An expression string yields no keyframes and adds one warning, the only warning on this
        // shared composition.
        assertTrue(MiscUtilsKt.buildFloatValue(json("\"$bm_rt = 1\""), composition).keyframes.isEmpty());
        assertEquals(1, composition.warnings.size());
        // A k that is neither a number nor an array is a parse error.
        assertThrows(AnimationParseException.class, () -> MiscUtilsKt.buildFloatValue(json("{\"k\":\"x\"}"), composition));
    }

    @Test
    public void redirectsAreFollowedUntilTheLimit() throws Exception {
        List<HttpRequest> sent = new ArrayList<>();
        RetryFunction<HttpRequest, HttpResponse, Exception> once = request -> {
            sent.add(request);
            return request.url.getHost().equals("a")
                    ? new HttpResponse(302, new URL("http://b/")) : new HttpResponse(200, null);
        };
        HttpRequest first = new HttpRequest(new URL("http://a/"), new byte[1], "key");
        // Going from a to b takes two requests, and the redirected request keeps the same payload
        // array and API key.
        assertEquals(200, MiscUtilsKt.retry(5, first, once, null).code);
        assertEquals(2, sent.size());
        assertSame(first.payload, sent.get(1).payload);
        assertEquals("key", sent.get(1).apiKey);

        sent.clear();
        RetryFunction<HttpRequest, HttpResponse, Exception> loop = request -> {
            sent.add(request);
            return new HttpResponse(302, new URL("http://a/"));
        };
        // The loop stops after three requests and returns the last 302.
        assertEquals(302, MiscUtilsKt.retry(3, first, loop, null).code);
        assertEquals(3, sent.size());
        // A limit of 0 still sends one request, making four in all.
        MiscUtilsKt.retry(0, first, loop, null);
        assertEquals(4, sent.size());
    }

    @Test
    public void conversionsAndNumberHelpersTakeTheirBranches() throws Exception {
        for (int code = 0; code < 6; code++) {
            // Codes 0 through 5 convert to a State and back unchanged; 6 is outside the range.
            assertEquals(code, MiscUtilsKt.workStateToInt(MiscUtilsKt.intToWorkState(code)));
        }
        assertEquals(BackoffPolicy.LINEAR, MiscUtilsKt.intToBackoffPolicy(1));
        assertEquals(NetworkType.METERED, MiscUtilsKt.intToNetworkType(4));
        assertEquals("Could not convert 6 to State",
                assertThrows(IllegalArgumentException.class, () -> MiscUtilsKt.intToWorkState(6)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> MiscUtilsKt.intToNetworkType(-1));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream flushes ObjectOutputStream's block buffer, so toByteArray sees every
        // value.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeInt(1);
            // The layout is read back as an int count, then, for each entry, a UTF URI and a
            // boolean for descendants.
            out.writeUTF("content://a/1");
            out.writeBoolean(true);
        }
        UriTriggers.Trigger trigger = MiscUtilsKt.deserializeUriList(bytes.toByteArray()).triggers.get(0);
        assertEquals("content://a/1", trigger.uri.toString());
        assertTrue(trigger.triggerForDescendants);

        // -40 is where both scales meet: -40 × 9/5 + 32 = -40.
        assertEquals(-40f, MiscUtilsKt.celsiusToFahrenheit(-40f), 0f);
        Calendar day = new GregorianCalendar(2000, Calendar.JANUARY, 1, 15, 30);
        // 1 January 2000 is day 2451545. 1 March is 60 days later (31 in January and 29 in the
        // leap-year February), so it is day 2451605.
        assertEquals(2451545, MiscUtilsKt.getJulianDayNumber(day));
        day.set(Calendar.MONTH, Calendar.MARCH);
        assertEquals(2451605, MiscUtilsKt.getJulianDayNumber(day));
        assertEquals("Requested element count -1 is less than zero.", assertThrows(
                IllegalArgumentException.class, () -> MiscUtilsKt.take(Arrays.asList(1), -1)).getMessage());
        List<Long> bits = new ArrayList<>();
        // 10 is 8 + 2, and each set bit is passed as its value, from low to high: 2, then 8.
        MiscUtilsKt.forEachSetBit(10L, bit -> {
            bits.add(bit);
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(Arrays.asList(2L, 8L), bits);
        bits.clear();
        // The same holds for a high bit: 1, then 1 << 62.
        MiscUtilsKt.forEachSetBit(1L << 62 | 1, bit -> {
            bits.add(bit);
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(Arrays.asList(1L, 1L << 62), bits);
        assertEquals(0xff000000, MiscUtilsKt.interpolateColor(0.3f, 0xff000000, 0xff000000));
        // Equal colours are unchanged at 0.3. Halfway from black to white gives 0xbc in each
        // channel, not the plain midpoint near 0x80.
        assertEquals(0xffbcbcbc, MiscUtilsKt.interpolateColor(0.5f, 0xff000000, 0xffffffff));
        // An empty name becomes "unknown". Time 0 is the epoch in GMT, and 86_400_000 ms is
        // exactly one day later.
        assertEquals("unknown--70.01.01-00:00-GMT", MiscUtilsKt.formatNameAndTime(entry("", 0)));
        assertEquals("x--70.01.02-00:00-GMT", MiscUtilsKt.formatNameAndTime(entry("x", 86_400_000L)));
    }

    private static NamedTimestamp entry(String name, long time) {
        return new NamedTimestamp() {
            public String getName() {
                return name;
            }

            public long getTimestamp() {
                return time;
            }
        };
    }
}
