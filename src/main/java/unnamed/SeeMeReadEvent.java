package unnamed;

/**
 * EventBus event for setSeeMeRead; starts enabled until enabled is cleared.
 */
public class SeeMeReadEvent {
    public boolean enabled = true;
}
