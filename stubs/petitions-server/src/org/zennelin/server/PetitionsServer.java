// Stand-in for the petitions back end: the web API that HttpApiClient calls under /api/, written from its
// calls with the JDK's HTTP server and Jackson. State is in memory, loaded from /petitions-data.json at
// each start. Run alone with: java -cp <test classes + jackson> org.zennelin.server.PetitionsServer [port]
package org.zennelin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.imageio.ImageIO;

/**
 * Loads the JSON resource into one ObjectNode at start() and serves it through a JDK HttpServer
 * with two contexts. handleApi merges query fields with multipart POST fields, checks api_key
 * against the data, dispatches on the path after /api/, and turns a Failure, an
 * IllegalArgumentException or another RuntimeException into a JSON {"error"} body with its status.
 * Endpoints read and change the shared tree (signers, accounts, consents), with text fields Base64
 * both ways. Both handlers are synchronized on the instance, so the tree and the image cache
 * change one request at a time. handleImage makes and caches one two-tone 320x180 PNG per path.
 */
public class PetitionsServer {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss", Locale.US);
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static final String[] SUMMARY_KEYS = {"id", "name", "photo", "photo_resize", "author", "signatures"};
    /** Keys of a petition in the data file that are not petition fields of the API. */
    private static final String[] DATA_ONLY_KEYS = {"details", "updates", "signers"};

    private final HttpServer server;
    private final ObjectNode data;
    private final Map<String, byte[]> images = new HashMap<>();

