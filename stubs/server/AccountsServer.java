// Stand-in for the app's accounts web server at https://accounts.example/ (the users/... endpoints that
// app.core.UserRequestTask calls): an HTTPS server on 127.0.0.1:443 keeping its accounts in memory.
// The name reaches it through the hosts file and trust store that the build makes in target/fake-tls/.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Every reply is {"success":1,"res":{...}} or {"success":0,"res":{"message":"ERR_..."}}. An account is
 * logged in on at most one device and holds one valid token at a time; a new token replaces the old one.
 * The password reset code is "mailed" by printing it on the console.
 */
public final class AccountsServer {

    private static final class Account {
        String id;
        String name;
        String email;
        String password;
        String dateCreated;
        String dateFirstLoggedIn;
        // Device the account is logged in on, null while free
        String loggedDevice;
        // The only valid token, null when none
        String token;
        String resetCode;
        // Purchase code given to this account (givePurchaseCode), null for a trial user
        String codeId;
        String code;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byId = new HashMap<>();
    private final Map<String, Account> byEmail = new HashMap<>();
    private HttpsServer server;

    public static void main(String[] args) throws Exception {
        AccountsServer accounts = new AccountsServer();
        accounts.start();
        System.out.println("accounts.example stand-in listening on https://127.0.0.1:443/users");
    }

    /** Listens on 127.0.0.1:443 with the key store named by accounts.keystore / accounts.keystore.password. */
    public synchronized void start() throws Exception {
        char[] password = System.getProperty("accounts.keystore.password", "").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("accounts.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/users", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
            server = null;
        }
    }

    // ---- hooks for tests ----

    /** The last password reset code made for this mail (the text of the mail), or null. */
    public synchronized String lastResetCode(String email) {
        Account account = byEmail.get(normalize(email));
        return account == null ? null : account.resetCode;
    }

    /** Makes the account's current token invalid, as when it runs out. */
    public synchronized void expireToken(String email) {
        Account account = byEmail.get(normalize(email));
        if (account != null) {
            account.token = null;
        }
    }

    /** Logs the account in on another device, which takes a new token. */
    public synchronized void loginElsewhere(String email) {
        Account account = byEmail.get(normalize(email));
        if (account != null) {
            account.loggedDevice = "other-device";
            account.token = newToken();
        }
    }

    /** Sets the date of the first login, from which the app counts the trial days. */
    public synchronized void setDateFirstLoggedIn(String email, Date date) {
        Account account = byEmail.get(normalize(email));
        if (account != null) {
            account.dateFirstLoggedIn = formatDate(date);
        }
    }

    /** Gives the account a purchase code, as a purchase made elsewhere would. */
    public synchronized void givePurchaseCode(String email, String code) {
        Account account = byEmail.get(normalize(email));
        if (account != null) {
            account.codeId = newId();
            account.code = code;
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            String path = exchange.getRequestURI().getPath().substring("/users".length());
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            String method = exchange.getRequestMethod();
            String bearer = bearer(exchange);
            if ("GET".equals(method) && path.length() > 0 && path.indexOf('/') < 0) {
                reply = getUser(path, bearer);
            } else if ("POST".equals(method)) {
                JsonObject body = JsonParser.parseString(readBody(exchange)).getAsJsonObject();
                switch (path) {
                    case "": reply = create(body); break;
                    case "authenticate": reply = authenticate(body); break;
                    case "validateForceLogout": reply = validateForceLogout(body); break;
                    case "logout": reply = logout(body, bearer); break;
                    case "resetPassword": reply = resetPassword(body); break;
                    case "validatePassword": reply = validatePassword(body); break;
                    case "createPassword": reply = createPassword(body, bearer); break;
                    case "buyCode": reply = buyCode(body, bearer); break;
                    default: reply = null; break;
                }
            } else {
                reply = null;
            }
            if (reply == null) {
                status = 404;
                reply = failure("ERR_NOT_FOUND");
            } else if (isFailure(reply, "TOKEN_USER_EXPIRED")) {
                status = 401;
            }
        } catch (RuntimeException e) {
            // Bodies that are not a JSON object
            status = 400;
            reply = failure("ERR_SERVER_GENERIC");
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("Bearer ")) {
            return header.substring("Bearer ".length()).trim();
        }
        return null;
    }

    // ---- endpoints ----

    // POST users
    private synchronized JsonObject create(JsonObject body) {
        String name = text(body, "name");
        String email = normalize(text(body, "email"));
        String password = text(body, "password");
        if (name.isEmpty() || email.isEmpty() || password.isEmpty()) {
            return failure("ERR_USER_CREATE_REQUIRED_FIELDS");
        }
        if (byEmail.containsKey(email)) {
            return failure("ERR_FORM_USER_AUTHENTICATE_MAIL_IN_USE");
        }
        Account account = new Account();
        account.id = newId();
        account.name = name;
        account.email = email;
        account.password = password;
        account.dateCreated = formatDate(new Date());
        byId.put(account.id, account);
        byEmail.put(email, account);
        return success(userJson(account));
    }

