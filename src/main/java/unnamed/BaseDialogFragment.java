/*
 * Base dialog fragment whose window is made see-through and full screen, so the inflated layout
 * alone decides what shows. onCreateDialog keeps the Dialog, onCreateView inflates getLayoutId()
 * into both view fields, onViewCreated then calls initView, and onStart styles the window once the
 * dialog exists. dismissDialog either closes at once or fades contentView out first.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

/**
 * Base dialog: a window without title or background filled by getLayoutId() (rootView and
 * contentView are that view, dialog the window's Dialog); initView runs once the view exists.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private static final long DISMISS_ANIMATION_MS = 200L;

    protected Dialog dialog;
    protected View rootView;
    protected View contentView;

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        rootView = contentView;
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // dialog stays null if onCreateDialog has not run, and the window may be absent, so both
        // are checked before styling.
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // MATCH_PARENT in both directions lets the layout cover the whole screen instead of
            // taking the default dialog size.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /** Fades the content out, then dismisses. */
    public void dismissWithAnimation() {
        // Before onCreateView there is nothing to fade, so it dismisses straight away.
        if (contentView == null) {
            dismiss();
            return;
        }
        contentView.animate().alpha(0f).setDuration(DISMISS_ANIMATION_MS).withEndAction(() -> {
            // The fade ends 200 ms later, and by then the fragment may have been removed; in that
            // case the dismiss is skipped.
            if (isAdded()) {
                dismiss();
            }
        });
    }

    public void dismissDialog() {
        dismissDialog(false);
    }

    public void dismissDialog(boolean withAnimation) {
        if (withAnimation) {
            dismissWithAnimation();
        } else {
            dismiss();
        }
    }

    /** The view an image load of this dialog goes into (ImgUtils.load / loadCircle). */
    protected ImageView imageTarget(ImageView imageView) {
        return imageView;
    }
}
