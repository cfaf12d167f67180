/*
 * Single mutable int box whose value starts at 0 until a caller assigns it.
 */
package unnamed;

public class IntSlot {
    public int value;
}
