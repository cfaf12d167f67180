/*
 * Holds an index fixed at construction and a step that always starts at 1.
 */
package unnamed;

public final class IndexState {
    public IndexState(int index) {
        this.index = index;
        this.step = 1;
    }

    private int index;
    private int step;
}
