/*
 * Wraps request parameters in a Request; both hold the caller's map itself, not a copy, so later
 * changes to that map show through.
 */
package app.animation;

import java.util.Map;

/** The request a fetch runs for. */
public final class FetchContext {
    public final Request request;

    public FetchContext(Map<String, String> parameters) {
        this.request = new Request(parameters);
    }

    public static final class Request {
        public final Map<String, String> parameters;

        public Request(Map<String, String> parameters) {
            this.parameters = parameters;
        }
    }
}
