package unnamed;

/**
 * What PhoneFeeDialog is given by its opener; the dialog only keeps it.
 */
public interface PhoneFeeCallback {
}
