/*
 * Keeps one player's survival state in plain fields: thirst, bleeding and infected flags, and
 * whether the starter kit was given.
 */
package com.quaviren.minez.models;

/**
 * Player data stored in memory only.
 */
public class PlayerData {

    private int thirst = 100;
    private boolean bleeding = false;
    private boolean infected = false;
    private boolean starterKitReceived = false;

    public int getThirst() {
        return thirst;
    }

    public void setThirst(int value) {
        // Clamps into 0..100, so setThirst(-5) stores 0 and setThirst(130) stores 100; the initial
        // 100 is already the top of that range.
        this.thirst = Math.max(0, Math.min(100, value));
    }

    public boolean isBleeding() {
        return bleeding;
    }

    public void setBleeding(boolean bleeding) {
        this.bleeding = bleeding;
    }

    public boolean isInfected() {
        return infected;
    }

    public void setInfected(boolean infected) {
        this.infected = infected;
    }

    public boolean hasStarterKitReceived() {
        return starterKitReceived;
    }

    public void setStarterKitReceived(boolean starterKitReceived) {
        this.starterKitReceived = starterKitReceived;
    }
}
