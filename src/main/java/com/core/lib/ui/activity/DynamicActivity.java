/*
 * Lists moments from DynamicRepository's momentList and lets the user praise, comment on and
 * delete moments and comments. Each write result goes through reloadOnSuccess, which reloads the
 * whole list on code 2 and toasts the error on code 3, so the adapter shows what the server
 * returns rather than patching items in place. Deletes reuse two long-lived request objects: a
 * click sets the id, then refresh on that request's own view model sends it. Event-bus pushes
 * about changed moments, new comments or praises also reload, and a scroll event jumps to the top.
 */
package com.core.lib.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.base.lib.util.BaseTools;
import com.base.lib.util.ImgUtils;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.StringUtils;
import com.base.lib.widget.ToolBarFragment;
import com.base.lib.widget.irecyclerview.IRecyclerView;
import com.core.lib.http.model.DynamicScrollReceive;
import com.core.lib.http.model.Moment;
import com.core.lib.http.model.TComment;
import com.core.lib.http.model.request.DynamicCommentRequest;
import com.core.lib.http.model.request.DynamicDeleteCommentRequest;
import com.core.lib.http.model.request.DynamicListRequest;
import com.core.lib.http.model.request.DynamicPraiseRequest;
import com.core.lib.http.repository.DynamicRepository;

import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.CommentDialog;
import unnamed.CommentOrPraiseEvent;
import unnamed.RefreshDynamicEvent;
import unnamed.DynamicViewModel;
import unnamed.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Moments (the moments entry of the message tab): each with its praises and comments. A moment
 * is praised or commented on; the user's own moments and comments are deleted.
 */
public class DynamicActivity extends BaseActivity {
    private IRecyclerView list;
    private MomentAdapter adapter;
    /**
     * Held for the screen's lifetime and handed to deleteViewModel once in onCreate; delete writes
     * the moment id here before each refresh.
     */
    private final DynamicPraiseRequest deleteRequest = new DynamicPraiseRequest();
    /**
     * Paired with deleteCommentViewModel in the same way; deleteComment writes the comment id here
     * before each refresh.
     */
    private final DynamicDeleteCommentRequest deleteCommentRequest = new DynamicDeleteCommentRequest();
    private DynamicViewModel deleteViewModel;
    private DynamicViewModel deleteCommentViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        ToolBarFragment toolBar = (ToolBarFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_toolbar);
        toolBar.setTitle(R.string.str_msg_dynamic);
        toolBar.setLeftIcon(R.drawable.back_black, view -> finish());
        list = findViewById(R.id.rv_list);
        list.setLayoutManagerType(IRecyclerView.LAYOUT_LINEAR);
        adapter = new MomentAdapter(this);
        list.setIAdapter(adapter);

