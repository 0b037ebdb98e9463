// Stand-in for the app's server (the scripts behind R.string.server_url): an HTTPS server on the
// loopback address that answers the form posts of app.request.ServerRequestTask / ApiRequest and the
// photo upload of SnapUploadTask from members, sessions and uploads kept in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** ServerRequestTask.scriptPath. */
    public static final String SCRIPT_PATH = "/service_andr_debug/ba_android.php";
    /** R.string.login_path: configs (action 4). */
    public static final String LOGIN_PATH = "/service_andr_debug/ba_login.php";
    /** R.string.post_path: the upload goes to POST_PATH + "/savesnap.php". */
    public static final String POST_PATH = "/service_andr_debug/post";
    /** Where uploaded files are served. */
    public static final String FILES_PATH = "/files/";

    public final Map<String, Member> members = new LinkedHashMap<>();
    /** Messages: id, from, to, text, date, seen. */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    /** Reports (action 81): from, id, type, sub_type, comments, photos. */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    /** Call log (action 910): from, userid, type. */
    public final List<Map<String, Object>> callLog = new ArrayList<>();
    /** Set by a test to answer every action with the maintenance flag. */
    public volatile boolean unavailable;

    /** Session id (cookie "sid") to member id. */
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Object> config;
    /** The reasons and texts of action 82. */
    final Map<String, Object> reportOptions;
    private final HttpsServer http;
    int nextId = 1000;

    @SuppressWarnings("unchecked")
    private StubServer(int port) throws Exception {
        Path dir = Path.of(System.getProperty("stub.data", "stubs/server"));
        Map<String, Object> seed = (Map<String, Object>) Json.parse(Files.readString(dir.resolve("seed-members.json")));
        for (Map<String, Object> member : (List<Map<String, Object>>) seed.get("members")) {
            String id = member.get("id").toString();
            members.put(id, new Member(id, member));
            nextId = Math.max(nextId, Integer.parseInt(id) + 1);
            // The photo files the seed names: a plain picture, one colour per member.
            for (Map<String, Object> photo : members.get(id).photos) {
                files.put(photo.get("file").toString(), placeholder(java.awt.Color.getHSBColor(Integer.parseInt(id) * 0.13f, 0.5f, 0.8f)));
            }
        }
        if (seed.get("messages") != null) {
            messages.addAll((List<Map<String, Object>>) seed.get("messages"));
        }
        config = (Map<String, Object>) Json.parse(Files.readString(dir.resolve("config.json")));
        reportOptions = (Map<String, Object>) seed.get("report_options");

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", this::handle);
    }

    /** The stand-in started last in this process: where the start command's other members are looked up. */
    public static volatile StubServer running;

    public static StubServer start(int port) throws Exception {
        StubServer server = new StubServer(port);
        server.http.start();
        running = server;
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** A plain JPEG picture of one colour. */
    private static byte[] placeholder(java.awt.Color colour) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Serves until killed, a line "stop" on standard input, or a request to /stop. */
    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("stub.port", 8443);
        StubServer server = start(port);
        System.out.println("https://localhost:" + port);
        Thread input = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().equals("stop")) {
                        server.stop();
                        return;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        input.setDaemon(true);
        input.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = null;
        try {
            String path = exchange.getRequestURI().getPath();
            Request request = new Request(exchange);
            Map<String, Object> out = new LinkedHashMap<>();
            if (path.equals(SCRIPT_PATH) || path.equals(LOGIN_PATH)) {
                dispatch(request, out);
            } else if (path.equals(POST_PATH + "/savesnap.php")) {
                code = upload(request, out);
            } else if (path.startsWith(FILES_PATH) && files.containsKey(path.substring(FILES_PATH.length()))) {
                type = "image/jpeg";
                body = files.get(path.substring(FILES_PATH.length()));
            } else if (path.startsWith(UPLOADS_PATH) && Files.isRegularFile(uploaded(path))) {
                type = path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
                body = Files.readAllBytes(uploaded(path));
            } else if (!path.equals("/stop")) {
                code = 404;
            }
            if (body == null) {
                body = Json.write(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = Json.write(Map.of("success", false)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        if (exchange.getRequestURI().getPath().equals("/stop")) {
            new Thread(this::stop).start();
        }
    }

    /** Where the files uploaded through the S3 stand-in (stub.uploads/<bucket>/<key>) are served. */
    public static final String UPLOADS_PATH = "/uploads/";

    static Path uploaded(String path) {
        Path root = Path.of(System.getProperty("stub.uploads", "target/uploads")).toAbsolutePath().normalize();
        Path file = root.resolve(path.substring(UPLOADS_PATH.length())).normalize();
        return file.startsWith(root) ? file : root;
    }

    /** One method per action code (the POST param "action"). */
    private void dispatch(Request r, Map<String, Object> out) {
        if (unavailable) {
            out.put("unavailable", true);
            return;
        }
        String action = r.param("action");
        switch (action == null ? "" : action) {
            case "1": login(r, out); break;
            case "2": logout(r, out); break;
            case "4": configs(r, out); break;
            case "5": forgotPassword(r, out); break;
            case "13": signupCreate(r, out); break;
            case "14": signupData(r, out); break;
            case "9": LegacyActions.changeEmail(this, r, out); break;
            case "10": LegacyActions.getChangeEmail(this, r, out); break;
            case "11": LegacyActions.cancelChangeEmail(this, r, out); break;
            case "15": LegacyActions.sendValidation(this, r, out); break;
            case "16": LegacyActions.sendValidation(this, r, out); break;
            case "6": SettingsActions.deactivate(this, r, out); break;
            case "20": SettingsActions.comment(this, r, out); break;
            case "21": SettingsActions.canFeedback(this, r, out); break;
            case "380": SettingsActions.notifySettings(this, r, out); break;
            case "381": SettingsActions.saveNotifySettings(this, r, out); break;
            case "800": SettingsActions.delete(this, r, out); break;
            case "2100": SettingsActions.noConnection(this, r, out); break;
            case "200": ListActions.home(this, r, out); break;
            case "64": ListActions.browse(this, r, out); break;
            case "65": ListActions.browse(this, r, out); break;
            case "67": ListActions.browse(this, r, out); break;
            case "68": ListActions.browse(this, r, out); break;
            case "69": ListActions.guestSearch(this, r, out); break;
            case "353": ListActions.usernameSearch(this, r, out); break;
            case "62": ListActions.favourites(this, r, out); break;
            case "63": ListActions.favouritedMe(this, r, out); break;
            case "61": ListActions.views(this, r, out); break;
            case "66": ListActions.views(this, r, out); break;
            case "211": ListActions.willRespond(this, r, out); break;
            case "350": ListActions.searchResults(this, r, out); break;
            case "351": ListActions.saveSearch(this, r, out); break;
            case "352": ListActions.searchQuestions(this, r, out); break;
            case "210": ListActions.blockedOrHidden(this, r, out); break;
            case "803": ListActions.blockedOrHidden(this, r, out); break;
            case "870": ListActions.clearFavourites(this, r, out); break;
            case "7": StartActions.reactivate(this, r, out); break;
            case "1003": StartActions.review(this, r, out); break;
            case "1004": StartActions.confirmReview(this, r, out); break;
            case "1650": StartActions.cityOfLocation(this, r, out); break;
            case "34": ProfileActions.toggle(this, r, out, "favourites", true); break;
            case "35": ProfileActions.toggle(this, r, out, "favourites", false); break;
            case "40": ProfileActions.userInfo(this, r, out); break;
            case "70": ProfileActions.toggle(this, r, out, "blocks", true); break;
            case "71": ProfileActions.toggle(this, r, out, "blocks", false); break;
            case "81": ProfileActions.report(this, r, out); break;
            case "82": ProfileActions.reportOptions(this, r, out); break;
            case "801": ProfileActions.toggle(this, r, out, "hides", true); break;
            case "802": ProfileActions.toggle(this, r, out, "hides", false); break;
            case "1100": ProfileActions.userQuestions(this, r, out); break;
            case "30": ChatActions.inbox(this, r, out); break;
            case "32": ChatActions.conversation(this, r, out); break;
            case "33": ChatActions.send(this, r, out); break;
            case "37": ChatActions.conversation(this, r, out); break;
            case "38": ChatActions.seen(this, r, out); break;
            case "80": ChatActions.delete(this, r, out); break;
            case "1300": ChatActions.mailboxUser(this, r, out); break;
            case "1600": ChatActions.send(this, r, out); break;
            case "1601": ChatActions.sendToMany(this, r, out); break;
            case "1602": ChatActions.sharePage(this, r, out); break;
            case "8": MyProfileActions.changePassword(this, r, out); break;
            case "42": MyProfileActions.changeGender(this, r, out); break;
            case "43": MyProfileActions.canChangeGender(this, r, out); break;
            case "44": MyProfileActions.cancelBirthDate(this, r, out); break;
            case "45": MyProfileActions.cancelMarital(this, r, out); break;
            case "46": MyProfileActions.changeUsername(this, r, out); break;
            case "47": MyProfileActions.canChangeUsername(this, r, out); break;
            case "48": MyProfileActions.cancelUsername(this, r, out); break;
            case "50": MyProfileActions.mySnaps(this, r, out); break;
            case "51": MyProfileActions.deleteSnap(this, r, out); break;
            case "52": MyProfileActions.setDefaultSnap(this, r, out); break;
            case "53": MyProfileActions.favouritesOnly(this, r, out, true); break;
            case "54": MyProfileActions.favouritesOnly(this, r, out, false); break;
            // The registration screen (registering=1) and the profile editors ask for and save the same data.
            case "55": MyProfileActions.editData(this, r, out); break;
            case "56": MyProfileActions.saveEdit(this, r, out); break;
            case "57": MyProfileActions.cities(this, r, out); break;
            case "58": MyProfileActions.birthDate(this, r, out); break;
            case "59": MyProfileActions.saveBirthDate(this, r, out); break;
            case "100": MyProfileActions.visibility(this, r, out, true); break;
            case "101": MyProfileActions.visibility(this, r, out, false); break;
            case "220": MyProfileActions.contactFilter(this, r, out); break;
            case "221": MyProfileActions.saveContactFilter(this, r, out); break;
            case "901": MyProfileActions.receiveCalls(this, r, out); break;
            case "930": MyProfileActions.selfiePut(this, r, out); break;
            case "1000": MyProfileActions.verify(this, r, out); break;
            case "1002": MyProfileActions.deleteVerify(this, r, out); break;
            case "1202": MyProfileActions.locationStatus(this, r, out); break;
            case "1200": MyProfileActions.coordinates(this, r, out); break;
            case "2010": MyProfileActions.loginInfo(this, r, out); break;
            case "900": CallActions.canCall(this, r, out); break;
            case "910": CallActions.log(this, r, out); break;
            // An action this stand-in doesn't answer yet fails plainly; nosession would log the app out.
            default: out.put("success", false);
        }
    }

    /** Action 4: the config, and a login when the posted credentials are right. */
    private void configs(Request r, Map<String, Object> out) {
        resendConfig(r, out);
        out.put("success", true);
        Map<String, Object> data = new LinkedHashMap<>();
        out.put("data", data);
        Member member = find(r.param("txtusername"));
        if (member != null && member.get("password").equals(r.param("txtpassword"))) {
            data.put("has_login", true);
            logIn(r, out, data, member, r.param("txtusername"), r.param("txtpassword"));
            if (member.get("status").equals("15")) {
                // A deactivated member's relaunch: the login data's status takes the splash to the reactivation screen,
                // which a session's status 15 would have logged out before.
                out.remove("user_session");
            }
        }
    }

    /**
     * Action 1: by txtusername/txtpassword, or by fb_social_token / google_social_token, taken as
     * the token is and matched to the member's fb_token / google_token. An unknown e-mail (with a password within the
     * config's limits) or token signs up a new member with status "unfilled" (a token's with the e-mail of stub.facebook.email / stub.google.email).
     */
    private void login(Request r, Map<String, Object> out) {
        Map<String, Object> data = new LinkedHashMap<>();
        out.put("data", data);
        String social = r.param("fb_social_token") != null ? "fb_token" : r.param("google_social_token") != null ? "google_token" : null;
        Member member;
        String user;
        String password;
        if (social != null) {
            String token = r.param(social.equals("fb_token") ? "fb_social_token" : "google_social_token");
            if (blank(token)) {
                out.put("success", false);
                data.put("fb_invalid_token", true);
                return;
            }
            member = null;
            for (Member m : members.values()) {
                if (m.get(social).equals(token)) {
                    member = m;
                }
            }
            if (member == null) {
                // The provider's account for the token: the e-mail its sign-in stand-in carries; a password within the config's limits.
                String email = System.getProperty(social.equals("fb_token") ? "stub.facebook.email" : "stub.google.email", "");
                member = signUp(email, UUID.randomUUID().toString().replace("-", "").substring(0, Integer.parseInt(config.get("max_pass_len").toString())));
                member.fields.put(social, token);
            }
            member.fields.put("social_login", social);
            user = member.get("email").isEmpty() ? member.get("username") : member.get("email");
            password = member.get("password");
        } else {
            user = r.param("txtusername");
            password = r.param("txtpassword");
            if (blank(user) || blank(password)) {
                out.put("success", false);
                return;
            }
            member = find(user);
            // A new e-mail keeps this password: step 1 sends it again and refuses it outside the config's limits.
            if (member == null && isEmail(user) && !passwordLengthAllowed(password)) {
                out.put("success", false);
                out.put("verrors", List.of("The password length is not allowed."));
                return;
            }
            if (member == null && isEmail(user)) {
                member = signUp(user, password);
            }
            if (member == null || !member.get("password").equals(password)) {
                out.put("success", false);
                out.put("verrors", List.of("Wrong e-mail or password."));
                return;
            }
            member.fields.remove("social_login");
        }
        logIn(r, out, data, member, user, password);
        // The app drops the config at sign-out (Session.removeUserSession): a login gets it again.
        resendConfig(r, out);
    }

    private void resendConfig(Request r, Map<String, Object> out) {
        Map<String, Object> config = new LinkedHashMap<>(this.config);
        config.put("hp_why_onlines", String.format(this.config.get("hp_why_onlines").toString(), onlineCount()));
        StartActions.minVersion(config);
        // Upload addresses name this server as the app reached it.
        config.replaceAll((key, value) -> value instanceof String ? ((String) value).replace("{base}", r.base) : value);
        out.put("config_resent", true);
        out.put("config", config);
    }

    /** Opens a session unless the member is suspended or rejected; fills the reply's data. */
    private void logIn(Request r, Map<String, Object> out, Map<String, Object> data, Member member, String user, String password) {
        String status = member.get("status");
        data.put("status", status);
        if (status.equals("suspended") || status.equals("rejected")) {
            out.put("success", false);
            out.put("verrors", List.of("This profile is " + status + "."));
            StartActions.appeal(member, data);
            return;
        }
        if (!blank(r.param("device_token"))) {
            member.fields.put("device_token", r.param("device_token"));
        }
        openSession(r, member);
        out.put("success", true);
        data.put("userid", member.id);
        data.put("username", member.get("username"));
        data.put("fir_token", customToken(member.id));
        data.put("sent_username", user);
        data.put("sent_password", password);
        data.put("is_social_login", member.fields.containsKey("social_login"));
        data.put("is_fb_login", member.get("social_login").equals("fb_token"));
        if (status.equals("unfilled")) {
            data.put("has_signups", true);
        }
        if (status.equals("15") && !member.get("deactivated").isEmpty()) {
            data.put("is_ask_delete_1", "This profile was deactivated on " + member.get("deactivated") + ".");
            data.put("is_ask_delete_2", "Reactivate it to be seen again.");
        }
        out.put("user_session", userSession(r, member));
    }

    /** Action 2: ends the cookie's session. */
    private void logout(Request r, Map<String, Object> out) {
        Member member = members.get(sessions.remove(r.sid));
        if (member != null) {
            member.fields.remove("device_token");
            r.exchange.getResponseHeaders().add("Set-Cookie", "sid=; Max-Age=0; Path=/");
        }
        out.put("success", true);
    }

    /** Action 5: stores a reset token on the member with that e-mail. */
    private void forgotPassword(Request r, Map<String, Object> out) {
        String email = r.param("email");
        if (blank(email)) {
            badParam(out);
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        out.put("data", data);
        Member member = find(email);
        if (member == null || !member.get("email").equalsIgnoreCase(email)) {
            out.put("success", false);
            data.put("verrors", "No profile uses this e-mail address.");
            return;
        }
        member.fields.put("reset_token", UUID.randomUUID().toString());
        out.put("success", true);
    }

    /** Action 14: what the member has filled in so far. */
    private void signupData(Request r, Map<String, Object> out) {
        Member member = member(r, out);
        if (member == null) {
            return;
        }
        Map<String, Object> unfilled = new LinkedHashMap<>();
        for (String field : new String[] {"email", "gender", "gender_look", "country", "city", "city_name"}) {
            if (member.fields.get(field) != null) {
                unfilled.put(field, member.fields.get(field));
            }
        }
        if (countryName(member.get("country")) != null) {
            unfilled.put("country_name", countryName(member.get("country")));
        }
        unfilled.put("birth_date", member.birthDate());
        out.put("success", true);
        out.put("data", Map.of("unfilled_data", unfilled));
    }

    /** Action 13: fills in the member's basic data; the status becomes "active" (with verify_to_sign_up, "validate" first). */
    private void signupCreate(Request r, Map<String, Object> out) {
        Member member = member(r, out);
        if (member == null) {
            return;
        }
        String email = r.param("email");
        String password = r.param("pwd");
        Member owner = find(email);
        String error = null;
        if (!isEmail(email)) {
            error = "The e-mail address is not valid.";
        } else if (owner != null && owner != member) {
            error = "This e-mail address is already used.";
        } else if (blank(password) || !passwordLengthAllowed(password)) {
            error = "The password length is not allowed.";
        } else if (!"M".equals(r.param("gender")) && !"F".equals(r.param("gender"))) {
            error = "Please choose a gender.";
        } else if (blank(r.param("country")) || blank(r.param("city")) || blank(r.param("y")) || blank(r.param("m")) || blank(r.param("d"))) {
            error = "Please fill in every field.";
        }
        if (error != null) {
            out.put("success", false);
            out.put("verrors", List.of(error));
            return;
        }
        for (String field : new String[] {"email", "gender", "gender_look", "country", "city"}) {
            member.fields.put(field, r.param(field));
        }
        member.fields.put("password", password);
        member.fields.put("birthdate", Map.of("y", r.param("y"), "m", r.param("m"), "d", r.param("d")));
        member.fields.put("status", "active");
        out.put("success", true);
        Map<String, Object> data = new LinkedHashMap<>(Map.of("sent_username", email, "sent_password", password));
        if (member.get("verify_to_sign_up").equals("1") && !member.get("selfie_verified").equals("1")) {
            // a member the server asks to verify first: the validation screen's texts
            data.put("validate", config.get("signup_validate"));
        }
        out.put("data", data);
        out.put("user_session", userSession(r, member));
    }

    /** Photo upload (multipart, no credentials): stored for the cookie's member. */
    private int upload(Request r, Map<String, Object> out) {
        Member member = members.get(sessions.get(r.sid));
        if (member == null) {
            out.put("nosession", true);
            return 403;
        }
        if (r.file == null) {
            badParam(out);
            return 400;
        }
        String id = String.valueOf(nextId++);
        files.put(id + ".jpg", r.file);
        Map<String, Object> photo = new LinkedHashMap<>();
        r.params.forEach((name, values) -> photo.put(name, values.get(0)));
        photo.put("id", id);
        photo.put("file", id + ".jpg");
        photo.put("active", "Y");
        photo.put("default_pic", member.photos.isEmpty());
        member.photos.add(photo);
        out.put("success", true);
        out.put("data", Map.of("id", id, "tnpicture", r.base + FILES_PATH + id + ".jpg"));
        out.put("user_session", userSession(r, member));
        return 200;
    }

    /**
     * The member a request acts for: by the credentials ServerRequestTask's callers add once logged
     * in, else by the session cookie. Puts nosession (with badparam for empty credentials) or
     * auto_login_fail into the reply when there is none, user_session when there is.
     */
    Member member(Request r, Map<String, Object> out) {
        Member member;
        if (r.param("txtusername") != null) {
            if (blank(r.param("txtusername"))) {
                badParam(out);
                return null;
            }
            member = find(r.param("txtusername"));
            if (member == null || !member.get("password").equals(r.param("txtpassword"))) {
                out.put("auto_login_fail", true);
                return null;
            }
            if (!member.id.equals(sessions.get(r.sid))) {
                openSession(r, member);
            }
        } else {
            member = members.get(sessions.get(r.sid));
            if (member == null) {
                out.put("nosession", true);
                return null;
            }
        }
        PushActions.register(this, r, member);
        out.put("user_session", userSession(r, member));
        return member;
    }

    Map<String, Object> userSession(Request r, Member member) {
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("userid", member.id);
        for (String field : new String[] {"username", "email", "gender", "status", "country"}) {
            session.put(field, member.get(field));
        }
        session.put("age", member.age());
        if (member.fields.get("birthdate") != null) {
            session.put("birthdate", member.fields.get("birthdate"));
        }
        session.put("active", member.fields.getOrDefault("active", "1"));
        String snap = "";
        for (Map<String, Object> photo : member.photos) {
            if (Boolean.TRUE.equals(photo.get("default_pic"))) {
                snap = r.base + FILES_PATH + photo.get("file");
            }
        }
        session.put("my_profile_snap", snap);
        session.put("new_messages", ChatActions.visible(this, member).stream().filter(m -> member.id.equals(m.get("to")) && !Boolean.TRUE.equals(m.get("seen"))).count());
        session.put("new_views", ListActions.unlisted(this, member, "views_seen"));
        session.put("new_favs", ListActions.unlisted(this, member, "favs_seen"));
        session.put("online_count", onlineCount());
        session.put("calls_setting", member.settings.getOrDefault("calls_setting", "1"));
        session.put("sound_setting", member.settings.getOrDefault("sound_setting", "1"));
        session.put("photo_ads", "1".equals(member.get("photo_ads")));
        return session;
    }

    private Member signUp(String email, String password) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("email", email);
        fields.put("password", password);
        fields.put("username", "member" + nextId);
        fields.put("status", "unfilled");
        fields.put("joined_days", "0");
        Member member = new Member(String.valueOf(nextId++), fields);
        members.put(member.id, member);
        return member;
    }

    private void openSession(Request r, Member member) {
        sessions.remove(r.sid);
        r.sid = UUID.randomUUID().toString();
        sessions.put(r.sid, member.id);
        r.exchange.getResponseHeaders().add("Set-Cookie", "sid=" + r.sid + "; Path=/");
    }

    /** By e-mail (any case) or username. */
    Member find(String user) {
        if (blank(user)) {
            return null;
        }
        for (Member member : members.values()) {
            if (member.get("email").equalsIgnoreCase(user) || member.get("username").equals(user)) {
                return member;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    String countryName(String code) {
        for (Map<String, Object> country : (List<Map<String, Object>>) config.get("countries")) {
            if (country.containsKey(code)) {
                return country.get(code).toString();
            }
        }
        return null;
    }

    /** Whether the password's length is within the config's min_pass_len / max_pass_len. */
    private boolean passwordLengthAllowed(String password) {
        return password.length() >= Integer.parseInt(config.get("min_pass_len").toString())
                && password.length() <= Integer.parseInt(config.get("max_pass_len").toString());
    }

    long onlineCount() {
        return members.values().stream().filter(m -> ListActions.online(this, m)).count();
    }

    static void badParam(Map<String, Object> out) {
        out.put("nosession", true);
        out.put("badparam", true);
    }

    /** ServerRequestTask writes a null value as the text "null". */
    static boolean blank(String value) {
        return value == null || value.isEmpty() || value.equals("null");
    }

    /** The server's clock in Cairo time, the zone the app reads its dates in (AppUtils' offset against Africa/Cairo);
     *  the setting stub.now (an instant, e.g. 2026-12-16T22:05:00Z) sets it. */
    static java.time.ZonedDateTime now() {
        String now = System.getProperty("stub.now");
        return (now == null ? java.time.Instant.now() : java.time.Instant.parse(now)).atZone(java.time.ZoneId.of("Africa/Cairo"));
    }

    static boolean isEmail(String value) {
        return value != null && value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** The params of one request (query, form body or multipart parts) and its session cookie. */
    static final class Request {
        final HttpExchange exchange;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        /** "https://" + the Host the app used, for the URLs of uploaded files. */
        final String base;
        byte[] file;
        String sid;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            base = "https://" + exchange.getRequestHeaders().getFirst("Host");
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            Matcher cookie = Pattern.compile("(?:^|;\\s*)sid=([^;]+)").matcher(cookies == null ? "" : cookies);
            sid = cookie.find() ? cookie.group(1) : null;
            addForm(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                addParts(new String(body, StandardCharsets.ISO_8859_1), type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else {
                addForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        String param(String name) {
            List<String> values = params.get(name);
            return values == null ? null : values.get(0);
        }

        private void addForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }

        /** Parts are split at CRLF "--" boundary; the part with a filename is the file. */
        private void addParts(String body, String boundary) {
            String[] parts = ("\r\n" + body).split(Pattern.quote("\r\n--" + boundary));
            for (int i = 1; i < parts.length && !parts[i].startsWith("--"); i++) {
                int end = parts[i].indexOf("\r\n\r\n");
                String headers = parts[i].substring(0, end);
                String content = parts[i].substring(end + 4);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (headers.contains("filename=")) {
                    file = content.getBytes(StandardCharsets.ISO_8859_1);
                } else if (name.find()) {
                    String value = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).strip();
                    params.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(value);
                }
            }
        }
    }

    /** A custom token for Firebase Auth: a JWT-shaped string whose payload names the member's uid. */
    static String customToken(String uid) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String payload = "{\"uid\":\"" + uid + "\",\"exp\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".stub";
    }
}
