/*
 * Builds a map from key-value pairs, keeping their order.
 */
package collections;

import java.util.LinkedHashMap;
import java.util.Map;

import tuples.KeyValuePair;

public final class MapHelper {
    public static Map<Object, Object> mapOf(KeyValuePair[] pairs) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (KeyValuePair pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }
}
