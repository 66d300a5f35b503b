// Stand-in for Lottie's com.airbnb.lottie.LottieAnimationView (a renderer that needs appcompat and
// its resources, not available here). It only keeps the animation resource it is given and whether
// it is playing; it renders nothing.
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private int animationResId;
    private boolean animating;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(int rawRes) {
        animationResId = rawRes;
    }

    public void playAnimation() {
        animating = true;
    }

    public int getAnimationResId() {
        return animationResId;
    }

    /**
     * Nothing ever clears this flag; Lottie's isAnimating turns false once a non-looping animation
     * ends.
     */
    public boolean isAnimating() {
        return animating;
    }
}
