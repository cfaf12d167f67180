package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentTextWatcher implements TextWatcher {
    final CommentDialog dialog;

    CommentTextWatcher(CommentDialog commentDialog) {
        this.dialog = commentDialog;
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void afterTextChanged(Editable editable) {
        if (editable.length() == 0) {
            this.dialog.sureButton.setTextColor(this.dialog.context.getResources().getColor(R.color.color999999));
        } else {
            this.dialog.sureButton.setTextColor(this.dialog.context.getResources().getColor(R.color.colorFF7D41));
        }
    }

}
