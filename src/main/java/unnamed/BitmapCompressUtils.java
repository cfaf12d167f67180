/*
 * Turns a Bitmap into bytes and recycles it. Mutable bitmaps are JPEG-encoded, stepping quality
 * down until the output fits maxSize; immutable ones come back as their raw pixel bytes,
 * uncompressed.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Bitmap压缩工具类
 */
public final class BitmapCompressUtils {

    /**
     * 压缩Bitmap到指定大小
     * @param bitmap 原始Bitmap
     * @param maxSize 最大字节数
     * @return 压缩后的字节数组
     */
    public static byte[] compressBitmap(Bitmap bitmap, int maxSize) {
        byte[] result = null;
        if (bitmap.isMutable()) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int quality = 100;

            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);

            result = stream.toByteArray();
            // Quality steps 100, 90, ... 10, so at most ten encodes run; if quality 10 still
            // exceeds maxSize, that last, oversized result is returned.
            while (result.length > maxSize) {
                if (quality > 10) {
                    stream.reset();
                    quality -= 10;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                    result = stream.toByteArray();
                } else {
                    break;
                }
            }

            // Both branches recycle the input, so callers must not draw or reuse the bitmap
            // afterwards.
            bitmap.recycle();
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buffer);
            bitmap.recycle();
            result = buffer.array();
        }
        return result;
    }
}
