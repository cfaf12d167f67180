/*
 * Robolectric tests of helper code. They check that JsonUtils round-trips pay parameters exactly,
 * that TaskExecutors keeps a plain task runnable while the background pool is blocked, and that
 * the nickname input filter cuts by units and takes only letters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.SpannedString;

import com.juzhionline.payment.model.WXPayParams;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The helper jobs: JSON, the polling countdown, the nickname filter, the task pools.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @After
    public void resetSchedulers() {
        // Restores RxJava's default scheduler hooks after every test, so a change made here or by
        // the app does not leak into later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void jsonRoundTripsThePayParamsWithNullsWritten() {
        String json = "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"x\",\"noncestr\":\"n\","
                + "\"timestamp\":\"1\",\"package\":\"WXPay\",\"sign\":null}";
        // The JSON key "package" lands in the field read by getPackageX.
        WXPayParams params = JsonUtils.fromJson(json, WXPayParams.class);
        assertEquals("WXPay", params.getPackageX());
        // The output must equal the input exactly: same key order, and "sign" written as null
        // rather than left out.
        assertEquals(json, JsonUtils.toJson(params));
        // Parsing into the primitive int class still returns a boxed Integer.
        assertEquals(Integer.valueOf(5), JsonUtils.fromJson("5", int.class));
    }

    @Test
    public void aTaskRunsWhileTheBackgroundPoolIsBusy() throws Exception {
        CountDownLatch started = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            TaskExecutors.execute(started::countDown);
        }
        // Waiting for all five plain tasks to start shows the plain pool runs work before the
        // background pool gets busy.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch ran = new CountDownLatch(1);
        try {
            // Two background workers hold two of these; the rest wait in the background queue.
            for (int i = 0; i < 12; i++) {
                TaskExecutors.executeBackground(() -> {
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                });
            }
            // This plain task must run within two seconds even though every background worker is
            // blocked.
            TaskExecutors.execute(ran::countDown);
            assertTrue(ran.await(2, TimeUnit.SECONDS));
        } finally {
            // Releasing in finally unblocks the background tasks even when the assert fails, so
            // their threads do not stay parked for later tests.
            release.countDown();
        }
    }

    @Test
    public void nicknameFilterCutsByUnitsAndTakesLettersOnly() {
        LengthLimitInputFilter filter = new LengthLimitInputFilter();
        // 20 letters into an empty field: 14 letters are 14 units.
        assertEquals("abcdefghijklmn", filter.filter("abcdefghijklmnopqrst", 0, 20, new SpannedString(""), 0, 0).toString());
        // 9 Chinese characters are 18 units: 7 of them fill the 14.
        assertEquals("中文中文中文中", filter.filter("中文中文中文中文中", 0, 9, new SpannedString(""), 0, 0).toString());
        // Because of the '|', the whole input is rejected and the result is empty, not "ab".
        assertEquals("", filter.filter("a|b", 0, 3, new SpannedString(""), 0, 0).toString());
    }
}
