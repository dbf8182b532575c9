// Stand-in for the maker's IntentValueManager: values stay in an in-process store, keyed by their class, and the Intent carries only the key.
package com.lanlevia.youji.common;

import android.content.Intent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class IntentValueManager {
    private static final String PREFIX = "IntentValueManager:";
    private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

    private IntentValueManager() {
    }

    public static void putValue(Intent intent, Object value) {
        if (intent == null || value == null) {
            return;
        }
        String key = UUID.randomUUID().toString();
        VALUES.put(key, value);
        intent.putExtra(PREFIX + value.getClass().getName(), key);
    }

    public static <T> T getValue(Intent intent, Class<T> clazz) {
        if (intent == null || clazz == null) {
            return null;
        }
        String key = intent.getStringExtra(PREFIX + clazz.getName());
        Object value = key == null ? null : VALUES.get(key);
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }
}
