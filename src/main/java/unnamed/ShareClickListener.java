/*
 * Single-method callback that passes an int shareType to its implementer.
 */
package unnamed;

public interface ShareClickListener {
    void onShareClick(int shareType);
}
