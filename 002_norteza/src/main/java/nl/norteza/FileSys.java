package nl.norteza;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;

/**
 * Keeps a plugin's data file: start remembers it and makes its folder, writeData writes a number to
 * it as text. Reads pages and downloads files over plain java.net, so the JVM's proxy settings
 * apply. EndOfTheWorld and DwlPlugin hold this same class, as the server may hand either one the
 * other's.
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

	/**
	 * The page's text, or "" when it can't be read.
	 */
	public static String getSource(URL url) {
		try {
			return new String(read(url.openStream()), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void download(String url, File to) throws IOException {
		byte[] data = read(new URL(url).openStream());
		OutputStream out = new FileOutputStream(to);
		out.write(data);
		out.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
