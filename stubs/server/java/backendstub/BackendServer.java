/*
 * Backend stand-in: a small working stand-in for the app's backend, for tests and the start run.
 * The real backend is not available, so this serves the endpoints the app's Retrofit interface calls,
 * in the JSON shapes its models read. It runs in-process on 127.0.0.1 (a free port), built on the
 * JDK's com.sun.net.httpserver and Gson. Its seed data is /backend-data.json on the class path
 * (stubs/server/resources); every start() loads a fresh copy. Users, tokens, reviews, feedback,
 * answers, scores and watched videos are kept in memory, per server.
 */
package backendstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String JSON = "application/json";
    private static final byte[] PLACEHOLDER_PNG = placeholderPng();

    private interface Handler { Reply handle(Req r); }
    private record Route(String method, Pattern path, boolean auth, Handler handler) {}
    private record Reply(int status, String type, byte[] body) {}
    private record Req(Matcher path, Map<String, String> query, JsonObject body, JsonObject user) {
        String arg(int group) { return path.group(group); }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    // Seed data, read-only after loading.
    private final Map<Long, JsonObject> packages = new LinkedHashMap<>();
    private final Map<Long, String> courseNames = new LinkedHashMap<>();
    private final Map<Long, String> processGroupNames = new LinkedHashMap<>();
    private final List<JsonObject> questions = new ArrayList<>();
    private final Map<String, JsonObject> videosByVimeoId = new HashMap<>();
    private final Map<String, String> materialTitles = new HashMap<>();
    private final JsonObject data;

    // Mutable state, guarded by this (every handler runs synchronized).
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<Long, List<long[]>> watched = new HashMap<>(); // user id -> {package id, video id}, oldest first
    private final Map<Long, Map<Long, String>> answers = new HashMap<>(); // user id -> question id -> answer
    private final List<JsonObject> scores = new ArrayList<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private long nextUserId = 1;
    private long nextScoreId = 1;

    /** Binds 127.0.0.1 on a free port, loads fresh seed data and starts serving. */
    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private BackendServer() throws IOException {
        data = loadData();
        index();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newFixedThreadPool(8, task -> {
            Thread t = new Thread(task, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    // ---------------------------------------------------------------- route table

    private void routes() {
        route("POST", "api/registration", false, this::register);
        route("POST", "oauth/token", false, this::token);
        route("GET", "api/user", true, r -> ok(userJson(r.user())));
        route("GET", "api/packages/own", true, this::ownPackages);
        route("GET", "api/packages", true, r -> packageList(r.user(),
                p -> !"1".equals(r.query().get("popular")) || p.get("popular").getAsBoolean()));
        route("GET", "api/courses/get", true, r -> ok(copy(data.getAsJsonArray("courses"))));
        route("GET", "api/get/package/byCourse", true, r -> packageList(r.user(),
                p -> String.valueOf(p.get("course_id").getAsLong()).equals(r.query().get("course_id"))));
        route("POST", "api/packages/search", true, this::search);
        route("GET", "api/package/(\\d+)", true, this::packageDetails);
        route("POST", "api/package/reviews/get", true, this::getReviews);
        route("POST", "api/package/reviews/push", true, this::pushReview);
        route("POST", "api/feedback/get", true, this::getFeedback);
        route("POST", "api/feedback/send", true, this::sendFeedback);
        route("GET", "api/vimeo/get/specific/video", true, this::vimeoVideo);
        route("POST", "api/video/mark/watched", true, this::markWatched);
        route("GET", "api/free/videos", true, r -> ok(freeVideos()));
        route("GET", "api/generate/([^/]+)/([^/]+)/([^/]+)", true, this::generate);
        route("POST", "api/store/userAnswer", true, this::storeAnswer);
        route("POST", "api/store/userScore", true, this::storeScore);
        route("POST", "api/myQuiz/list", true, this::myQuizList);
        route("GET", "api/freequiz/info", true, r -> ok(obj("data", copy(data.getAsJsonArray("free_quizzes")))));
        route("GET", "api/freequiz/([^/]+)", true, this::freeQuiz);
        route("GET", "api/get/faq", true, r -> ok(copy(data.getAsJsonArray("faq"))));
        route("GET", "api/study/material", true, r -> ok(studyMaterials()));
        route("GET", "files/videos/(\\d+)_(360p|720p)\\.mp4", false, this::videoFile);
        route("GET", "files/images/([A-Za-z0-9_-]+)\\.png", false, r -> new Reply(200, "image/png", PLACEHOLDER_PNG));
        route("GET", "files/materials/([A-Za-z0-9_-]+)\\.pdf", false, this::materialFile);
    }

    private void route(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), auth, handler));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (RuntimeException e) {
            reply = error(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) {
            raw = in.readAllBytes();
        }
        for (Route route : routes) {
            Matcher m = route.path().matcher(path);
            if (!route.method().equals(ex.getRequestMethod()) || !m.matches()) continue;
            JsonObject body;
            try {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                body = text.isEmpty() ? null : GSON.fromJson(text, JsonObject.class);
                if (body == null) body = new JsonObject();
            } catch (JsonParseException | ClassCastException | IllegalStateException e) {
                return error(400, "The request body is not a JSON object.");
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            synchronized (this) {
                JsonObject user = null;
                if (route.auth()) {
                    user = tokens.get(bearer(ex.getRequestHeaders().getFirst("Authorization")));
                    if (user == null) return error(401, "Unauthenticated.");
                }
                return route.handler().handle(new Req(m, query, body, user));
            }
        }
        return error(404, "Not found: " + ex.getRequestMethod() + " /" + path);
    }

    // ---------------------------------------------------------------- accounts

    private Reply register(Req r) {
        JsonObject errors = new JsonObject();
        for (String field : new String[]{"name", "email", "password", "password_confirmation", "phone", "city", "country"}) {
            if (str(r.body(), field).isBlank()) addError(errors, field, "The " + field + " field is required.");
        }
        String email = str(r.body(), "email").trim();
        if (!email.isEmpty() && userByEmail(email) != null) addError(errors, "email", "The email has already been taken.");
        if (!str(r.body(), "password").equals(str(r.body(), "password_confirmation"))) {
            addError(errors, "password", "The password confirmation does not match.");
        }
        if (errors.size() > 0) return json(422, obj("message", "The given data was invalid.", "errors", errors));
        JsonObject user = obj("id", nextUserId++, "name", str(r.body(), "name").trim(), "email", email,
                "password", str(r.body(), "password"), "city", str(r.body(), "city").trim(),
                "country", str(r.body(), "country").trim(), "phone", str(r.body(), "phone").trim(),
                "owned_packages", new JsonArray());
        users.add(user);
        return json(201, obj("code", 201, "message", "Registered successfully.", "user", userJson(user)));
    }

    private Reply token(Req r) {
        JsonObject user = userByEmail(str(r.body(), "username").trim());
        if (user == null || !str(user, "password").equals(str(r.body(), "password"))) {
            return json(401, obj("error", "invalid_grant", "message", "The user credentials were incorrect."));
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        tokens.put(token.toString(), user);
        return ok(obj("token_type", "Bearer", "access_token", token.toString()));
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : users) if (str(u, "email").equalsIgnoreCase(email)) return u;
        return null;
    }

    private static JsonObject userJson(JsonObject u) {
        return obj("id", id(u), "name", str(u, "name"), "email", str(u, "email"), "city", str(u, "city"),
                "country", str(u, "country"), "phone", str(u, "phone"));
    }

    // ---------------------------------------------------------------- packages and videos

    private Reply packageList(JsonObject user, Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        for (JsonObject p : packages.values()) if (filter.test(p)) out.add(packageJson(p, user));
        return ok(out);
    }

    private Reply search(Req r) {
        String text = r.query().getOrDefault("text", "").trim().toLowerCase(Locale.ROOT);
        return packageList(r.user(), p -> (str(p, "name") + "\n" + courseNames.get(p.get("course_id").getAsLong()) + "\n"
                + str(p, "instructor") + "\n" + str(p, "description")).toLowerCase(Locale.ROOT).contains(text));
    }

    private Reply packageDetails(Req r) {
        JsonObject p = packages.get(Long.parseLong(r.arg(1)));
        return p == null ? error(404, "No package " + r.arg(1) + ".") : ok(packageJson(p, r.user()));
    }

    private Reply ownPackages(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement owned : r.user().getAsJsonArray("owned_packages")) {
            JsonObject p = packages.get(owned.getAsLong());
            int completed = 0;
            JsonElement last = JsonNull.INSTANCE;
            for (long[] w : watchedBy(r.user())) {
                if (w[0] != id(p)) continue;
                completed++;
                JsonObject[] found = findVideo(p, w[1]);
                last = videoJson(found[0], found[1], id(p), r.user());
            }
            out.add(obj("package_details", packageJson(p, r.user()),
                    "user_details", obj("no_completed_lectures", completed, "last_video", last)));
        }
        return ok(out);
    }

    /** The whole package as PackageOwnModel reads it, with counts and the caller's watched marks. */
    private JsonObject packageJson(JsonObject p, JsonObject user) {
        long pid = id(p);
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "name", "instructor", "current_price", "previous_price", "trending",
                "number_of_students", "rate", "language", "access", "duration", "certification", "what_you_learn",
                "requirement", "who_course_for", "description", "content_type", "buyer_link"}) {
            out.add(key, p.get(key));
        }
        out.addProperty("course", courseNames.get(p.get("course_id").getAsLong()));
        for (String size : new String[]{"large", "small", "medium"}) {
            out.addProperty("img_" + size, baseUrl() + "files/images/" + str(p, "img") + "_" + size + ".png");
        }
        out.add("created_at", obj("date", str(p, "created_at")));
        JsonArray chapters = new JsonArray();
        int lectures = 0;
        for (JsonElement c : p.getAsJsonArray("chapters")) {
            JsonObject chapter = c.getAsJsonObject();
            JsonArray videos = new JsonArray();
            for (JsonElement v : chapter.getAsJsonArray("videos")) videos.add(videoJson(v.getAsJsonObject(), chapter, pid, user));
            lectures += videos.size();
            chapters.add(sub(id(chapter), str(chapter, "name"), countQuestions(pid, "chapter_id", id(chapter)), videos));
        }
        JsonArray groups = new JsonArray();
        for (JsonElement g : p.getAsJsonArray("process_groups")) {
            groups.add(sub(g.getAsLong(), processGroupNames.get(g.getAsLong()),
                    countQuestions(pid, "process_group_id", g.getAsLong()), new JsonArray()));
        }
        JsonArray exams = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("exams")) {
            JsonObject exam = e.getAsJsonObject();
            exams.add(sub(id(exam), str(exam, "name"), countQuestions(pid, "exam_id", id(exam)), new JsonArray()));
        }
        out.addProperty("number_of_lectures", lectures);
        out.addProperty("number_of_practical_tests", exams.size());
        out.add("chapters", chapters);
        out.add("process_groups", groups);
        out.add("exams", exams);
        return out;
    }

    private static JsonObject sub(long id, String name, int questionsNumber, JsonArray videos) {
        return obj("id", id, "name", name, "questions_number", questionsNumber, "videos", videos);
    }

    private JsonObject videoJson(JsonObject v, JsonObject chapter, long packageId, JsonObject user) {
        boolean seen = false;
        for (long[] w : watchedBy(user)) seen |= w[0] == packageId && w[1] == id(v);
        return obj("id", id(v), "vimeo_id", str(v, "vimeo_id"), "title", str(v, "title"), "duration", str(v, "duration"),
                "demo", v.get("demo").getAsInt(), "watched", seen, "description", str(v, "description"),
                "chapter", obj("id", id(chapter), "name", str(chapter, "name")));
    }

    /** {video, chapter} of the package, or null. */
    private static JsonObject[] findVideo(JsonObject p, long videoId) {
        for (JsonElement c : p.getAsJsonArray("chapters")) {
            for (JsonElement v : c.getAsJsonObject().getAsJsonArray("videos")) {
                if (id(v.getAsJsonObject()) == videoId) return new JsonObject[]{v.getAsJsonObject(), c.getAsJsonObject()};
            }
        }
        return null;
    }

    private List<long[]> watchedBy(JsonObject user) {
        return watched.computeIfAbsent(id(user), k -> new ArrayList<>());
    }

    private Reply markWatched(Req r) {
        JsonObject p = packages.get(num(r.body(), "package_id"));
        long videoId = num(r.body(), "video_id");
        if (p == null || findVideo(p, videoId) == null) {
            return json(422, obj("message", "Unknown package or video.", "errors", new JsonObject()));
        }
        List<long[]> list = watchedBy(r.user());
        list.removeIf(w -> w[0] == id(p) && w[1] == videoId);
        list.add(new long[]{id(p), videoId}); // the newest is last, so it becomes last_video
        return ok(new JsonObject());
    }

    private JsonArray freeVideos() {
        JsonArray out = new JsonArray();
        for (JsonElement v : data.getAsJsonArray("free_videos")) {
            JsonObject video = v.getAsJsonObject().deepCopy();
            video.addProperty("watched", false);
            out.add(video);
        }
        return out;
    }

    private Reply vimeoVideo(Req r) {
        String vimeoId = r.query().getOrDefault("vimeo_id", "");
        if (!videosByVimeoId.containsKey(vimeoId)) return error(404, "No video " + vimeoId + ".");
        String files = baseUrl() + "files/videos/" + vimeoId;
        // A video whose seed data says "downloadable": false has no download links.
        boolean downloadable = !"false".equals(str(videosByVimeoId.get(vimeoId), "downloadable"));
        return ok(obj(
                "files", arr(obj("link", files + "_360p.mp4", "quality", "360p"), obj("link", files + "_720p.mp4", "quality", "720p")),
                "download", downloadable ? arr(obj("link", files + "_360p.mp4", "quality", "360p")) : new JsonArray(),
                "pictures", obj("sizes", arr(obj("link_with_play_button", baseUrl() + "files/images/thumb_" + vimeoId + ".png")))));
    }

    // ---------------------------------------------------------------- reviews and feedback

    private Reply getReviews(Req r) {
        long pid = num(r.body(), "package_id");
        return page(reviews, rv -> rv.get("package_id").getAsLong() == pid, num(r.body(), "per_page"),
                rv -> obj("user_name", str(rv, "user_name"), "rate", str(rv, "rate"),
                        "rate_description", str(rv, "description"), "created_at", obj("date", str(rv, "created_at"))));
    }

    private Reply pushReview(Req r) {
        JsonObject errors = new JsonObject();
        if (str(r.body(), "description").isBlank()) addError(errors, "description", "The description field is required.");
        if (!packages.containsKey(num(r.body(), "package_id"))) addError(errors, "package_id", "The selected package is invalid.");
        if (errors.size() > 0) return json(422, obj("message", "The given data was invalid.", "errors", errors));
        reviews.add(obj("package_id", num(r.body(), "package_id"), "user_name", str(r.user(), "name"),
                "rate", rate(r.body()), "description", str(r.body(), "description"), "created_at", now()));
        return ok(obj("message", "Review sent successfully."));
    }

    private Reply getFeedback(Req r) {
        return page(feedback, f -> true, num(r.body(), "per_page"),
                f -> obj("user_name", str(f, "user_name"), "rate", str(f, "rate"), "created_at", obj("date", str(f, "created_at")),
                        "feedback", obj("title", str(f, "title"), "description", str(f, "description"))));
    }

    private Reply sendFeedback(Req r) {
        JsonObject errors = new JsonObject();
        if (str(r.body(), "title").isBlank()) addError(errors, "title", "The title field is required.");
        if (str(r.body(), "description").isBlank()) addError(errors, "description", "The description field is required.");
        if (errors.size() > 0) return json(422, obj("message", "The given data was invalid.", "errors", errors));
        feedback.add(obj("user_name", str(r.user(), "name"), "rate", rate(r.body()), "title", str(r.body(), "title"),
                "description", str(r.body(), "description"), "created_at", now()));
        return ok(obj("message", "Feedback sent successfully."));
    }

    /** Newest first (by created_at, later entries first on a tie), at most perPage (25 when not given). */
    private static Reply page(List<JsonObject> items, Predicate<JsonObject> filter, long perPage,
                              Function<JsonObject, JsonObject> view) {
        List<JsonObject> list = new ArrayList<>(items);
        Collections.reverse(list);
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "created_at")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            if (out.size() >= (perPage > 0 ? perPage : 25)) break;
            if (filter.test(o)) out.add(view.apply(o));
        }
        return ok(obj("data", out, "links", new JsonObject(), "meta", new JsonObject()));
    }

    private static String rate(JsonObject body) {
        return String.valueOf(Math.max(0, Math.min(5, Math.round(dbl(body, "rate")))));
    }

    // ---------------------------------------------------------------- quizzes and exams

    /** Bank tag and stored topic of each route type (the topics the app stores scores under). */
    private static final Map<String, String[]> ROUTE_TYPES = Map.of(
            "bychapter", new String[]{"chapter_id", "chapter"},
            "byprocess", new String[]{"process_group_id", "process_group"},
            "exam", new String[]{"exam_id", "project_type"});
    private static final Map<String, String> TOPIC_TAGS = Map.of(
            "chapter", "chapter_id", "process_group", "process_group_id", "project_type", "exam_id");

    private Reply generate(Req r) {
        String[] type = ROUTE_TYPES.get(r.arg(1));
        JsonObject p = r.arg(2).matches("\\d{1,18}") ? packages.get(Long.parseLong(r.arg(2))) : null;
        long topicId = r.arg(3).matches("\\d{1,18}") ? Long.parseLong(r.arg(3)) : -1;
        if (type == null || p == null || topicName(p, type[1], topicId) == null) {
            return error(404, "No questions for " + r.arg(1) + "/" + r.arg(2) + "/" + r.arg(3) + ".");
        }
        JsonArray out = new JsonArray();
        for (JsonObject q : questionsOf(id(p), type[0], topicId)) out.add(questionJson(q, r.user()));
        return ok(obj("package_id", String.valueOf(id(p)), "topic", type[1], "topic_id", String.valueOf(topicId),
                "part_id", "0", "start_point", "0", "questions_number", out.size(), "questions", out));
    }

    /** The chapter, process group or exam name within the package, or null when the package has none such. */
    private String topicName(JsonObject p, String topic, long topicId) {
        switch (topic) {
            case "chapter": return nameIn(p.getAsJsonArray("chapters"), topicId);
            case "project_type": return nameIn(p.getAsJsonArray("exams"), topicId);
            case "process_group":
                for (JsonElement g : p.getAsJsonArray("process_groups")) {
                    if (g.getAsLong() == topicId) return processGroupNames.get(topicId);
                }
                return null;
            default: return null;
        }
    }

    private static String nameIn(JsonArray items, long itemId) {
        for (JsonElement e : items) if (id(e.getAsJsonObject()) == itemId) return str(e.getAsJsonObject(), "name");
        return null;
    }

    private List<JsonObject> questionsOf(long packageId, String tag, long tagValue) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : questions) {
            if (q.get("package_id").getAsLong() == packageId && q.get(tag).getAsLong() == tagValue) out.add(q);
        }
        return out;
    }

    private int countQuestions(long packageId, String tag, long tagValue) {
        return questionsOf(packageId, tag, tagValue).size();
    }

    private JsonObject questionJson(JsonObject q, JsonObject user) {
        long group = q.get("process_group_id").getAsLong();
        String saved = answers.getOrDefault(id(user), Map.of()).getOrDefault(id(q), "");
        return obj("id", String.valueOf(id(q)), "title", str(q, "title"), "answers", q.getAsJsonArray("answers").deepCopy(),
                "correct_answer", str(q, "correct_answer"), "feedback", str(q, "feedback"), "img", str(q, "img"),
                "process_group", obj("id", group, "name", processGroupNames.get(group)), "user_saved_answer", saved);
    }

    private Reply storeAnswer(Req r) {
        long questionId = num(r.body(), "question_id");
        if (questions.stream().noneMatch(q -> id(q) == questionId)) {
            return json(422, obj("message", "Unknown question " + questionId + ".", "errors", new JsonObject()));
        }
        answers.computeIfAbsent(id(r.user()), k -> new HashMap<>()).put(questionId, str(r.body(), "question_answer"));
        return ok(new JsonArray());
    }

    private Reply storeScore(Req r) {
        JsonObject p = packages.get(num(r.body(), "package_id"));
        if (p == null) return json(422, obj("message", "The selected package is invalid.", "errors", new JsonObject()));
        String topic = str(r.body(), "topic");
        long topicId = num(r.body(), "topic_id");
        String tag = TOPIC_TAGS.get(topic);
        List<JsonObject> asked = tag == null ? List.of() : questionsOf(id(p), tag, topicId);
        Map<Long, String> mine = answers.getOrDefault(id(r.user()), Map.of());
        long answered = asked.stream().filter(q -> mine.containsKey(id(q))).count();
        String name = topicName(p, topic, topicId);
        scores.add(obj("id", nextScoreId++, "user_id", id(r.user()), "topic", topic, "topic_id", topicId,
                "questions_number", asked.size(), "answered_question_number", answered, "start_point", 0,
                "score", (long) Math.floor(dbl(r.body(), "score")), "part_id", num(r.body(), "part_id"),
                "updated_at", obj("date", now()), "pacakge_id", id(p), "package_name", str(p, "name"),
                "topic_name", name == null ? "" : name));
        return ok(new JsonArray());
    }

    private Reply myQuizList(Req r) {
        String topic = str(r.body(), "topic");
        long topicId = num(r.body(), "topic_id");
        long packageId = num(r.body(), "package_id");
        JsonArray out = new JsonArray();
        for (int i = scores.size() - 1; i >= 0; i--) {
            JsonObject s = scores.get(i);
            if (s.get("user_id").getAsLong() != id(r.user())) continue;
            if (!topic.isEmpty() && !topic.equals(str(s, "topic"))) continue;
            if (topicId != 0 && topicId != s.get("topic_id").getAsLong()) continue;
            if (packageId != 0 && packageId != s.get("pacakge_id").getAsLong()) continue;
            out.add(s.deepCopy());
        }
        return ok(out);
    }

    private Reply freeQuiz(Req r) {
        for (JsonElement e : data.getAsJsonArray("free_quizzes")) {
            JsonObject quiz = e.getAsJsonObject();
            if (!String.valueOf(id(quiz)).equals(r.arg(1))) continue;
            JsonArray out = new JsonArray();
            for (JsonObject q : questions) {
                if (out.size() < quiz.get("question_number").getAsInt() && q.get("free_quiz_id").getAsLong() == id(quiz)) {
                    out.add(questionJson(q, r.user()));
                }
            }
            return ok(obj("data", out));
        }
        return error(404, "No free quiz " + r.arg(1) + ".");
    }

    // ---------------------------------------------------------------- study materials and files

    private JsonArray studyMaterials() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("study_materials")) {
            JsonObject group = e.getAsJsonObject();
            long courseId = group.get("course_id").getAsLong();
            JsonArray items = new JsonArray();
            for (JsonElement m : group.getAsJsonArray("materials")) {
                items.add(obj("title", str(m.getAsJsonObject(), "title"),
                        "url", baseUrl() + "files/materials/" + str(m.getAsJsonObject(), "file") + ".pdf"));
            }
            out.add(obj("course", obj("id", courseId, "name", courseNames.get(courseId)), "materials", items));
        }
        return out;
    }

    private Reply videoFile(Req r) {
        if (!videosByVimeoId.containsKey(r.arg(1))) return error(404, "No video " + r.arg(1) + ".");
        return new Reply(200, "video/mp4", videoBytes(r.arg(1), r.arg(2)));
    }

    private Reply materialFile(Req r) {
        String title = materialTitles.get(r.arg(1));
        return title == null ? error(404, "No material " + r.arg(1) + ".") : new Reply(200, "application/pdf", pdf(title));
    }

    /** An MP4 file header (ftyp box) followed by an mdat box of bytes derived from the id: 24 KB at 360p, 48 KB at 720p. */
    static byte[] videoBytes(String vimeoId, String quality) {
        int size = ("720p".equals(quality) ? 48 : 24) * 1024;
        ByteBuffer b = ByteBuffer.allocate(size);
        b.putInt(24).put(ascii("ftypisom")).putInt(0x200).put(ascii("isommp41"));
        b.putInt(size - 24).put(ascii("mdat"));
        byte[] payload = new byte[b.remaining()];
        new Random((vimeoId + "_" + quality).hashCode()).nextBytes(payload);
        return b.put(payload).array();
    }

    /** A one-page PDF that shows the title. */
    static byte[] pdf(String title) {
        String content = "BT /F1 24 Tf 72 720 Td (" + title.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A 64x36 RGB PNG: a slate background with a lighter square in the middle. */
    static byte[] placeholderPng() {
        try {
            int w = 64, h = 36;
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < h; y++) {
                    z.write(0); // filter: none
                    for (int x = 0; x < w; x++) {
                        boolean inner = Math.abs(x - w / 2) < 8 && Math.abs(y - h / 2) < 8;
                        z.write(inner ? new byte[]{(byte) 230, (byte) 236, (byte) 242} : new byte[]{60, 80, 110});
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(ascii(type));
        crc.update(body);
        out.writeInt(body.length);
        out.write(ascii(type));
        out.write(body);
        out.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- loading

    private static JsonObject loadData() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            if (in == null) throw new IOException("/backend-data.json is not on the class path");
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    private void index() {
        for (JsonElement c : data.getAsJsonArray("courses")) courseNames.put(id(c.getAsJsonObject()), str(c.getAsJsonObject(), "name"));
        for (JsonElement g : data.getAsJsonArray("process_groups")) {
            processGroupNames.put(id(g.getAsJsonObject()), str(g.getAsJsonObject(), "name"));
        }
        for (JsonElement e : data.getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject();
            packages.put(id(p), p);
            for (JsonElement c : p.getAsJsonArray("chapters")) {
                for (JsonElement v : c.getAsJsonObject().getAsJsonArray("videos")) {
                    videosByVimeoId.put(str(v.getAsJsonObject(), "vimeo_id"), v.getAsJsonObject());
                }
            }
        }
        for (JsonElement v : data.getAsJsonArray("free_videos")) videosByVimeoId.put(str(v.getAsJsonObject(), "vimeo_id"), v.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            JsonArray options = q.getAsJsonArray("answers");
            if (options.size() < 4 || !options.contains(q.get("correct_answer"))) {
                throw new IllegalStateException("backend-data.json: question " + id(q) + " needs 4 answers including its correct_answer");
            }
            questions.add(q);
        }
        for (JsonElement e : data.getAsJsonArray("study_materials")) {
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("materials")) {
                materialTitles.put(str(m.getAsJsonObject(), "file"), str(m.getAsJsonObject(), "title"));
            }
        }
        for (JsonElement e : data.getAsJsonArray("reviews")) reviews.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : data.getAsJsonArray("feedback")) feedback.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            List<long[]> seen = watchedBy(u);
            for (JsonElement w : u.remove("watched").getAsJsonArray()) {
                seen.add(new long[]{w.getAsJsonObject().get("package_id").getAsLong(), w.getAsJsonObject().get("video_id").getAsLong()});
            }
            users.add(u);
            nextUserId = Math.max(nextUserId, id(u) + 1);
        }
    }

    // ---------------------------------------------------------------- small helpers

    private static Reply ok(JsonElement body) {
        return json(200, body);
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int status, String message) {
        return json(status, obj("message", message));
    }

    private static void addError(JsonObject errors, String field, String message) {
        if (!errors.has(field)) errors.add(field, new JsonArray());
        errors.getAsJsonArray(field).add(message);
    }

    /** A JSON object from key, value pairs; values may be JSON elements, numbers, booleans, strings or null. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement je ? je
                    : v instanceof Number n ? new JsonPrimitive(n) : v instanceof Boolean b ? new JsonPrimitive(b)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement item : items) a.add(item);
        return a;
    }

    private static JsonArray copy(JsonArray a) {
        return a.deepCopy();
    }

    private static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    /** A member as text ("" when missing or null). */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A member as a whole number (0 when missing or not a number); accepts numbers and numeric strings. */
    private static long num(JsonObject o, String key) {
        return (long) dbl(o, key);
    }

    /** The server's times are in UTC. */
    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DATE);
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static String bearer(String header) {
        return header != null && header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7).trim() : "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }
}
