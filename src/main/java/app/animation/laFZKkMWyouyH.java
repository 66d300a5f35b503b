package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.Objects;

public class laFZKkMWyouyH extends AnimatorListenerAdapter {
    public final frz50tguv5EcB TGw6BRkqnI;
    public final frz50tguv5EcB.OuFHEHLKA3oB zzoqzu0DQ8292UHiN;
    public final ViewPropertyAnimator uqDd2KyUfpqfP7fwt;
    public final View Q0PyxkVT0vIixUTBg;

    public laFZKkMWyouyH(frz50tguv5EcB adapter, frz50tguv5EcB.OuFHEHLKA3oB holder, ViewPropertyAnimator animator, View view) {
        this.TGw6BRkqnI = adapter;
        this.zzoqzu0DQ8292UHiN = holder;
        this.uqDd2KyUfpqfP7fwt = animator;
        this.Q0PyxkVT0vIixUTBg = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Only checks that the item animator is non-null; nothing else happens at start.
        Objects.requireNonNull(this.TGw6BRkqnI);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Detach first: a view's property animator is reused, so a listener left on it would fire
        // again for the next animation.
        this.uqDd2KyUfpqfP7fwt.setListener(null);
        // Return the view to its resting state so a recycled view is not drawn faded or offset.
        this.Q0PyxkVT0vIixUTBg.setAlpha(1.0F);
        this.Q0PyxkVT0vIixUTBg.setTranslationX(0.0F);
        this.Q0PyxkVT0vIixUTBg.setTranslationY(0.0F);
        this.TGw6BRkqnI.KReCUzTZ3OsBgUJkxu1OZ(this.zzoqzu0DQ8292UHiN.uqDd2KyUfpqfP7fwt);
        // The holder leaves the collection before the no-argument call below runs.
        this.TGw6BRkqnI.kYlhbpo8kFj8JMoAzOC1J4LRKtWy.remove(this.zzoqzu0DQ8292UHiN.uqDd2KyUfpqfP7fwt);
        this.TGw6BRkqnI.kYlhbpo8kFj8JMoAzOC1J4LRKtWy();
    }
}
