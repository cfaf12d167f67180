/*
 * Shows a one-screen guide for a left or a right gesture, chosen by the isLeft argument, which
 * defaults to false. That flag picks the label and its top drawable, the description, and which
 * one of the two guide images is shown. Back is blocked, so only the OK button dismisses it.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class RecommendGuideDialog extends BaseDialogFragment {

    public static RecommendGuideDialog newInstance(boolean isLeft) {
        RecommendGuideDialog dialog = new RecommendGuideDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLeft", isLeft);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public final int getLayoutId() {
        return R.layout.recommend_guide_layout;
    }

    @Override
    public final void initView() {
        // Every back key event, down or up, is reported as handled, so back never closes the
        // guide.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            return keyCode == KeyEvent.KEYCODE_BACK;
        });

        boolean isLeft = getArguments().getBoolean("isLeft", false);
        TextView tvIcon = (TextView) rootView.findViewById(R.id.tv_icon);
        if (isLeft) {
            tvIcon.setText(R.string.str_left_guide_text);
            tvIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.unlike_img_bg_shape, 0,0);
        } else {
            tvIcon.setText(R.string.str_right_guide_text);
            tvIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.like_img_bg_shape, 0,0);
        }
        TextView tvText = (TextView) rootView.findViewById(R.id.tv_text);
        if (isLeft) {
            tvText.setText(R.string.str_left_guide_desc);
        } else {
            tvText.setText(R.string.str_right_guide_desc);
        }
        ImageView leftIcon = (ImageView) rootView.findViewById(R.id.iv_left_guide_icon);
        ImageView rightIcon = (ImageView) rootView.findViewById(R.id.iv_right_guide_icon);
        // Exactly one guide image stays visible; the other has its drawable cleared and is set to
        // GONE, not just hidden.
        if (isLeft) {
            leftIcon.setImageResource(R.drawable.recommend_guide_left_icon);
            leftIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageDrawable(null);
            rightIcon.setVisibility(View.GONE);
        } else {
            leftIcon.setImageDrawable(null);
            leftIcon.setVisibility(View.GONE);
            rightIcon.setImageResource(R.drawable.recommend_guide_right_icon);
            rightIcon.setVisibility(View.VISIBLE);
        }

        TextView btnOk = (TextView) rootView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(view -> {
            onConfirmClick(view);
        });
    }

    private void onConfirmClick(View view) {
        dismiss();
    }

}
