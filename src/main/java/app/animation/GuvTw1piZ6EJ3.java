package app.animation;

/** The event store: the encoding its payloads are stored in and the shape of its row readers. */
public final class GuvTw1piZ6EJ3 {
    public static final zoCDeusi62sB5osu32vIavm2q KaPNcSK9ghowzI = new zoCDeusi62sB5osu32vIavm2q("proto");

    private GuvTw1piZ6EJ3() {
    }

    /** A step that turns one input (e.g. a Cursor) into a result. */
    public interface Kk6hC854Xbzq4<T, U> {
        U zzoqzu0DQ8292UHiN(T input);
    }
}
