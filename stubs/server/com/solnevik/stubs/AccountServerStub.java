/*
 * Stand-in of the account server that AccountHttpHelper posts to (https://api.sdk.example/...), which cannot be had.
 * An in-memory HTTPS server on 127.0.0.1 with a certificate for api.sdk.example, behind a CONNECT proxy on 127.0.0.1:
 * start() points the JVM's https.proxyHost/https.proxyPort at the proxy and its trust store at the certificate, so the
 * library's addresses stay as they are. Answers are {"state":1,"data":{...}} or {"state":0,"msg":"..."}.
 */
package com.solnevik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.SSLContext;

public class AccountServerStub {

    /** One certificate for the JVM: the library's HTTP client keeps the trust it was made with. */
    private static final HeldCertificate CERTIFICATE = new HeldCertificate.Builder()
            .addSubjectAlternativeName("api.sdk.example").build();

    private static class Account {
        int id;
        String username;
        String password;
        String phone = "";
        String realName = "";
        String idCard = "";
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> authorizeCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, JSONObject> apps = new HashMap<>();
    private final Set<String> garbled = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private HttpsServer server;
    private ServerSocket proxy;

    /** Starts on free loopback ports and sends the JVM's https:// traffic to them. */
    public void start() throws IOException, GeneralSecurityException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        SSLContext tls = new HandshakeCertificates.Builder().heldCertificate(CERTIFICATE).build().sslContext();
        // readies the JDK's TLS now: it can't start once Robolectric puts Conscrypt first, as it does in each test
        tls.createSSLEngine();
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(0, 50, server.getAddress().getAddress());
        carry(this::tunnel);

        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("api.sdk.example", CERTIFICATE.certificate());
        File trustStore = File.createTempFile("stub-trust", ".p12");
        trustStore.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, "stub".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "stub");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    public void stop() throws IOException {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        proxy.close();
        server.stop(0);
    }

    /** The proxy: each CONNECT is granted, then its bytes are carried to and from the HTTPS server. */
    private void tunnel() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                InputStream in = client.getInputStream();
                for (int ends = 0; ends < 4; ) {
                    int b = in.read();
                    if (b < 0) {
                        throw new IOException("no CONNECT");
                    }
                    ends = (b == '\r' || b == '\n') ? ends + 1 : 0;
                }
                Socket upstream = new Socket(server.getAddress().getAddress(), server.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                carry(() -> pipe(client, upstream));
                carry(() -> pipe(upstream, client));
            } catch (IOException e) {
                // closed by stop(), or a client that went away
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // either side closed
        }
    }

    private static void carry(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    /** The next answer of a path is a page that is not JSON, as a broken gateway in front of the server would give. */
    public synchronized void garble(String path) {
        garbled.add(path);
    }

    /** The app's switches and contact data, answered as the data of /app/active and /app/config. */
    public synchronized void setApp(String appId, JSONObject data) {
        apps.put(appId, data);
    }

    /** The last code sent to a phone: it stands for the text message. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        if (garbled.remove(exchange.getRequestURI().getPath())) {
            send(exchange, "<html>502 Bad Gateway</html>");
            return;
        }
        try {
            Map<String, String> params = params(exchange);
            Object data = answer(exchange.getRequestURI().getPath(), params);
            answer = data instanceof String
                    ? new JSONObject().put("state", 0).put("msg", data)
                    : new JSONObject().put("state", 1).put("data", data);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, answer.toString());
    }

    private static void send(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** A JSONObject is the data of a success, a String the msg of a refusal. */
    private Object answer(String path, Map<String, String> p) throws JSONException {
        String username = p.getOrDefault("username", "");
        String phone = p.getOrDefault("phone", "");
        Account account = accounts.get(tokens.getOrDefault(p.get("access_token"), ""));
        boolean codeRight = !phone.isEmpty() && p.getOrDefault("code", "").equals(smsCodes.get(phone));
        JSONObject data = new JSONObject();
        if (path.startsWith("/sms/")) {
            if (phone.isEmpty()) {
                return "phone is empty";
            }
            smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return data;
        }
        switch (path) {
            case "/app/active":
            case "/app/config":
                JSONObject app = apps.get(p.get("app_id"));
                return app == null ? "unknown app" : app;
            case "/account/register":
                if (username.isEmpty() || accounts.containsKey(username)) {
                    return "username is empty or taken";
                }
                newAccount(username, p.getOrDefault("password", ""));
                return data;
            case "/account/authorize":
                Account login = accounts.get(username);
                if (login == null || !login.password.equals(p.get("password"))) {
                    return "wrong username or password";
                }
                String authorizeCode = UUID.randomUUID().toString();
                authorizeCodes.put(authorizeCode, username);
                return data.put("authorize_code", authorizeCode);
            case "/account/token":
                Account authorized = accounts.get(authorizeCodes.remove(p.getOrDefault("authorize_code", "")));
                if (authorized == null) {
                    return "unknown authorize_code";
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, authorized.username);
                return data.put("username", authorized.username).put("access_token", token)
                        .put("expires_in", 7200).put("id", authorized.id);
            case "/account/quick":
                Account quick = newAccount("u" + (100000 + random.nextInt(900000)), madePassword());
                return data.put("username", quick.username).put("password", quick.password);
            case "/":
                return codeRight ? data : "wrong code";
            case "/code/register":
                if (!codeRight || accounts.containsKey(phone)) {
                    return "wrong code or phone taken";
                }
                Account byPhone = newAccount(phone, madePassword());
                byPhone.phone = phone;
                return data.put("password", byPhone.password);
            case "/code/forgot":
                for (Account forgot : accounts.values()) {
                    if (codeRight && forgot.phone.equals(phone)) {
                        forgot.password = p.get("password");
                        return data;
                    }
                }
                return "wrong code";
        }
        if (account == null) {
            return "bad access_token";
        }
        switch (path) {
            case "/profile/overview":
                return data.put("id", account.id).put("is_bind_identity", !account.idCard.isEmpty())
                        .put("is_bind_phone", !account.phone.isEmpty()).put("id_card", account.idCard)
                        .put("phone", account.phone).put("real_name", account.realName)
                        .put("username", account.username).put("rm", 0.0);
            case "/profile/isBindPhone":
                return data.put("is_bind_phone", !account.phone.isEmpty());
            case "/code/bindPhone":
            case "/code/unbindPhone":
                if (!codeRight) {
                    return "wrong code";
                }
                account.phone = path.equals("/code/bindPhone") ? phone : "";
                return data;
            case "/profile/bindIdentity":
                String realName = p.getOrDefault("real_name", "");
                String idCard = p.getOrDefault("id_card", "");
                if (realName.isEmpty() || idCard.isEmpty()) {
                    return "real_name or id_card is empty";
                }
                account.realName = realName;
                account.idCard = idCard;
                return data;
            case "/profile/passwordReset":
                if (!account.password.equals(p.get("password"))) {
                    return "wrong password";
                }
                account.password = p.get("new_password");
                return data;
            default:
                return "unknown path " + path;
        }
    }

    private Account newAccount(String username, String password) {
        Account account = new Account();
        account.id = accounts.size() + 1;
        account.username = username;
        account.password = password;
        accounts.put(username, account);
        return account;
    }

    private String madePassword() {
        return Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    }
}
