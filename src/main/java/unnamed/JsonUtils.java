/*
 * Converts JSON with Gson through two shared Gson objects, one built to write null fields and one
 * not. fromJson reads with the null-writing one and, for a Class target, swaps a primitive class
 * for its wrapper so cls.cast can succeed. toJson writes an object with the adapter for its
 * runtime class, changing the writer's settings for the write and restoring them afterwards.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class JsonUtils {

    /**
     * 序列化空字段
     */
    private static final Gson gsonSerializeNulls = createGson(true);

    private static final Gson gsonDefault = createGson(false);

    public static <T> T fromJson(String json, Class<T> cls) {
        Object object = gsonSerializeNulls.fromJson(json, cls);

        // Class.cast on a primitive class such as int.class rejects any non-null value, so the
        // wrapper is used instead; e.g. fromJson("3", int.class) yields an Integer 3 that casts to
        // Integer. A null result, as for empty input, casts to any class.
        if (cls == int.class) {
            cls = (Class<T>) Integer.class;
        } else if (cls == float.class) {
            cls = (Class<T>) Float.class;
        } else if (cls == byte.class) {
            cls = (Class<T>) Byte.class;
        } else if (cls == double.class) {
            cls = (Class<T>) Double.class;
        } else if (cls == long.class) {
            cls = (Class<T>) Long.class;
        } else if (cls == char.class) {
            cls = (Class<T>) Character.class;
        } else if (cls == boolean.class) {
            cls = (Class<T>) Boolean.class;
        } else if (cls == short.class) {
            cls = (Class<T>) Short.class;
        } else if (cls == void.class) {
            cls = (Class<T>) Void.class;
        }

        return cls.cast(object);
    }

    public static <T> T fromJson(String json, Type type) {
        // Unchecked cast: a wrong T only fails where the caller uses the value.
        return (T) gsonSerializeNulls.fromJson(json, type);
    }

    private static Gson createGson(boolean serializeNulls) {
        GsonBuilder builder = new GsonBuilder();

        if (serializeNulls) {
            builder.serializeNulls();
        }

        return builder.create();
    }

    public static String toJson(Object value) {
        Gson gson = gsonSerializeNulls;
        // The runtime class is used, so a null value throws NullPointerException and a subtype is
        // written with its own adapter.
        Class type = value.getClass();
        StringWriter writer = new StringWriter();
        try {
            JsonWriter jsonOutput = gson.newJsonWriter(writer);
            TypeAdapter adapter = gson.getAdapter(TypeToken.get((Type) type));
            // 序列化期间临时调整输出设置，结束后恢复
            boolean oldLenient = jsonOutput.isLenient();
            // Lenient mode relaxes JsonWriter's strict format checks for this write; HTML escaping
            // and null output follow the Gson instance, which writes nulls.
            jsonOutput.setLenient(true);
            boolean oldHtmlSafe = jsonOutput.isHtmlSafe();
            jsonOutput.setHtmlSafe(gson.htmlSafe());
            boolean oldSerializeNulls = jsonOutput.getSerializeNulls();
            jsonOutput.setSerializeNulls(gson.serializeNulls());
            try {
                adapter.write(jsonOutput, value);
            } catch (IOException e) {
                throw new JsonIOException(e);
            } catch (AssertionError e) {
                AssertionError error = new AssertionError("AssertionError (GSON 2.8.6): " + e.getMessage());
                error.initCause(e);
                throw error;
            } finally {
                // Restored in finally so the settings are reset even when the write throws.
                jsonOutput.setLenient(oldLenient);
                jsonOutput.setHtmlSafe(oldHtmlSafe);
                jsonOutput.setSerializeNulls(oldSerializeNulls);
            }
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        return writer.toString();
    }
}
