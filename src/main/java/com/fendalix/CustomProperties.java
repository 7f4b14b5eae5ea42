package com.fendalix;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values from a RUBE customProperties list: String, Float, Integer, Boolean or Vector2.
 */
public class CustomProperties {
    private final Map<String, Object> prop = new HashMap<String, Object>();

    /**
     * Returns null if the key is absent.
     */
    public Object get(String key) {
        return prop.get(key);
    }

    public Map<String, Object> getProp() {
        return prop;
    }
}
