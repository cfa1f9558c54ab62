/*
 * Narrows who hears each chat line and stores lines for players who paused their chat. When
 * Options.RestrictedChat.Enabled is on and the sender is not an op, recipients at or past the
 * configured radius, or in another world, are dropped from the event's recipient set. The sender
 * is then told a second later if no one else is left. Each remaining recipient named in the
 * plugin's list, which /chat stop fills, is then removed and the line is appended to their .chat
 * file for /chat go to replay.
 */
package nl.norteza;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

public class Chat implements Listener {
	FunStuff plugin;
	public Chat(FunStuff instance){
		plugin = instance;
	}
    @EventHandler
    public void onPlayerChat(PlayerChatEvent e){
    	 			
    		// Read on every event, so a /funstuff reload takes effect without registering the
    		// listener again.
    		boolean chat = plugin.getCustomConfig().getBoolean("Options.RestrictedChat.Enabled");
    		if(chat){
    			if(!e.getPlayer().isOp()){
    					
    				double effectRadius = plugin.getCustomConfig().getDouble("Options.RestrictedChat.Radius");
    				Set<Player> list = e.getRecipients();
    				Player player = e.getPlayer(); //cannot be null
    				for(int i = 0;i<list.size();i++){
    					Iterator<Player> itr = list.iterator();
    					while (itr.hasNext()){
    						Player target = itr.next();
    						// The sender is among the recipients at distance 0, so they stay as
    						// long as the radius is above 0. A player in another world is out of reach.
    						double distance = target.getWorld().equals(player.getWorld()) ? player.getLocation().distance(target.getLocation()) : effectRadius;
    						
    						// A recipient exactly at the radius is dropped: radius 10 and distance
    						// 10.0 removes them, and with radius 0 even the sender goes.
    						if (distance >= effectRadius){
    						
    							itr.remove();
    						
    						}
    					}	
    				}
    				
    				// A set holding only the sender has size 1, and an emptied set has size 0.
    				if(e.getRecipients().size() <= 1){
    					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
    						public void run() {
    							e.getPlayer().sendMessage(ChatColor.GOLD + "[Chat] No one heard you.");
    							
    						}
    					},20L);
    					
    				}
    				
    			}
    		}
    	  // Recipients who stopped their chat get the message stored in their .chat file instead
    	  Set<Player> aList = e.getRecipients();
    	  for(int i = 0;i<aList.size();i++){
    		  Iterator<Player> itr = aList.iterator();
    		  
    		  while (itr.hasNext()){
    				
    			  Player recipient = itr.next();
    			  String name = recipient.getName();
    		    	// contains is case-sensitive, while /chat go removes names ignoring case.
    		    	if(plugin.list.contains(name)){
    		    		itr.remove();
    		    	
    		    	String message = e.getMessage();
    		    	String displayName = e.getPlayer().getDisplayName();
    		    	String total = "<" + displayName + ">" + " " + message;
    		    	 
    		    	
    		    
    		    	try {
    		    		File b = new File("plugins/FunData/DontEdit/" + name + ".chat");
    		    		if(!b.exists()){
    		    		b.createNewFile();
    		    		}
    		    		// Append mode lets lines pile up until /chat go deletes the file.
    		    		FileWriter fw = new FileWriter (b, true);
    		    		PrintWriter pw = new PrintWriter(fw);
    		    		pw.println(total);
    		  
    		    		pw.flush();
    		    		pw.close();
    		    	} catch (FileNotFoundException e1) {
    		    		FunStuff.printStackTrace(e1);
    		    	}catch (IOException e2) {
    		    		FunStuff.printStackTrace(e2);
    		    	}
    		    	
    		    	
    		    	
    		    	
    		    	
    		    	
    		    	
    			  }
    		  
    		  }
    	  }

    }

}
