// Stand-in for Bukkit's PotionEffectType: the one type the plugins give.
package org.bukkit.potion;

public class PotionEffectType {
    public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType();
}
