/*
 * Recolors the comment dialog's send button after each edit. The button is grey while the input is
 * empty and switches to the accent color once it holds text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentTextWatcher implements TextWatcher {
    final CommentDialog dialog;

    CommentTextWatcher(CommentDialog commentDialog) {
        this.dialog = commentDialog;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable editable) {
        // The length is not trimmed, so input made only of whitespace already counts as text.
        if (editable.length() == 0) {
            this.dialog.sureButton.setTextColor(this.dialog.context.getResources().getColor(R.color.color999999));
        } else {
            this.dialog.sureButton.setTextColor(this.dialog.context.getResources().getColor(R.color.colorFF7D41));
        }
    }

}
