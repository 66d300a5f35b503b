package app.animation;

import kotlinx.coroutines.internal.UndeliveredElementException;

public final class lUx693VpSzbwqVev<E> extends rJ9lI2uPkyVj<E> {
    public final Vd1QMcnRJWVVF7Dtzl69h<E, T6rnqkrw0bI6Hx3z1AKz9e0JHj> kYlhbpo8kFj8JMoAzOC1J4LRKtWy;

    public lUx693VpSzbwqVev(E element, ZMlgSdDCfcig3Mv5nRhq0TW<? super T6rnqkrw0bI6Hx3z1AKz9e0JHj> cont, Vd1QMcnRJWVVF7Dtzl69h<? super E, T6rnqkrw0bI6Hx3z1AKz9e0JHj> onUndeliveredElement) {
        super(element, cont);
        // Unchecked cast: a callback that accepts any supertype of E can be held as one taking E.
        this.kYlhbpo8kFj8JMoAzOC1J4LRKtWy = (Vd1QMcnRJWVVF7Dtzl69h<E, T6rnqkrw0bI6Hx3z1AKz9e0JHj>) onUndeliveredElement;
    }

    // Hands the element to the undelivered-element callback; an exception from it is reported to the continuation's context.
    @Override
    public void gJeunnlk2eJQfx() {
        Vd1QMcnRJWVVF7Dtzl69h<E, T6rnqkrw0bI6Hx3z1AKz9e0JHj> onUndeliveredElement = this.kYlhbpo8kFj8JMoAzOC1J4LRKtWy;
        E element = Uh85y1sTlgzku;
        vHw41qd4ZxsTrRqGckoZV9ElMnAD context = B429UzJ5Ltl8Hx.Q0PyxkVT0vIixUTBg();
        UndeliveredElementException e = pm7pvz547hdFM3wmutN8lsSve.d4rrCIgZQR9nLCawb5qFhDDeG(onUndeliveredElement, element, null);
        if (e != null) {
            pm7pvz547hdFM3wmutN8lsSve.oLGzMGoQx9v3DKgH8(context, e);
        }
    }

    @Override
    public boolean lnhGaY1zro() {
        // The element goes to the callback only after the base call returns true; a false result
        // skips it.
        if (!super.lnhGaY1zro()) return false;
        gJeunnlk2eJQfx();
        return true;
    }
}
