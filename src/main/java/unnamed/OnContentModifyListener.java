/*
 * Single-method callback handed modified content as a string.
 */
package unnamed;

public interface OnContentModifyListener {
    void onContentModify(String content);
}
