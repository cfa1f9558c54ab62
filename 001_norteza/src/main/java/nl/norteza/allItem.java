/*
 * Writes the name and numeric id of every Material to an item file, and appends error reports and
 * single messages to a log file under plugins/FunData. printStackTrace surrounds the trace with
 * header and footer lines written through logToFile, which opens and closes the log for each line.
 * It then raises a severe notice on the "Minecraft" logger. Both files are opened in append mode,
 * so their content builds up across calls.
 */
package nl.norteza;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;

public class allItem {
		public final static Logger log = Logger.getLogger("Minecraft");
		public static void getItems() {
			try {
			// getItems does not create the DontEdit folder. If that folder is missing,
			// createNewFile throws an IOException, which the catch below routes to
			// printStackTrace.
			File itemFile = new File("plugins/FunData/DontEdit/ItemList.text");
			if(!itemFile.exists()) {
				itemFile.createNewFile();
			}
			// Because the file opens in append mode, each call adds another "Item List" header and
			// the full list after whatever is already there.
			FileWriter fw = new FileWriter(itemFile, true);
		    PrintWriter pw = new PrintWriter(fw);
			pw.println("Item List");
		    for (Material material : Material.values()) {//<-- Loop through every item in game (cycle through the Material Enum)  
		    int id = material.getId();//<-- Get the item's ID
		    String name = material.name();//<-- Get the name of the item
		    String total = name + " : " + id;
		    pw.println(total);
		    } 
		    pw.flush();
		    pw.close();
			} catch(Exception e) {
				printStackTrace(e);
			}
		}
		
	    /**
	     * The header lines are appended and closed before this method opens its own writer, so the
	     * header, trace and footer end up in order in log.txt.
	     */
	    static void printStackTrace(Throwable t)
	    {
	        logToFile("");
	        logToFile("Internal error!");
	        logToFile("Time: " + getTimestamp());
	        logToFile("Include the following into your bug report:");
	        logToFile("          ======= SNIP HERE =======");
	        File dataFolder = new File("plugins/FunData");
	        if(!dataFolder.exists()) {
	        	// mkdir creates only the last folder level, so it succeeds only if "plugins"
	        	// already exists.
	        	dataFolder.mkdir();
	        }
	        File saveTo = new File(dataFolder, "log.txt");
	        if(!saveTo.exists())
	        {
	            try {
					saveTo.createNewFile();
				} catch (IOException e1) {
					
				}
	        }
	        FileWriter fw = null;
			try {
				// If the log cannot be opened, the trace goes to standard error instead, and the
				// method returns without the footer or the logger notice.
				fw = new FileWriter(saveTo, true);
			} catch (IOException e1) {
				t.printStackTrace();
				return;
			}

	        PrintWriter pw = new PrintWriter(fw);
	        StringWriter trace = new StringWriter();
	        t.printStackTrace(new PrintWriter(trace));
	        // Removing the carriage returns makes the split on "\n" give whole lines whatever line
	        // endings the trace used.
	        for(String line : trace.toString().replace("\r", "").split("\n"))
	        {
	           pw.println(line);
	        }
            pw.close();
            try {
				fw.close();
			} catch (IOException e) {
				
			}
	        logToFile("          ======= SNIP HERE =======");
	        logToFile("");
	        log.severe(ChatColor.RED + "-------------Error-------------");
	        log.severe("");
	        log.severe(ChatColor.RED + "Error in Plugin: FunStuff, check log.txt");
	        log.severe("");
	        log.severe(ChatColor.RED + "-------------Error-----------------");
	    }
	    private static String getTimestamp()
	    {
	        return Calendar.getInstance().getTime() + "";
	    }
	    
	    /**
	     * Creates the folder and file if needed, then appends the message as one line, opening and
	     * closing the file on every call.
	     */
	    public static void logToFile(String message)
	    {
	        try
	        {
	        	File dataFolder = new File("plugins/FunData");
	            if(!dataFolder.exists())
	            {
	                dataFolder.mkdir();
	            }

	            File saveTo = new File(dataFolder, "log.txt");
	            if (!saveTo.exists()) 
	            {
	                saveTo.createNewFile();
	            }


	            FileWriter fw = new FileWriter(saveTo, true);

	            PrintWriter pw = new PrintWriter(fw);

	            pw.println(message);
	    
	            pw.flush();

	            pw.close();

	        } catch (IOException e)
	        {
	        	// Not printStackTrace(e): that writes to this same file again.
	        	e.printStackTrace();
	        }

	    }

}
