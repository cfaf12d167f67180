package unnamed;

import static org.junit.Assert.assertEquals;

import android.text.SpannedString;

import com.juzhionline.payment.model.WXPayParams;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The helper jobs: JSON, the polling countdown, the nickname filter.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void jsonRoundTripsThePayParamsWithNullsWritten() {
        String json = "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"x\",\"noncestr\":\"n\","
                + "\"timestamp\":\"1\",\"package\":\"WXPay\",\"sign\":null}";
        WXPayParams params = JsonUtils.fromJson(json, WXPayParams.class);
        assertEquals("WXPay", params.getPackageX());
        assertEquals(json, JsonUtils.toJson(params));
        assertEquals(Integer.valueOf(5), JsonUtils.fromJson("5", int.class));
    }

    @Test
    public void nicknameFilterCutsByUnitsAndTakesLettersOnly() {
        LengthLimitInputFilter filter = new LengthLimitInputFilter();
        // 20 letters into an empty field: 14 letters are 14 units.
        assertEquals("abcdefghijklmn", filter.filter("abcdefghijklmnopqrst", 0, 20, new SpannedString(""), 0, 0).toString());
        // 9 Chinese characters are 18 units: 7 of them fill the 14.
        assertEquals("中文中文中文中", filter.filter("中文中文中文中文中", 0, 9, new SpannedString(""), 0, 0).toString());
        assertEquals("", filter.filter("a|b", 0, 3, new SpannedString(""), 0, 0).toString());
    }
}
