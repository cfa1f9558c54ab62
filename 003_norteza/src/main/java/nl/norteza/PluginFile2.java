package nl.norteza;

/**
 * The project a player checked and may download: a PluginFile without its description.
 */
public class PluginFile2 extends PluginFile {

	public PluginFile2(String url, String name) {
		super(url, name, null);
	}
}
