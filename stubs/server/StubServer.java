// Stand-in for the app's own backend server (the base URL of api/ApiUrls.kt), which can't be had
// here: a plain HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) on a free port, started
// in-process by tests and by the start command. It answers the endpoints that ApiService, KaraokeApi
// and UploadApi call, from the song catalogue in catalogue.json, keeping devices, users, favourites,
// albums, orders, recordings and what the app reports in memory (Endpoints). Under files/ it serves
// the songs' media, its pages and uploaded files (an upload by PUT, as to the object store its OSS
// token names, lands there).
// Answers are the envelope the app reads, {status, msg, data[, data1]}, with the success status that
// com.calnovo.sdk.http.model.RequestResult reads (OK). It refuses what the app's own rules refuse: a
// request without the sign that api/RequestParams.kt builds, or with a wrong one, gets 403; a device
// that has not registered gets 4000; a call that needs a user without one gets 4006. Payment: every
// order stays unpaid unless a test calls markPaid; a recharge card is known, and a free VIP on
// offer, only once a test calls addCard or offerFreeVip. A song's address is refused with 406
// while a test forbids the songs (forbidSongs). The random playbill offers a device the songs it may
// play (a VIP song only to a VIP), or none while a test offers none (offerRandomSongs). Hand-off: point the app's base-URL setting at
// baseUrl(), and give the app's key holder signKey() and rsaPublicKey() (the sign key, and the RSA
// key RequestParams encrypts the device id with).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

public class StubServer {
    static final int OK = 0;
    /** The header values RequestParams puts into every request's sign, by their names there. */
    private static final String[] SIGNED_HEADERS = {"terminalType", "appId", "deviceId", "mac", "appVersion", "version",
            "channel", "SN", "TID", "wifimac", "random", "timeStamp", "language", "model", "mediaLicense", "userUuid", "displayMode"};

    static final class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final HttpServer http;
    private final KeyPair keys;
    private final String signKey = UUID.randomUUID().toString().replace("-", "");
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Catalogue catalogue = new Catalogue();
    private final Endpoints endpoints = new Endpoints(this, catalogue);

