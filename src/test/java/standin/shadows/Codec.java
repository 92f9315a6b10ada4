// Stand-in helper for the native-library shadows: turns the app's plain state objects into the
// stand-in appliance's field maps and back, through their int getter/setter pairs.
package standin.shadows;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

final class Codec {
    private Codec() {
    }

    /** Every int property (getX()/setX(int) pair) of the object, by name. */
    static Map<String, Integer> fields(Object o) {
        Map<String, Integer> map = new TreeMap<>();
        for (Method get : o.getClass().getMethods()) {
            String n = get.getName();
            if (!n.startsWith("get") || n.length() < 4 || get.getParameterCount() != 0
                    || get.getReturnType() != int.class || Modifier.isStatic(get.getModifiers())) {
                continue;
            }
            try {
                o.getClass().getMethod("set" + n.substring(3), int.class);
                map.put(Character.toLowerCase(n.charAt(3)) + n.substring(4), (Integer) get.invoke(o));
            } catch (ReflectiveOperationException e) {
                // no setter: not a state property
            }
        }
        return map;
    }

    /** Sets the named int properties that the object has. */
    static <T> T apply(T o, Map<String, Integer> fields) {
        for (Map.Entry<String, Integer> e : fields.entrySet()) {
            String n = e.getKey();
            try {
                o.getClass().getMethod("set" + Character.toUpperCase(n.charAt(0)) + n.substring(1), int.class)
                        .invoke(o, e.getValue());
            } catch (ReflectiveOperationException ignored) {
                // a property the object does not have
            }
        }
        return o;
    }

    static <T> T create(Class<T> type, Map<String, Integer> fields) {
        try {
            return apply(type.getDeclaredConstructor().newInstance(), fields);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
