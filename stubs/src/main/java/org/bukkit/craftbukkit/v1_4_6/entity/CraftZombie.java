// Stand-in for CraftBukkit's CraftZombie: what World.spawn gives for a Zombie.
package org.bukkit.craftbukkit.v1_4_6.entity;

import org.bukkit.entity.Zombie;

public class CraftZombie extends Zombie {
}
