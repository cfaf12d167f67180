package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.core.lib.ui.activity.DatingMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {

    @Test
    public void reachingTheLastRowAsksForMoreOnceScrollingStops() {
        DatingMessageActivity screen = Robolectric.buildActivity(DatingMessageActivity.class).setup().get();
        List<String> replies = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            replies.add("reply " + i);
        }
        ChatReplyAdapter adapter = new ChatReplyAdapter(screen);
        adapter.setData(replies);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        int[] reachedEnd = {0};
        list.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onReachedEnd() {
                reachedEnd[0]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        list.smoothScrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, reachedEnd[0]);

        list.smoothScrollToPosition(39);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, reachedEnd[0]);
    }
}
