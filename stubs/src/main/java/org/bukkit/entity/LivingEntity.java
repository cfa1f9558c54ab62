// Stand-in for Bukkit's LivingEntity: effects and equipment are kept; the engine's behaviour
// (throwing, fighting) is not rebuilt.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public class LivingEntity extends Entity {
    private final List<PotionEffect> effects = new ArrayList<PotionEffect>();
    private final EntityEquipment equipment = new EntityEquipment();

    public boolean addPotionEffect(PotionEffect effect) {
        return effects.add(effect);
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    public void throwSnowball() {
    }
}
