// Stand-in for CraftBukkit's CraftWolf: what World.spawn gives for a Wolf.
package org.bukkit.craftbukkit.v1_4_6.entity;

import org.bukkit.entity.Wolf;

public class CraftWolf extends Wolf {
}
