package unnamed;

/** EventBus event for MainActivity.updateDatingColorBottom; carries nothing. */
public class DatingColorEvent {
}
