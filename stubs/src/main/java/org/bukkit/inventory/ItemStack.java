// Stand-in for Bukkit's ItemStack: a type id, an amount, a durability and enchantments.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemStack {
    private int type;
    private final int amount;
    private short durability;
    private final Map<Enchantment, Integer> enchantments = new HashMap<Enchantment, Integer>();

    public ItemStack(int type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    public int getTypeId() {
        return type;
    }

    public void setTypeId(int type) {
        this.type = type;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public short getDurability() {
        return durability;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return new HashMap<Enchantment, Integer>(enchantments);
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    @Override
    public String toString() {
        // Shows the numeric type id and any durability, where Bukkit shows the material name.
        return "ItemStack{" + type + (durability != 0 ? ":" + durability : "") + " x " + amount
                + (enchantments.isEmpty() ? "" : " " + enchantments) + "}";
    }
}
