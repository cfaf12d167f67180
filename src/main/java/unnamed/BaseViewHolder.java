/*
 * Wraps one inflated row and caches its child views by id in a SparseArray, so each found id is
 * searched in the layout only once. The setters look views up through findView and return the
 * holder so calls can be chained.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BaseViewHolder extends RecyclerView.ViewHolder {
    private int layoutId;
    private SparseArray<View> views = new SparseArray();

    private BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflated with attachToRoot false, since RecyclerView attaches the row itself.
     */
    public static BaseViewHolder create(Context context, ViewGroup parent, int layoutResId) {
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.layoutId = layoutResId;
        return holder;
    }

    public final <T extends View> T findView(int id) {
        View view;
        if (this.views != null) {
            view = this.views.get(id);
        } else {
            view = null;
        }

        // A miss is stored as null too, so an id absent from the layout is searched again on every
        // call.
        if (view == null) {
            view = this.itemView.findViewById(id);
            this.views.put(id, view);
        }

        // The cast is unchecked; a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public final BaseViewHolder setText(int viewId, String text) {
        TextView textView = this.findView(viewId);
        textView.setText(text);
        return this;
    }

    public final BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView textView = this.findView(viewId);
        textView.setTextColor(textColor);
        return this;
    }

    public final BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = this.findView(viewId);
        // false uses GONE, so the view takes no space, whereas setInvisible keeps its space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public final BaseViewHolder setInvisible(int viewId, boolean invisible) {
        View view = this.findView(viewId);
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    public final int getAdjustedPosition() {
        // Example: layout position 5 gives 3, but 0 and 1 give -2 and -1, unlike
        // BaseListAdapter.getPosition, which leaves them unchanged.
        return getLayoutPosition() - 2;
    }

    @SuppressLint("NewApi")
    public final BaseViewHolder setAlpha(int viewId, float alpha) {
        try {
            // Older releases lack setAlpha, so a zero-length AlphaAnimation with fillAfter holds
            // the alpha instead; any exception, such as from a missing view, is printed and
            // ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.findView(viewId).setAlpha(alpha);
            } else {
                AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
                alphaAnimation.setDuration(0L);
                alphaAnimation.setFillAfter(true);
                this.findView(viewId).startAnimation(alphaAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }
}
