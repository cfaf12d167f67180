package unnamed;

/** EventBus event for MainActivity.checkLogin; carries nothing. */
public class CheckLoginEvent {
}
