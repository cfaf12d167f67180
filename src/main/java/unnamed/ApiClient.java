/*
 * Builds Retrofit service proxies on top of OkHttp, using fastjson for conversion and RxJava2 call
 * adapters. init fills one Retrofit builder and one OkHttp builder per instance, and create builds
 * a fresh client and Retrofit from them for each service interface. Every call passes through
 * addAuthHeaders, which adds token, domain and timestamp headers to requests that carry a body.
 * When ILogger.DEBUG is set, a network interceptor also logs text request bodies and up to 1 MB of
 * each response, unzipping gzip copies for display.
 */
package unnamed;

import android.os.Build;

import com.base.lib.BaseApplication;
import com.base.lib.logger.ILogger;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okio.Buffer;
import okio.BufferedSource;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class ApiClient {
    /**
     * Created lazily by getInstance; the public constructor makes separate instances that bypass
     * it.
     */
    private static ApiClient instance;

    private OkHttpClient.Builder okHttpBuilder;
    private Retrofit.Builder retrofitBuilder;

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls return
     * that instance whatever isDebug they pass.
     */
    public synchronized static ApiClient getInstance(boolean isDebug) {
        if (instance == null) {
            instance = new ApiClient(isDebug);
        }

        return instance;
    }

    public ApiClient() {
        init(true);
    }

    private ApiClient(boolean enableLogger) {
        init(enableLogger);
    }

    private void init(boolean enableLogger) {
        retrofitBuilder = new Retrofit.Builder();
        // The host is read once here and kept by retrofitBuilder, while addAuthHeaders reads it
        // again on every request for the domain header.
        retrofitBuilder.baseUrl(BaseApplication.getInstance().getBaseHost());

        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        // 设置 json 转换器
        retrofitBuilder.addConverterFactory(FastJsonConverterFactory.create());

        // Executor for Retrofit callbacks with 2 core threads and up to 50. Threads beyond the
        // core start only when the 64-slot queue is full. Once 50 threads are busy and 64 tasks
        // are queued, the oldest queued task is dropped to make room for the new one.
        retrofitBuilder.callbackExecutor(new ThreadPoolExecutor(
                2, // 核心线程数
                50, // 最大线程数
                20, // 线程闲置时，保留 20s 时自动关闭
                TimeUnit.SECONDS, // 线程保留时间的时间单位
                // 任务队列容量，防止堆栈占用内存过多。超过容量的，使用下面的拒绝策略
                new LinkedBlockingQueue<Runnable>(64),
                new ThreadPoolExecutor.DiscardOldestPolicy() // 队列已满且线程数达到最大时的拒绝策略：抛弃最早入队的任务
        ));

        // 配置 Okhttp
        okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(100, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(30, TimeUnit.SECONDS);
        // Keeps up to 32 idle connections, each for at most 5 minutes.
        okHttpBuilder.connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES));

        // As an application interceptor this runs once per call, before redirects and retries,
        // whereas the debug network interceptor sees every request that goes over the network.
        okHttpBuilder.addInterceptor(ApiClient::addAuthHeaders);
        // 调试时打印请求与响应日志
        if (ILogger.DEBUG) {
            okHttpBuilder.addNetworkInterceptor(this::intercept);
        }
    }

    private static Response addAuthHeaders(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Requests with no body, such as plain GETs, and requests that already set
        // Content-Encoding go through unchanged.
        if (request.body() != null && request.header("Content-Encoding") == null) { // 排除gzip请求
            PreferencesTools preferTools = PreferencesTools.getInstance();
            String token = preferTools.getString("token");
            // A missing or empty stored token is sent as an empty token header rather than being
            // left out.
            token = StringUtils.isEmpty(token) ? "" : token;

            // header() replaces any existing value of the same name, so these three headers are
            // never duplicated; the timestamp is epoch milliseconds written as decimal text.
            Request.Builder builder = request.newBuilder().header(
                    "token", token
            ).header(
                    "domain", BaseApplication.getInstance().getBaseHost()
            ).header(
                    "timestamp", String.valueOf(System.currentTimeMillis())
            );
            return chain.proceed(builder.build());
        } else {
            return chain.proceed(request);
        }
    }

    /**
     * 将retrofit请求的日志记录合并在一起
     */
    private Response intercept(Interceptor.Chain chain) throws IOException {
        // Logs the request before sending it and the response after, then returns the original
        // response, so the caller can still read the whole body.
        Request request = chain.request();

        long t1 = System.nanoTime();

        String bodyStr = null;
        RequestBody requestBody = request.body();
        // The content type is matched by substring, so "application/json; charset=UTF-8" counts as
        // text, while multipart or image bodies are never read for logging.
        String contentType = requestBody != null && requestBody.contentType() != null
                ? requestBody.contentType().toString() : null;
        boolean isTextType = contentType != null
                && (contentType.contains("json") || contentType.contains("xml")
                || contentType.contains("plain") || contentType.contains("html"));
        // 仅打印文本类型的请求体
        if (isTextType) {
            bodyStr = bodyToString(request);
            ILogger.i(String.format("Request: %s on %s%n 请求json:%s %n%s",
                    request.url(), chain.connection(), bodyStr, request.headers()));
        }

        Response response = chain.proceed(request);
        Response.Builder builder = response.newBuilder();
        // 响应构建器关联原请求
        builder.request(request);

        // t2 is taken as soon as proceed returns, so the time spent buffering the body below is
        // not included in the printed duration.
        long t2 = System.nanoTime();

        // 截取 1MB的数据
        BufferedSource source = response.body().source();
        // request(n) loads up to n bytes into the source's buffer without consuming them, and the
        // clone lets the log read a copy while the real body stays intact for the caller.
        source.request(1024 * 1024);// 缓冲大小
        Buffer buffer = source.buffer();

        Buffer cloneBuffer = buffer.clone();

        // The buffer can already hold more than was requested, so the copy is cut to exactly 1 MB;
        // the response body itself keeps everything.
        if (cloneBuffer.size() > 1024 * 1024) {
            Buffer tmpBuffer = new Buffer();
            tmpBuffer.write(cloneBuffer, 1024 * 1024);
            cloneBuffer.clear();
            cloneBuffer = tmpBuffer;
        }

        ResponseBody cloneBody = ResponseBody.create(response.body().contentType(), cloneBuffer.size(), cloneBuffer);
        if (cloneBody != null) {
            if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))
                    && HttpHeaders.hasBody(response)) {
                // 解压缩gzip
                builder.headers(response.headers().newBuilder().removeAll("Content-Encoding")
                        .removeAll("Content-Length").build());
                // The body may have been cut at 1 MB: the unzipped text then ends where the cut
                // stream does.
                bodyStr = gunzipToString(cloneBody.bytes());
            } else {
                bodyStr = cloneBody.string();
            }

            // Converts nanoseconds to milliseconds with one decimal place, e.g. 12,345,678 ns
            // prints as 12.3ms.
            ILogger.i(String.format("Response: [%s] %n返回json:%s  %.1fms%n%s",
                    response.request().url(),
                    bodyStr,
                    (t2 - t1) / 1e6d,
                    response.headers()));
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
        // is corrupt. A stream cut short (the logged copy stops at 1 MB) keeps what it unzipped.
        try (GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
            int ch;
            while ((ch = gis.read()) != -1) {
                bos.write((byte) ch);
            }
        } catch (EOFException e) {
            // the copy ended before the gzip stream did
        }

        // Before KitKat StandardCharsets is unavailable, so the platform default charset decodes
        // the bytes instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                new String(bos.toByteArray(), StandardCharsets.UTF_8) : new String(bos.toByteArray());
    }

    /**
     * Each call builds a new OkHttpClient and a new Retrofit from the shared builders, so every
     * service gets the timeouts, interceptors and converters that init set.
     */
    public final <S> S create(Class<S> service) {
        // 设置 Okhttp 的客户端
        retrofitBuilder.client(okHttpBuilder.build());

        // 创建连接
        return retrofitBuilder
                .build()
                .create(service);
    }

    /**
     * 读取请求体内容
     */
    private static String bodyToString(final Request request) {
        // Writes the body into a scratch buffer and decodes it as UTF-8. No body gives an empty
        // string, and a write failure gives a small JSON object that holds the exception message.
        try {
            Buffer buffer = new Buffer();
            if (request.body() == null) {
                return "";
            } else {
                request.body().writeTo(buffer);
                return buffer.readUtf8();
            }
        } catch (final IOException e) {
            return "{\"err\": \"" + e.getMessage() + "\"}";
        }
    }
}
