/*
 * Animates a WaveView's waveShiftRatio from 0 to 1 over 2 seconds, linearly, repeating without
 * end, through an AnimatorSet with one animator. start() also turns the wave on. stop() ends the
 * animation but leaves the wave visible.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.core.lib.ui.widget.WaveView;

import java.util.ArrayList;
import java.util.List;

public final class WaveAnimationHelper {
    private AnimatorSet animatorSet;
    private WaveView waveView;

    public WaveAnimationHelper(WaveView view) {
        this.waveView = view;
        List<Animator> animations = new ArrayList<>();
        // ObjectAnimator finds the property setter by name, so WaveView needs a
        // setWaveShiftRatio(float). With the default restart mode, the ratio jumps from 1 back to
        // 0 on each cycle.
        ObjectAnimator shiftAnimator = ObjectAnimator.ofFloat(this.waveView, "waveShiftRatio", 0.0F, 1.0F);
        shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shiftAnimator.setDuration(2000L);
        shiftAnimator.setInterpolator(new LinearInterpolator());
        animations.add(shiftAnimator);
        this.animatorSet = new AnimatorSet();
        this.animatorSet.playTogether(animations);
    }

    public final void start() {
        this.waveView.setShowWave(true);
        if (this.animatorSet != null) {
            this.animatorSet.start();
        }
    }

    public final void stop() {
        if (this.animatorSet != null) {
            // end() jumps the property to its final value of 1.
            this.animatorSet.end();
        }
    }
}