    private StubServer() throws IOException, GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        int tone = 0;
        for (String serialNo : catalogue.songs.keySet()) files.put(serialNo + ".wav", wav(220 + 20 * tone++));
        for (Map.Entry<String, Object> page : catalogue.data.getJSONObject("pages").entrySet()) {
            files.put(page.getKey() + ".html", String.valueOf(page.getValue()).getBytes(StandardCharsets.UTF_8));
        }
        // the group apps' install packages (config/listApps gives their address)
        for (Object group : catalogue.data.getJSONObject("apps").values()) {
            for (Object app : (JSONArray) group) files.put(((JSONObject) app).getString("packageName") + ".apk", ("install package of " + app).getBytes(StandardCharsets.UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
    }

    public static StubServer start() throws IOException, GeneralSecurityException {
        StubServer server = new StubServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String signKey() {
        return signKey;
    }

    /** The RSA public key, X.509 encoded in Base64, that the device id is encrypted with. */
    public String rsaPublicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** The verification code last sent to a phone number, as the user would read it from a text message. */
    public String codeFor(String phone) {
        synchronized (endpoints) {
            return endpoints.codes.get(phone);
        }
    }

    /** The order that pay/preorder or pay/qrcode created last, or null. */
    public String lastOrder() {
        synchronized (endpoints) {
            return endpoints.orders.isEmpty() ? null : endpoints.orders.keySet().stream().reduce((a, b) -> b).get();
        }
    }

    /** Adds a recharge card, as the card's seller would: recharge/doRecharge takes it once, with its password, for the months it gives. */
    public void addCard(String cardNo, String password, int months) {
        synchronized (endpoints) {
            endpoints.cards.put(cardNo, Catalogue.jsonObject("password", password, "months", months));
        }
    }

    /** Offers the user of this phone a free VIP of some months, as a campaign would: user/userActivation takes it once. */
    public void offerFreeVip(String phone, int months) {
        synchronized (endpoints) {
            endpoints.freeVips.put(phone, months);
        }
    }

    /** Forbids the devices their songs, as the operator would: music/url answers 406 with the message; null allows them again. */
    public void forbidSongs(String message) {
        synchronized (endpoints) {
            endpoints.forbidden = message;
        }
    }

    /** Whether the random playbill (rank/playbill with sortType=random) offers the songs, or none. */
    public void offerRandomSongs(boolean offer) {
        synchronized (endpoints) {
            endpoints.randomSongs = offer;
        }
    }

    /** Forgets every device (its registration, user, plays and recordings): the next app to ask is a device the server has not met. */
    public void forgetDevices() {
        synchronized (endpoints) {
            endpoints.devices.clear();
        }
    }

    /** Marks an order paid, as the payment service would; its user becomes VIP for the product's months. */
    public void markPaid(String orderUuid) {
        synchronized (endpoints) {
            endpoints.markPaid(orderUuid);
        }
    }

    /** The login QR code that user/loginCode issued last, or null, as a phone scanning the screen reads it. */
    public String lastLoginQr() {
        synchronized (endpoints) {
            return endpoints.qrLogins.isEmpty() ? null : endpoints.qrLogins.keySet().stream().reduce((a, b) -> b).get();
        }
    }

    /** Confirms a login QR code, as a phone scanning it would, logging that phone's user in on the device. */
    public void confirmLogin(String qrUuid, String phone) {
        synchronized (endpoints) {
            endpoints.confirmLogin(qrUuid, phone);
        }
    }

    /** What the app has reported to a path (log/collect, log/collect/downloadSpeed), oldest first. */
    public JSONArray reported(String path) {
        synchronized (endpoints) {
            return new JSONArray(new ArrayList<>(endpoints.reports.getOrDefault(path, new JSONArray())));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if ("PUT".equals(ex.getRequestMethod())) {
                // an OSS upload to the bucket's own host name (the endpoint ossToken/accessToken names): /<object key>
                byte[] f = ex.getRequestBody().readAllBytes();
                files.put(path, f);
                ex.getResponseHeaders().set("ETag", "\"" + etag(f) + "\"");
                send(ex, 200, "text/plain", new byte[0]);
            } else if (path.startsWith("files/")) {
                file(ex, path.substring(6));
            } else if (path.equals("deviceNet/blank")) {
                send(ex, 200, "text/plain", new byte[0]);
            } else if (path.equals("scan/login")) {
                Call c = new Call(ex, path);
                confirmLogin(c.need("uuid"), c.need("phone"));
                send(ex, 200, "text/plain; charset=utf-8", "login confirmed".getBytes(StandardCharsets.UTF_8));
            } else {
                Call c = new Call(ex, path);
                JSONObject answer;
                try {
                    check(c);
                    Object data;
                    synchronized (endpoints) {
                        data = endpoints.run(c);
                    }
                    answer = Catalogue.jsonObject("status", OK, "msg", "ok", "data", data, "data1", c.data1);
                } catch (Refusal r) {
                    answer = Catalogue.jsonObject("status", r.status, "msg", r.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The sign as RequestParams builds it (query pairs, its header values, form fields, sorted; then the sign key), and a known device. */
    private void check(Call c) throws Refusal {
        String sign = c.headers.getFirst("sign");
        if (sign == null) throw new Refusal(403, "request not signed");
        TreeMap<String, String> signed = new TreeMap<>(c.signedQuery);
        for (String key : SIGNED_HEADERS) {
            if (c.headers.getFirst(key) != null) signed.put(key, c.headers.getFirst(key));
        }
        signed.putAll(c.signedForm);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        if (!sign.equalsIgnoreCase(md5(text.append(signKey).toString()))) throw new Refusal(403, "wrong sign");
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            c.device = new String(cipher.doFinal(Base64.getMimeDecoder().decode(c.headers.getFirst("deviceId"))), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new Refusal(403, "device id unreadable");
        }
        synchronized (endpoints) {
            if (!c.path.equals("device/register") && !endpoints.devices.containsKey(c.device)) {
                throw new Refusal(4000, "device not registered");
            }
        }
    }

    /** A file with its ETag, from a byte offset when asked (Range), or its size (avinfo) as the downloader asks. */
    private void file(HttpExchange ex, String name) throws IOException {
        byte[] f = files.get(name);
        String range = ex.getRequestHeaders().getFirst("Range");
        if (f == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else if (String.valueOf(ex.getRequestURI().getQuery()).contains("avinfo")) {
            send(ex, 200, "application/json", Catalogue.jsonObject("format", Catalogue.jsonObject("size", String.valueOf(f.length))).toJSONString().getBytes(StandardCharsets.UTF_8));
        } else {
            int from = range == null || !range.startsWith("bytes=") ? 0 : Math.min(f.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
            ex.getResponseHeaders().set("ETag", "\"" + etag(f) + "\"");
            if (from > 0) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (f.length - 1) + "/" + f.length);
            String type = name.endsWith(".wav") ? "audio/wav" : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            send(ex, from > 0 ? 206 : 200, type, Arrays.copyOfRange(f, from, f.length));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    static String etag(byte[] f) {
        return Integer.toHexString(Arrays.hashCode(f));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Two seconds of a sine tone, 8 kHz 16-bit mono, as a WAV file. */
    private static byte[] wav(int hz) {
        int rate = 8000, samples = rate * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }
}
