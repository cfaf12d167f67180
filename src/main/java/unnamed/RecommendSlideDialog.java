/*
 * Shows a prompt built from a SlideInfo argument: a description, a left button that only closes
 * the dialog, and a right button whose label and action come from the same object. For right
 * action 0, onRightActionClick enters a room by room type, asking for a password first when the
 * type is 3. The dialog closes after every right click. Back is blocked.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.core.lib.http.model.SlideInfo;
import com.core.lib.ui.activity.DatingPluginRouter;
import com.core.lib.ui.dialog.DialogManager;

public final class RecommendSlideDialog extends BaseDialogFragment {

    public static RecommendSlideDialog newInstance(SlideInfo slideInfo) {
        RecommendSlideDialog dialog = new RecommendSlideDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("slideInfo", slideInfo);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public final int getLayoutId() {
        return R.layout.recommend_slide_dialog_layout;
    }

    @Override
    public final void initView() {
        // Every back key event is reported as handled, so the dialog closes only through its
        // buttons.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            return keyCode == KeyEvent.KEYCODE_BACK;
        });

        SlideInfo slideInfo = (SlideInfo) getArguments().getSerializable("slideInfo");
        // Without slide data the dialog dismisses itself and returns before any view is bound.
        if (slideInfo == null) {
            dismiss();
            return;
        }

        TextView tvText = (TextView) rootView.findViewById(R.id.tv_text);
        tvText.setText(slideInfo.getSlideDesc());

        TextView btnCancel = (TextView) rootView.findViewById(R.id.btn_cancel);
        btnCancel.setText(slideInfo.getLeftDesc());
        btnCancel.setOnClickListener(view -> {
            onCancelClick(view);
        });

        // Read once here, so the click handler uses the value from when the view was built.
        int rightAction = slideInfo.getRightAction();
        TextView btnOk = (TextView) rootView.findViewById(R.id.btn_ok);
        btnOk.setText(slideInfo.getRightDesc());
        btnOk.setOnClickListener(view -> {
            onRightActionClick(rightAction, slideInfo, view);
        });
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onRightActionClick(int rightAction, SlideInfo slideInfo, View view) {
        // Action 0 routes by room type: 2 enters a common room directly, 3 asks for a password
        // first, 4, 5 and 6 enter a multi room, and any other type opens nothing.
        if (rightAction == 0) {
            if (slideInfo.getRoomType() == 2) {
                DatingPluginRouter.enterCommonRoom(slideInfo.getRoomId(), slideInfo.getRoomType(), slideInfo.getRoomName(), getActivity(), getActivity().getSupportFragmentManager());
            }
            else if (slideInfo.getRoomType() == 3) {
                // The activity is captured now because dismiss() runs right after the password
                // dialog is shown, and the password callback fires later.
                FragmentActivity activity = getActivity();
                DialogManager.showRoomPasswordDialog(getActivity(), slideInfo.getRoomName(), "", (String password) -> {
                    DatingPluginRouter.enterCommonRoom(slideInfo.getRoomId(), slideInfo.getRoomType(), slideInfo.getRoomName(), 3, password, activity, activity.getSupportFragmentManager());
                });
            }
            else if (slideInfo.getRoomType() == 4 || slideInfo.getRoomType() == 5 || slideInfo.getRoomType() == 6) {
                DatingPluginRouter.enterMultiRoom(slideInfo.getRoomId(), slideInfo.getRoomType(), slideInfo.getRoomName(), 3, getActivity(), getActivity().getSupportFragmentManager());
            }
        }

        // Reached for every action and room type, including those that open nothing.
        dismiss();
    }

}
