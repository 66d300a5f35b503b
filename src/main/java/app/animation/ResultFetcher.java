/*
 * Fetches a result lazily: when invoked, it asks the parent's lookup using the source's key and
 * the request parameters from the fetch context.
 */
package app.animation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResultFetcher extends Lambda implements Function0 {
    public final ResultProvider parent;
    public final ResultSource source;
    public final FetchContext context;

    public ResultFetcher(ResultProvider parent, ResultSource source, FetchContext context) {
        super(0);
        this.parent = parent;
        this.source = source;
        this.context = context;
    }

    @Override
    public Object invoke() {
        // The key and parameters are read at call time, not at construction.
        return this.parent.lookup.fetch(this.source.key(), this.context.request.parameters);
    }
}
