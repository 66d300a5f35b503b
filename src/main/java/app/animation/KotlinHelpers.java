/*
 * Static bridges from Java into Kotlin and kotlinx.coroutines top-level functions; the methods
 * with a mask choose, for each argument, between the value passed and the Kotlin default.
 */
package app.animation;

import java.util.concurrent.Executor;

import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.Job;

/** Kotlin library functions for Java; in a mask, bit n set gives parameter n its Kotlin default. */
public final class KotlinHelpers {
    private KotlinHelpers() {
    }

    /** CompletableDeferred(parent); mask bit 1: no parent. */
    public static <T> CompletableDeferred<T> completableDeferred(Job parent, int mask) {
        // Mask 1 gives a deferred with no parent Job, so no parent's cancellation reaches it; mask
        // 0 makes parent its parent.
        return CompletableDeferredKt.CompletableDeferred((mask & 1) != 0 ? null : parent);
    }

    /**
     * Runs coroutines on the given executor, as Executor.asCoroutineDispatcher does.
     */
    public static CoroutineDispatcher asDispatcher(Executor executor) {
        return ExecutorsKt.from(executor);
    }

    /**
     * Wraps the continuation with its context's interceptor, such as a dispatcher, or returns it
     * unchanged when there is none.
     */
    public static <T> Continuation<T> intercepted(Continuation<? super T> continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }

    /** Kotlin's Array.joinToString; defaults ", ", "", "", -1, "...", no transform. */
    public static <T> String joinToString(T[] array, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated,
            Function1<? super T, ? extends CharSequence> transform, int mask) {
        // Mask 6 keeps the separator but drops the prefix and postfix; with limit 2 and the other
        // defaults, [1, 2, 3] gives 1, 2, ...
        return ArraysKt.joinToString(array, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix, (mask & 8) != 0 ? -1 : limit, (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }
}
