/*
 * Answers a chat request by testing the task text for keywords and sending one or more replies to
 * the sender. The time and weather answers read the world of the player found by the sender's
 * name. The arithmetic answers go through the numeric tokens of args from left to right, combining
 * them with the single operator that the matched branch chose. parseTime turns world ticks into
 * the clock text, and isNumeric decides which tokens count as numbers. The joke map is static and
 * shared, and every call fills it again.
 */
package nl.norteza;

import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Answers a free-text request by substring checks on the task. The first matching branch wins, so
 * order matters: "+" is tested before "*", "-" and "/", and "time" (but not "times") before
 * everything else. "-" counts only with a space after it, so a negative number is no subtraction.
 */
public class Siri {
	
	/**
	 * The joke branch picks a random key below size() and looks it up, so the keys must run from 0
	 * to size-1 with no gaps. compute puts keys 0 to 3 on every call, so repeated calls overwrite
	 * those entries instead of adding new ones.
	 */
	public static HashMap<Integer, String> jokeList = new HashMap<Integer, String>();
	
	/**
	 * The task text only chooses the branch; only the arithmetic branches read args, and they take
	 * each token on its own.
	 */
	public static void compute(String task, String[] args, CommandSender sender) {
		jokeList.put(0, "More Jokes to come!");
		jokeList.put(1, "A french fry walks into the bar and says to the bartender \"Hay , could I get a beer please\"The barthened looks at him shacking his head and say \"No, we don't serve food here\"");
		jokeList.put(2, "What did the fish say when he swam into the wall? Damn");
		jokeList.put(3, "Where does the one legged waitress work? The Ihop");
		String prefix = ChatColor.GOLD + "[MIRI] ";
		// The player is looked up by the sender's name. Its world is what the time and weather
		// answers read, so the console gets no such answer.
		Player player = Bukkit.getPlayer(sender.getName());
		if(task.contains("time") && !task.contains("times")) {
			if(player == null) {
				sender.sendMessage(ChatColor.RED + "Only players can do this!");
				return;
			}
			World world = player.getWorld();
			// An example from parseTime: a world time of 1500 ticks prints "7:30 AM".
			String time = parseTime(world.getTime());
			sender.sendMessage(prefix + "The time right now is: " + time);
		} else if(task.contains("hey") || task.contains("whats up") || task.contains("hello")) {
			sender.sendMessage(prefix + "Hi...");
		} else if(task.contains("what can you do")) {
			sender.sendMessage(prefix + "I cant do that mutch but heres a list:");
			sender.sendMessage(prefix + "I can get the weather for you");
			sender.sendMessage(prefix + "I can get the time!");
			sender.sendMessage(prefix + "I can caluclate simple problems with +,-,/,*");
			sender.sendMessage(prefix + "And i can tell a joke!");
		} else if(task.contains("tell") && task.contains("joke")) {
			Random random = new Random();
			// After the four puts, size() is at least 4, so nextInt never gets a bound of zero.
			int next = random.nextInt(jokeList.size());
			String joke = jokeList.get(next);
			sender.sendMessage(prefix + joke);
		} else if ((task.contains("what") && task.contains("weather")) || (task.contains("whats") && task.contains("weather"))) {
			if(player == null) {
				sender.sendMessage(ChatColor.RED + "Only players can do this!");
				return;
			}
			if(player.getWorld().hasStorm()) {
				sender.sendMessage(prefix + "The weather outside is bad, its raining");
			} else {
				sender.sendMessage(prefix + "The weather outside is good! Sunshine!");
			}
		} else if (task.contains("+") || task.contains("plus")) {
			// worked becomes false after any failed parse and then suppresses the answer. firstOne
			// makes the first number the starting total instead of combining it with the initial
			// 0. For "3 + 4" the args are ["3","+","4"]: "+" fails isNumeric and is skipped, so
			// the total goes 3, then 7.
			boolean worked = true;
			boolean firstOne = true;
			sender.sendMessage(prefix + "Let me check that for you...");
			int total = 0;
			for(String arg : args) {
				if(isNumeric(arg)) {
					try {
						// A token such as "2.5" passes isNumeric, but parseInt throws on it, as it
						// does on a value outside int range. The catch reports the error and the
						// loop carries on, so each bad token sends its own error line.
						int number = Integer.parseInt(arg);
						if(firstOne) {
							firstOne = false;
							total = number;
						} else {
							total += number;
						}
					} catch(Exception e) {
						sender.sendMessage(prefix + ChatColor.RED + "[Error]" + ChatColor.GOLD + "I could not calculate it! Make sure there are spaces before and after the + sign");
						worked = false;
					}
				}
			}
			// A total of 0 gets a hedged reply because it also results when no token was numeric.
			// "5 + -5" gives 0 in the same way. If a parse failed, the error was already sent, so
			// nothing more is said.
			if(total == 0) {
				if(worked) {
					sender.sendMessage(prefix + "The answer is 0 or i could not calculate it!");
				}
				return;
			}
			if(worked) {
				sender.sendMessage(prefix + "The answer is " + total);
			}
			return;
			
		} else if(task.contains("*") || task.contains("times") || task.contains("multiply")) {
			boolean worked = true;
			boolean firstOne = true;
			sender.sendMessage(prefix + "Let me check that for you...");
			int total = 0;
			for(String arg : args) {
				if(isNumeric(arg)) {
					try {
						int number = Integer.parseInt(arg);
						if(firstOne) {
							total = number;
							firstOne = false;
						} else {
							total = total * number;
						}
					} catch(Exception e) {
						sender.sendMessage(prefix + ChatColor.RED + "[Error]" + ChatColor.GOLD + "I could not calculate it! Make sure there are spaces before and after the * sign");
						worked = false;
					}
				}
			}
			if(total == 0) {
				if(worked) {
					sender.sendMessage(prefix + "The answer is 0 or i could not calculate it!");
				}
				return;
			}
			if(worked) {
				sender.sendMessage(prefix + "The answer is " + total);
			}
			return;
			
		} else if(task.contains("- ") || task.contains("minus")) {
			boolean worked = true;
			boolean firstOne = true;
			sender.sendMessage(prefix + "Let me check that for you...");
			int total = 0;
			for(String arg : args) {
				if(isNumeric(arg)) {
					try {
						int number = Integer.parseInt(arg);
						if(firstOne) {
							total = number;
							firstOne = false;
						} else {
							total = total - number;
						}
					} catch(Exception e) {
						sender.sendMessage(prefix + ChatColor.RED + "[Error]" + ChatColor.GOLD + "I could not calculate it! Make sure there are spaces before and after the - sign");
						worked = false;
					}
				}
			}
			if(total == 0) {
				if(worked) {
					sender.sendMessage(prefix + "The answer is 0 or i could not calculate it!");
				}
				return;
			}
			if(worked) {
				sender.sendMessage(prefix + "The answer is " + total);
			}
			return;
			
		} else if(task.contains("/") || (task.contains("divided") && task.contains("by"))) {
			boolean worked = true;
			boolean firstOne = true;
			sender.sendMessage(prefix + "Let me check that for you...");
			int total = 0;
			for(String arg : args) {
				if(isNumeric(arg)) {
					try {
						int number = Integer.parseInt(arg);
						if(firstOne) {
							total = number;
							firstOne = false;
						} else {
							// Integer division truncates toward zero, so "7 / 2" gives 3 and "1 /
							// 2" gives 0, which gets the hedged reply. Dividing by 0 throws
							// ArithmeticException, which the catch below reports as an error.
							total = total / number;
						}
					} catch(Exception e) {
						sender.sendMessage(prefix + ChatColor.RED + "[Error]" + ChatColor.GOLD + "I could not calculate it! Make sure there are spaces before and after the / sign");
						worked = false;
					}
				}
			}
			if(total == 0) {
				if(worked) {
					sender.sendMessage(prefix + "The answer is 0 or i could not calculate it!");
				}
				return;
			}
			if(worked) {
				sender.sendMessage(prefix + "The answer is " + total);
			}
			return;
		} else {
			// This fallback is reached only when none of the keyword branches above matched.
			sender.sendMessage(prefix + "I dont know what you mean with \"" + ChatColor.AQUA + task + ChatColor.GOLD + "\"");
		}
	}

