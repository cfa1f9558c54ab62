// Stand-in for Bukkit's EntityEquipment: what a mob holds.
package org.bukkit.inventory;

public class EntityEquipment {
    private final ItemStack itemInHand = new ItemStack(0, 1);

    public ItemStack getItemInHand() {
        return itemInHand;
    }
}
