package unnamed;

/**
 * EventBus event for MainActivity.runningForeground: foreground tells whether the app is in the foreground.
 */
public class RunningForegroundEvent {
    public boolean foreground;

    public RunningForegroundEvent(boolean foreground) {
        this.foreground = foreground;
    }
}
