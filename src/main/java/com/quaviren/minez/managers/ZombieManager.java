/*
 * Declares an empty manager class with no fields or methods.
 */
package com.quaviren.minez.managers;

public class ZombieManager {
}
