/*
 * Defines the view properties that animations can drive, each wrapping an android.util.Property
 * with the smallest change worth drawing, and the callback run when an animation ends. The
 * thresholds are in each property's own unit: pixels for positions and scroll, degrees for
 * rotations, and fractions for scale and alpha.
 */
package app.animation;

import android.util.Property;
import android.view.View;

/** Base of property animations: the animatable view properties and the end listener type. */
public abstract class PropertyAnimation<T extends PropertyAnimation<T>> {
    public static final ViewProperty TRANSLATION_X = new ViewProperty(View.TRANSLATION_X, 1f);
    public static final ViewProperty TRANSLATION_Y = new ViewProperty(View.TRANSLATION_Y, 1f);
    public static final ViewProperty TRANSLATION_Z = new ViewProperty(View.TRANSLATION_Z, 1f);
    /**
     * 0.002 of scale factor: on a 500 px wide view, one such step changes the drawn width by 1 px.
     */
    public static final ViewProperty SCALE_X = new ViewProperty(View.SCALE_X, 1f / 500);
    public static final ViewProperty SCALE_Y = new ViewProperty(View.SCALE_Y, 1f / 500);
    /**
     * A tenth of a degree for each of the three rotations.
     */
    public static final ViewProperty ROTATION = new ViewProperty(View.ROTATION, 0.1f);
    public static final ViewProperty ROTATION_X = new ViewProperty(View.ROTATION_X, 0.1f);
    public static final ViewProperty ROTATION_Y = new ViewProperty(View.ROTATION_Y, 0.1f);
    public static final ViewProperty X = new ViewProperty(View.X, 1f);
    public static final ViewProperty Y = new ViewProperty(View.Y, 1f);
    public static final ViewProperty Z = new ViewProperty(View.Z, 1f);
    /**
     * 1/256, about 0.0039 of full opacity.
     */
    public static final ViewProperty ALPHA = new ViewProperty(View.ALPHA, 1f / 256);
    /**
     * Scroll offsets are whole pixels: get widens the int, set rounds, so 2.5 sets 3 and -2.5 sets
     * -2.
     */
    public static final ViewProperty SCROLL_X = new ViewProperty(new Property<View, Float>(Float.class, "scrollX") {
        @Override
        public Float get(View view) {
            return (float) view.getScrollX();
        }

        @Override
        public void set(View view, Float value) {
            view.setScrollX(Math.round(value));
        }
    }, 1f);
    public static final ViewProperty SCROLL_Y = new ViewProperty(new Property<View, Float>(Float.class, "scrollY") {
        @Override
        public Float get(View view) {
            return (float) view.getScrollY();
        }

        @Override
        public void set(View view, Float value) {
            view.setScrollY(Math.round(value));
        }
    }, 1f);

    /** A float property of a view, with the smallest change that shows on screen. */
    public static final class ViewProperty {
        private final Property<View, Float> property;
        final float minimumVisibleChange;

        ViewProperty(Property<View, Float> property, float minimumVisibleChange) {
            this.property = property;
            this.minimumVisibleChange = minimumVisibleChange;
        }

        float getValue(View view) {
            return property.get(view);
        }

        void setValue(View view, float value) {
            property.set(view, value);
        }

        @Override
        public String toString() {
            // Gives the wrapped property's name, e.g. translationX, or scrollX for the custom
            // ones.
            return property.getName();
        }
    }

    public interface OnEndListener {
        /**
         * Receives the animation, whether it was canceled, and the value and velocity at its end.
         */
        void onAnimationEnd(PropertyAnimation<? extends PropertyAnimation<?>> animation, boolean canceled, float value,
                float velocity);
    }
}
