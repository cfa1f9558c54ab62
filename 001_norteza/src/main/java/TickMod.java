public class TickMod {

	public static String parse(long ticks)
	{
		return null;
	}
	
}
