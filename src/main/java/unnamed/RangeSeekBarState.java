/*
 * Holds one thumb's value, its indicator text and whether it sits at the minimum or maximum.
 */
package unnamed;

public final class RangeSeekBarState {
    public String indicatorText;
    public float value;
    public boolean isMin;
    public boolean isMax;

    @Override
    public final String toString() {
        return "indicatorText: " + indicatorText + " ," + "isMin: " + isMin + " ," +"isMax: " + isMax;
    }
}
