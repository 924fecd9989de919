package com.quaviren.minez.managers;

/**
 * Holds no logic.
 */
public class BleedingManager {
}
