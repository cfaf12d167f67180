package unnamed;

/** EventBus event for MainActivity.updateConfig; carries nothing. */
public class UpdateConfigEvent {
}
