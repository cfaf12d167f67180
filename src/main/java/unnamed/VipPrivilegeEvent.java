package unnamed;

/** EventBus event for PayActivity.showVipPrivilegeDialog; carries nothing. */
public class VipPrivilegeEvent {
}
