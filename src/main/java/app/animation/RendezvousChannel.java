/*
 * Makes the coroutine channel base keep no buffer: reporting it as both always empty and always
 * full means every send waits for a receiver and every receive for a sender.
 */
package app.animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.AbstractChannel;

/**
 * Base behaviour with all four flag methods fixed to true; the callback passes through to the base
 * unchanged.
 */
public class RendezvousChannel<E> extends AbstractChannel<E> {
    @Override
    public final boolean isBufferAlwaysEmpty() {
        return true;
    }

    @Override
    public final boolean isBufferEmpty() {
        return true;
    }

    @Override
    public final boolean isBufferAlwaysFull() {
        return true;
    }

    @Override
    public final boolean isBufferFull() {
        return true;
    }

    /**
     * The callback is the base's handler for elements that are never delivered.
     */
    public RendezvousChannel(Function1<? super E, Unit> function1) {
        super(function1);
    }
}
