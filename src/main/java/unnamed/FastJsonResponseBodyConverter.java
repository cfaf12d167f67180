/*
 * Turns a response body into the declared Java type by parsing its whole text with fastjson.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

final class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T>
{

	private Type type;

	@SuppressWarnings("unchecked")
	@Override
	public final T convert(ResponseBody value) throws IOException
	{
		return JSON.parseObject(value.string(), type);
	}

	public FastJsonResponseBodyConverter(Type type) {
		this.type = type;
	}
}