    /** Answers a non-2xx status with the body {"error": name} that ApiException reads. */
    private static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String error) {
            super(error);
            this.status = status;
        }
    }

    public static PetitionsServer start(int port) {
        try (InputStream in = PetitionsServer.class.getResourceAsStream("/petitions-data.json")) {
            PetitionsServer petitionsServer = new PetitionsServer(port, (ObjectNode) MAPPER.readTree(in));
            petitionsServer.server.start();
            return petitionsServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        start(port);
        System.out.println("Petitions API stand-in listening on port " + port);
    }

    private PetitionsServer(int port, ObjectNode data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api/", this::handleApi);
        server.createContext("/images/", this::handleImage);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handleApi(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonNode answer;
        try {
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (post) {
                params.putAll(parseMultipart(exchange));
            }
            if (!data.path("api_key").asText().equals(params.get("api_key"))) {
                throw new Failure(403, "invalid_api_key");
            }
            String endpoint = exchange.getRequestURI().getPath().substring("/api/".length());
            answer = answer(endpoint, params, post);
        } catch (Failure failure) {
            status = failure.status;
            answer = error(failure.getMessage());
        } catch (IllegalArgumentException e) {
            // Bad Base64 or a petition id that is not a number
            status = 400;
            answer = error("invalid_parameter");
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = error("server_error");
        }
        send(exchange, status, "application/json; charset=utf-8", MAPPER.writeValueAsBytes(answer));
    }

    private JsonNode answer(String endpoint, Map<String, String> params, boolean post) {
        switch (endpoint) {
            case "default":
                return data.get("config");
            case "petitions":
                return params.containsKey("petition_id")
                        ? details(petition(params), decode(params.get("email")))
                        : list("petitions", petitions(p -> true));
            case "important":
                return list("petitions", petitions(p -> true).stream().limit(2).collect(Collectors.toList()));
            case "search":
                // An empty term, as the search list sends before a query, matches every petition.
                String term = decode(params.getOrDefault("search_term", "")).toLowerCase(Locale.ROOT);
                return list("petitions", petitions(p -> p.path("name").asText().toLowerCase(Locale.ROOT).contains(term)
                        || p.path("petition_text").asText().toLowerCase(Locale.ROOT).contains(term)));
            case "related":
                long id = petition(params).path("id").asLong();
                return list("petitions", petitions(p -> p.path("id").asLong() != id));
            case "signatures":
                return signatures(petition(params));
            case "menu":
                return MAPPER.createObjectNode().set("menu", data.get("menu"));
            case "sign":
                requirePost(post);
                return sign(params);
            case "login":
                requirePost(post);
                return params.containsKey("oauth_uid") ? oauthLogin(params) : login(params);
            case "reset":
                String email = decode(required(params, "email"));
                return MAPPER.createObjectNode().set("reset", MAPPER.createArrayNode().add(
                        MAPPER.createObjectNode().put("status", account("email", email) != null ? "email_sent" : "not_found")));
            case "consent":
                String personalized = required(params, "personalized_ads");
                data.with("consents").put(params.getOrDefault("personalized_app_id", ""), personalized);
                return MAPPER.createObjectNode().put("status", "ok");
            default:
                throw new Failure(404, "unknown_endpoint");
        }
    }

    // ---- petitions

    /** The petitions that match, newest first. */
    private List<ObjectNode> petitions(Predicate<ObjectNode> filter) {
        return StreamSupport.stream(data.withArray("petitions").spliterator(), false)
                .map(p -> (ObjectNode) p)
                .filter(filter)
                .sorted(Comparator.comparing((ObjectNode p) -> p.path("date_time").asText()).reversed())
                .collect(Collectors.toList());
    }

    private ObjectNode petition(Map<String, String> params) {
        long id = Long.parseLong(required(params, "petition_id"));
        List<ObjectNode> found = petitions(p -> p.path("id").asLong() == id);
        if (found.isEmpty()) {
            throw new Failure(404, "petition_not_found");
        }
        return found.get(0);
    }

    private ObjectNode summary(ObjectNode petition) {
        ObjectNode summary = MAPPER.createObjectNode();
        for (String key : SUMMARY_KEYS) {
            summary.set(key, petition.get(key));
        }
        return summary;
    }

    /** A PetitionsResponse or RelatedPetitions: the petitions' summaries and the items that order a card. */
    private ObjectNode list(String key, List<ObjectNode> petitions) {
        ObjectNode answer = MAPPER.createObjectNode();
        ArrayNode array = answer.putArray(key);
        petitions.forEach(p -> array.add(summary(p)));
        answer.set("details", data.get("list_details"));
        return answer;
    }

    private boolean signed(ObjectNode petition, String email) {
        for (JsonNode signer : petition.withArray("signers")) {
            if (email != null && email.equalsIgnoreCase(signer.path("email").asText())) {
                return true;
            }
        }
        return false;
    }

    /** PetitionDetails: the whole petition, its ads, updates and the items that order its screen. */
    private ObjectNode details(ObjectNode petition, String email) {
        ObjectNode full = petition.deepCopy();
        full.remove(List.of(DATA_ONLY_KEYS));
        full.put("petition_text", encode(petition.path("petition_text").asText()));
        full.put("petition_signed", signed(petition, email) ? 1 : 0);

        ArrayNode details = MAPPER.createArrayNode();
        Set<Integer> adIds = new HashSet<>();
        for (JsonNode item : petition.withArray("details")) {
            ObjectNode copy = item.deepCopy();
            String type = item.path("type").asText();
            if (type.equals("text") || type.equals("embed")) {
                copy.put("value", encode(item.path("value").asText()));
            } else if (type.equals("ad")) {
                adIds.add(item.path("value").asInt(-1));
            }
            details.add(copy);
        }
        ArrayNode ads = MAPPER.createArrayNode();
        for (JsonNode ad : data.withArray("ads")) {
            if (adIds.contains(ad.path("id").asInt())) {
                ads.add(ad);
            }
        }
        ArrayNode updates = MAPPER.createArrayNode();
        for (JsonNode update : petition.withArray("updates")) {
            ObjectNode copy = update.deepCopy();
            copy.with("content").put("text", encode(update.path("content").path("text").asText()));
            updates.add(copy);
        }

        ObjectNode answer = MAPPER.createObjectNode();
        answer.putArray("petition").add(full);
        answer.set("ads", ads);
        answer.set("updates", updates);
        answer.set("details", details);
        return answer;
    }

    /** PetitionSignatures: the petition's summary and its signatures, newest first. */
    private ObjectNode signatures(ObjectNode petition) {
        List<JsonNode> signers = new ArrayList<>();
        petition.withArray("signers").forEach(signers::add);
        signers.sort(Comparator.comparing((JsonNode s) -> s.path("date").asText()).reversed());

        ObjectNode answer = list("petition", List.of(petition));
        ArrayNode signatures = answer.putArray("signatures");
        for (JsonNode signer : signers) {
            signatures.addObject()
                    .put("name", signer.path("name").asText())
                    .put("date", signer.path("date").asText())
                    .put("comment", encode(signer.path("comment").asText()))
                    .put("country", signer.path("country").asText("int"));
        }
        return answer;
    }

    private ObjectNode sign(Map<String, String> params) {
        ObjectNode petition = petition(params);
        String email = decode(params.get("email"));
        if (email == null || email.isEmpty()) {
            ObjectNode account = account("oauth_uid", params.get("oauth_uid"));
            email = account != null ? account.path("email").asText(null) : null;
        }
        if (email == null || email.isEmpty()) {
            throw new Failure(400, "missing_email");
        }
        if (petition.path("closed").asBoolean()) {
            throw new Failure(403, "petition_closed");
        }
        if (!signed(petition, email)) {
            String name = decode(params.get("name"));
            String comment = decode(params.get("comment"));
            petition.withArray("signers").insertObject(0)
                    .put("name", name != null ? name : "")
                    .put("email", email)
                    .put("country", "int")
                    .put("comment", comment != null ? comment : "")
                    .put("date", LocalDateTime.now().format(DATE_TIME));
            petition.put("signatures", petition.path("signatures").asLong() + 1);
        }
        return MAPPER.createObjectNode().put("petition_signed", 1);
    }

    // ---- accounts

    private ObjectNode account(String key, String value) {
        for (JsonNode account : data.withArray("accounts")) {
            if (value != null && !value.isEmpty() && value.equalsIgnoreCase(account.path(key).asText())) {
                return (ObjectNode) account;
            }
        }
        return null;
    }

    /** LoginResponse: {"login": [LoginData]}, the account without its password and the status. */
    private ObjectNode loginAnswer(ObjectNode account, String status, String ip) {
        ObjectNode loginData = account.deepCopy();
        loginData.remove("password");
        loginData.put("status", status);
        if (ip != null) {
            account.put("ip", ip);
            loginData.put("ip", ip);
        }
        return loginResponse(loginData);
    }

    private ObjectNode loginFailure(String status, String email) {
        return loginResponse(MAPPER.createObjectNode().put("email", email).put("status", status).put("error", status));
    }

    private ObjectNode loginResponse(ObjectNode loginData) {
        ObjectNode answer = MAPPER.createObjectNode();
        answer.putArray("login").add(loginData);
        return answer;
    }

    private ObjectNode login(Map<String, String> params) {
        String operation = required(params, "do");
        String email = decode(required(params, "email")).trim();
        ObjectNode account = account("email", email);
        switch (operation) {
            case "login":
                if (account == null) {
                    return loginFailure("wrong_email", email);
                }
                if (!required(params, "password").equalsIgnoreCase(account.path("password").asText())) {
                    return loginFailure("wrong_password", email);
                }
                return loginAnswer(account, "loginok", params.get("ip"));
            case "register":
                String password = required(params, "password");
                String name = decode(params.getOrDefault("name", "")).trim();
                String status = name.isEmpty() ? "invalid_name"
                        : name.length() < 3 ? "name_short"
                        : !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "invalid_email"
                        : isDisposable(email) ? "disposable_email"
                        // No status means "already registered": the address can't be used again.
                        : account != null ? "invalid_email"
                        : null;
                if (status != null) {
                    return loginFailure(status, email);
                }
                ObjectNode created = newAccount(email, name);
                created.put("password", password);
                return loginAnswer(created, "registerok", params.get("ip"));
            default:
                throw new Failure(400, "unknown_operation");
        }
    }

    /** Facebook sign-in: the account with this oauth uid, else the one with this e-mail (linked), else a new one. */
    private ObjectNode oauthLogin(Map<String, String> params) {
        String uid = params.get("oauth_uid");
        String provider = required(params, "oauth_provider");
        String email = decode(params.get("email"));
        ObjectNode account = account("oauth_uid", uid);
        if (account != null && provider.equalsIgnoreCase(account.path("oauth_provider").asText())) {
            return loginAnswer(account, "loginok", params.get("ip"));
        }
        account = account("email", email);
        String status = "loginok";
        if (account == null) {
            account = newAccount(email, decode(params.get("name")));
            status = "registerok";
        }
        account.put("oauth_uid", uid).put("oauth_provider", provider);
        putIfPresent(account, "firstname", decode(params.get("firstname")));
        putIfPresent(account, "lastname", decode(params.get("lastname")));
        putIfPresent(account, "fbusername", params.get("fbusername"));
        putIfPresent(account, "timezone", params.get("timezone"));
        return loginAnswer(account, status, params.get("ip"));
    }

    private ObjectNode newAccount(String email, String name) {
        LocalDateTime now = LocalDateTime.now();
        ArrayNode accounts = data.withArray("accounts");
        return accounts.addObject()
                .put("user_id", String.valueOf(accounts.size()))
                .put("name", name)
                .put("email", email)
                .put("join_date", now.format(DATE))
                .put("join_time", now.format(TIME))
                .put("country", "int");
    }

    private boolean isDisposable(String email) {
        String domain = email.substring(email.indexOf('@') + 1);
        for (JsonNode disposable : data.withArray("disposable_domains")) {
            if (domain.equalsIgnoreCase(disposable.asText())) {
                return true;
            }
        }
        return false;
    }

    private static void putIfPresent(ObjectNode node, String key, String value) {
        if (value != null && !value.isEmpty()) {
            node.put(key, value);
        }
    }

    // ---- requests and answers

    private static ObjectNode error(String name) {
        return MAPPER.createObjectNode().put("error", name);
    }

    private static String required(Map<String, String> params, String key) {
        String value = params.get(key);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, "missing_" + key);
        }
        return value;
    }

    private static void requirePost(boolean post) {
        if (!post) {
            throw new Failure(405, "method_not_allowed");
        }
    }

    private static String decode(String base64) {
        return base64 != null ? new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8) : null;
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The fields of a multipart/form-data body (OkHttp's MultipartBody.FORM): name -> text value. */
    private static Map<String, String> parseMultipart(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = contentType != null ? contentType.indexOf("boundary=") : -1;
        if (at < 0) {
            throw new Failure(400, "invalid_body");
        }
        String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps bytes 1:1, so the parts can be cut as text and their bytes read back as UTF-8.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headersEnd < 0 || nameAt < 0 || nameAt > headersEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headersEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain PNG per path under /images/, coloured from the name, for the photos and images in the data. */
    private synchronized void handleImage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.endsWith(".png")) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] png = images.get(path);
        if (png == null) {
            BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, y > 120 ? color.darker().getRGB() : color.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            images.put(path, png);
        }
        send(exchange, 200, "image/png", png);
    }
}
