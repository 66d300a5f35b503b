package app.animation;

public final class ResultFetcher extends VImz6ouwXLE9 implements t92X1KLbAuyIFyO {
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
    public Object uqDd2KyUfpqfP7fwt() {
        return this.parent.lookup.fetch(this.source.key(), this.context.request.parameters);
    }
}
