/*
 * Stand-in for the Paper API's org.bukkit.persistence.PersistentDataContainer: tagged values.
 */
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {

    private final Map<String, Object> values = new HashMap<>();

    public PersistentDataContainer() {
    }

    public PersistentDataContainer(PersistentDataContainer copied) {
        values.putAll(copied.values);
    }

    /**
     * The type argument is ignored, and the value is stored as given under the key's string form.
     */
    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        values.put(key.toString(), value);
    }

    public <T> boolean has(NamespacedKey key, PersistentDataType<T> type) {
        return type.type.isInstance(values.get(key.toString()));
    }

    @Override
    public String toString() {
        return values.keySet().toString();
    }
}
