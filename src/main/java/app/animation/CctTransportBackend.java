/*
 * Groups two immutable holders used for a log upload. The request carries the target URL, the body
 * bytes and a key; the response carries the status code and a redirect URL. The outer class only
 * serves as a namespace, and its private constructor prevents instances.
 */
package app.animation;

import java.net.URL;

/** The request and response of the log transport that MiscUtilsKt.retry follows through redirects. */
public final class CctTransportBackend {
    private CctTransportBackend() {
    }

    /** A batch of log data sent to url with an optional API key. */
    public static final class HttpRequest {
        public final URL url;
        public final byte[] payload;
        public final String apiKey;

        public HttpRequest(URL url, byte[] payload, String apiKey) {
            this.url = url;
            this.payload = payload;
            this.apiKey = apiKey;
        }
    }

    /** The server's answer: its status code, and where to send the request again if it redirects. */
    public static final class HttpResponse {
        public final int code;
        public final URL redirectUrl;

        public HttpResponse(int code, URL redirectUrl) {
            this.code = code;
            this.redirectUrl = redirectUrl;
        }
    }
}
