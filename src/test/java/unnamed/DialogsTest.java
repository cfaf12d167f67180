/*
 * Robolectric tests that show each app dialog on a MainActivity the way its callers do, then drive
 * its views. Network steps go to the test server that TestMyApplication starts. Every test opens
 * the screen first and closes all opened screens afterwards. The helpers run the main looper after
 * each show and click, so fragment transactions and posted work finish before the asserts.
 * settle() advances the clock a second so dismissals complete. The asserts cover toasts, fragment
 * state, preferences, the cache and the next activity started.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.TestMyApplication;
import com.core.lib.http.model.AppRoomInfo;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.Dict;
import com.core.lib.http.model.Recommend;
import com.core.lib.http.model.UserBase;
import com.core.lib.http.model.UserDetail;
import com.core.lib.http.model.SlideInfo;
import com.core.lib.http.model.request.RegisterRequest;
import com.core.lib.http.model.request.SmsCodeRequest;
import com.core.lib.http.model.response.DictionaryResponse;
import com.core.lib.ui.activity.MainActivity;
import com.core.lib.ui.activity.PerfectUserInfoActivity;
import com.core.lib.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Each dialog shown on an app screen the way its callers show it and driven through its views;
 * network steps go to the stand-in server (started by TestMyApplication).
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * The MainActivity opened for the current test, which hosts every dialog's fragment
     * transaction.
     */
    private FragmentActivity screen;

    @Before
    public void openScreen() {
        screen = TestMyApplication.open(MainActivity.class, null);
    }

    @After
    public void closeScreens() {
        TestMyApplication.closeOpened();
    }

    @Test
    public void backOnMainAsksForTheExitPasswordAndOnlyItClosesTheApp() {
        // On MainActivity, back does not finish the screen; it adds the dialog tagged
        // "passwordExit", which the next line looks up.
        screen.onBackPressed();
        idle();
        PasswordExitDialog dialog = (PasswordExitDialog) screen.getSupportFragmentManager().findFragmentByTag("passwordExit");
        View view = dialog.getView();

        // A wrong password only shows the error toast: the screen keeps running and the dialog
        // stays added.
        type(view, R.id.et_input_password, "123456");
        click(view, R.id.tv_sure);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(dialog.isAdded());

        type(view, R.id.et_input_password, "EXIT_PASSWORD_PLACEHOLDER");
        click(view, R.id.tv_sure);
        // The screen's closing runs as a timed animation, so the clock is advanced before checking
        // that it finished.
        settle();
        assertTrue(screen.isFinishing());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void recommendDialogShowsTheCachedRecommendationOnce() {
        BaseUserView user = new BaseUserView();
        user.setNickName("小雨");
        user.setAge(25);
        user.setCity("杭州");
        Recommend recommend = new Recommend();
        recommend.setUserBase(user);
        recommend.setReason("你们都喜欢旅行");
        AppRoomInfo room = new AppRoomInfo();
        room.setRoomType(3);
        recommend.setAppRoom(room);
        // The dialog reads its content from the cache entry "recommend", so the entry is stored
        // before the dialog is shown.
        CacheManager cache = CacheManager.getInstance(MyApplication.getInstance());
        cache.put("recommend", recommend);

        RecommendDialog dialog = show(RecommendDialog.newInstance());
        View view = dialog.getView();
        assertEquals("小雨", text(view, R.id.user_name));
        // The age is followed by 岁, then a full-width bar and the city, so 25 and the city give
        // this text.
        assertEquals("25岁 ｜ 杭州", text(view, R.id.user_age));
        assertEquals("你们都喜欢旅行", text(view, R.id.tv_reason));
        click(view, R.id.btn_look);
        assertFalse(dialog.isAdded());
        // Clicking look both dismisses the dialog and removes the cache entry; the second show
        // relies on this.
        assertNull(cache.getAsObject("recommend"));
        // The room's password, entered once the dialog is gone, opens the room (no plugin here).
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        type(password.getWindow().getDecorView(), R.id.et_room_password, "1234");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(screen.getString(R.string.str_plugin_not_installed), ShadowToast.getTextOfLatestToast());

        // With the cache entry gone, the new dialog is not left added, so the recommendation shows
        // only once.
        RecommendDialog again = show(RecommendDialog.newInstance());
        assertFalse(again.isAdded());
    }

    @Test
    public void recommendedMultiRoomWithoutThePluginOffersItsDownloadOnTheScreen() {
        Recommend recommend = new Recommend();
        AppRoomInfo room = new AppRoomInfo();
        room.setRoomType(5);
        recommend.setAppRoom(room);
        CacheManager.getInstance(MyApplication.getInstance()).put("recommend", recommend);
        // The plugin URL and version are stored in preferences, so this room type leads to the
        // fragment tagged "downloadPlugin".
        PreferencesTools.getInstance().putString("pluginUrl", "http://127.0.0.1:1/dating.apk");
        PreferencesTools.getInstance().putInt("pluginVer", -1);
        click(show(RecommendDialog.newInstance()).getView(), R.id.btn_look);
        // The transition to the download fragment includes a closing animation, so the clock is
        // advanced before the lookup.
        settle();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("downloadPlugin").isAdded());
    }

    @Test
    public void userOfflineLogsOutAndReturnsToTheSplashScreen() {
        PreferencesTools.getInstance().putString("token", "abc");
        PreferencesTools.getInstance().putBoolean("userIsVip", true);
        UserOfflineDialog dialog = show(UserOfflineDialog.newInstance());
        View view = dialog.getView();
        // Showing the dialog already clears the VIP flag but keeps the token; only the OK button
        // clears the token.
        assertTrue(text(view, R.id.tv_text).startsWith("你的账号于"));
        assertFalse(PreferencesTools.getInstance().getBoolean("userIsVip", true));
        assertEquals("abc", PreferencesTools.getInstance().getString("token"));

        click(view, R.id.btn_ok);
        // After OK the token reads as empty, SplashActivity is the next activity started, and the
        // current screen finishes.
        assertEquals("", PreferencesTools.getInstance().getString("token"));
        assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loadingDialogShowsItsMessageOnce() {
        LoadingDialog loading = LoadingDialog.getInstance();
        loading.show(screen.getSupportFragmentManager());
        idle();
        // A second show of the same instance while it is displayed must not add another fragment,
        // as the count below checks.
        loading.show(screen.getSupportFragmentManager());
        idle();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LoadingDialog).count());
        assertEquals("加载中…", text(loading.getView(), R.id.loading_message));
        assertEquals(View.VISIBLE, loading.getView().findViewById(R.id.loading_message).getVisibility());
        loading.dismiss();
        idle();
        // After dismissal getInstance hands out a different instance, so the next show does not
        // reuse a dismissed dialog.
        assertTrue(LoadingDialog.getInstance() != loading);
    }

    // ---- helpers ----

    private <T extends BaseDialogFragment> T show(T dialog) {
        // The tag is the class's simple name. The idle commits the transaction so getView() is
        // non-null when the caller reads it.
        dialog.show(screen.getSupportFragmentManager(), dialog.getClass().getSimpleName());
        idle();
        return dialog;
    }

    private static BaseUserView matchedUser() {
        BaseUserView user = new BaseUserView();
        user.setGuid("1001");
        user.setNickName("小雨");
        user.setAge(25);
        return user;
    }

    /** Registers a new user of the stand-in server under mobile; the token is stored. */
    private static void register(String mobile) {
        RegisterRequest request = new RegisterRequest();
        request.setMobile(mobile);
        request.setCode(await(LoginViewModel.requestSmsCode(new SmsCodeRequest(mobile)), null).data.getCheckCode());
        request.setNickName("新用户");
        LoginViewModel vm = new LoginViewModel();
        await(vm.register(request), vm);
    }

    private static String freshMobile() {
        return "139" + (10000000 + (System.nanoTime() / 1000) % 89999999);
    }

    private static <T> ApiResult<T> await(LiveData<ApiResult<T>> live, RefreshViewModel vm) {
        List<ApiResult<T>> seen = new ArrayList<>();
        live.observeForever(seen::add);
        if (vm != null) {
            vm.refresh();
        }
        await(() -> !seen.isEmpty() && seen.get(seen.size() - 1).code != 1);
        return seen.get(seen.size() - 1);
    }

    /** Runs the main looper until condition holds (network answers arrive on other threads). */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /**
     * Only sets the text and does not run the looper; the click that follows does.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Idles after the click so dismissals, toasts and posted work triggered by it have run before
     * the caller asserts.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the closing animations run out. */
    private static void settle() {
        // Unlike idle(), this advances the clock by a second, so delayed work such as closing
        // animations also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
