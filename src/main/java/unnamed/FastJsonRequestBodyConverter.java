package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.IOException;

final class FastJsonRequestBodyConverter<T> implements cgj<T, cat>
{

	/**
	 * Every request body is labelled as UTF-8 JSON, whatever the value's type.
	 */
	private static final can MEDIA_TYPE = can.a("application/json; charset=UTF-8");

	private SerializeConfig config;

	public FastJsonRequestBodyConverter(SerializeConfig config) {
		this.config = config;
	}

	@Override
	public final cat a(T value) throws IOException
	{
		byte[] bytes = JSON.toJSONBytes(value, config);
		return cat.a(MEDIA_TYPE, bytes);
	}
}
