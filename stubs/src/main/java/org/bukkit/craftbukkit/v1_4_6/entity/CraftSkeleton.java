// Stand-in for CraftBukkit's CraftSkeleton: what World.spawn gives for a Skeleton.
package org.bukkit.craftbukkit.v1_4_6.entity;

import org.bukkit.entity.Skeleton;

public class CraftSkeleton extends Skeleton {
}
