// Stand-in for the maker's settings server and the translation/example/video services that its
// settings point at (and Dictionary Plus's other-translations service). Each answer is computed from
// the request and the small data files in stubs/backend (system property backend.data).
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStandIn {

    private final HttpsServer server;
    private final Path dir = Paths.get(System.getProperty("backend.data", "stubs/backend"));
    private final String settingsJson;
    private final Map<String, Object> settings;

    private BackendStandIn(HttpsServer server) throws IOException {
        this.server = server;
        settingsJson = new String(Files.readAllBytes(dir.resolve("settings.json")), StandardCharsets.UTF_8);
        settings = new Gson().fromJson(settingsJson, Map.class);

        route("/getSettings.php", q -> q.get("a") == null ? null : "{\"settings\":[" + settingsJson + "]}");
        route(path("googleUrlRoot"), q -> {
            String t = translate(q.get(s("googleSourceLanguageParam")), q.get(s("googleTargetLanguageParam")), q.get(s("googleTextParam")));
            return json(t == null ? obj("error", "no translation")
                    : obj(s("googleArrayName"), Arrays.asList(obj(s("googleTranslationStringName"), t))));
        });
        route(path("bingUrlRoot"), q -> {
            String text = new Gson().fromJson(q.get(s("bingTextParam")), String[].class)[0];
            String t = translate(q.get(s("bingSourceLanguageParam")), q.get(s("bingTargetLanguageParam")), text);
            return json(t == null ? "ArgumentException: no translation"
                    : Arrays.asList(obj("From", q.get(s("bingSourceLanguageParam")), s("bingTranslationStringName"), t)));
        });
        route(path("yandexUrlRoot"), q -> {
            String[] langs = q.get(s("yandexLanguageParam")).split("-");
            String t = translate(langs[0], langs[1], q.get(s("yandexTextParam")));
            return json(t == null ? obj(s("yandexStatusCodeParam"), 422, "message", "no translation")
                    : obj(s("yandexStatusCodeParam"), 200, s("yandexArrayName"), Arrays.asList(t)));
        });
        route(path("translationMemoryURL"), q -> {
            List<Object> examples = new ArrayList<>();
            for (String[] r : rows("sentences.tsv", q.get(s("tmFromParam")), q.get(s("tmDestParam"))))
                if (r[0].toLowerCase().contains(q.get(s("tmPhraseParam")).toLowerCase()))
                    examples.add(obj(s("tmFirstName"), r[0], s("tmSecondName"), r[1]));
            return json(obj(s("tmArrayName"), examples));
        });
        route(path("videoMemoryURL"), q -> {
            List<Object> videos = new ArrayList<>();
            for (String[] r : rows("videos.tsv", "language", "word", "video", "start"))
                if (r[0].equals(q.get("s")) && r[1].equalsIgnoreCase(q.get("k")))
                    videos.add(obj("video", r[2], "start", r[3]));
            return json(obj("videos", videos));
        });
        route(path("otherTranslationsURL"), q -> {
            List<String> dictionaries = Arrays.asList(q.get(s("dictionariesParam")).split("[+ ]"));
            List<Object> found = new ArrayList<>();
            for (String[] r : rows("other.tsv", "from", "word", "language", "translation"))
                if (r[0].equals(q.get(s("sourceLanguageParam"))) && r[1].equalsIgnoreCase(q.get(s("wordParam"))) && dictionaries.contains(r[2]))
                    found.add(obj(s("otWord"), r[3], s("otLanguage"), r[2]));
            return json(obj(s("otArrayName"), found));
        });
        // the house ad's image: missing art, so a blank placeholder
        server.createContext(path("onErrorAdImageURL"), exchange -> {
            byte[] png = Files.readAllBytes(dir.resolve("onErrorAdImage.png"));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
    }

    public static BackendStandIn start(int port) throws Exception {
        char[] password = System.getProperty("backend.keystorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/standin.jks"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        BackendStandIn standIn = new BackendStandIn(server);
        server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        start(443);
        System.out.println("Backend stand-in listening on https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    private String s(String key) {
        return (String) settings.get(key);
    }

    private String path(String urlKey) {
        return URI.create(s(urlKey)).getPath();
    }

    // Answers the query with the function's body, or 404 when it gives none
    private void route(String path, Function<Map<String, String>, String> answer) {
        server.createContext(path, exchange -> {
            String body;
            try {
                body = answer.apply(query(exchange));
            } catch (RuntimeException e) {
                body = null;
            }
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return q;
    }

    // The table's rows, with its columns in the order of the given header names
    private List<String[]> rows(String file, String... columns) {
        List<String[]> rows = new ArrayList<>();
        try {
            List<String> lines = Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8);
            List<String> header = Arrays.asList(lines.get(0).split("\t"));
            for (String line : lines.subList(1, lines.size())) {
                String[] cells = line.split("\t"), row = new String[columns.length];
                for (int i = 0; i < columns.length; i++) row[i] = cells[header.indexOf(columns[i])];
                rows.add(row);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return rows;
    }

    private String translate(String from, String to, String text) {
        for (String[] r : rows("words.tsv", from, to))
            if (r[0].equalsIgnoreCase(text.trim())) return r[1];
        return null;
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    // One line of JSON, non-ASCII as \\u escapes
    private static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        for (char c : new Gson().toJson(value).toCharArray())
            sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        return sb.toString();
    }
}
