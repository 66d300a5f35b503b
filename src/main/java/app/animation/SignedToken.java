/*
 * Splits a JWT into its three dot-separated parts, keeps the raw text and the still-encoded
 * signature, and decodes the payload into Claims, one ClaimValue per top-level name. Nothing here
 * checks the signature; the constructor only rejects malformed input.
 */
package app.animation;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A JSON Web Token, header.payload.signature with each part Base64url; checked by MiscUtilsKt.verifyJwt. */
public final class SignedToken {
    public final String rawToken;
    /** The third part, still Base64url. */
    public final String signature;
    public final Claims claims;

    /** @throws IllegalArgumentException if the token has not three parts or its payload is no JSON object */
    public SignedToken(String rawToken) {
        // The limit -1 keeps empty trailing parts, so "a.b." gives three parts with an empty
        // signature, while "a.b" gives two and is rejected.
        String[] parts = rawToken.split("\\.", -1);
        if (parts.length != 3) {
            throw new IllegalArgumentException("A JWT has 3 parts, this one " + parts.length);
        }
        this.rawToken = rawToken;
        signature = parts[2];
        // The header is never decoded; text that is not Base64url makes decode throw
        // IllegalArgumentException, the same type as the other rejections.
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        try {
            claims = new Claims(new JSONObject(new String(payload, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IllegalArgumentException("The JWT payload is no JSON object", e);
        }
    }

    /** The payload's claims. */
    public static final class Claims {
        /** Every claim by name. */
        public final Map<String, ClaimValue> customClaims = new HashMap<>();
        /** The "iss" claim if it is a string, else null. */
        public final String issuer;

        Claims(JSONObject payload) {
            for (Iterator<String> names = payload.keys(); names.hasNext(); ) {
                String name = names.next();
                customClaims.put(name, new ClaimValue(payload.opt(name)));
            }
            ClaimValue iss = customClaims.get("iss");
            issuer = iss == null ? null : iss.asString();
        }
    }
}
