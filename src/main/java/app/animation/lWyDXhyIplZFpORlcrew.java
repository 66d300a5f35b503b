package app.animation;

/**
 * Base behaviour with all four flag methods fixed to true; the callback passes through to the base
 * unchanged.
 */
public class lWyDXhyIplZFpORlcrew<E> extends JD7dXSZPoCTEi<E> {
    @Override
    public final boolean KReCUzTZ3OsBgUJkxu1OZ() {
        return true;
    }

    @Override
    public final boolean bKuYKJkvvewlVti() {
        return true;
    }

    @Override
    public final boolean dFs5XI3jHhCYjCgBTWoH2uH() {
        return true;
    }

    @Override
    public final boolean vsskGc01vl1AWnV6spLZm() {
        return true;
    }

    public lWyDXhyIplZFpORlcrew(Vd1QMcnRJWVVF7Dtzl69h<? super E, T6rnqkrw0bI6Hx3z1AKz9e0JHj> function1) {
        super(function1);
    }
}
