/*
 * Asks the user either to complete their profile (type 1) or to upload a photo (any other type).
 * When a user view is passed, it shows that user's avatar over an animated wave, plus their name
 * and age. The wave animation starts in initView, stops in onPause and restarts in onResume. The
 * main button opens PerfectUserInfoActivity; both buttons close the dialog.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.base.lib.util.ImgUtils;
import com.base.lib.util.ResourceHelper;
import com.base.lib.widget.CircleImageView;
import com.core.lib.MyApplication;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.ui.activity.PerfectUserInfoActivity;
import com.core.lib.ui.widget.WaveView;

public final class UploadUserInfoGuideDialog extends BaseDialogFragment {

    /**
     * Set only when a user view is present, which is why the lifecycle hooks check it for null.
     */
    private WaveAnimationHelper waveAnimator;
    /**
     * Border settings passed to WaveView.setBorder in initView.
     */
    private int borderColor = Color.parseColor("#FFFFFF");
    private int borderWidth = 0;
    private int waveDelay = 0;

    public static UploadUserInfoGuideDialog newInstance(int type, BaseUserView userView) {
        UploadUserInfoGuideDialog dialog = new UploadUserInfoGuideDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("userView", userView);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.upload_user_info_guide_dialog_layout;
    }

    @Override
    public final void initView() {
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            return keyCode == KeyEvent.KEYCODE_BACK;
        });

        int type = getArguments().getInt("type", 0);
        BaseUserView userView = (BaseUserView) getArguments().getSerializable("userView");
        // Avatar, wave, name and age are filled in only when a user view was passed; the reason
        // text and the buttons are set up in every case.
        if (userView != null) {
            CircleImageView userIcon = rootView.findViewById(R.id.user_img);
            ImgUtils.load(getContext(), userView.getIconUrlMiddle(), imageTarget(userIcon));

            WaveView waveView = (WaveView) rootView.findViewById(R.id.wave);
            waveView.setWaveColor(Color.parseColor("#F99A43"), Color.parseColor("#F99A43"));
            waveView.setBorder(borderWidth, borderColor);
            waveAnimator = new WaveAnimationHelper(waveView);
            waveAnimator.start();

            TextView userName = (TextView) rootView.findViewById(R.id.user_name);
            userName.setText(userView.getNickName());

            int userAge = userView.getAge();
            // The age text is set only for positive ages; 0 or below keeps the layout's own text.
            if (userAge > 0) {
                TextView userAgeView = (TextView) rootView.findViewById(R.id.user_age);
                userAgeView.setText(ResourceHelper.format(MyApplication.getInstance(), R.string.str_age_format, userAge));
            }
        }

        TextView tvReason = (TextView) rootView.findViewById(R.id.tv_reason);
        // Type 1 picks the complete-profile texts for both the reason and the button; any other
        // value, including the default 0, picks the upload-photo texts.
        tvReason.setText(type == 1 ? MyApplication.getInstance().getString(R.string.str_upload_info_guide)
                : MyApplication.getInstance().getString(R.string.str_upload_img_guide));

        View btnCancel = rootView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(view -> {
            onCancelClick(view);
        });

        TextView btnLook = (TextView) rootView.findViewById(R.id.btn_look);
        btnLook.setText(type == 1 ? MyApplication.getInstance().getString(R.string.str_complete)
                : MyApplication.getInstance().getString(R.string.str_upload_img));
        btnLook.setOnClickListener(view -> {
            onLookClick(view);
        });
    }

    private void onLookClick(View view) {
        // Started from the application context, which Android requires FLAG_ACTIVITY_NEW_TASK for.
        Intent intent = new Intent(MyApplication.getInstance(), PerfectUserInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
        super.dismiss();
    }

    /**
     * Stops the wave while the dialog is paused; onResume restarts it, pairing with the start in
     * initView.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (waveAnimator != null) {
            waveAnimator.stop();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (waveAnimator != null) {
            waveAnimator.start();
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    private void onCancelClick(View view) {
        super.dismiss();
    }

}
