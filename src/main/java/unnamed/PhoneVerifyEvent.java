package unnamed;

/** EventBus event for MainActivity.showPhoneVerify; carries nothing. */
public class PhoneVerifyEvent {
}