        // deleteDynamic reaches the repository's dynamicDelete ("moment/del"). The two view models
        // keep their triggers apart, so one delete does not resend the other.
        deleteViewModel = ViewModelProviders.of(this).get("moment", DynamicViewModel.class);
        // Observed once here, so the result of each later refresh comes back through this one
        // observer rather than one added per click.
        deleteViewModel.deleteDynamic(deleteRequest).observe(this, this::reloadOnSuccess);
        deleteCommentViewModel = ViewModelProviders.of(this).get("comment", DynamicViewModel.class);
        deleteCommentViewModel.deleteDynamicComment(deleteCommentRequest).observe(this, this::reloadOnSuccess);
        load();
    }

    private void load() {
        DynamicRepository.getInstance().momentList(new DynamicListRequest()).observe(this, result -> {
            // Only code 2 replaces the data; any other code leaves the current list in place, with
            // no message.
            if (result.code == 2) {
                adapter.setData(result.data);
            }
        });
    }

    private void reloadOnSuccess(ApiResult<?> result) {
        // Code 2 counts as success and reloads the list; code 3 shows the exception's message;
        // other codes do nothing here.
        if (result.code == 2) {
            load();
        } else if (result.code == 3) {
            BaseTools.showToast(result.exception.getMessage());
        }
    }

    private void praise(Moment moment) {
        // A moment that is already praised (isPraise 1) is not sent again, and this screen has no
        // way to undo a praise.
        if (moment.getIsPraise() == 1) {
            return;
        }
        DynamicPraiseRequest request = new DynamicPraiseRequest();
        request.setMomentId(moment.getMomentId());
        DynamicRepository.getInstance().praise(request).observe(this, this::reloadOnSuccess);
    }

    private void comment(Moment moment) {
        CommentDialog dialog = new CommentDialog(this);
        dialog.listener = content -> {
            // Empty text sends nothing and leaves the dialog open.
            if (StringUtils.isEmpty(content)) {
                return;
            }
            DynamicCommentRequest request = new DynamicCommentRequest();
            request.setMomentId(moment.getMomentId());
            request.setContent(content);
            DynamicRepository.getInstance().addComment(request).observe(this, result -> {
                // The dialog closes only on success, so after a failed comment it stays open for
                // another try while the error is still toasted.
                if (result.code == 2) {
                    dialog.dismiss();
                }
                reloadOnSuccess(result);
            });
        };
        dialog.show();
        dialog.updateHint(0);
    }

    private void delete(Moment moment) {
        // The id has to be set before refresh, because the view model sends this same request
        // object that was passed to it in onCreate.
        deleteRequest.setMomentId(moment.getMomentId());
        deleteViewModel.refresh();
    }

    private void deleteComment(TComment comment) {
        deleteCommentRequest.setCommentId(comment.getCommentId());
        deleteCommentViewModel.refresh();
    }

    /** Moments changed elsewhere: the list loads again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refeshDynamic(RefreshDynamicEvent event) {
        load();
    }

    /**
     * A pushed comment or praise reloads the list, so the counts and comment lines match the
     * server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushNewCommentOrPraisePushEvent(CommentOrPraiseEvent event) {
        load();
    }

    /** Back to the newest moment. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dynamicScroll(DynamicScrollReceive event) {
        list.scrollToPosition(0);
    }

    /** A moment: author, text, praise count (red once praised), comment, delete (own only), comments. */
    final class MomentAdapter extends BaseRecyclerAdapter<Moment> {

        MomentAdapter(Context context) {
            super(context, R.layout.item_dynamic);
        }

        @Override
        public void bindItem(BaseViewHolder holder, Moment moment) {
            // Read on each bind; 0 is used when no current user id is stored.
            long me = PreferencesTools.getInstance().getLong("currentUserId", 0L);
            ((TextView) holder.findView(R.id.tv_dynamic_name)).setText(moment.getNickName());
            ((TextView) holder.findView(R.id.tv_dynamic_content)).setText(moment.getContent());
            if (!StringUtils.isEmpty(moment.getIcon())) {
                ImgUtils.loadCircle(context, moment.getIcon(), (ImageView) holder.findView(R.id.iv_dynamic_avatar));
            }
            TextView praise = holder.findView(R.id.tv_dynamic_praise);
            praise.setText(getString(R.string.str_dynamic_praise, moment.getPraiseCount()));
            // isPraise 1 puts the view in its selected state, which is what marks the moment as
            // praised.
            praise.setSelected(moment.getIsPraise() == 1);
            praise.setOnClickListener(v -> praise(moment));
            holder.findView(R.id.tv_dynamic_comment).setOnClickListener(v -> comment(moment));
            View delete = holder.findView(R.id.tv_dynamic_delete);
            // Delete shows only on the user's own moments; the listener is still set, but a GONE
            // view receives no clicks.
            delete.setVisibility(moment.getUserId() == me ? View.VISIBLE : View.GONE);
            delete.setOnClickListener(v -> delete(moment));
            LinearLayout comments = holder.findView(R.id.ll_dynamic_comments);
            // Rows are recycled, so the old comment lines are cleared first; without this, a
            // reused row would keep another moment's comments as well.
            comments.removeAllViews();
            if (moment.getComments() != null) {
                for (TComment comment : moment.getComments()) {
                    TextView line = new TextView(context);
                    line.setPadding(16, 8, 16, 8);
                    line.setTextColor(0xFF333333);
                    line.setText(getString(R.string.str_dynamic_comment_line, comment.getNickName(), comment.getContent()));
                    // A comment can be deleted by its writer or by the moment's author. Example
                    // with me = 7: a comment by user 9 on a moment by 7 gets the long press; a
                    // comment by 9 on a moment by 8 does not.
                    if (comment.getUserId() == me || moment.getUserId() == me) {
                        line.setOnLongClickListener(v -> {
                            deleteComment(comment);
                            return true;
                        });
                    }
                    comments.addView(line);
                }
            }
        }
    }
}
