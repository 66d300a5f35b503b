package app.animation;

/**
 * Decides the input of a repeated attempt. MiscUtilsKt.retry builds its strategy in (follow the
 * response's redirect), so this names the type it takes and has no members.
 */
public interface RetryStrategy<TInput, TResult> {
}
