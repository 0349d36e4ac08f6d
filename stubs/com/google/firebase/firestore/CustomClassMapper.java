// Stand-in for the bean mapping of the Cloud Firestore Android SDK (com.google.firebase.firestore.util
// .CustomClassMapper), written from the documented rules.
package com.google.firebase.firestore;

import android.util.Log;

import com.google.firebase.Timestamp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Converts beans to Firestore values and back, as the SDK does: properties come from public getters (get/is) and
 * public fields, named as in the code; setters and non-public fields of those properties are used to read back.
 * Integers are stored as Long, floats as Double, Dates as Timestamps, enums as their names.
 */
final class CustomClassMapper {

    private static final Map<Class<?>, BeanMapper<?>> MAPPERS = new ConcurrentHashMap<>();

    private CustomClassMapper() {
    }

    /** Converts a value to plain Firestore types (Map, List, String, Long, Double, Boolean, Timestamp, ...). */
    static Object serialize(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Long || o instanceof Double
                || o instanceof Timestamp || o instanceof GeoPoint || o instanceof DocumentReference
                || o instanceof FieldValue) {
            return o;
        }
        if (o instanceof Integer) return ((Integer) o).longValue();
        if (o instanceof Float) return ((Float) o).doubleValue();
        if (o instanceof Number || o instanceof Character || o.getClass().isArray()
                || (o instanceof Collection && !(o instanceof List))) {
            throw new IllegalArgumentException("Serializing " + o.getClass().getSimpleName() + " is not supported, "
                    + "please use String, int, long, float, double or List instead");
        }
        if (o instanceof Date) return new Timestamp((Date) o);
        // Enum constants are stored by name() alone; the SDK uses a constant's @PropertyName when
        // it has one.
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Map) {
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new IllegalArgumentException("Map keys must be Strings");
                result.put((String) e.getKey(), serialize(e.getValue()));
            }
            return result;
        }
        if (o instanceof List) {
            List<Object> result = new ArrayList<>();
            for (Object element : (List<?>) o) result.add(serialize(element));
            return result;
        }
        return mapper(o.getClass()).serialize(o);
    }

    @SuppressWarnings("unchecked")
    static <T> T convertToCustomClass(Object o, Class<T> clazz) {
        return (T) deserialize(o, clazz);
    }

    @SuppressWarnings("unchecked")
    private static <T> BeanMapper<T> mapper(Class<T> clazz) {
        BeanMapper<?> m = MAPPERS.get(clazz);
        if (m == null) {
            m = new BeanMapper<>(clazz);
            MAPPERS.put(clazz, m);
        }
        return (BeanMapper<T>) m;
    }

    /** Converts a stored value to the given field type; numbers are narrowed as the SDK does. */
    private static Object deserialize(Object o, Type type) {
        if (o == null) return null;
        if (type instanceof ParameterizedType) {
            Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (List.class.isAssignableFrom(raw)) {
                List<Object> result = new ArrayList<>();
                for (Object element : (List<?>) cast(o, List.class)) result.add(deserialize(element, args[0]));
                return result;
            }
            if (Map.class.isAssignableFrom(raw) && args[0] == String.class) {
                Map<String, Object> result = new HashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) cast(o, Map.class)).entrySet()) {
                    result.put((String) e.getKey(), deserialize(e.getValue(), args[1]));
                }
                return result;
            }
            if (Map.class.isAssignableFrom(raw) || Collection.class.isAssignableFrom(raw)) {
                throw new RuntimeException("Deserializing to " + type + " is not supported");
            }
            type = raw;
        }
        if (!(type instanceof Class)) throw new RuntimeException("Type " + type + " is not supported");
        Class<?> clazz = (Class<?>) type;
        if (clazz == Object.class || clazz == List.class || clazz == Map.class) return serialize(cast(o, clazz));
        if (clazz == String.class || clazz == GeoPoint.class || clazz == DocumentReference.class) return cast(o, clazz);
        if (clazz == Boolean.class || clazz == boolean.class) return cast(o, Boolean.class);
        if (clazz == Integer.class || clazz == int.class || clazz == Long.class || clazz == long.class) {
            boolean isInt = clazz == Integer.class || clazz == int.class;
            Number n = cast(o, Number.class);
            double d = n.doubleValue();
            if (isInt ? d < Integer.MIN_VALUE || d > Integer.MAX_VALUE : d < Long.MIN_VALUE || d > Long.MAX_VALUE) {
                throw new RuntimeException("Numeric value out of " + (isInt ? 32 : 64) + "-bit integer range: " + n);
            }
            return isInt ? (Object) n.intValue() : (Object) n.longValue();
        }
        if (clazz == Double.class || clazz == double.class) return cast(o, Number.class).doubleValue();
        if (clazz == Float.class || clazz == float.class) return cast(o, Number.class).floatValue();
        if (clazz == Date.class) return o instanceof Timestamp ? ((Timestamp) o).toDate() : cast(o, Date.class);
        if (clazz == Timestamp.class) return o instanceof Date ? new Timestamp((Date) o) : cast(o, Timestamp.class);
        if (clazz.isEnum()) {
            for (Object constant : clazz.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(cast(o, String.class))) return constant;
            }
            throw new RuntimeException("Could not find enum value of " + clazz.getName() + " for value " + o);
        }
        if (clazz.isPrimitive() || clazz.isArray() || clazz.isInterface() || Number.class.isAssignableFrom(clazz)
                || Collection.class.isAssignableFrom(clazz) || clazz == Character.class) {
            throw new RuntimeException("Deserializing to " + clazz.getName() + " is not supported");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> map = cast(o, Map.class);
        return mapper(clazz).deserialize(map);
    }

    private static <T> T cast(Object o, Class<T> type) {
        if (!type.isInstance(o)) {
            throw new RuntimeException("Could not deserialize object. Failed to convert value of type "
                    + o.getClass().getName() + " to " + type.getSimpleName());
        }
        return type.cast(o);
    }

    /** The properties of one bean class, found once and cached. */
    private static final class BeanMapper<T> {

        private final Class<T> clazz;
        private final Constructor<T> constructor;
        /** Property names by their lower-case form, to reject names that differ only in case. */
        private final Map<String, String> properties = new LinkedHashMap<>();
        private final Map<String, Method> getters = new HashMap<>();
        private final Map<String, Method> setters = new HashMap<>();
        private final Map<String, Field> fields = new HashMap<>();
        private final Set<String> serverTimestamps = new HashSet<>();

        BeanMapper(Class<T> clazz) {
            this.clazz = clazz;
            Constructor<T> c = null;
            try {
                c = clazz.getDeclaredConstructor();
                c.setAccessible(true);
            } catch (NoSuchMethodException e) {
                // reported when a document is read into this class
            }
            constructor = c;
            // Only @Exclude and @ServerTimestamp are honoured here; the SDK also renames
            // properties by @PropertyName and fills @DocumentId properties on read while skipping
            // them on write, so both are plain properties in this stub.
            for (Method m : clazz.getMethods()) {
                if (!isGetter(m)) continue;
                String name = propertyName(m.getName());
                addProperty(name);
                if (getters.put(name, m) != null) throw new RuntimeException("Conflicting getters for " + name);
                m.setAccessible(true);
                checkServerTimestamp(name, m.isAnnotationPresent(ServerTimestamp.class), m.getReturnType());
            }
            for (Field f : clazz.getFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isAnnotationPresent(Exclude.class)) {
                    addProperty(f.getName());
                }
            }
            for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Method m : k.getDeclaredMethods()) {
                    String name = isSetter(m) ? propertyName(m.getName()) : null;
                    if (name == null || !name.equals(properties.get(name.toLowerCase(Locale.US)))) continue;
                    Method existing = setters.get(name);
                    if (existing == null) {
                        m.setAccessible(true);
                        setters.put(name, m);
                    } else if (!Arrays.equals(existing.getParameterTypes(), m.getParameterTypes())) {
                        throw new RuntimeException(clazz.getName() + " has multiple setter overloads " + m.getName());
                    }
                }
                for (Field f : k.getDeclaredFields()) {
                    String name = f.getName();
                    if (!Modifier.isStatic(f.getModifiers()) && name.equals(properties.get(name.toLowerCase(Locale.US)))
                            && !fields.containsKey(name)) {
                        f.setAccessible(true);
                        fields.put(name, f);
                        checkServerTimestamp(name, f.isAnnotationPresent(ServerTimestamp.class), f.getType());
                    }
                }
            }
        }

        /** Framework getters are skipped: Parcelable.getStability() is hidden from apps on a device. */
        private static boolean isGetter(Method m) {
            String n = m.getName();
            return (n.startsWith("get") || n.startsWith("is")) && !n.equals("getClass")
                    && m.getDeclaringClass() != Object.class && !m.getDeclaringClass().getName().startsWith("android.")
                    && !Modifier.isStatic(m.getModifiers())
                    && !m.isBridge() && m.getReturnType() != void.class && m.getParameterTypes().length == 0
                    && !m.isAnnotationPresent(Exclude.class);
        }

        private static boolean isSetter(Method m) {
            return m.getName().startsWith("set") && !Modifier.isStatic(m.getModifiers()) && !m.isBridge()
                    && m.getReturnType() == void.class && m.getParameterTypes().length == 1
                    && !m.isAnnotationPresent(Exclude.class);
        }

        /** getFoo / isFoo / setFoo give "foo"; a leading run of capitals is lowered ("getURL" gives "url"). */
        private static String propertyName(String methodName) {
            char[] chars = methodName.substring(methodName.startsWith("is") ? 2 : 3).toCharArray();
            for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
                chars[i] = Character.toLowerCase(chars[i]);
            }
            return new String(chars);
        }

        private void addProperty(String name) {
            String old = properties.put(name.toLowerCase(Locale.US), name);
            if (old != null && !old.equals(name)) throw new RuntimeException("Conflicting case for property " + name);
        }

        private void checkServerTimestamp(String name, boolean annotated, Class<?> type) {
            if (annotated && type != Date.class && type != Timestamp.class) {
                throw new IllegalArgumentException("@ServerTimestamp " + name + " is not a Date or Timestamp");
            }
            if (annotated) serverTimestamps.add(name);
        }

        /** Reads every property through its getter or field; a null @ServerTimestamp becomes the commit time. */
        Map<String, Object> serialize(Object bean) {
            // A class with no properties serializes to an empty map here, while the SDK throws
            // because no properties to serialize were found.
            Map<String, Object> result = new LinkedHashMap<>();
            try {
                for (String name : properties.values()) {
                    Object value = getters.containsKey(name) ? getters.get(name).invoke(bean)
                            : fields.get(name).get(bean);
                    result.put(name, value == null && serverTimestamps.contains(name)
                            ? FieldValue.serverTimestamp() : CustomClassMapper.serialize(value));
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            return result;
        }

        /** Builds a bean with its no-argument constructor and sets each known field; unknown ones are logged. */
        T deserialize(Map<String, Object> values) {
            if (constructor == null) throw new RuntimeException(clazz.getName() + " has no no-argument constructor");
            try {
                T bean = constructor.newInstance();
                for (Map.Entry<String, Object> e : values.entrySet()) {
                    Method setter = setters.get(e.getKey());
                    Field field = fields.get(e.getKey());
                    if (setter == null && field == null) {
                        // The warning is always logged here; the SDK stays silent for a class
                        // marked @IgnoreExtraProperties and throws for one marked
                        // @ThrowOnExtraProperties.
                        Log.w("Firestore", "No setter/field for " + e.getKey() + " found on class " + clazz.getName());
                        continue;
                    }
                    Type type = setter != null ? setter.getGenericParameterTypes()[0] : field.getGenericType();
                    Object value = CustomClassMapper.deserialize(e.getValue(), type);
                    if (value == null && type instanceof Class && ((Class<?>) type).isPrimitive()) continue;
                    if (setter != null) {
                        setter.invoke(bean, value);
                    } else {
                        field.set(bean, value);
                    }
                }
                return bean;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
