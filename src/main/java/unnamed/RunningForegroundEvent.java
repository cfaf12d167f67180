package unnamed;

/**
 * EventBus event for MainActivity.runningForeground: value tells whether the app is in the foreground.
 */
public class RunningForegroundEvent {
    public boolean value;

    public RunningForegroundEvent(boolean foreground) {
        value = foreground;
    }
}
