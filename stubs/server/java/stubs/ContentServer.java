/*
 * Stand-in for the app's content server (library.example, books.example), which can't be had
 * here. It answers by path whatever the host, so the app reaches it through the JVM's HTTP proxy
 * setting: /home/getListBookAll lists the books, /home/getBookContent?idBook=N gives book N's
 * chapters ([] for a book it lacks), and /cover/<file> gives a book's cover image. All answers
 * are computed from its own data file, books.json.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ContentServer {

    private static final String COVER_URL = "http://library.example/cover/";

    private final HttpServer server;
    private final JsonArray books;

    private ContentServer() throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream("books.json")) {
            books = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonArray.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public static ContentServer start() throws IOException {
        return new ContentServer();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        InputStream cover = path.startsWith("/cover/")
                ? ContentServer.class.getResourceAsStream("covers/" + path.substring(7)) : null;
        if (path.equals("/home/getListBookAll")) {
            send(exchange, 200, "application/json", bookList().toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/home/getBookContent")) {
            send(exchange, 200, "application/json",
                    chapters(parameter(query, "idBook")).toString().getBytes(StandardCharsets.UTF_8));
        } else if (cover != null) {
            try (cover) {
                send(exchange, 200, "image/png", cover.readAllBytes());
            }
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // Books are numbered from 1 in the order of the data file.
    private JsonArray bookList() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < books.size(); i++) {
            JsonObject book = books.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("Id", i + 1);
            item.addProperty("Name", book.get("name").getAsString());
            item.addProperty("Url", COVER_URL + book.get("cover").getAsString());
            item.addProperty("Info", book.get("info").getAsString());
            list.add(item);
        }
        return list;
    }

    // Chapter ids run on across the books; the content is the paragraphs joined by blank lines.
    private JsonArray chapters(String idBook) {
        JsonArray list = new JsonArray();
        int id = 0;
        for (int i = 0; i < books.size(); i++) {
            for (JsonElement element : books.get(i).getAsJsonObject().getAsJsonArray("chapters")) {
                id++;
                if (!String.valueOf(i + 1).equals(idBook)) {
                    continue;
                }
                JsonObject chapter = element.getAsJsonObject();
                StringBuilder content = new StringBuilder();
                for (JsonElement paragraph : chapter.getAsJsonArray("paragraphs")) {
                    content.append(content.length() == 0 ? "" : "\n\n").append(paragraph.getAsString());
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("idBook", i + 1);
                item.addProperty("Name", chapter.get("name").getAsString());
                item.addProperty("Content", content.toString());
                list.add(item);
            }
        }
        return list;
    }

    private static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
