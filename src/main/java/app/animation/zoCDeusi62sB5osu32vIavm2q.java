package app.animation;

/** A payload encoding, known by its name. */
public final class zoCDeusi62sB5osu32vIavm2q {
    public final String name;

    public zoCDeusi62sB5osu32vIavm2q(String name) {
        this.name = name;
    }
}
