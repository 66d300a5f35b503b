/*
 * Both fields are fixed at construction, so one verifier checks every token against the same
 * expectations.
 */
package app.animation;

import java.security.PublicKey;

/** What MiscUtilsKt.verifyJwt checks a token against: its "did" claim and the key that signed it. */
public final class TokenVerifier {
    public final String expectedDid;
    public final PublicKey publicKey;

    public TokenVerifier(String expectedDid, PublicKey publicKey) {
        this.expectedDid = expectedDid;
        this.publicKey = publicKey;
    }
}
