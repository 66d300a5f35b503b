/*
 * Holds a spring's target, stiffness and damping, advances a {value, velocity} pair toward the
 * target, and tells when the motion has settled.
 */
package app.animation;

/** A damped spring of unit mass pulling toward {@link #finalPosition}. */
public final class SpringConfig {
    /** NaN until set. */
    public float finalPosition = Float.NaN;
    private float stiffness = 1500f;
    private float dampingRatio = 0.5f;

    public SpringConfig setStiffness(float stiffness) {
        if (!(stiffness > 0)) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        this.stiffness = stiffness;
        return this;
    }

    public SpringConfig setDampingRatio(float dampingRatio) {
        if (!(dampingRatio >= 0)) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        this.dampingRatio = dampingRatio;
        return this;
    }

    /**
     * Advances {@code state} = {value, velocity} by {@code seconds}, in steps of at most one
     * millisecond (semi-implicit Euler).
     */
    void step(float[] state, float seconds) {
        // With unit mass, damping is the ratio times the critical 2√k; at the defaults, 2 · 0.5 ·
        // √1500 ≈ 38.7.
        float damping = (float) (2 * dampingRatio * Math.sqrt(stiffness));
        // 0.0105 s gives 11 steps of about 0.95 ms; zero seconds still gives one step, of length
        // zero.
        int steps = Math.max(1, (int) Math.ceil(seconds * 1000));
        float dt = seconds / steps;
        for (int i = 0; i < steps; i++) {
            float acceleration = -stiffness * (state[0] - finalPosition) - damping * state[1];
            state[1] += acceleration * dt;
            state[0] += state[1] * dt;
        }
    }

    /** At rest when both the distance and the per-frame movement are below the visible threshold. */
    boolean isAtRest(float value, float velocity, float minimumVisibleChange) {
        float threshold = minimumVisibleChange * 0.75f;
        // Speeds below threshold × 62.5 move less than the threshold in 16 ms; with a minimum
        // change of 1, the limits are 0.75 and 46.875 per second.
        return Math.abs(value - finalPosition) < threshold && Math.abs(velocity) < threshold * 62.5f;
    }
}
