/*
 * Holds the lookup that turns a key and its string parameters into a result; the provider adds no
 * logic of its own.
 */
package app.animation;

import java.util.Map;

/** Produces results through its lookup; ResultFetcher defers one such fetch until it is invoked. */
public final class ResultProvider {
    public final Lookup lookup;

    public ResultProvider(Lookup lookup) {
        this.lookup = lookup;
    }

    public interface Lookup {
        Object fetch(String key, Map<String, String> parameters);
    }
}
