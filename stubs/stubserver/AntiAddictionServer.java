// Stand-in for the game's anti-addiction server (a game server, not part of the project and not
// rebuilt): a plain HTTP server on 127.0.0.1 that answers HttpService's register, login and
// checkpay posts and keeps the players it registers in memory.
package stubserver;

import com.brineria.gwaddiction.services.UserService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Requests are form posts whose "params" value is Base64 of a JSON object with "state" register,
 * login or checkpay; every answer is Base64 of a JSON object.
 */
public class AntiAddictionServer {
    private static final ZoneId ZONE = ZoneId.of("GMT+8");

    private HttpServer server;
    // token -> birth date of the registered player
    private final Map<String, LocalDate> players = new ConcurrentHashMap<>();
    // texts sent back as "Message" with register and login answers
    private final Map<String, String> messages = new ConcurrentHashMap<>();
    // seconds since the epoch; 0 means the real clock
    private volatile long fixedTime = 0;

    /** Listens on 127.0.0.1 on a free port. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The address to give HttpService.setServerUrl. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/fcm/";
    }

    /** Stops the server's clock at the given second (0 goes back to the real clock). */
    public void setTime(long epochSeconds) {
        fixedTime = epochSeconds;
    }

    /** A text the server hands out under "Message", e.g. "mentionMessage". */
    public void setMessage(String key, String text) {
        messages.put(key, text);
    }

    private long now() {
        return fixedTime > 0 ? fixedTime : System.currentTimeMillis() / 1000;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            JSONObject request = new JSONObject(new String(
                    Base64.getMimeDecoder().decode(readForm(exchange.getRequestBody()).get("params")),
                    StandardCharsets.UTF_8));
            JSONObject answer = answer(request);
            body = Base64.getEncoder().encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            status = 400;
            body = "bad request";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private JSONObject answer(JSONObject request) throws JSONException {
        String state = request.getString("state");
        JSONObject answer = new JSONObject();
        if ("register".equals(state)) {
            LocalDate birth = birthDate(request.optString("cardNo"));
            if (birth == null) {
                return refused("身份证号码无效，请重新填写");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            players.put(token, birth);
            answer.put("token", token);
            putPlayer(answer, birth);
            putMessages(answer);
        } else if ("login".equals(state)) {
            LocalDate birth = players.get(request.optString("token"));
            if (birth == null) {
                return refused("账户不存在");
            }
            putPlayer(answer, birth);
            putMessages(answer);
        } else if ("checkpay".equals(state)) {
            LocalDate birth = players.get(request.optString("token"));
            if (birth == null) {
                return refused("账户不存在");
            }
            int age = age(birth);
            int amount = Integer.parseInt(request.getString("amount"));
            boolean limited = age < 8 || (age < 16 && amount > 50) || (age < 18 && amount > 100);
            answer.put("isok", true);
            answer.put("restrictType", limited ? 1 : 0);
        } else {
            throw new JSONException("unknown state " + state);
        }
        return answer;
    }

    private static JSONObject refused(String msg) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("isok", false);
        answer.put("msg", msg);
        return answer;
    }

    /**
     * Minors get restriction 2 (timed play) and the seconds left in today's 20:00-21:00 window;
     * adults get 0.
     */
    private void putPlayer(JSONObject answer, LocalDate birth) throws JSONException {
        int age = age(birth);
        boolean minor = age < 18;
        LocalDateTime clock = LocalDateTime.ofInstant(Instant.ofEpochSecond(now()), ZONE);
        long remain = 0;
        if (minor && clock.getHour() == 20) {
            remain = 3600 - clock.getMinute() * 60 - clock.getSecond();
        }
        answer.put("isok", true);
        answer.put("age", age);
        answer.put("accountType", UserService.getUserTypeByAge(age));
        answer.put("restrictType", minor ? 2 : 0);
        answer.put("remainTime", remain);
        answer.put("saveTimeStamp", now());
    }

    private void putMessages(JSONObject answer) throws JSONException {
        if (!messages.isEmpty()) {
            answer.put("Message", new JSONObject(new HashMap<>(messages)));
        }
    }

    /** An 18-character ID number carries the birth date as yyyyMMdd from its 7th character. */
    private LocalDate birthDate(String cardNo) {
        if (cardNo == null || cardNo.length() != 18) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(cardNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(today()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private LocalDate today() {
        return Instant.ofEpochSecond(now()).atZone(ZONE).toLocalDate();
    }

    private int age(LocalDate birth) {
        return Period.between(birth, today()).getYears();
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : out.toString(StandardCharsets.UTF_8.name()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
