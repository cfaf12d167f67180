/*
 * Drives the app's network calls from the ViewModels and repositories to the test server. Most
 * tests first get an SMS code, log in by mobile, which stores the returned token under "token" in
 * PreferencesTools, and then make the call under test and check its answer. Answers arrive as
 * LiveData of ApiResult: the tests treat code 1 as not yet final, 2 as success and 3 as a server
 * error whose message is in exception. The await helper observes the LiveData, calls refresh on
 * the ViewModel when one is given, and runs Robolectric's main looper until a final answer arrives
 * or ten seconds pass.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.http.model.Dict;
import com.core.lib.http.model.MessageData;
import com.core.lib.http.model.request.BatchReadRequest;
import com.core.lib.http.model.request.BlockListRequest;
import com.core.lib.http.model.request.ContactListRequest;
import com.core.lib.http.model.request.FriendShipRequest;
import com.core.lib.http.model.request.GetOnlineByUserIdsRequest;
import com.core.lib.http.model.request.LikeRequest;
import com.core.lib.http.model.request.MobileRequest;
import com.core.lib.http.model.request.ReadRequest;
import com.core.lib.http.model.request.RegisterRequest;
import com.core.lib.http.model.request.SendTextRequest;
import com.core.lib.http.model.request.SmsCodeRequest;
import com.core.lib.http.model.response.ConfigResponse;
import com.core.lib.http.model.response.ContactListResponse;
import com.core.lib.http.model.response.DictionaryResponse;
import com.core.lib.http.model.response.GetOnlineByUserIdsResponse;
import com.core.lib.http.repository.SysRepository;
import com.core.lib.http.repository.UserRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.base.lib.logger.ILogger;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The network jobs through the ViewModels and repositories, against the stand-in server (started
 * by TestMyApplication). Its store starts with users 1001-1004, mobiles 13800000001-4.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    @Test
    public void smsCodeThenMobileLoginStoresTokenAndSendsIt() {
        // login returns the answer's data, which is the token, so this checks that the token was
        // saved unchanged.
        String token = login("13800000002");
        assertEquals(token, PreferencesTools.getInstance().getString("token"));
        LoginViewModel vm = new LoginViewModel();
        // With the saved token in place, checkLogin must succeed (code 2).
        assertEquals(2, await(vm, vm.checkLogin()).code);
    }

    @Test
    public void registerGivesTokenOnceAMobile() {
        // Builds an 11-digit number that starts with 139, so each run registers a fresh mobile:
        // nanoTime % 89999999 lies in 0..89999998, giving 10000000..99999998; a remainder of 5
        // gives "13910000005".
        String mobile = "139" + (10000000 + System.nanoTime() % 89999999);
        RegisterRequest request = new RegisterRequest();
        request.setMobile(mobile);
        request.setCode(smsCode(mobile));
        request.setNickName("新用户");
        LoginViewModel vm = new LoginViewModel();
        ApiResult<String> result = await(vm, vm.register(request));
        assertEquals(2, result.code);
        assertEquals(result.data, PreferencesTools.getInstance().getString("token"));

        // Gets a new code, so the second attempt differs from the first only in that the mobile is
        // already registered.
        request.setCode(smsCode(mobile));
        // The second register goes through its own ViewModel and is awaited with a refresh of that
        // ViewModel.
        LoginViewModel again = new LoginViewModel();
        assertEquals("该手机号已注册", await(again, again.register(request)).exception.getMessage());
    }

    @Test
    public void contactAndBlockListsComeFromTheStore() {
        login("13800000001");
        ContactViewModel vm = new ContactViewModel();
        // Both lists are asked for from the same ViewModel before it is refreshed.
        LiveData<ApiResult<ArrayList<ContactListResponse>>> contacts = vm.getContactList(new ContactListRequest());
        LiveData<ApiResult<ArrayList<ContactListResponse>>> blocked = vm.getBlockList(new BlockListRequest());
        assertTrue(names(await(vm, contacts).data).contains("晓晓"));
        // Passed null so no second refresh runs: this list comes from the refresh done by the
        // await on the line above.
        assertEquals(Arrays.asList("Linda"), names(await(null, blocked).data));
    }

    @Test
    public void sentTextsAreReadOneOrAllByTheReceiver() {
        // User 1004 sends three texts to user 1003, and the message ids are kept for the reads
        // below.
        login("13800000004");
        long first = sendText(1003, "你好");
        long second = sendText(1003, "在吗");
        long third = sendText(1003, "？");

        // Logging in again replaces the stored token, so the reads below run as user 1003, the
        // receiver.
        login("13800000003");
        ReadRequest read = new ReadRequest();
        read.setMsgId(first);
        MessageViewModel vm = new MessageViewModel();
        // The answer's data is the receiver's unread count after this read, as a decimal string.
        int left = Integer.parseInt(await(vm, vm.markRead(read)).data);
        BatchReadRequest batch = new BatchReadRequest();
        batch.setMsgIds(Arrays.asList(second, third));
        MessageViewModel batchVm = new MessageViewModel();
        // Reading the other two in one batch lowers that count by exactly 2: 5 left after the
        // first read becomes 3.
        assertEquals(left - 2, Integer.parseInt(await(batchVm, batchVm.batchRead(batch)).data));
    }

    @Test
    public void onlineStateOfSeveralUsers() {
        login("13800000001");
        GetOnlineByUserIdsRequest request = new GetOnlineByUserIdsRequest();
        request.setUserIds(Arrays.asList(1002L, 1003L));
        MessageViewModel vm = new MessageViewModel();
        ArrayList<GetOnlineByUserIdsResponse> states = await(vm, vm.getOnlineByUserIds(request)).data;
        // The states come back in the order of the requested ids, 1002 then 1003.
        assertEquals(1, states.get(0).getStatus());
        assertEquals(0, states.get(1).getStatus());
    }

    @Test
    public void configAndDictionaryAreCached() {
        login("13800000002");
        // These calls go straight to the repositories without a LiveData, so the test waits for
        // their results in CacheManager.
        UserRepository.getInstance().config(1);
        SysRepository.getInstance().dictionary();
        CacheManager cache = CacheManager.getInstance(MyApplication.getInstance());
        ConfigResponse config = (ConfigResponse) awaitCache(cache, "config");
        DictionaryResponse dictionary = (DictionaryResponse) awaitCache(cache, "dictionary");
        assertEquals(1, config.getAlipaySwitch());
        List<String> names = new ArrayList<>();
        for (Dict dict : dictionary.getDictList()) names.add(dict.getName());
        assertTrue(names.contains("未婚"));
    }

    @Test
    public void serverErrorReachesCallerWithItsMessage() {
        // A code is issued for this mobile first, so "0000" is rejected as a wrong code.
        smsCode("13800000003");
        LoginViewModel vm = new LoginViewModel();
        ApiResult<String> result = await(vm, vm.loginByMobile(new MobileRequest("13800000003", "0000")));
        assertEquals(3, result.code);
        assertEquals("验证码错误", result.exception.getMessage());
    }

    @Test
    public void missingTokenIsSentAsEmptyHeader() {
        LoginViewModel vm = new LoginViewModel();
        // The server tells an empty token header ("未登录") from an absent one.
        assertEquals("未登录", await(vm, vm.checkLogin()).exception.getMessage());
    }

    interface Raw {
        @GET
        Call<ResponseBody> get(@Url String url);
    }

    @Test
    public void aGzippedAnswerOverAMegabyteArrivesWhileDebugLogging() throws Exception {
        // 1500 KB of seeded random bytes barely compress, so the gzipped answer stays over a
        // megabyte and is the same on every run.
        byte[] body = new byte[1500 * 1024];
        new Random(7).nextBytes(body);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write(body);
        }
        // Port 0 lets the system pick a free port, read back below with getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/big", exchange -> {
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // The length is sent with the headers, so the answer goes out with a fixed length and
            // not chunked.
            exchange.sendResponseHeaders(200, zipped.size());
            exchange.getResponseBody().write(zipped.toByteArray());
            exchange.close();
        });
        server.start();
        // DEBUG is static and shared, so it is reset in the finally block to keep other tests from
        // running with debug logging.
        ILogger.DEBUG = true;
        try {
            Raw raw = new ApiClient().create(Raw.class);
            // The bytes must equal the unzipped original, so the client built by ApiClient has to
            // decode the gzip encoding even while debug logging is on.
            assertTrue(Arrays.equals(body, raw.get("http://127.0.0.1:" + server.getAddress().getPort() + "/big").execute().body().bytes()));
        } finally {
            ILogger.DEBUG = false;
            server.stop(0);
        }
    }

    private static String smsCode(String mobile) {
        // requestSmsCode is static and not tied to a ViewModel, so there is nothing to refresh.
        return await(null, LoginViewModel.requestSmsCode(new SmsCodeRequest(mobile))).data.getCheckCode();
    }

    private static String login(String mobile) {
        LoginViewModel vm = new LoginViewModel();
        return await(vm, vm.loginByMobile(new MobileRequest(mobile, smsCode(mobile)))).data;
    }

    private static long sendText(long userId, String content) {
        SendTextRequest request = new SendTextRequest();
        request.setUserId(userId);
        request.setContent(content);
        MessageViewModel vm = new MessageViewModel();
        MessageData sent = await(vm, vm.sendText(request)).data;
        return sent.getMessage().getMsgId();
    }

    private static List<String> names(List<ContactListResponse> list) {
        List<String> names = new ArrayList<>();
        for (ContactListResponse item : list) names.add(item.getBaseUser().getNickName());
        return names;
    }

    /** Observes the result, refreshes the ViewModel (if any) and waits for a final result. */
    private static <T> ApiResult<T> await(RefreshViewModel vm, LiveData<ApiResult<T>> live) {
        // Observed before refresh, so every result the refresh sets reaches the list.
        List<ApiResult<T>> seen = new ArrayList<>();
        live.observeForever(seen::add);
        if (vm != null) vm.refresh();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Scans every result seen so far: code 1 marks one that is not final, and the first
            // with another code is returned.
            for (ApiResult<T> result : seen) {
                if (result.code != 1) return result;
            }
            sleep();
        }
        throw new AssertionError("no answer from the stand-in server");
    }

    /**
     * Polls the cache every 10 ms for up to ten seconds, running the main looper each time so work
     * posted there can finish the write.
     */
    private static Object awaitCache(CacheManager cache, String key) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Object value = cache.getAsObject(key);
            if (value != null) return value;
            sleep();
        }
        throw new AssertionError("nothing cached under " + key);
    }

    /**
     * Wraps an interrupt in AssertionError so the polling helpers need no throws clause.
     */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
