// Stand-in for the app's content server (not to be had), JDK only. It answers, as JSON computed from the
// sample data beside it (id, parent, isContent, title, description HTML; an article is a row with a
// description): config (the latest version), tree?id= (the node and its children), content?id= (an
// article), download?id= (every article under a node); any path ending in .pdf gets a one-page PDF.
// Run from the project folder: java stubs/server/ContentServer.java [port] [latestVersion]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {

    public static volatile int latestVersion = 1;
    private static final Map<Integer, String[]> nodes = new LinkedHashMap<>();
    private static final String PDF = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\n"
            + "trailer<</Root 1 0 R>>\n%%EOF\n";

    public static void main(String[] args) throws IOException {
        latestVersion = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8357;
        start(port);
        System.out.println("Content server on http://localhost:" + port + "/, latest version " + latestVersion);
    }

    public static HttpServer start(int port) throws IOException {
        for (String line : Files.readAllLines(Path.of("stubs/server/sample.tsv"))) {
            String[] node = line.split("\t", 5);
            nodes.put(Integer.valueOf(node[0]), node);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", ContentServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String type = "application/json";
        String body;
        try {
            String[] node = query != null && query.startsWith("id=") ? nodes.get(Integer.valueOf(query.substring(3))) : null;
            if (path.equals("/config")) {
                body = "{\"latestVersion\":" + latestVersion + "}";
            } else if (path.equals("/tree") && node != null) {
                List<String> children = new ArrayList<>();
                for (String[] child : nodes.values()) {
                    if (child[1].equals(node[0])) {
                        children.add(json(child));
                    }
                }
                String object = json(node);
                body = object.substring(0, object.length() - 1) + ",\"children\":[" + String.join(",", children) + "]}";
            } else if (path.equals("/content") && node != null && !node[4].isEmpty()) {
                body = json(node);
            } else if (path.equals("/download") && node != null) {
                List<String> articles = new ArrayList<>();
                addArticles(node, articles);
                body = "[" + String.join(",", articles) + "]";
            } else if (path.endsWith(".pdf")) {
                type = "application/pdf";
                body = PDF;
            } else {
                throw new IllegalArgumentException("not found");
            }
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void addArticles(String[] node, List<String> articles) {
        if (!node[4].isEmpty()) {
            articles.add(json(node));
        }
        for (String[] child : nodes.values()) {
            if (child[1].equals(node[0])) {
                addArticles(child, articles);
            }
        }
    }

    private static String json(String[] node) {
        return "{\"id\":" + node[0] + ",\"isContent\":" + node[2] + ",\"title\":" + quote(node[3]) + ",\"description\":" + quote(node[4]) + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