    // POST users/authenticate
    private synchronized JsonObject authenticate(JsonObject body) {
        Account account = checkPassword(body);
        if (account == null) {
            return failure("ERR_FORM_USER_AUTHENTICATE_MAIL_OR_PASSWORD");
        }
        String device = text(body, "tokenDevice");
        if (account.loggedDevice != null && !account.loggedDevice.equals(device)) {
            return failure("ERR_FORM_USER_AUTHENTICATE_USER_LOGGED");
        }
        account.loggedDevice = device;
        account.token = newToken();
        if (account.dateFirstLoggedIn == null) {
            account.dateFirstLoggedIn = formatDate(new Date());
        }
        JsonObject record = userJson(account);
        record.addProperty("dateFirstLoggedIn", account.dateFirstLoggedIn);
        if (account.code != null) {
            JsonObject code = new JsonObject();
            code.addProperty("_id", account.codeId);
            code.addProperty("code", account.code);
            record.add("code", code);
        }
        JsonObject res = new JsonObject();
        res.add("record", record);
        res.addProperty("token", account.token);
        return success(res);
    }

    // POST users/validateForceLogout: frees a login held elsewhere, for the account's owner
    private synchronized JsonObject validateForceLogout(JsonObject body) {
        Account account = checkPassword(body);
        if (account == null) {
            return failure("ERR_FORM_USER_AUTHENTICATE_MAIL_OR_PASSWORD");
        }
        account.loggedDevice = null;
        account.token = null;
        return success(userJson(account));
    }

    // GET users/<id>
    private synchronized JsonObject getUser(String id, String bearer) {
        Account account = byId.get(id);
        if (account == null || account.token == null || !account.token.equals(bearer)) {
            return failure("TOKEN_USER_EXPIRED");
        }
        JsonObject record = userJson(account);
        record.addProperty("dateFirstLoggedIn", account.dateFirstLoggedIn);
        if (account.code != null) {
            // Here the code is the purchase code's id, not the whole purchase code
            record.addProperty("code", account.codeId);
        }
        JsonObject res = new JsonObject();
        res.add("record", record);
        return success(res);
    }

    // POST users/logout
    private synchronized JsonObject logout(JsonObject body, String bearer) {
        Account account = byId.get(text(body, "userId"));
        if (account == null || account.token == null || !account.token.equals(bearer)) {
            return failure("TOKEN_USER_EXPIRED");
        }
        account.loggedDevice = null;
        account.token = null;
        return success(userJson(account));
    }

    // POST users/resetPassword
    private synchronized JsonObject resetPassword(JsonObject body) {
        Account account = byEmail.get(normalize(text(body, "email")));
        if (account == null) {
            return failure("ERR_FORM_USER_RESET_PASSWORD_MAIL_NOT_FOUND");
        }
        account.resetCode = String.format(Locale.US, "%06d", random.nextInt(1000000));
        // Stands in for the mail
        System.out.println("[accounts.example] mail to " + account.email + ": your password reset code is "
                + account.resetCode);
        return success(userJson(account));
    }

    // POST users/validatePassword: a matching code gives a token for createPassword
    private synchronized JsonObject validatePassword(JsonObject body) {
        Account account = byEmail.get(normalize(text(body, "email")));
        if (account == null) {
            return failure("ERR_FORM_USER_RESET_PASSWORD_MAIL_NOT_FOUND");
        }
        if (account.resetCode == null || !account.resetCode.equals(text(body, "resetPasswordCode"))) {
            return failure("ERR_ACTIVATION_CODE_NOT_MATCH");
        }
        account.resetCode = null;
        account.token = newToken();
        JsonObject res = new JsonObject();
        res.add("user", userJson(account));
        res.addProperty("token", account.token);
        return success(res);
    }

    // POST users/createPassword
    private synchronized JsonObject createPassword(JsonObject body, String bearer) {
        Account account = byId.get(text(body, "userId"));
        if (account == null || account.token == null || !account.token.equals(bearer)) {
            return failure("TOKEN_USER_EXPIRED");
        }
        String password = text(body, "password");
        if (password.isEmpty()) {
            return failure("ERR_USER_CREATE_REQUIRED_FIELDS");
        }
        account.password = password;
        return success(userJson(account));
    }

    // POST users/buyCode: a stand-in cannot verify a store receipt, so it refuses every one
    private synchronized JsonObject buyCode(JsonObject body, String bearer) {
        Account account = byId.get(text(body, "userId"));
        if (account == null || account.token == null || !account.token.equals(bearer)) {
            return failure("TOKEN_USER_EXPIRED");
        }
        return failure("ERR_FORM_USER_CODE_INVALID");
    }

    // ---- helpers ----

    private Account checkPassword(JsonObject body) {
        Account account = byEmail.get(normalize(text(body, "email")));
        if (account == null || !account.password.equals(text(body, "password"))) {
            return null;
        }
        return account;
    }

    private static JsonObject userJson(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("_id", account.id);
        user.addProperty("name", account.name);
        user.addProperty("email", account.email);
        user.addProperty("dateCreated", account.dateCreated);
        return user;
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
            return "";
        }
        return value.getAsString().trim();
    }

    private static String normalize(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    // 24 hex digits, the shape of the server's record ids
    private String newId() {
        return hex(12);
    }

    private String newToken() {
        return hex(32);
    }

    private String hex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder out = new StringBuilder();
        for (byte b : data) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    private static JsonObject success(JsonObject res) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", 1);
        reply.add("res", res);
        return reply;
    }

    private static JsonObject failure(String message) {
        JsonObject res = new JsonObject();
        res.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", 0);
        reply.add("res", res);
        return reply;
    }

    private static boolean isFailure(JsonObject reply, String message) {
        return reply.get("success").getAsInt() == 0
                && message.equals(reply.getAsJsonObject("res").get("message").getAsString());
    }
}
