/*
 * Serves a data folder over HTTP on this machine so the app's JSON feeds and media can be fetched
 * locally. start() binds and sends every path to handle(), which either builds JSON through
 * music(), config() or pins() or returns a file's bytes. Those methods walk the folder through
 * list() and write JSON with object(), quote() and Raw. link() builds links from the request's
 * Host header, so they point back at the address the client used, and any request that matches
 * nothing gets a 404.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's outside servers, on this machine: the music server (AppUtils.serverUrl),
 * the wallpapers' config server (config.AdsHelper.apiUrl) and the board host (AppConfig.boardHost).
 * It answers from the files it holds under its data folder:
 *   /music.json                        songs of data/music/CATEGORY/TITLE.mp3 (lyrics in TITLE.txt),
 *                                      categories with data/music/CATEGORY.png
 *   /config.json                       the user of data/boards/USER and its boards
 *   /v3/pidgets/boards/USER/BOARD/pins/ the pictures of data/boards/USER/BOARD
 *   /files/PATH                        the file data/PATH
 * Run: java stubs/server/StubServer.java [port] [data folder]   (8089 and stubs/server/data by default)
 */
public class StubServer {
    private final HttpServer http;
    private final File data;

    private StubServer(HttpServer http, File data) {
        this.http = http;
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        // Port and folder come from the arguments in that order; a port that is not a number makes
        // parseInt throw before anything binds.
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                new File(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("Serving " + server.data + " at " + server.url());
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static StubServer start(int port, File data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer server = new StubServer(http, data);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String url() {
        // Reads the bound port, so after start(0, ...) this gives the port the system chose rather
        // than 0.
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        // Splitting "/v3/pidgets/boards/USER/BOARD/pins/" gives seven parts, with an empty first
        // one and the trailing slash dropped, so parts[4] is the user and parts[5] the board.
        String[] parts = path.split("/");
        byte[] body = null;
        String type = "application/json";
        if (path.equals("/music.json")) {
            body = music(base).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/config.json")) {
            body = config().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/v3/pidgets/boards/") && parts.length == 7 && parts[6].equals("pins")) {
            String pins = pins(base, parts[4], parts[5]);
            body = pins == null ? null : pins.getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/files/") && !path.contains("..")) {
            File file = new File(data, path.substring("/files/".length()));
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                // probeContentType may give null, which the Content-Type line below turns into
                // application/octet-stream.
                type = Files.probeContentType(file.toPath());
            }
        }
        if (body == null) {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private String music(String base) throws IOException {
        List<String> songs = new ArrayList<>();
        List<String> categories = new ArrayList<>();
        for (File category : list(new File(data, "music"), File::isDirectory)) {
            String name = category.getName();
            // Category ids are numbers counting from 1 in list() order, while song ids are strings
            // numbered across all categories, so the first song of the second category follows the
            // last song of the first.
            categories.add(object("id", categories.size() + 1, "name_category", name,
                    "image", link(base, "music/" + name + ".png")));
            for (File mp3 : list(category, f -> f.getName().endsWith(".mp3"))) {
                // Drops the four characters of ".mp3", so "Song A.mp3" gives the title "Song A".
                String title = mp3.getName().substring(0, mp3.getName().length() - 4);
                File lyrics = new File(category, title + ".txt");
                songs.add(object("id", String.valueOf(songs.size() + 1),
                        "link_mp3", link(base, "music/" + name + "/" + mp3.getName()), "title", title,
                        "name_category", name,
                        "lyrics", lyrics.isFile() ? Files.readString(lyrics.toPath()) : "",
                        "image", link(base, "music/" + name + ".png")));
            }
        }
        // List.toString joins the JSON strings as "[a, b]", which is already a valid JSON array.
        return "{\"Data\":" + songs + ",\"Categories\":" + categories + "}";
    }

    /** One entry a user, with the ten board names the app asks for; a user with fewer boards lacks their keys. */
    private String config() {
        List<String> users = new ArrayList<>();
        for (File user : list(new File(data, "boards"), File::isDirectory)) {
            List<Object> fields = new ArrayList<>(Arrays.asList("username", user.getName()));
            List<File> boards = list(user, File::isDirectory);
            // A user with three boards gets dasboard_name, dasboard_name2 and dasboard_name3, and
            // an eleventh board is left out.
            for (int i = 0; i < boards.size() && i < 10; i++) {
                fields.add(i == 0 ? "dasboard_name" : "dasboard_name" + (i + 1));
                fields.add(boards.get(i).getName());
            }
            users.add(object(fields.toArray()));
        }
        return "{\"Wallpaper\":" + users + "}";
    }

    /** Null for a board the server does not hold. */
    private String pins(String base, String user, String board) {
        File folder = new File(data, "boards/" + user + "/" + board);
        if (!folder.isDirectory()) {
            return null;
        }
        List<String> pins = new ArrayList<>();
        for (File image : list(folder, File::isFile)) {
            String file = image.getName();
            String path = "boards/" + user + "/" + board + "/" + file;
            // Masking the sign bit keeps the id non-negative, and the same path gives the same id
            // on every request; images nests as {"564x":{"url":...}}.
            pins.add(object("id", path.hashCode() & 0x7fffffff,
                    "description", file.substring(0, file.lastIndexOf('.')),
                    "images", new Raw("{\"564x\":" + object("url", link(base, path)) + "}")));
        }
        return "{\"data\":{\"pins\":" + pins + "}}";
    }

    /** Folders sort by length first, so board2 comes before board10. */
    private static List<File> list(File folder, java.io.FileFilter filter) {
        File[] files = folder.listFiles(filter);
        // listFiles gives null for a missing folder, which becomes an empty list here, so an
        // absent music or boards folder yields empty JSON arrays.
        List<File> list = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        // Files are sorted the same way, so song order, and the song ids numbered from it, follow
        // this order too.
        list.sort(Comparator.comparing((File f) -> f.getName().length()).thenComparing(File::getName));
        return list;
    }

    private static String link(String base, String path) {
        // URLEncoder writes spaces as +, which become %20 here, and the slashes it escapes are put
        // back so path segments survive: "music/Pop Hits/a b.mp3" becomes
        // "music/Pop%20Hits/a%20b.mp3".
        return base + "/files/" + URLEncoder.encode(path, StandardCharsets.UTF_8)
                .replace("+", "%20").replace("%2F", "/");
    }

    /** JSON text to put into an object as it is. */
    private record Raw(String json) {
        @Override
        public String toString() {
            // Returning the text itself lets object() and List.toString insert it without quotes.
            return json;
        }
    }

    /** A JSON object of key, value pairs: numbers and Raw values as they are, anything else quoted. */
    private static String object(Object... pairs) {
        StringBuilder json = new StringBuilder("{");
        // Keys and values alternate, so pairs is read two at a time: object("id", 3, "name", "x")
        // gives {"id":3,"name":"x"}.
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            json.append(i == 0 ? "" : ",").append(quote(pairs[i].toString())).append(':')
                    .append(value instanceof Number || value instanceof Raw ? value : quote(value.toString()));
        }
        return json.append('}').toString();
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                // Characters below 0x20, such as a newline in lyrics, become unicode escapes with
                // four hex digits, as JSON requires; all other characters pass through and are
                // sent as UTF-8.
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
