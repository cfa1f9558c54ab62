package nl.norteza;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Stores backpack contents when a backpack window closes.
 */
public class Inven implements Listener {
	FunStuff plugin;
	public Inven(FunStuff instance){
		plugin = instance;
	}
    @EventHandler
    public void BlockPlace(InventoryCloseEvent e){
    	// Backpack windows are titled with the owner's name, so any closed inventory whose title
    	// matches a listed name is stored.
    	String name = e.getInventory().getName();
    	if(plugin.playerList.contains(name)){
			System.out.println("Saving Inventory...");
    		


			// The live Inventory is kept. convertInven turns it into text only when saving.
			FunStuff.InvenList.put(name, e.getInventory());
    	}
    }
}
