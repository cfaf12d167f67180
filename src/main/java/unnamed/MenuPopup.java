/*
 * Abstract base for a list popup that shows a MenuBuilder and serves as its MenuPresenter.
 * Subclasses supply showing, positioning, listeners and optional state saving; the base answers
 * the other presenter calls with fixed defaults and routes instance-state saving and restoring
 * through isSaveStateSupported. A tapped row is turned back into its menu item and performed
 * through the owning MenuBuilder with this popup as presenter. Two static helpers size the popup:
 * the widest row capped at a maximum, and whether rows need room for icons.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;

/**
 * A popup that shows a MenuBuilder as a list (AppCompat keeps its own MenuPopup package-private).
 * A tapped row runs its item through the menu; the popup keeps no state and shows no action items.
 */
abstract class MenuPopup implements MenuPresenter, AdapterView.OnItemClickListener {

    public abstract void show();

    public abstract void dismiss();

    public abstract boolean isShowing();

    public abstract ListView getListView();

    public abstract void initForMenu(MenuBuilder menu);

    public abstract void setAnchorView(View anchor);

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setGravity(int gravity);

    public abstract void setHorizontalOffset(int xOffset);

    public abstract void setVerticalOffset(int yOffset);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public abstract void setShowHeaderTitle(boolean showTitle);

    public abstract boolean isSaveStateSupported();

    public abstract Parcelable saveState();

    public abstract void restoreState(Parcelable state);

    /**
     * Left empty; the menu is handed over through the one-argument initForMenu instead.
     */
    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
    }

    @Override
    public MenuView getMenuView(ViewGroup root) {
        // Code that asks this presenter for a MenuView gets this exception rather than a view.
        throw new UnsupportedOperationException("a menu popup has no menu view");
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public int getId() {
        // Every popup reports id 0.
        return 0;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Gives null when saving is unsupported; onRestoreInstanceState then ignores whatever it
        // receives.
        return isSaveStateSupported() ? saveState() : null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (isSaveStateSupported()) {
            restoreState(state);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When headers are added the ListView wraps the menu's adapter in a HeaderViewListAdapter;
        // unwrapping reaches the MenuAdapter, while getItem still goes through the outer adapter
        // so position counts header rows.
        ListAdapter adapter = (ListAdapter) parent.getAdapter();
        ListAdapter rows = adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        ((MenuAdapter) rows).getAdapterMenu().performItemAction((MenuItem) adapter.getItem(position), this, 0);
    }

    /**
     * The widest row of the adapter measured unbounded, but at most maxWidth.
     */
    static int measureIndividualMenuWidth(ListAdapter adapter, ViewGroup parent, Context context, int maxWidth) {
        int widest = 0;
        View row = null;
        int rowType = 0;
        // UNSPECIFIED with size 0 lets each row report its natural width.
        int unbounded = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (parent == null) {
            // A throwaway parent gives getView something to inflate rows against when the caller
            // passes none.
            parent = new FrameLayout(context);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A row view is reused only while the view type stays the same; a new type drops it so
            // getView inflates a fresh one.
            if (adapter.getItemViewType(i) != rowType) {
                rowType = adapter.getItemViewType(i);
                row = null;
            }
            row = adapter.getView(i, row, parent);
            row.measure(unbounded, unbounded);
            // Stops as soon as one row reaches the cap; for example rows 120 and 300 wide with
            // maxWidth 250 return 250 at the second row.
            if (row.getMeasuredWidth() >= maxWidth) {
                return maxWidth;
            }
            widest = Math.max(widest, row.getMeasuredWidth());
        }
        // 0 for an empty adapter.
        return widest;
    }

    /**
     * Whether any visible item of the menu has an icon, so rows keep room for icons.
     */
    static boolean shouldPreserveIconSpacing(MenuBuilder menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Hidden items don't count, so a menu whose only icon sits on an invisible item
            // returns false.
            if (item.isVisible() && item.getIcon() != null) {
                return true;
            }
        }
        return false;
    }
}
