package nl.norteza;

/**
 * A project found by a search: its page on dev.bukkit.org, its name and its description.
 */
public class PluginFile {
	private String url;
	private String name;
	private String desc;

	public PluginFile(String url, String name, String desc) {
		this.url = url;
		this.name = name;
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}
}
