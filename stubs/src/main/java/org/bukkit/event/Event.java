/*
 * Stand-in for the Paper API's org.bukkit.event.Event. It keeps the cancelled flag that the
 * Cancellable events expose, so each of them need not repeat it.
 */
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
