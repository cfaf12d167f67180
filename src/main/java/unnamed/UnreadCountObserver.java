/*
 * Forwards msgbox invalidations to UnreadCountLiveData, whose invalidate reruns the count query on
 * the executor and publishes the new count.
 */
package unnamed;

import androidx.room.InvalidationTracker;

import java.util.Set;

final class UnreadCountObserver extends InvalidationTracker.Observer {
    final UnreadCountLiveData liveData;

    UnreadCountObserver(UnreadCountLiveData liveData, String table, String... tables) {
        super(table, tables);
        this.liveData = liveData;
    }

    @Override
    public void onInvalidated(Set<String> tables) {
        // the msgbox table changed
        liveData.invalidate();
    }
}
