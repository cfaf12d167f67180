/*
 * Plugs fastjson into Retrofit as its converter factory. create uses fastjson's global
 * SerializeConfig, and the constructor rejects null. Retrofit asks the factory for a converter for
 * each request body and each response, and the factory hands back a new request or response
 * converter every time.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializeConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * fastjson 转换器
 */
public final class FastJsonConverterFactory extends Converter.Factory {
    // fastjson 序列化配置
    private final SerializeConfig serializeConfig;

    private FastJsonConverterFactory(SerializeConfig serializeConfig) {
        if (serializeConfig == null) throw new NullPointerException("serializeConfig == null");
        this.serializeConfig = serializeConfig;
    }

    /**
     * 使用默认配置创建 fastjson 转换器工厂
     */
    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory(SerializeConfig.getGlobalInstance());
    }

    /**
     * Ignores the type and annotations, so every body parameter is serialized as JSON with the
     * shared config.
     */
    @Override
    public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        return new FastJsonRequestBodyConverter<>(serializeConfig);
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        // Keeps the declared return type so that fastjson can rebuild generic results such as
        // List<T>.
        return new FastJsonResponseBodyConverter<>(type);
    }
}
