package unnamed;

import android.os.Build;

import com.base.lib.BaseApplication;
import com.base.lib.logger.ILogger;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * The singleton keeps the logger flag from its first creation, and later getInstance calls ignore
 * isDebug.
 */
public final class ApiClient {
    private static ApiClient instance;

    private cap.a okHttpBuilder;
    private cgs.a retrofitBuilder;

    public synchronized static ApiClient getInstance(boolean isDebug) {
        if (instance == null) {
            instance = new ApiClient(isDebug);
        }

        return instance;
    }

    /**
     * The public constructor builds a separate client with logging on, outside the singleton.
     */
    public ApiClient() {
        init(true);
    }

    private ApiClient(boolean enableLogger) {
        init(enableLogger);
    }

    private void init(boolean enableLogger) {
        retrofitBuilder = new cgs.a();
        retrofitBuilder.a(BaseApplication.getInstance().getBaseHost());

        if (enableLogger) {
            retrofitBuilder.a(new chc());
        }

        // 设置 json 转换器
        retrofitBuilder.a(FastJsonConverterFactory.create());

        // At most 50 threads and 64 queued tasks. Beyond that, the oldest queued task is discarded
        // without running.
        retrofitBuilder.a(new ThreadPoolExecutor(
                2, // 核心线程数
                50, // 最大线程数
                20, // 线程闲置时，保留 20s 时自动关闭
                TimeUnit.SECONDS, // 线程保留时间的时间单位
                // 任务队列容量，防止堆栈占用内存过多。超过容量的，使用下面的拒绝策略
                new LinkedBlockingQueue<Runnable>(64),
                new ThreadPoolExecutor.DiscardOldestPolicy() // 队列已满且线程数达到最大时的拒绝策略：抛弃最早入队的任务
        ));

        // 配置 Okhttp
        okHttpBuilder = new cap.a();
        okHttpBuilder.a(TimeUnit.SECONDS);
        okHttpBuilder.a(100, TimeUnit.SECONDS);
        okHttpBuilder.b(TimeUnit.SECONDS);
        okHttpBuilder.s = new cab(32, TimeUnit.MINUTES);

        okHttpBuilder.a(ApiClient::addAuthHeaders);
        // 调试时打印请求与响应日志
        if (ILogger.DEBUG) {
            // This interceptor depends on ILogger.DEBUG only, not on enableLogger.
            okHttpBuilder.b(ApiClient.this::intercept);
        }
    }

    /**
     * Adds token, domain and timestamp headers only to requests that have a body and no
     * Content-Encoding header. Other requests pass unchanged. A missing token is sent as an empty
     * value, not left out.
     */
    private static cau addAuthHeaders(cam.a chain) throws IOException {
        cas request = chain.a();
        if (request.d != null && request.a("Content-Encoding") == null) { // 排除gzip请求
            PreferencesTools preferTools = PreferencesTools.getInstance();
            String token = preferTools.getString("token");
            token = StringUtils.isEmpty(token) ? "" : token;

            cas.a _builder = request.a().b(
                    "token", token
            ).b(
                    "domain", BaseApplication.getInstance().getBaseHost()
            ).b(
                    "timestamp", String.valueOf(System.currentTimeMillis())
            );
            return chain.a(_builder.a());
        } else {
            return chain.a(request);
        }
    }

    /**
     * 将retrofit请求的日志记录合并在一起
     */
    private cau intercept(cam.a chain) throws IOException {
        cas request = chain.a();

        long t1 = System.nanoTime();

        String bodyStr = null;
        cat requestBody = request.d;
        // The type is null when there is no body or no media type, and then nothing is logged
        // before sending.
        String contentType = requestBody != null && requestBody.a() != null
                ? requestBody.a().b : null;
        boolean isTextType = contentType != null
                && (contentType.contains("json") || contentType.contains("xml")
                || contentType.contains("plain") || contentType.contains("html"));
        // 仅打印文本类型的请求体
        if (isTextType) {
            bodyStr = bodyToString(request);
            ILogger.i(String.format("Request: %s on %s%n 请求json:%s %n%s",
                    request.a_4, chain.b(), bodyStr, request.c));
        }

        cau response = chain.a(request);
        cau.a builder = response.b();
        // 响应构建器关联原请求
        builder.a = request;

        long t2 = System.nanoTime();

        // 截取 1MB的数据
        cde source = response.g.source();
        source.b(1024 * 1024);// 缓冲大小
        cdc buffer = source.b();

        cdc cloneBuffer = buffer.r();

        // Example: a 3 MB body is cut to its first 1024*1024 bytes, and the rest of the copy is
        // released.
        if (cloneBuffer.b > 1024 * 1024) {
            cdc tmpBuffer = new cdc();
            tmpBuffer.a_(cloneBuffer, 1024 * 1024);
            cloneBuffer.p();
            cloneBuffer = tmpBuffer;
        }

        cav cloneBody = cav.create(response.g.contentType(), cloneBuffer.b, cloneBuffer);
        if (cloneBody != null) {
            if ("gzip".equalsIgnoreCase(response.b("Content-Encoding"))
                    && cbr.b(response)) {
                // 解压缩gzip
                builder.a(response.f.a().a("Content-Encoding")
                        .a("Content-Length").a());
                // The body may have been cut at 1 MB, so unzipping reads a possibly truncated
                // stream, and any IOException leaves intercept.
                bodyStr = gunzipToString(cloneBody.bytes());
            } else {
                bodyStr = cloneBody.string();
            }

            ILogger.i(String.format("Response: [%s] %n返回json:%s  %.1fms%n%s",
                    response.a.a_4,
                    bodyStr,
                    (t2 - t1) / 1e6d,
                    response.f));
        } else {
            ILogger.i("responseBody is null");
        }

        return response;
    }

    /**
     * Gunzip to string string.
     *
     * @param compressed the compressed
     * @return the string
     * @throws IOException the io exception
     */
    private static String gunzipToString(byte[] compressed) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Reads one byte at a time, and try-with-resources closes the stream even when the input
        // is corrupt.
        try (GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
            int ch;
            while ((ch = gis.read()) != -1) {
                bos.write((byte) ch);
            }
        }

        // StandardCharsets needs KitKat, so older devices decode with the platform default
        // charset.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                new String(bos.toByteArray(), StandardCharsets.UTF_8) : new String(bos.toByteArray());
    }

    /**
     * Each call passes a client built from okHttpBuilder's current settings, then creates the
     * service.
     */
    public final <S> S create(Class<S> service) {
        // 设置 Okhttp 的客户端
        retrofitBuilder.a(okHttpBuilder.a());

        // 创建连接
        return retrofitBuilder
                .a()
                .a(service);
    }

    /**
     * 读取请求体内容
     */
    private static String bodyToString(final cas request) {
        try {
            cdc buffer = new cdc();
            // A request without a body logs as an empty string.
            if (request.d == null) {
                return "";
            } else {
                request.d.a(buffer);
                return buffer.m();
            }
        } catch (final IOException e) {
            // On a read failure the log shows a small JSON object holding the error message
            // instead of the body.
            return "{\"err\": \"" + e.getMessage() + "\"}";
        }
    }
}
