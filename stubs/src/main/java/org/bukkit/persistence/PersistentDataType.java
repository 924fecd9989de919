/*
 * Stand-in for the Paper API's org.bukkit.persistence.PersistentDataType: only BYTE.
 */
package org.bukkit.persistence;

public final class PersistentDataType<T> {

    public static final PersistentDataType<Byte> BYTE = new PersistentDataType<>(Byte.class);

    final Class<T> type;

    private PersistentDataType(Class<T> type) {
        this.type = type;
    }
}
