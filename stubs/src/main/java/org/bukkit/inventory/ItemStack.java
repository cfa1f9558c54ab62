// Stand-in for Bukkit's ItemStack: a type id, an amount and a durability.
package org.bukkit.inventory;

public class ItemStack {
    private int type;
    private final int amount;
    private short durability;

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

    @Override
    public String toString() {
        return "ItemStack{" + type + (durability != 0 ? ":" + durability : "") + " x " + amount + "}";
    }
}
