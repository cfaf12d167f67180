/*
 * Mutable holder for a head menu item and its selected flag, plus a position that stays -1 unless
 * the position constructor sets it.
 */
package unnamed;

import com.core.lib.http.model.HeadMenu;

public class HeadMenuState {
    public HeadMenu menu;
    public boolean selected;
    public int position = -1;

    public HeadMenuState() {
    }

    public HeadMenuState(int position) {
        this.position = position;
        menu = null;
        selected = true;
    }


    public HeadMenuState(HeadMenu menu, boolean selected) {
        this.menu = menu;
        this.selected = selected;
    }
}
