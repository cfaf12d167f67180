package unnamed;

/**
 * EventBus event for updateBalance: value is the account's diamond balance.
 */
public class BalanceEvent {

    public int value;

    public BalanceEvent(int value) {
        this.value = value;
    }
}
