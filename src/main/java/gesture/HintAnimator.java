/*
 * Fades in the hint text and bobs the swipe bar upward by its own height, so together they draw
 * attention to swiping.
 */
package gesture;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class HintAnimator implements Runnable {
    private final View swipeButton;
    private final View hintText;

    public HintAnimator(View swipeButton, View hintText) {
        this.swipeButton = swipeButton;
        this.hintText = hintText;
    }

    @Override
    public void run() {
        hintText.animate().alpha(1f).setDuration(300).start();
        // The height is read when run, so the bar must already be laid out; with repeat count 3 in
        // reverse mode it makes four passes, up, down, up, down, ending where it started.
        TranslateAnimation nudge = new TranslateAnimation(0, 0, 0, -swipeButton.getHeight());
        nudge.setDuration(300);
        nudge.setRepeatMode(Animation.REVERSE);
        nudge.setRepeatCount(3);
        swipeButton.startAnimation(nudge);
    }
}
