/**
 * Gives a top-level entry point that returns the text Siri.parseTime builds for a tick count.
 */
public class TickMod {

	public static String parse(long ticks)
	{
		return nl.norteza.Siri.parseTime(ticks);
	}
	
}
