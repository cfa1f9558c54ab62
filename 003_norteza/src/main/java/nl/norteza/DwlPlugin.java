/*
 * Handles the /dwl command, which searches dev.bukkit.org for plugins, offers one for download,
 * fetches its jar into plugins/ or deletes a jar there. A search numbers the scraped results and
 * stores them in idList. A check looks up one of those Ids, compares the scraped game version and
 * keeps a pending choice in playerList for that player. Yes or no then acts on that choice. So the
 * steps must run in that order: search, then check, then yes or no. idList and the counter i are
 * shared by every sender, so any new search replaces the Ids everyone sees.
 */
package nl.norteza;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class DwlPlugin extends JavaPlugin 
{
    public static final Logger log = Logger.getLogger("Minecraft");
    /**
     * Holds each player's pending choice (relative project url plus name). Check writes it, yes
     * reads it, and only no removes it, so yes can be repeated after a download.
     */
    public HashMap<Player, PluginFile2> playerList = new HashMap<Player, PluginFile2>();
    /**
     * Holds the results of the last search under 1-based Ids, as printed to the sender.
     */
    public HashMap<Integer, PluginFile> idList = new HashMap<Integer, PluginFile>();
    /**
     * Holds the next Id to hand out during a search; the result loops also use it as their stop
     * counter.
     */
    private int i = 1;
	public List <String> otherList = new ArrayList <String>();

    @Override
    public void onEnable() 
    {
        log.info("DwlPlugin Enabled!");
        otherList.add("1");
		otherList.add("2");
		otherList.add("3");
		otherList.add("4");
		otherList.add("5");
		otherList.add("6");
    }

    @Override
    public void onDisable() 
    {
        log.info("DwlPlugin Disabled!");
    }
    
    @SuppressWarnings("deprecation")
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
    	// Only a bare /dwl with permission shows help. The next branch returns false for every
    	// other empty call, so Bukkit shows the usage text. This also guarantees that args[0]
    	// exists in every branch below.
    	if(commandLabel.equalsIgnoreCase("dwl")&& args.length == 0&& sender.hasPermission("dwl.use"))
        {
            log.info("/download");
            sender.sendMessage(ChatColor.GOLD + "Download Plugin Help Page!");
            sender.sendMessage(ChatColor.AQUA + "/dwl [plugin_name] " + ChatColor.GOLD + "- searches for plugin." );
            sender.sendMessage(ChatColor.AQUA + "/dwl check [pluginID] " + ChatColor.GOLD + "- Gives you the download option for the selected plugin." );
            sender.sendMessage(ChatColor.AQUA + "/dwl no " + ChatColor.GOLD + "- Will not download the selected plugin." );
            sender.sendMessage(ChatColor.AQUA + "/dwl yes " + ChatColor.GOLD + "- Will download selected plugin, reload after is needed!" );
            sender.sendMessage(ChatColor.AQUA + "/dwl remove [ExactPlugin_name] " + ChatColor.GOLD + "- Will remove named plugin, reload after is needed!" );
            sender.sendMessage(ChatColor.GRAY + "------------------------------------------------"); 
           
            return true;
        }
    	
    	else if(args.length == 0)
    	{
    		return false;
    	}
    	
    	else if(commandLabel.equalsIgnoreCase("dwl")&& args.length == 2 && args[0].equalsIgnoreCase("check")&& StringUtils.isNumeric(args[1])&& sender.hasPermission("dwl.use"))
    	{
    		// isNumeric has already limited args[1] to digits, so parseInt sees no sign or other
    		// characters.
    		int trueitem =Integer.parseInt(args[1]);
    		if(idList.containsKey(trueitem))
    		{	
    		PluginFile pl = idList.get(trueitem);
    		String url = pl.getUrl();
    		String name = pl.getName();
    		String desc = pl.getDesc();
    		String ver =getVersion(url);
    		// Spaces are removed so this string can be compared with the scraped version, which
    		// getVersion also strips of spaces.
    		String version = Bukkit.getBukkitVersion().replace(" ", "");
    				
    	
    		// getVersion returns the literal " " when no version text was found; this swaps it for
    		// a readable word before display.
    		if(ver == " ")
    		{
    			ver = "Unknown";
    		}
    		
    		sender.sendMessage(ChatColor.GOLD + "Name of plugin found: " + ChatColor.AQUA + name );
    		sender.sendMessage(ChatColor.GRAY + desc );
    		// A mismatch only prints a warning; the choice below is still stored.
    		if(!version.equalsIgnoreCase(ver))
    		{
    			sender.sendMessage(ChatColor.RED + "The Version of this plugin is not the same as you are running, you are running " + ChatColor.AQUA + version + ChatColor.RED + " and the plugin is " + ChatColor.AQUA + ver );
    			
    		}
    		sender.sendMessage(ChatColor.GREEN + "Do you want to download it? Yes/No");
    		if(playerList.containsKey(Bukkit.getPlayer(sender.getName())))
    		{
    			playerList.remove(Bukkit.getPlayer(sender.getName()));
    		}
    		// Any earlier choice by the same player is replaced, so only the last checked plugin
    		// is pending.
    		playerList.put(Bukkit.getPlayer(sender.getName()), new PluginFile2(url,name));
    		}
    		
    		else
    		{
    			sender.sendMessage(ChatColor.RED + "No plugin found!");  
    		}
    		// Resets the Id counter while idList keeps its entries. A following search starts at
    		// Id 1 either way.
    		i = 1;
    		return true;
    		
    	}
    	
    	else if(commandLabel.equalsIgnoreCase("dwl") && !(args[0].equalsIgnoreCase("no"))&& !(args[0].equalsIgnoreCase("yes"))&& !(args[0].equalsIgnoreCase("remove"))&& !(args[0].equalsIgnoreCase("desc")) && (args.length != 2 || StringUtils.isNumeric(args[1])) && sender.hasPermission("dwl.use"))
    	{
    		if(!idList.isEmpty())
    		{
    			idList.clear();
    			i = 1;
    		}
    		sender.sendMessage(ChatColor.GREEN + "Checking Bukkit...");
    		if(args.length == 2)
    		{
    	
    		String fetchSource = "";
    		// The loop stops when i reaches max, so /dwl worldedit 3 gives max 4 and lists Ids 1
    		// to 3.
    		int max = Integer.parseInt(args[1]) +1;
    		try
    		{
    			URL toGrab = new URL("http://dev.bukkit.org/search/?scope=projects&search="+URLEncoder.encode(args[0], "UTF-8"));
    			// On an IOException fetchSource stays empty, so both scans below return null and
    			// "No plugins found!" is shown.
    			fetchSource = FileSys.getSource(toGrab);
    		}
    		catch(IOException e)
    		{
    			e.printStackTrace();
    		}
    		String [] desc = StringUtils.substringsBetween(fetchSource, " <td colspan=\"4\" class=\"summary\">" , "</td>");
    		String [] title = StringUtils.substringsBetween(fetchSource, " <td class=\"col-search-entry\">" , "</td>");
    		if(title != null)
    		{
    		for(String b : title) 
    		{
    				if(i==(max))
    				{
    				break;
    				}
    				
					
					// substringBetween returns null for null input, so an entry without an h2
					// gives a null name and is skipped further down.
					String title2 = StringUtils.substringBetween(b, "<h2>" , "</h2") ;  
					String title3 = StringUtils.substringBetween(title2, "<a href=" , ">") ;  
    				String url = StringUtils.substringBetween(title3, "\"" , "\"") ;  
    				String name = StringUtils.substringBetween(title2, "\">" , "</a>") ;  
    				if(name == null)
    				{
    					continue;
    				}
    				
    				// The description is matched by position among the summary cells. It falls
    				// back to empty when there are fewer summaries than listed entries.
    				String des = desc != null && desc.length >= i ? desc[i-1] : "";
    				String plainDes = des.replace("<mark>","").replace("</mark>","");
    				
    				// Spaces are also stripped from the name because it later becomes the jar file
    				// name in plugins/.
    				String plainName = name.replace("<mark>","").replace("</mark>","").replace(" ", "");

    				sender.sendMessage(ChatColor.GOLD + "Id:" + i +": "+ ChatColor.AQUA + plainName );
    				idList.put(i, new PluginFile (url,plainName, plainDes));
    				i++;			
			}
    		
    	}
    		else
    		{
    		sender.sendMessage(ChatColor.RED + "No plugins found!");
    		}
    		
    	} 	
    		// For /dwl name without a count, the fixed stop at i == 6 lists at most five results.
    		// With three or more words neither block runs, and only "Checking Bukkit..." is sent.
    		if(args.length == 1)
    		{
    	
    		String fetchSource = "";
    		try
    		{
    			URL toGrab = new URL("http://dev.bukkit.org/search/?scope=projects&search="+URLEncoder.encode(args[0], "UTF-8"));
    			fetchSource = FileSys.getSource(toGrab);
    		}
    		catch(IOException e)
    		{
    			e.printStackTrace();
    		}
    		String [] desc = StringUtils.substringsBetween(fetchSource, " <td colspan=\"4\" class=\"summary\">" , "</td>");
    		String [] title = StringUtils.substringsBetween(fetchSource, " <td class=\"col-search-entry\">" , "</td>");
    		if(title != null)
    		{
    		for(String b : title) 
    		{
    				if(i==(6))
    				{
    				break;
    				}
    				
					
					String title2 = StringUtils.substringBetween(b, "<h2>" , "</h2") ;  
					String title3 = StringUtils.substringBetween(title2, "<a href=" , ">") ;  
    				String url = StringUtils.substringBetween(title3, "\"" , "\"") ;  
    				String name = StringUtils.substringBetween(title2, "\">" , "</a>") ;  
    				if(name == null)
    				{
    					continue;
    				}
    				
    				String des = desc != null && desc.length >= i ? desc[i-1] : "";
    				String plainDes = des.replace("<mark>","").replace("</mark>","");
    				
    				String plainName = name.replace("<mark>","").replace("</mark>","").replace(" ", "");

    				sender.sendMessage(ChatColor.GOLD + "Id:" + i +": "+ ChatColor.AQUA + plainName );
    				idList.put(i, new PluginFile (url,plainName, plainDes));
    				i++;			
			}
    		return true;
    	}
    		else
    		{
    		sender.sendMessage(ChatColor.RED + "No plugins found!");
    		}
    		
    	} 	
    		return true;
    	} 

    	else if(commandLabel.equalsIgnoreCase("dwl")&& args[0].equalsIgnoreCase("yes")&& sender.hasPermission("dwl.use"))
    	{

    		if(playerList.containsKey(Bukkit.getPlayer(sender.getName())))
    		{
    			
    			String fetchSource = "";
    			PluginFile2 selected = playerList.get(Bukkit.getPlayer(sender.getName()));
    			String url = selected.getUrl(); 
    			String name = selected.getName(); 
    			try 
    			{
    				// The project url from the search href is appended directly, so the files page
    				// is the project path followed by files/.
    				URL  toGrab = new URL("http://dev.bukkit.org"+ url +"files/");
    				fetchSource = FileSys.getSource(toGrab);
    			} 
    			catch (MalformedURLException e1) 
    			{
    				e1.printStackTrace();
    			}
    			
    			// Takes the first file row of the files table. If the url was malformed,
    			// fetchSource is still empty, Link is null and the no-download message is shown.
    			String Link = StringUtils.substringBetween(fetchSource, "<td class=\"col-file\"><a href=\"" , "\">") ;  
    			
    			System.out.println(Link);
    			
    			if(Link != null)
    			{
    			
    				try 
    				{
    					URL  toGrab = new URL("http://dev.bukkit.org"+Link);
    					fetchSource = FileSys.getSource(toGrab);
    				} catch (MalformedURLException e) 
    				{
    					e.printStackTrace();
    				}
    			
    				// Reads the first dd link on that file page and uses it as the jar address.
    				String jarLink = StringUtils.substringBetween(fetchSource, "<dd><a href=\"" , "\">") ;  
   
    				sender.sendMessage(ChatColor.GOLD + "Downloading Plugin...");
    					try
    					{
    					// getName keeps only the last path segment of the stored name, so the jar
    					// is written directly inside plugins/.
    					FileSys.download(jarLink, new File("plugins", new File(name).getName()+".jar"));
    					sender.sendMessage(ChatColor.GREEN + "Plugin Downloaded into Plugins folder, reload to activate it!");
    					}
    					catch(Exception e)
    					{
    						e.printStackTrace();
    						sender.sendMessage(ChatColor.RED + "Error in downloading plugin... Sorry");
    					}
    			}
    			else
    			{
    				sender.sendMessage(ChatColor.RED + "No Download found for this plugin!"); 
    			}
    		
    		}
    		else
    		{
    			sender.sendMessage("Nothing selected for download... try /download");
    		}
    		return true;
    	}  

    	
    	
    	else if(commandLabel.equalsIgnoreCase("dwl")&& args[0].equalsIgnoreCase("no")&& sender.hasPermission("dwl.use"))
    	{

    		if(playerList.containsKey(Bukkit.getPlayer(sender.getName())))
    		{
    			playerList.remove(Bukkit.getPlayer(sender.getName()));
    			sender.sendMessage(ChatColor.RED + "Ok, nothing downloaded.");
    		}
    		else
    		{
    			sender.sendMessage("Nothing selected for download... try /download");
    		}
    		return true;
    	}  
    	    	
    	else if(commandLabel.equalsIgnoreCase("dwl")&& args[0].equalsIgnoreCase("remove")&& args.length == 2&& sender.hasPermission("dwl.use"))
    	{

    			String store = args[1];
    			// For example, /dwl remove WorldEdit targets plugins/WorldEdit.jar.
    			String file = "plugins/"+store+".jar" ;
				File sys = new File(file);
				System.out.println(file);
				// Only a plain name is taken, so no jar outside plugins/ is reached.
				if (sys.exists() && new File(store).getName().equals(store))
				{
					// delete reports failure through its return value instead of an exception, so
					// the sender gets a separate message.
					if (sys.delete())
					{
						sender.sendMessage(ChatColor.GREEN+"File Deleted, Reload is needed!");
					}else
					{
						sender.sendMessage(ChatColor.RED+ "Could not delete the plugin.");
					}
				}else
				{
					sender.sendMessage(ChatColor.RED+ "Cant find the plugin.");
				}
				
    		return true;
    	}  

    	// Reached by commands such as remove without a name, or by a sender without dwl.use, so
    	// Bukkit shows usage.
    	return false;
    }
    /**
     * Scrapes the game version for a project page by reading the text between a link's closing tag
     * followed by " for" and the date span. Returns " " if that text is not found.
     */
    private String getVersion(String url)
    {
       	String fetchSource = "";
       	try 
		{
			URL  toGrab = new URL("http://dev.bukkit.org" + url);
			 fetchSource = FileSys.getSource(toGrab);
		} 
		catch (MalformedURLException e1) 
		{
			e1.printStackTrace();
		}
		String found = StringUtils.substringBetween(fetchSource, "</a> for", " <span class=\"standard-date\"") ;  
		String version = "";
		// " " marks an unknown version for the caller
		if(found == null)
    	{
			version = " ";  
		}
		else
		{
		// Turns CB into a space and then strips all spaces, so " CB 1.2" becomes "1.2", which
		// matches the format of the caller's Bukkit version.
		version = found.replace("CB", " ").replace(" ", "");
		}
    	return version;
    }
}
