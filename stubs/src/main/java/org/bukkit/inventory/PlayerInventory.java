// Stand-in for Bukkit's PlayerInventory: 36 slots and four armor slots.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory extends Inventory {
    private ItemStack[] armor = new ItemStack[4];

    public PlayerInventory(InventoryHolder holder) {
        super(holder, 36, "Inventory");
    }

    /** Each item goes into the first free slot; what does not fit is lost. */
    public void addItem(ItemStack... add) {
        for (ItemStack item : add) {
            int slot = Arrays.asList(items).indexOf(null);
            if (slot >= 0) {
                items[slot] = item;
            }
        }
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] armor) {
        this.armor = armor == null ? new ItemStack[4] : armor.clone();
    }

    @Override
    public String toString() {
        return super.toString() + " armor: " + Arrays.toString(armor);
    }
}
