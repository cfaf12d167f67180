/*
 * A full-width comment input dialog anchored to the bottom of the screen. The constructor sizes
 * and places the window. onCreate inflates the layout, attaches CommentTextWatcher to recolor the
 * send button, and attaches SubmitClickListener to pass the trimmed text to listener. show()
 * requests focus again and forces the soft keyboard visible each time the dialog appears, and
 * updateHint switches the hint between reply and comment text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.core.lib.util.Tools;

public final class CommentDialog extends Dialog {




    public interface OnCommentSubmitListener {
        public void onSubmit(String value);

    }

    public CommentDialog(Context context) {
        super(context, R.style.DynamicCommentStyle);
        this.context = context;
        // The decor view's padding is zeroed so that the MATCH_PARENT width reaches the screen
        // edges.
        Window window = getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(p);
    }

    Context context;


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_comment_dialog);
        // The watcher and the submit listener read inputView and sureButton, so both must be
        // assigned before those are attached.
        inputView = findViewById(R.id.et_label);

        sureButton = findViewById(R.id.tv_sure);

        this.setCanceledOnTouchOutside(true);

        //强制响应弹出键盘'
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();

        Tools.showSystemSoftInputKeyboard(inputView);
        inputView.addTextChangedListener(new CommentTextWatcher(this));
        sureButton.setOnClickListener(new SubmitClickListener(this));


    }

    @Override
    public void show() {
        super.show();
        //强制响应弹出键盘'
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        // Applied on every show, because onCreate runs only once per dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void updateHint(long targetReplyId) {
        // inputView is assigned in onCreate, so calling this before the first show does nothing.
        if (inputView != null) {
            // A non-zero id means a reply; zero means a top-level comment.
            if (targetReplyId != 0) {
                inputView.setHint(context.getString(R.string.reply_text));
            } else {
                inputView.setHint(context.getString(R.string.comment_text));
            }
        }


    }

    EditText inputView;


    TextView sureButton;

    /**
     * Receives the trimmed text on send; may be null.
     */
    public OnCommentSubmitListener listener;
}
