/*
 * Shared last visible window height and the keyboard-shown callback type.
 */
package unnamed;

public final class KeyboardHeightHelper {
    static int visibleHeight = 0;

    public interface KeyboardCallback {
        void onKeyboardShown();
    }

}
