/*
 * A channel send element that also keeps the channel's undelivered-element callback. When the base
 * remove takes the element out, the element is handed to that callback, and a failure of the
 * callback is reported through the waiting sender's coroutine context rather than thrown.
 */
package app.animation;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.channels.SendElement;
import kotlinx.coroutines.internal.UndeliveredElementException;

import static kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException;
import static kotlinx.coroutines.internal.OnUndeliveredElementKt.callUndeliveredElementCatchingException;

public final class SendElementWithUndeliveredHandler<E> extends SendElement<E> {
    public final Function1<E, Unit> onUndeliveredElement;

    public SendElementWithUndeliveredHandler(E element, CancellableContinuation<? super Unit> cont, Function1<? super E, Unit> onUndeliveredElement) {
        super(element, cont);
        // Unchecked cast: a callback that accepts any supertype of E can be held as one taking E.
        this.onUndeliveredElement = (Function1<E, Unit>) onUndeliveredElement;
    }

    // Hands the element to the undelivered-element callback; an exception from it is reported to the continuation's context.
    @Override
    public void undeliveredElement() {
        E element = getPollResult();
        CoroutineContext context = cont.getContext();
        // The last argument is an earlier exception to add to; with null, the result is non-null
        // only when the callback itself threw.
        UndeliveredElementException e = callUndeliveredElementCatchingException(onUndeliveredElement, element, null);
        if (e != null) {
            handleCoroutineException(context, e);
        }
    }

    @Override
    public boolean remove() {
        // The element goes to the callback only after the base call returns true; a false result
        // skips it.
        if (!super.remove()) return false;
        undeliveredElement();
        return true;
    }
}
