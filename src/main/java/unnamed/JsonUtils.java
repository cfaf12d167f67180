package unnamed;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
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
    private static final JsonMapper gsonSerializeNulls = createGson(true);

    private static final JsonMapper gsonDefault = createGson(false);

    /**
     * Class.cast on a primitive class rejects every non-null value, so primitives are swapped for
     * their wrappers first. For example, fromJson("5", int.class) returns Integer 5.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        Object object = gsonSerializeNulls.fromJson(json, cls);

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

        return (T) cls.cast(object);
    }

    /**
     * Unchecked cast; a mismatch between type and T only fails where the result is used.
     */
    public static <T> T fromJson(String json, Type type) {
        return (T) gsonSerializeNulls.fromJson(json, type);
    }

    private static JsonMapper createGson(boolean serializeNulls) {
        JsonMapperBuilder builder = new JsonMapperBuilder();

        if (serializeNulls) {
            builder.serializeNulls = true;
        }

        // Registered factories are reversed so later registrations come first. Hierarchy factories
        // follow, also reversed, and date adapters go last.
        List factories = new ArrayList<>(builder.factories.size() + builder.hierarchyFactories.size() + 3);
        factories.addAll(builder.factories);
        Collections.reverse(factories);
        ArrayList hierarchyFactories = new ArrayList<>(builder.hierarchyFactories);
        Collections.reverse(hierarchyFactories);
        factories.addAll(hierarchyFactories);

        // 日期
        String datePattern = builder.datePattern;
        int dateStyle = builder.dateStyle;
        int timeStyle = builder.timeStyle;
        // A null or blank pattern counts as no pattern.
        boolean useSimpleFormat = datePattern == null || "".equals(datePattern.trim());

        // A non-blank pattern takes priority over the date and time styles.
        if (!useSimpleFormat) {
            DateAdapter dateAdapter = new DateAdapter(Date.class, datePattern);
            DateAdapter timestampAdapter = new DateAdapter(Timestamp.class, datePattern);
            DateAdapter sqlDateAdapter = new DateAdapter(java.sql.Date.class, datePattern);
            factories.add(AdapterFactories.newFactory(Date.class, dateAdapter));
            factories.add(AdapterFactories.newFactory(Timestamp.class, timestampAdapter));
            factories.add(AdapterFactories.newFactory(java.sql.Date.class, sqlDateAdapter));
        } else if (dateStyle != 2
                && timeStyle != 2) {
            DateAdapter dateAdapter = new DateAdapter(Date.class, dateStyle, timeStyle);
            DateAdapter timestampAdapter = new DateAdapter(Timestamp.class, dateStyle, timeStyle);
            DateAdapter sqlDateAdapter = new DateAdapter(java.sql.Date.class, dateStyle, timeStyle);
            factories.add(AdapterFactories.newFactory(Date.class, dateAdapter));
            factories.add(AdapterFactories.newFactory(Timestamp.class, timestampAdapter));
            factories.add(AdapterFactories.newFactory(java.sql.Date.class, sqlDateAdapter));
        }

        return new JsonMapper(builder.excluder, builder.fieldNamingPolicy, builder.instanceCreators,
                builder.serializeNulls, builder.complexMapKeySerialization,
                builder.generateNonExecutableJson, builder.escapeHtmlChars, builder.prettyPrinting,
                builder.lenient, builder.serializeSpecialFloatingPointValues,
                builder.longSerializationPolicy,
                builder.datePattern, builder.dateStyle, builder.timeStyle,
                builder.factories, builder.hierarchyFactories, factories);
    }

    /**
     * value must be non-null, because its runtime class selects the adapter. Declared generic
     * types are not used.
     */
    public static String toJson(Object value) {
        JsonMapper gson = gsonSerializeNulls;
        Class type = value.getClass();
        StringWriter writer = new StringWriter();
        try {
            Writer out = (Writer) writer;
            // The non-executable prefix is written before any JSON.
            if (gson.generateNonExecutableJson) {
                out.write(")]}'\n");
            }
            JsonOutput jsonOutput = new JsonOutput(out);
            if (gson.prettyPrinting) {
                if ("  ".length() == 0) {
                    jsonOutput.indent = null;
                    jsonOutput.separator = ":";
                } else {
                    jsonOutput.indent = "  ";
                    jsonOutput.separator = ": ";
                }
            }
            jsonOutput.serializeNulls = gson.serializeNulls;
            ValueAdapter adapter = gson.getAdapter(TypeInfo.of((Type) type));
            // 序列化期间临时调整输出设置，结束后恢复
            boolean oldLenient = jsonOutput.lenient;
            jsonOutput.lenient = true;
            boolean oldHtmlSafe = jsonOutput.htmlSafe;
            jsonOutput.htmlSafe = gson.htmlSafe;
            boolean oldSerializeNulls = jsonOutput.serializeNulls;
            jsonOutput.serializeNulls = gson.serializeNulls;
            try {
                adapter.write(jsonOutput, value);
            } catch (IOException e) {
                throw new JsonWriteException(e);
            } catch (AssertionError e) {
                AssertionError error = new AssertionError("AssertionError (GSON 2.8.6): " + e.getMessage());
                error.initCause(e);
                throw error;
            } finally {
                jsonOutput.lenient = oldLenient;
                jsonOutput.htmlSafe = oldHtmlSafe;
                jsonOutput.serializeNulls = oldSerializeNulls;
            }
        } catch (IOException e) {
            throw new JsonWriteException(e);
        }
        return writer.toString();
    }
}
