package unnamed;

public abstract class RefreshViewModel extends kq {
    kk<Boolean> trigger = new kk<>();

    /**
     * Passes Boolean.TRUE to trigger's b each time; the value is constant.
     */
    public final void refresh() {
        trigger.b(Boolean.TRUE);
    }
}
