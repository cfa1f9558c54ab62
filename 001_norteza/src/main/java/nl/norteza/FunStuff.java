/*
 * Main plugin class that ties together Vault permissions, the Chat and Inven listeners, saved data
 * and the /workbench, /backpack, /chat, /funstuff and /miri commands. onEnable creates the
 * plugins/FunData folders and data files, then restores the paused-chat name list, the backpack
 * texts and the backpack owner names from Java-serialized files, and onDisable writes them back in
 * the same order. Backpacks live as Inventory objects in the static InvenList, which Inven fills
 * when a backpack window closes. convertInven turns them into the text kept in InvenText before
 * saving, and convertString turns that text back after loading. Settings come from
 * plugins/FunData/config.yml with jar defaults, and failures go to plugins/FunData/log.txt through
 * printStackTrace.
 */
package nl.norteza;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class FunStuff extends JavaPlugin {
    /**
     * Console logger for the enable, disable and error notices.
     */
    public static final Logger log = Logger.getLogger("Minecraft");
    /**
     * Names of players who have opened /backpack, and Inven stores a closing window only when its
     * title is in here. Each use adds the name again, so a name can repeat, and onDisable saves
     * the list to BackpackOwnerPath.
     */
    public List<String> playerList=new ArrayList<String>();
    /**
     * Live backpack inventories keyed by player name. They are saved through their text form in
     * InvenText.
     */
    public static  HashMap<String, Inventory> InvenList = new HashMap<String, Inventory>();
    /**
     * Maps a player name to its convertInven text; this map, not InvenList, is what gets
     * serialized to BackpackPath.
     */
    public static HashMap<String, String> InvenText = new HashMap<String, String>();
    /**
     * Names that ran /chat stop: Chat diverts their incoming lines to files, /chat go removes
     * them, and the list is saved to DataPath.
     */
    public List<String> list=new ArrayList<String>();
    public static HashMap<Location, String> entityList = new HashMap<Location, String>();
    /**
     * These paths are relative to the server's working directory and sit in the folder
     * makeDataFile creates.
     */
    public String DataPath = "plugins/FunData/DontEdit/data.dat";
    public static String BackpackPath = "plugins/FunData/DontEdit/backpack.dat";
    /**
     * Holds the serialized playerList.
     */
    public String BackpackOwnerPath = "plugins/FunData/DontEdit/workbench.dat";
  
    
    //VAULT
    public static Permission permission = null;
    public static Economy economy = null;
  
	
	
    @SuppressWarnings("unchecked")
	public void onEnable(){
        // Every command handler calls permission.has, so commands need a Vault permission provider
        // registered at this point.
        setupPermissions();
        setupEconomy();
        logToFile(getTimestamp() + ": FunStuff Started" );
    	PluginManager pm = getServer().getPluginManager();

        pm.registerEvents(new Inven(this), this);
        pm.registerEvents(new Chat(this), this);
     
        
        
        // Folders must exist before the files in them, and the files before any load.
        makeDataFile();		
        allItem.getItems();
        
		// One try covers all three loads. If the first throws, as it does on the empty file left
		// after first start, loadData and the owner list are skipped and the fields keep their
		// empty defaults.
		try {
			// Unchecked cast of the list onDisable saved.
			list = (List<String>)load(DataPath);
			loadData();//Inventory
			playerList = (List<String>)load(BackpackOwnerPath);
		} catch (Exception e) {
			printStackTrace(e);
		}
		// This first call loads the file and jar defaults and sets customConfig and
		// customConfigFile; without them saveCustomConfig returns without writing.
		getCustomConfig();
		getCustomConfig().options().copyDefaults(true);
		// With copyDefaults on, keys missing from config.yml are written out from the jar
		// defaults.
		saveCustomConfig();
		log.info("Enabled FunStuff, Have Fun!");

    }
    public void onDisable(){
    	log.info("Disabled FunStuff, Bye!");
    	// Same order as onEnable; a failure in one save skips the saves after it in this try.
    	try {
    		save(list, DataPath);//Held-back chat
			SaveData();//Inventory
			save(playerList, BackpackOwnerPath);//Backpack owners
		} catch (Exception e) {
			printStackTrace(e);
		}
       
    }
    
   
   
    /**
     * Matches on commandLabel, the alias as typed. Returns true when a branch handled the command.
     * Unmatched labels, and /chat or /funstuff with other arguments, fall through to false, which
     * makes Bukkit show the usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
    
		//WorkBench
		if(commandLabel.equalsIgnoreCase("workbench")){
			// Permission is checked before the config switch, so a sender without it gets No
			// permission even when the workbench is off.
			if(permission.has(sender, "FunStuff.workbench")){
				if(getCustomConfig().getBoolean("Options.Inventory.WorkBench")){
					// Looked up by sender name, so the console and other non-player senders get
					// null.
					Player player = Bukkit.getPlayer(sender.getName());
					if(player == null){
						sender.sendMessage(ChatColor.RED + "Only players can do this!");
						return true;
					}
					// Passing true opens the crafting window even without a workbench block at
					// that spot.
					player.openWorkbench(player.getLocation(),true);
				}else{
					sender.sendMessage(ChatColor.RED + "WorkBench is disabled in this server!");
				}
				
			}else{
				sender.sendMessage(ChatColor.RED + "No permission.");
			}
			
			return true;
		}
		
		
		
		
		
		
		
		
        
    	//FUN FEATURES 
		
    	
		
    	if (commandLabel.equalsIgnoreCase("backpack")){
    		if(permission.has(sender, "FunStuff.backpack.use")){
    		if(getCustomConfig().getBoolean("Options.Inventory.Enabled")){
    		
    		int i=0;
    		Player player = Bukkit.getPlayer(sender.getName());
    		if(player == null){
    			sender.sendMessage(ChatColor.RED + "Only players can do this!");
    			return true;
    		}
    		int size = getCustomConfig().getInt("Options.Inventory.FallBackSize");
    		
    		// For example, a non-op with FunStuff.backpack.36 and no higher node gets 36.
    		size = getInventorySize(player);
    		Inventory items = InvenList.get(sender.getName());
    		// A stored backpack larger than the size now allowed keeps its size, so no item is lost.
    		if(items!=null && items.getSize()>size){
    			size = items.getSize();
    		}
    		
    		// Title and holder are what Inven checks on close to know this window is the sender's
    		// backpack. Sizes here are multiples of 9 from 27 to 54, or the size a stored backpack
    		// already had.
    		Inventory inven = Bukkit.getServer().createInventory(player, size, sender.getName());//(InventoryHolder owner, int size, String title)//max size for the moment is 54 because of minecraft API
    		// A new inventory is built on each open and filled slot by slot. On close Inven stores
    		// this new object under the name, replacing the old one.
    		if(items!=null){
    		System.out.println(items.getSize());
    		// The stored size is never above size, so every slot index fits the new inventory.
    		for(;i<items.getSize();i++){
    			ItemStack item=items.getItem(i);
    			if(item!=null){
    				inven.setItem(i,item);
    			}
    		}
    	
    		}
    		// Added before opening, so the close event finds the name.
    		playerList.add(sender.getName());
    		player.openInventory(inven);
    		}else{
    			sender.sendMessage(ChatColor.RED + "Backpack is disabled in this server!");
    		}
    		}else{
    			sender.sendMessage(ChatColor.RED + "No permission.");
    		}
    		return true;
    	
    	}else if(commandLabel.equalsIgnoreCase("chat")){
    		 
    		// Only exactly one argument counts, so /chat alone or /chat stop now falls through to
    		// the final false.
    		if(args.length == 1 && args[0].equalsIgnoreCase("stop")){
    			
    			
    			if(permission.has(sender, "FunStuff.chat")){
    				// There is no check for an existing entry, and a duplicate does no harm
    				// because go removes every match.
    				list.add(sender.getName());	
    			
    			
    			}else{
    				sender.sendMessage(ChatColor.RED + "No permission.");
    			}
           
    			
    			return true;
    		}else if(args.length == 1  && args[0].equalsIgnoreCase("go")){
    			if(permission.has(sender, "FunStuff.chat")){
    				// The first pass removes every entry equal to the sender's name ignoring case,
    				// and later passes find none. For example, player1 and Player1 are both
    				// removed for sender Player1.
    				for(int i = 0;i<list.size();i++){
    					Iterator<String> itr = list.iterator();
    					while (itr.hasNext()){
    						String strElement = itr.next();
    						if(sender.getName().equalsIgnoreCase(strElement)){
    							itr.remove();
    						}
    					}	
    				}

    				// With ShowMissedChat off, the file is deleted further down without being
    				// read.
    				if(getCustomConfig().getBoolean("Options.HoldbackChat.ShowMissedChat")){
    					sender.sendMessage(ChatColor.RED + "-----------Missed chat--------------");
    					// File collapses the doubled separator, so this names the same file the
    					// reader opens.
    					File b = new File("plugins/FunData/DontEdit/" + "/" + sender.getName() + ".chat");
    					if(b.exists()){
    						try (BufferedReader in = new BufferedReader(new FileReader("plugins/FunData/DontEdit/" + sender.getName() + ".chat"))) {
    							String line;
    							// Each stored line reads like <player1> hi, as Chat wrote it.
    							while ((line = in.readLine()) != null)
    							{
    								sender.sendMessage(line);//Passes each line, one by one.
    							}
    						} catch (FileNotFoundException e) {
    							FunStuff.printStackTrace(e);
    						}catch (IOException e2) {
    							FunStuff.printStackTrace(e2);
    						}
    						// Deleted after reading so each missed line is shown once; it is
    						// deleted even if reading failed.
    						b.delete();
    			
    					}
    					else{
    						sender.sendMessage(ChatColor.GOLD + "No missed chat!");
    					}
    					sender.sendMessage(ChatColor.RED + "------------------------------------");
    				}
    				
    				// Removes the file when it was not shown above, so chat missed while paused is
    				// not kept for a later /chat go.
    				File c = new File("plugins/FunData/DontEdit/" + sender.getName() + ".chat");
    				if(c.exists()){
    					c.delete();
    				}
    			
    			}else{
    				sender.sendMessage(ChatColor.RED + "No permission.");
    			}
    			return true;
    		}
    	}
    	else if (commandLabel.equalsIgnoreCase("funstuff")) {
    		if(args.length == 1 && args[0].equalsIgnoreCase("reload")){
    			if(permission.has(sender, "FunStuff.reload")){
    			// Only config.yml is read again, not the data files. Chat reads its settings per
    			// event, so changes apply at once.
    			reloadCustomConfig();
    			sender.sendMessage(ChatColor.GREEN + "FunStuff Reloaded!");
    			}else{
    				sender.sendMessage(ChatColor.RED + "No permission.");
    			}
    			return true;
    		} 	
    			
    		}
    	else if(commandLabel.equalsIgnoreCase("miri")){
    		if(permission.has(sender, "FunStuff.miri")){
    			if(getCustomConfig().getBoolean("Options.Miri.Enabled")){
    				String prefix = ChatColor.GOLD + "[MIRI] ";
    			
    				
    				if(args.length >=1){
    					StringBuilder build = new StringBuilder();
    					for(String word : args){
    						// Words are joined with a trailing space, so args what and time give
    						// "what time ".
    						build.append(word+ " ");
    					}
    					
    					String task = build.toString();
    					
    					
    					// Siri gets the joined text, the raw words and the sender.
    					Siri.compute(task,args,sender);
    				}else{
    			
    					sender.sendMessage(prefix + "Here!");
    				}
    			}else{
    				sender.sendMessage(ChatColor.RED + "Miri is disabled in this server!");
    			}
    		}else{
    			sender.sendMessage(ChatColor.RED + "No permission.");
    		}
    		return true;
    	} 
    	
    	
   
		return false;
    	
    }
    
    
    
    /**
     * Ops get 54. Others get the first match among .54, .45, .36 and .27, checked in that order,
     * so a player holding both .27 and .54 gets 54. i is still 27 when each check runs, so every
     * check passes. With no matching permission the size is 27.
     */
    private int getInventorySize(Player player) {
    	int i = 27;
    	if(player.isOp()){
    		i = 54;
    		
    	}else{
    	
    	if(permission.has(player, "FunStuff.backpack.54"))
    	{
    		if(i <=54){
    			i = 54;
    			
    			return i;
    		}
    	
    	}else if(permission.has(player, "FunStuff.backpack.45"))
    	{
    		if(i <=45){
    			i = 45;
    			return i;
    		}
    	}else if(permission.has(player, "FunStuff.backpack.36"))
    	{
    		if(i <=36){
    			i = 36;
    			return i;
    		}
    	}else if(permission.has(player, "FunStuff.backpack.27"))
    	{
    		if(i <=27){
    			i = 27;
    			return i;
    		}
    	}else{
    		System.out.println("Perm is default");
    		
    	}
    
    	}
		// Ops and players with none of the four nodes reach this return.
		return i;
    	
    	
    	
		
	}
	/**
	 * mkdir makes one level, so the parent folder has to be created first. Each data file starts
	 * empty, and load cannot read it until a save has written it.
	 */
	private void makeDataFile(){
    	File b = new File("plugins/FunData");
		if(!b.exists()){
			b.mkdir();//make data folder
		}
		File nosave = new File("plugins/FunData/DontEdit");
		if(!nosave.exists()){
			nosave.mkdir();//make data folder
		}
		File c = new File(DataPath);
		if(!c.exists()){
			try {
				c.createNewFile();//make data file
			} catch (IOException e) {
				FunStuff.printStackTrace(e);
			}
		}
		File d = new File(BackpackPath);
		if(!d.exists()){
			try {
				d.createNewFile();//make data file
			} catch (IOException e) {
				FunStuff.printStackTrace(e);
			}
		}
		File f = new File(BackpackOwnerPath);
		if(!f.exists()){
			try {
				f.createNewFile();//make data file
			} catch (IOException e) {
				FunStuff.printStackTrace(e);
			}
		}

    }
    /**
     * Overwrites the file with one Java-serialized object, so obj must be Serializable; the
     * ArrayList and HashMap of strings passed here are. Inventory objects never come here, only
     * their text.
     */
    public static void save(Object obj, String path) throws Exception {
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path));
        oos.writeObject(obj);
        oos.flush();
        oos.close();
    }
    /**
     * An empty file throws here because ObjectInputStream needs a stream header; the file is
     * closed either way. Callers cast the result without a check.
     */
    public static Object load(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            ObjectInputStream ois = new ObjectInputStream(in);
            Object result = ois.readObject();
            ois.close();
            return result;
        }
    }
    
    /**
     * Each non-empty slot becomes "typeId:amount:slot:durability" and ":enchantmentId=level" for
     * each enchantment, then ",", followed by "!size". For example, 3 of id 1 in slot 0 of a
     * 27-slot inventory gives "1:3:0:0,!27". The durability holds the damage or data value.
     */
    public static String convertInven(Inventory inven){
    	StringBuilder build = new StringBuilder();
    	for(int i=0; i<inven.getSize();i++){
    		// Empty slots are skipped, so each entry carries its own slot index.
    		if(inven.getItem(i) != null){
    			ItemStack item= inven.getItem(i);
    		
    			int amount = item.getAmount();
    			int typeId = item.getTypeId();
    			String total = (typeId + ":" + amount + ":" + i + ":" + item.getDurability());
    			for(Map.Entry<Enchantment, Integer> ench : item.getEnchantments().entrySet()){
    				// Each enchantment adds :id=level, so a slot with one enchantment gives five
    				// colon fields.
    				total += ":" + ench.getKey().getId() + "=" + ench.getValue();
    			}
	    		build.append(total + ",");
	    	
    		}
    		
    		
    	}
    	
    	// The size is always appended, so an empty 27-slot inventory gives !27.
    	build.append("!" + inven.getSize());
    	
    	return build.toString();
    }
    /**
     * Every entry of InvenList is converted into InvenText, then the whole map is written to
     * BackpackPath. If InvenList is empty the loop body never runs and the file is left as it was.
     * The outer loop does the same work again once per entry.
     */
    public static void SaveData(){
  
        for(int i=0; i< InvenList.size(); i++){
        	
        	
        	Iterator<Map.Entry<String, Inventory>> it = InvenList.entrySet().iterator();
        	 while (it.hasNext()) {
        	        Map.Entry<String, Inventory> pairs = it.next();
        	        String key = pairs.getKey();
        	        Inventory value =  pairs.getValue();
        	   
        	        String newIn = convertInven(value);
        	    	// InvenText is never cleared, so keys loaded at startup are written back even
        	    	// if InvenList no longer has them.
        	    	InvenText.put(key,  newIn);
        	  
        	     
        	    }
        	 
        	 

        	    try {
        	    	// Writes the full map each time, overwriting the previous file.
        	    	save(InvenText,BackpackPath);
        	    	System.out.println("Saving File...");
        		} catch (Exception e) {
        			printStackTrace(e);
        		}
        	 
        
        }	 
        
    }
    /**
     * Reads InvenText from BackpackPath and puts a rebuilt inventory for each entry into
     * InvenList, replacing any entry under the same name.
     */
    @SuppressWarnings("unchecked")
    public static void loadData(){

    	System.out.println("Loading Data");
    	try {
    
    		// If loading fails, InvenText keeps its previous map, which is empty at startup, and
    		// nothing is rebuilt.
    		InvenText  = (HashMap<String,String>)load(BackpackPath);
    	} catch (Exception e) {
    		printStackTrace(e);
    	}
    	
    	for(int i=0; i< InvenText.size(); i++){
    		
    		
    		Iterator<Map.Entry<String, String>> it = InvenText.entrySet().iterator();
        	 while (it.hasNext()) {
        	        Map.Entry<String, String> pairs = it.next();
        	        String key = pairs.getKey();
        	        String value =  pairs.getValue();
      
        	   
        	        // A malformed entry throws out of this method, and onEnable's catch then skips
        	        // loading the owner list.
        	        Inventory newIn = convertString(value);
        	    	InvenList.put(key, newIn);
        	  
        	     
        	    }
    	
    	}
    	
    }
    
    /**
     * Reverse of convertInven. The size comes from the "!" part and defaults to 27. That part is
     * skipped in the second loop because its first field contains "!". "!27" alone decodes to 27
     * empty slots. Items saved without a durability ("1:3:0") read as before.
     */
    private static Inventory convertString(String value) {
    	// For example, 1:3:0:0,!27 splits into the item part 1:3:0:0 and the size part !27.
    	String[] split = value.split(",");
    	int size=27;
    	for(String part : split){
    		if(part.contains("!")){
    			String replace = part.replace("!", "");
    			// If several parts contain !, the last one's size wins.
    			size = Integer.parseInt(replace);
    		}
    		
    	}
    	// The rebuilt inventory has no holder and no title; /backpack copies its items into a new
    	// titled window.
    	Inventory inven = Bukkit.getServer().createInventory(null, size);
    	
    	for(String part : split){ 
    		String[]split2 = part.split(":");
    		// Skips the size part; every other part needs at least id, amount and slot.
    		if(!split2[0].contains("!")){
        		int id = Integer.parseInt(split2[0]);
        		int amount = Integer.parseInt(split2[1]);
        		int loc = Integer.parseInt(split2[2]);
        		ItemStack c = new ItemStack(id, amount);
        		if(split2.length > 3){
        			c.setDurability(Short.parseShort(split2[3]));
        		}
        		for(int k = 4; k < split2.length; k++){
        			String[] ench = split2[k].split("=");
        			// addUnsafeEnchantment keeps levels beyond the normal maximum exactly as
        			// saved.
        			c.addUnsafeEnchantment(Enchantment.getById(Integer.parseInt(ench[0])), Integer.parseInt(ench[1]));
        		}
        		// The slot came from an inventory of the saved size, so it lies within size.
        		inven.setItem(loc, c);
    		}

    	}
    	
    	
		return inven;
	}
	/**
	 * Null until the first reloadCustomConfig, which getCustomConfig triggers on demand.
	 */
	private FileConfiguration customConfig = null;
    private File customConfigFile = null;
	
	  
    public void reloadCustomConfig() {
        if (customConfigFile == null) {
        // A fixed path under plugins/FunData, next to the data files.
        customConfigFile = new File("plugins/FunData/config.yml");
        }
        // A reload replaces the whole object, so in-memory changes not yet saved are dropped.
        customConfig = YamlConfiguration.loadConfiguration(customConfigFile);
 
        // Look for defaults in the jar
        InputStream defConfigStream = this.getResource("config.yml");
        // Without a config.yml in the jar there are no defaults, and missing keys read as false, 0
        // or null.
        if (defConfigStream != null) {
        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
        customConfig.setDefaults(defConfig);
        }
    }

    public FileConfiguration getCustomConfig() {
        if (customConfig == null) {
            reloadCustomConfig();
        }
        return customConfig;
    }
    public void saveCustomConfig() {
        // Nothing is written before the config has been loaded once.
        if (customConfig == null || customConfigFile == null) {
        return;
        }
        try {
            getCustomConfig().save(customConfigFile);
        } catch (IOException ex) {
            this.getLogger().log(Level.SEVERE, "Could not save config to " + customConfigFile, ex);
            FunStuff.printStackTrace(ex);
        }
    }
    
    //VAULT
    
    private boolean setupPermissions() {
        // permission stays null when Vault has no permission provider registered.
        RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class);
        if (permissionProvider != null) {
            permission = permissionProvider.getProvider();
        }
        return (permission != null);
    }
    private boolean setupEconomy()
    {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        return (economy != null);
    }
    //END VAULT
    
    
    //LOG TO FILE
    public static void logToFile(String message) {
        // Each call opens the file in append mode, writes one line and closes it, so lines from
        // separate calls never overwrite each other.
        try {
            File dataFolder = new File("plugins/FunData");
            if(!dataFolder.exists()) {
                dataFolder.mkdir();
            }
            File saveTo = new File(dataFolder, "log.txt");
            if (!saveTo.exists()) {
                saveTo.createNewFile();
            }
            FileWriter fw = new FileWriter(saveTo, true);
            PrintWriter pw = new PrintWriter(fw);
            pw.println(message);
            pw.flush();
            pw.close();
        } catch (IOException e) {
			// Not printStackTrace(e): that writes to this same file again.
			e.printStackTrace();
        }

    }

    //PRINT STACK TRACE
    static void printStackTrace(Throwable t) {
        // Writes a header, the full stack trace and a footer to log.txt, then prints a short
        // notice to the console.
        FunStuff.logToFile("");
        FunStuff.logToFile("Internal error!");
        FunStuff.logToFile("Time: " + getTimestamp());
        FunStuff.logToFile("Include the following into your bug report:");
        FunStuff.logToFile("          ======= SNIP HERE =======");
        File dataFolder = new File("plugins/FunData");
        if(!dataFolder.exists()) {
            dataFolder.mkdir();
        }
        File saveTo = new File(dataFolder, "log.txt");
        // A failed create is ignored, since the FileWriter below creates the file itself when it
        // can.
        if (!saveTo.exists()) {
            try {
				saveTo.createNewFile();
			} catch (IOException e) {
				
			}
        }
        FileWriter fw = null;
		try {
			fw = new FileWriter(saveTo, true);
		} catch (IOException e) {
			// If log.txt cannot be opened, the trace goes to standard error and the footer and
			// console notice are skipped.
			t.printStackTrace();
			return;
		}
        PrintWriter pw = new PrintWriter(fw);
        StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        // Stripping \r keeps Windows line endings from leaving a stray character on each logged
        // line.
        for (String l : trace.toString().replace("\r", "").split("\n")) {
            pw.println(l);
        }
        pw.close();
        try {
			// pw.close has already closed fw, so this second close has no further effect.
			fw.close();
		} catch (IOException e) {
			
		}
        FunStuff.logToFile("          ======= SNIP HERE =======");
        FunStuff.logToFile("");
        log.severe(ChatColor.RED + "-------------Error-------------");
        log.severe("");
        log.severe(ChatColor.RED + "Error in Plugin: FunStuff, check log.txt");
        log.severe("");
        log.severe(ChatColor.RED +  "-------------Error-----------------");
    }

    private static String getTimestamp() {
        // Uses Date.toString, which gives day, month, date, time, zone and year.
        return Calendar.getInstance().getTime() + "";
    }
   
}
