package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stands in for the call-screen theme server (not reachable here). Serves the files of a folder
 * over HTTP on 127.0.0.1 at an ephemeral port, in the layout the app reads:
 * theme/themes.json (the list, {"themes":[{"id","name","description","author"}]}),
 * theme/ID.png (the icon) and theme/ID.zip (the theme: theme.json, ID.png, its pictures).
 * The app's theme URLs are pointed at it with the system property "fsci.themeServer"
 * (= {@link #baseUrl()}). It stands in for the background server too: backgrounds/backgrounds.json
 * ({"backgrounds":[NAME]}), backgrounds/NAME_t.webp (thumbnail) and backgrounds/NAME.webp, with the
 * system property "fsci.backgroundServer". Run: java themeserver.ThemeServer FOLDER.
 * It also stands in for the footage server (not reachable either): footage2/footage.json (the
 * list, {"footage":[{"thumbnail","video","gif","premium"}]}) and footage2/video/NAME (thumbnails
 * and videos), with the footage URLs pointed at it by the system property "fsci.footageServer".
 */
public final class ThemeServer {
    private final File root;
    private HttpServer server;

    public ThemeServer(File root) {
        this.root = root;
    }

    /** Starts serving; returns the port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT, the value for "fsci.themeServer". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        boolean inside = file.getPath().startsWith(root.getCanonicalPath() + File.separator);
        if (!"GET".equals(exchange.getRequestMethod()) || !inside || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".json") ? "application/json"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".zip") ? "application/zip" : "application/octet-stream";
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ThemeServer server = new ThemeServer(new File(args.length > 0 ? args[0] : "."));
        server.start();
        System.out.println("fsci.themeServer=" + server.baseUrl());
    }
}
