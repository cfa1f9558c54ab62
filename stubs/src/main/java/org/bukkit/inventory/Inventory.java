// Stand-in for Bukkit's Inventory: a titled row of slots.
package org.bukkit.inventory;

public class Inventory {
    private final InventoryHolder holder;
    private final String title;
    protected final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        items = new ItemStack[size];
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public String getName() {
        return title;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    /** The title, the size and each item with its slot. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("\"" + title + "\", " + items.length + " slots:");
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) {
                text.append(" " + slot + "=" + items[slot]);
            }
        }
        return text.toString();
    }
}
