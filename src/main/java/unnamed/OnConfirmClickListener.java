/*
 * Single-method callback handed a confirmed password string.
 */
package unnamed;

public interface OnConfirmClickListener {
    void onConfirmClick(String password);
}
