/*
 * Stand-in for the LibsDisguises API's me.libraryaddict.disguise.disguisetypes.PlayerDisguise:
 * looks like the named player, with a name tag of its own.
 */
package me.libraryaddict.disguise.disguisetypes;

public class PlayerDisguise extends Disguise {

    private final String skin;
    private String name;
    private boolean nameVisible;
    private boolean replaceSounds;

    public PlayerDisguise(String skin) {
        this.skin = skin;
        this.name = skin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameVisible(boolean nameVisible) {
        this.nameVisible = nameVisible;
    }

    public void setReplaceSounds(boolean replaceSounds) {
        this.replaceSounds = replaceSounds;
    }

    @Override
    public String toString() {
        return "player " + skin + " named \"" + name + "\"" + (nameVisible ? "" : " (hidden)") + (replaceSounds ? " with its sounds" : "");
    }
}
