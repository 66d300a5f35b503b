/*
 * Immutable holder of one key, read through key() and set only in the constructor.
 */
package app.animation;

/** Where a result comes from, named by the key the provider's lookup knows it under. */
public final class ResultSource {
    private final String key;

    public ResultSource(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
