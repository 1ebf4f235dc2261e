// Stand-in for the Metrix SDK's MapUtils: mutable copies of attribute and metric maps (null gives an empty map).
package ir.metrix.sdk.util;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {
    public static Map<String, String> copyStringMap(Map<String, String> map) {
        return map == null ? new HashMap<String, String>() : new HashMap<>(map);
    }

    public static Map<String, Double> copyDoubleMap(Map<String, Double> map) {
        return map == null ? new HashMap<String, Double>() : new HashMap<>(map);
    }
}
