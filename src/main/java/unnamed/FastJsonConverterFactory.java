package unnamed;

import com.alibaba.fastjson.serializer.SerializeConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * fastjson 转换器
 */
public final class FastJsonConverterFactory extends cgj.a {
    // fastjson 序列化配置
    private final SerializeConfig serializeConfig;

    /**
     * Instances come only from create(). A null config fails here instead of at the first
     * serialization.
     */
    private FastJsonConverterFactory(SerializeConfig serializeConfig) {
        if (serializeConfig == null) throw new NullPointerException("serializeConfig == null");
        this.serializeConfig = serializeConfig;
    }

    /**
     * 使用默认配置创建 fastjson 转换器工厂
     */
    public static FastJsonConverterFactory create() {
        // This is fastjson's shared global config, so changes made to it elsewhere affect every
        // request body.
        SerializeConfig serializeConfig = SerializeConfig.getGlobalInstance();
        return new FastJsonConverterFactory(serializeConfig);
    }

    @Override
    public final cgj<?, cat> a(Type type) {
        return new FastJsonRequestBodyConverter<>(serializeConfig);
    }

    @Override
    public final cgj<cav, ?> a(Type type, Annotation[] annotations) {
        // The response side takes no config, so parsing depends only on the target type.
        return new FastJsonResponseBodyConverter<>(type);
    }
}
