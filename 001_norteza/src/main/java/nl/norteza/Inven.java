package nl.norteza;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.InventoryHolder;

/**
 * Stores backpack contents when a backpack window closes.
 */
public class Inven implements Listener {
	FunStuff plugin;
	public Inven(FunStuff instance){
		plugin = instance;
	}
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e){
    	// Backpack windows are titled with the owner's name and held by the owner, so a container
    	// only renamed to a listed name is not stored.
    	String name = e.getInventory().getName();
    	InventoryHolder holder = e.getInventory().getHolder();
    	if(plugin.playerList.contains(name) && holder instanceof Player && ((Player) holder).getName().equals(name)){
			System.out.println("Saving Inventory...");
    		


			// The live Inventory is kept. convertInven turns it into text only when saving.
			FunStuff.InvenList.put(name, e.getInventory());
    	}
    }
}
