/*
 * A single attempt maps one input to a result or throws TException.
 */
package app.animation;

/** One attempt of an operation that MiscUtilsKt.retry may repeat. */
public interface RetryFunction<TInput, TResult, TException extends Throwable> {
    TResult apply(TInput input) throws TException;
}
