/*
 * Stand-in for the LibsDisguises API's me.libraryaddict.disguise.disguisetypes.Disguise.
 */
package me.libraryaddict.disguise.disguisetypes;

public abstract class Disguise {
}
