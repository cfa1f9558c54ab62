// Stand-in for Bukkit's Enchantment: one object per id.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public class Enchantment {
    private static final Map<Integer, Enchantment> BY_ID = new HashMap<Integer, Enchantment>();
    private final int id;

    private Enchantment(int id) {
        this.id = id;
    }

    public static Enchantment getById(int id) {
        // Any id gets an object here; Bukkit gives null for unknown ids.
        if (!BY_ID.containsKey(id)) {
            BY_ID.put(id, new Enchantment(id));
        }
        return BY_ID.get(id);
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Enchantment[" + id + "]";
    }
}
