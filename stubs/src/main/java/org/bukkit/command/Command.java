package org.bukkit.command;

/**
 * Stand-in for Bukkit's Command: what an executor is told it runs.
 */
public class Command {
}
