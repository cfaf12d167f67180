/*
 * Shows a static description dialog from a layout resource; its one wired control, a cancel text,
 * closes it.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class PhoneFeeDialog extends BaseDialogFragment {

    private PhoneFeeCallback callback;

    /**
     * The callback is kept in a field on the new instance and not in an arguments bundle.
     */
    public static PhoneFeeDialog newInstance(PhoneFeeCallback callback) {

        PhoneFeeDialog dialog = new PhoneFeeDialog();
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public final int getLayoutId() {

        return R.layout.dialog_phone_fee_des;
    }

    @Override
    public final void initView() {

        TextView cancel = rootView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
