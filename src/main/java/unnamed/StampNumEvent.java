package unnamed;

/** EventBus event for MyFragment and ChatFragment.updateStampNum; carries nothing. */
public class StampNumEvent {
}
