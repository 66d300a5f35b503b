package app.animation;

/** The event store: the shape of its row readers. */
public final class GuvTw1piZ6EJ3 {
    private GuvTw1piZ6EJ3() {
    }

    /** A step that turns one input (e.g. a Cursor) into a result. */
    public interface Kk6hC854Xbzq4<T, U> {
        U zzoqzu0DQ8292UHiN(T input);
    }
}
