package unnamed;

/**
 * EventBus event for updateBalance: balance is the account's diamond balance.
 */
public class BalanceEvent {

    public int balance;

    public BalanceEvent(int balance) {
        this.balance = balance;
    }
}
