// Stand-in for the dev.bukkit.org site, which can't be reached here. It answers, in the forms that
// DwlPlugin reads, from catalog.txt (name|summary|Bukkit version of its file, or none). The stand-in
// server reaches it as its HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class DevBukkitSite implements HttpHandler {
    private static final String SEARCH = "scope=projects&search=";
    private final List<String[]> catalog = new ArrayList<String[]>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("dev.bukkit.org stand-in on port " + args[0]);
    }

    /** Serves the site on 127.0.0.1 at this port (0: any free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new DevBukkitSite());
        server.start();
        return server;
    }

    DevBukkitSite() throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(DevBukkitSite.class.getResourceAsStream("/catalog.txt"), StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!line.trim().isEmpty()) {
                catalog.add(line.split("\\|"));
            }
        }
        in.close();
    }

    public void handle(HttpExchange exchange) throws IOException {
        byte[] page = page(exchange.getRequestURI().getPath(), exchange.getRequestURI().getQuery());
        exchange.sendResponseHeaders(page == null ? 404 : 200, page == null || page.length == 0 ? -1 : page.length);
        if (page != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(page);
            out.close();
        }
        exchange.close();
    }

    private byte[] page(String path, String query) throws IOException {
        StringBuilder page = new StringBuilder();
        if (path.equals("/search/") && query != null && query.startsWith(SEARCH)) {
            Pattern match = Pattern.compile(Pattern.quote(query.substring(SEARCH.length())), Pattern.CASE_INSENSITIVE);
            page.append("<h1>Search results</h1>\n");
            for (String[] project : catalog) {
                if (match.matcher(project[0]).find() || match.matcher(project[1]).find()) {
                    page.append(" <td class=\"col-search-entry\"><h2><a href=\"/bukkit-plugins/" + project[0].toLowerCase() + "/\">"
                            + match.matcher(project[0]).replaceAll("<mark>$0</mark>") + "</a></h2></td>\n");
                    page.append(" <td colspan=\"4\" class=\"summary\">" + match.matcher(project[1]).replaceAll("<mark>$0</mark>") + "</td>\n");
                }
            }
            return page.toString().getBytes(StandardCharsets.UTF_8);
        }
        for (String[] project : catalog) {
            String slug = project[0].toLowerCase();
            String home = "/bukkit-plugins/" + slug + "/";
            String file = home + "files/1-" + slug + "/";
            String jar = "/media/files/" + slug + "/" + project[0] + ".jar";
            boolean hasFile = !project[2].equals("none");
            if (path.equals(home)) {
                page.append("<h1>" + project[0] + "</h1>\n");
                if (hasFile) {
                    page.append("<a href=\"" + file + "\">" + project[0] + "</a> for CB " + project[2] + " <span class=\"standard-date\">\n");
                }
            } else if (path.equals(home + "files/")) {
                if (hasFile) {
                    page.append("<td class=\"col-file\"><a href=\"" + file + "\">\n");
                }
            } else if (hasFile && path.equals(file)) {
                page.append("<dd><a href=\"http://dev.bukkit.org" + jar + "\">\n");
            } else if (hasFile && path.equals(jar)) {
                return jar(project);
            } else {
                continue;
            }
            return page.toString().getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    /** A small plugin jar holding a plugin.yml with the project's name and version. */
    private static byte[] jar(String[] project) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        JarOutputStream jar = new JarOutputStream(bytes);
        jar.putNextEntry(new JarEntry("plugin.yml"));
        jar.write(("name: " + project[0] + "\nversion: '" + project[2] + "'\n").getBytes(StandardCharsets.UTF_8));
        jar.close();
        return bytes.toByteArray();
    }
}
