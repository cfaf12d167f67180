/*
 * Serializes any value to a JSON request body using the fastjson config it was given.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

final class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody>
{

	private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

	private SerializeConfig config;

	public FastJsonRequestBodyConverter(SerializeConfig config) {
		this.config = config;
	}

	@Override
	public final RequestBody convert(T value) throws IOException
	{
		// The body is always labelled application/json; charset=UTF-8, whatever the value's type.
		byte[] bytes = JSON.toJSONBytes(value, config);
		return RequestBody.create(MEDIA_TYPE, bytes);
	}
}
