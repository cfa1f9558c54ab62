package nl.norteza;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Keeps the plugin's data file: start remembers it and makes its folder, writeData writes a number
 * to it as text.
 */
public class FileSys {
	private static File dataFile;

	public static void start(File file) {
		dataFile = file;
		file.getParentFile().mkdirs();
	}

	public static void writeData(int data) {
		try {
			PrintWriter pw = new PrintWriter(dataFile);
			pw.print(data);
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
