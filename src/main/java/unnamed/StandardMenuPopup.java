/*
 * Shows a MenuBuilder's items in one ListPopupWindow anchored to a view, and acts both as that
 * popup and as a presenter registered on the menu. show() wires dismiss, item-click and key
 * listeners. It also adds a global-layout listener on the anchor's view tree and an attach-state
 * listener on the anchor. It measures the content width once per menu change, then shows.
 * onDismiss undoes that wiring, closes the menu and forwards to the external dismiss listener.
 * Submenus open in a separate MenuPopupHelper that takes over the callback and dismiss listener.
 * After a dismissal the instance cannot be shown again; show() then throws.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.MenuPopupWindow;
import androidx.core.view.ViewCompat;

public final class StandardMenuPopup extends MenuPopup implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener, View.OnKeyListener, MenuPresenter {
    /**
     * Item row layout for every menu adapter built here; it is set in the static block at the end
     * of the class.
     */
    private static final int itemLayoutRes;

    private final Context context;
    private final MenuBuilder menu;
    private final MenuAdapter adapter;
    private final boolean overflowOnly;
    private final int popupStyleAttr;
    private final int popupStyleRes;

    final ListPopupWindow popup;
    /**
     * The anchor captured by show(). Listener removal and submenu placement use it, while anchor
     * is only the configured value.
     */
    View anchorView;
    /**
     * The observer that holds globalLayoutListener; null means the listener is not registered.
     */
    ViewTreeObserver treeObserver;
    private Callback callback;
    private PopupWindow.OnDismissListener dismissListener;

    private View anchor;

    private boolean dismissed;
    /**
     * Cleared by updateMenuView so the next show() measures again.
     */
    private boolean measured;

    private int contentWidth;
    /**
     * The larger of half the screen width and the preferred dialog width. Example: a 1080 px
     * screen with a 580 px preference gives max(540, 580) = 580.
     */
    private final int contentWidthLimit;

    final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public final void onGlobalLayout() {
            // Acts only while showing and non-modal: a hidden or missing anchor dismisses the
            // popup, otherwise the popup is shown again to follow layout changes.
            if (StandardMenuPopup.this.isShowing() && !StandardMenuPopup.this.popup.isModal()) {
                View currentAnchor = StandardMenuPopup.this.anchorView;

                if (currentAnchor == null || !currentAnchor.isShown()) {
                    StandardMenuPopup.this.dismiss();
                } else {
                    StandardMenuPopup.this.popup.show();
                }

            }
        }
    };

    private final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public final void onViewAttachedToWindow(View view) {

        }

        @Override
        public final void onViewDetachedFromWindow(View view) {
            // The stored observer may have died after a tree change, so the live one from the
            // detaching view is used for removal.
            if (StandardMenuPopup.this.treeObserver != null) {
                if (!StandardMenuPopup.this.treeObserver.isAlive()) {
                    StandardMenuPopup.this.treeObserver = view.getViewTreeObserver();
                }

                StandardMenuPopup.this.treeObserver.removeGlobalOnLayoutListener(StandardMenuPopup.this.globalLayoutListener);
            }

            // A one-shot listener: it unregisters itself after the first detach.
            view.removeOnAttachStateChangeListener(this);
        }
    };
    private int dropDownGravity = 0;
    private boolean showHeaderTitle;

    public StandardMenuPopup(Context context, MenuBuilder menu, View anchor, int popupStyleAttr, int popupStyleRes, boolean overflowOnly) {
        this.context = context;
        this.menu = menu;
        this.overflowOnly = overflowOnly;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The adapter reads items straight from the menu; overflowOnly limits it to overflow
        // items.
        this.adapter = new MenuAdapter(menu, inflater, this.overflowOnly, itemLayoutRes);
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
        Resources resources = context.getResources();
        int widthPixels = resources.getDisplayMetrics().widthPixels;
        int prefDialogWidth = resources.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth);
        this.contentWidthLimit = Math.max(widthPixels >> 1, prefDialogWidth);
        this.anchor = anchor;
        this.popup = new MenuPopupWindow(this.context, null, this.popupStyleAttr, this.popupStyleRes);
        // Registering as a presenter is what routes the menu's updateMenuView and onCloseMenu
        // calls here.
        menu.addMenuPresenter(this, context);
    }

    @Override
    public final void setForceShowIcon(boolean forceShow) {
        this.adapter.setForceShowIcon(forceShow);
    }

    @Override
    public final void setGravity(int gravity) {
        this.dropDownGravity = gravity;
    }

    @Override
    public final void show() {
        boolean isShown = this.isShowing();
        boolean success = true;
        // Calling show() while already showing is a no-op.
        if (!isShown) {
            if (!this.dismissed && this.anchor != null) {
                this.anchorView = this.anchor;
                this.popup.setOnDismissListener(this);
                this.popup.setOnItemClickListener(this);
                this.popup.setModal(true);
                // The listener is added only when none is registered, avoiding a duplicate. The
                // observer reference is still refreshed from the current anchor.
                boolean addGlobalListener = this.treeObserver == null;
                this.treeObserver = anchorView.getViewTreeObserver();
                if (addGlobalListener)
                    this.treeObserver.addOnGlobalLayoutListener(this.globalLayoutListener);
                anchorView.addOnAttachStateChangeListener(this.attachStateListener);
                this.popup.setAnchorView(anchorView);
                this.popup.setDropDownGravity(this.dropDownGravity);
                if (!this.measured) {
                    this.contentWidth = measureIndividualMenuWidth(this.adapter, null, this.context, this.contentWidthLimit);
                    this.measured = true;
                }
                this.popup.setContentWidth(this.contentWidth);
                this.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                this.popup.setEpicenterBounds(null);
                // The first show creates the list view that getListView returns. The second show
                // applies the header and adapter.
                this.popup.show();
                ListView listView = this.popup.getListView();
                listView.setOnKeyListener(this);
                // The header is inflated disabled and added as non-selectable, so it takes no
                // clicks or focus.
                if (this.showHeaderTitle && this.menu.getHeaderTitle() != null) {
                    FrameLayout layout = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.abc_popup_menu_header_item_layout, listView, false);
                    TextView titleView = (TextView) layout.findViewById(android.R.id.title);
                    if (titleView != null) {

                        titleView.setText(menu.getHeaderTitle());
                    }
                    layout.setEnabled(false);
                    listView.addHeaderView(layout, null, false);
                }
                this.popup.setAdapter(this.adapter);
                this.popup.show();
            } else {
                success = false;
            }
        }

        // This is reached when the popup is not showing and either it was already dismissed or no
        // anchor was set.
        if (!success) {
            throw new IllegalStateException("StandardMenuPopup cannot be used without an anchor");
        }
    }

    @Override
    public final void dismiss() {
        // The popup's dismiss fires onDismiss through the listener set in show(), which does all
        // the cleanup.
        if (this.isShowing()) {
            this.popup.dismiss();
        }

    }

    @Override
    public final boolean isShowing() {
        // Once dismissed, this reports false even if the window state says otherwise.
        return !this.dismissed && this.popup.isShowing();
    }

    @Override
    public final void onDismiss() {
        // The flag is set first, so isShowing reports false during the cleanup below and show()
        // refuses from now on.
        this.dismissed = true;
        this.menu.close();
        if (this.treeObserver != null) {
            if (!this.treeObserver.isAlive()) {
                // anchorView is always set here, because onDismiss can only follow a successful
                // show().
                this.treeObserver = this.anchorView.getViewTreeObserver();
            }

            this.treeObserver.removeGlobalOnLayoutListener(this.globalLayoutListener);
            this.treeObserver = null;
        }

        this.anchorView.removeOnAttachStateChangeListener(this.attachStateListener);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }

    }

    @Override
    public final void updateMenuView(boolean cleared) {
        // Only the next show() re-measures; an already visible popup keeps its width.
        this.measured = false;
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        if (subMenu.hasVisibleItems()) {
            // The submenu is anchored to anchorView, which stays null until this popup has been
            // shown.
            MenuPopupHelper subPopup = new MenuPopupHelper(this.context, subMenu, this.anchorView, this.overflowOnly, this.popupStyleAttr, this.popupStyleRes);
            subPopup.setPresenterCallback(this.callback);
            subPopup.setForceShowIcon(MenuPopup.shouldPreserveIconSpacing(subMenu));
            subPopup.setOnDismissListener(this.dismissListener);
            // The external dismiss listener moves to the submenu, so it fires when the submenu
            // closes instead of when this popup does.
            this.dismissListener = null;

            // Closes only this menu level, not the whole menu chain.
            this.menu.close(false);
            int xOffset = this.popup.getHorizontalOffset();
            int yOffset = this.popup.getVerticalOffset();
            // Right-aligned drop-down: shift the submenu to the anchor's right edge
            if ((Gravity.getAbsoluteGravity(this.dropDownGravity, ViewCompat.getLayoutDirection(this.anchor)) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                // Example: with an anchor 200 px wide and a horizontal offset of 0, the submenu
                // opens at x = 200.
                xOffset += this.anchor.getWidth();
            }

            boolean success = true;

            // The helper is newly created, so this holds. Success then depends only on whether
            // this popup was ever shown.
            if (!subPopup.isShowing()) {
                if (this.anchorView != null) {
                    subPopup.show(xOffset, yOffset);
                } else {
                    success = false;
                }
            }

            if (success) {
                if (this.callback != null) {
                    this.callback.onOpenSubMenu(subMenu);
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Close events for other menus, such as submenus, are ignored here.
        if (menu != this.menu) {
            return;
        }

        this.dismiss();

        if (this.callback != null) {
            this.callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public final void setAnchorView(View anchor) {
        this.anchor = anchor;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Menu key released
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
            this.dismiss();
            return true;
        }

        return false;
    }

    @Override
    public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public final ListView getListView() {
        return this.popup.getListView();
    }

    @Override
    public void initForMenu(MenuBuilder menu) {
        /* nop */
    }

    @Override
    public final void setHorizontalOffset(int xOffset) {
        this.popup.setHorizontalOffset(xOffset);
    }

    @Override
    public final void setVerticalOffset(int yOffset) {
        this.popup.setVerticalOffset(yOffset);
    }

    @Override
    public final void setShowHeaderTitle(boolean showTitle) {
        this.showHeaderTitle = showTitle;
    }

    @Override
    public final boolean isSaveStateSupported() {
        return false;
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void restoreState(Parcelable parcelable) {
        /* nop */
    }

    static {
        itemLayoutRes = R.layout.abc_popup_menu_item_layout;
    }
}
