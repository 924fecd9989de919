/*
 * Stand-in for the Paper API's org.bukkit.command.Command.
 */
package org.bukkit.command;

public class Command {

    private final String name;

    public Command(String name) {
        this.name = name;
    }
}
