package unnamed;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

final class FastJsonResponseBodyConverter<T> implements cgj<cav, T>
{

	private Type type;

	@SuppressWarnings("unchecked")
	@Override
	public final T a(cav value) throws IOException
	{
		// The whole body is read into one string before parsing.
		return JSON.parseObject(value.string(), type);
	}

	public FastJsonResponseBodyConverter(Type type) {
		this.type = type;
	}
}
