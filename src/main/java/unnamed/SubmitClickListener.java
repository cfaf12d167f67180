/*
 * Sends the comment dialog's trimmed input to its listener on click. The dialog stays open, and
 * empty text is passed on as well.
 */
package unnamed;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final CommentDialog dialog;

    SubmitClickListener(CommentDialog commentDialog) {
        this.dialog = commentDialog;
    }

    public final void onClick(View view) {
        String content = dialog.inputView.getText().toString().trim();
        if (dialog.listener != null) {
            dialog.listener.onSubmit(content);
        }
    }
}
