package unnamed;

/** EventBus event for MainActivity.refreshfootPrintUser; carries nothing. */
public class FootPrintUserEvent {
}
