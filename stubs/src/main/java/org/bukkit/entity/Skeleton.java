// Stand-in for Bukkit's Skeleton.
package org.bukkit.entity;

public class Skeleton extends Creature {
}
