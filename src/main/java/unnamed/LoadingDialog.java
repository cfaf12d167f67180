/*
 * Shows one shared loading dialog: an image that pulses in scale and, when given, a message line.
 * getInstance creates the instance lazily. show and showWithMessage add it under the tag "dialog"
 * only when it is not already added, storing the message first so initView can display it.
 * Destroying the view cancels the pulse and drops the static instance, so the next getInstance
 * builds a fresh dialog.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.BaseApplication;
import com.base.lib.util.StringUtils;

public final class LoadingDialog extends BaseDialogFragment {
    private TextView messageView;
    private String message;
    private ImageView imageView;
    private AnimatorSet pulse;
    /**
     * Until it is cleared on destroy, every getInstance call returns this same object.
     */
    private static LoadingDialog instance;

    public static LoadingDialog getInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        return instance;
    }

    @Override
    public final void onDestroyView() {
        // pulse is set in initView and repeats forever, so it must be stopped here.
        pulse.cancel();
        super.onDestroyView();
        instance = null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.loading_dialog_layout;
    }


    @Override
    public final void initView() {
        imageView = rootView.findViewById(R.id.loading_img);
        messageView = rootView.findViewById(R.id.loading_message);
        imageView.setVisibility(View.VISIBLE);
        // With a null view or an empty message, the message view keeps the visibility the layout
        // gives it.
        if (messageView != null && !StringUtils.isEmpty(this.message)) {
            messageView.setText(this.message);
            messageView.setVisibility(View.VISIBLE);
        }

        // Pulses the image between 60% and full size, one cycle every 1000, until the view goes.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.6F, 1.0F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.6F, 1.0F);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        // Setting the duration on the set overrides each child's own duration.
        set.setDuration(1000L);
        set.setInterpolator(new LoadingDialog.PulseInterpolator());
        set.start();
        pulse = set;
    }

    /**
     * A null fragment manager makes this a no-op.
     */
    public final void show(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            Context context = BaseApplication.getInstance();
            this.showWithMessage(context.getString(R.string.str_loading), fragmentManager);
        }

    }

    public final void showWithMessage(String message, FragmentManager fragmentManager) {
        // A dialog that is already added is left as is and keeps its old message.
        if (!this.isAdded() && fragmentManager != null) {

            try {
                // Any exception from dismiss is printed and the show still goes ahead.
                this.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Must be set before show, because initView reads it when the views are created.
            this.message = message;
            this.show(fragmentManager, "dialog");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.rootView = null;
        this.messageView = null;
        this.imageView = null;
        instance = null;
    }

    final class PulseInterpolator implements TimeInterpolator {
        private PulseInterpolator() {
        }

        @Override
        public final float getInterpolation(float input) {
            // Maps input 0..1 to t in 0..6: below t of about 2 the output rises along a sine from
            // 0 to 1, and the rest falls back to 0 along a squared sine, so the image grows in the
            // first third of each cycle and shrinks over the last two.
            float normalizedTime = input * 6.0F;
            float output = 0.0F;

            if (normalizedTime >= 0.0F && normalizedTime < 2.0000002F) {
                output = (float) (Math.sin((normalizedTime - 1.0F) * 1.5708F) * 0.5D + 0.5D);
            } else if (normalizedTime >= 2.0000002F && normalizedTime < 6.0F) {
                // Example: t = 4 gives sin(-4 * 0.7854) close to 0, so 0.5 squared is 0.25 and the
                // scale is 0.6 + 0.4 * 0.25 = 0.7.
                double acc = (Math.sin((normalizedTime - 8.0F) * 0.78540003F) * 0.5D + 0.5D);
                output = (float) Math.pow(acc, 2.0F);
            }

            return output;
        }

    }

}