	/**
	 * Accepts an optional minus, then digits, then optionally any one character followed by more
	 * digits. So "-12" and "1.5" pass, while "+" and "plus" fail.
	 */
	public static boolean isNumeric(String string) {
		return string.matches("-?\\d+(.\\d+)?");
	}

	// Converts world ticks (0 = 6:00 AM) into a 12-hour clock string
	public static String parseTime(long time) {
        // The game clock runs 1000 ticks per hour, and tick 0 is 6 o'clock. For example, 13000
        // gives hours 19, which becomes 7 PM.
        long hours = time / 1000 + 6;
        long minutes = time % 1000 * 60 / 1000;
        String ampm = "AM";
        if (hours >= 12) {
                hours -= 12;
                ampm = "PM";
        }
        // The second subtraction handles hours from 24 to 29. Tick 18000 gives 24, then 12 PM,
        // then 0 AM, and the zero check turns that into "12:00 AM". Tick 6000 gives 12, which
        // becomes 0 PM and then "12:00 PM".
        if (hours >= 12) {
                hours -= 12;
                ampm = "AM";
        }
        if (hours == 0) {
                hours = 12;
        }
        // The last two characters give zero-padded minutes: 5 gives "05" and 30 gives "030", which
        // becomes "30".
        String mm = "0" + minutes;
        mm = mm.substring(mm.length() - 2, mm.length());
        
        return hours + ":" + mm + " " + ampm;
}
	
}
