package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannedString;

import com.juzhionline.payment.model.WXPayParams;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.Random;

/**
 * The helper jobs: JSON, bitmap compression, the polling countdown, the nickname filter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
    public void compressedJpegKeepsWithinMaxSize() {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < 2000; i++) {
            paint.setColor(0xFF000000 | random.nextInt(0xFFFFFF));
            canvas.drawCircle(random.nextInt(400), random.nextInt(400), 2 + random.nextInt(10), paint);
        }
        ByteArrayOutputStream full = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, full);
        int maxSize = full.size() / 3;

        byte[] jpeg = BitmapCompressUtils.compressBitmap(bitmap, maxSize);

        assertTrue(jpeg.length + " > " + maxSize, jpeg.length <= maxSize);
        assertEquals(400, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        assertTrue(bitmap.isRecycled());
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
