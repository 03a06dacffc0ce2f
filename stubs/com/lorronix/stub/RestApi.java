// Stand-in for the app's game server (NOT the real server): the HTTP side. Serves the app's REST
// paths under /api/v1/, the media and download files, and a few /admin/ paths for driving the
// stand-in by hand (curl). Used only for local runs and tests of the app.
package com.lorronix.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

final class RestApi implements HttpHandler {

    /** One part of a multipart/form-data body. */
    record Part(String name, String filename, String contentType, byte[] bytes) {
        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String API = "/api/v1/";

    private final GameState state;
    private final Supplier<String> origin;
    private final String downloadPath;
    private final byte[] apkBytes;

    RestApi(GameState state, Supplier<String> origin, String downloadPath, byte[] apkBytes) {
        this.state = state;
        this.origin = origin;
        this.downloadPath = downloadPath;
        this.apkBytes = apkBytes;
    }

    private String qrUrl() {
        return StandInServer.QR_PATH;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith(API)) {
                Object data = api(ex, path.substring(API.length()), body);
                send(ex, 200, envelope(0, "success", data));
            } else if (path.startsWith("/admin/")) {
                Object data = admin(ex, path.substring("/admin/".length()), body);
                send(ex, 200, envelope(0, "success", data));
            } else if (path.equals(downloadPath)) {
                sendBytes(ex, apkBytes, "application/vnd.android.package-archive");
            } else if (path.startsWith("/media/") && state.media(path) != null) {
                GameState.Media m = state.media(path);
                sendBytes(ex, m.bytes(), m.contentType() == null ? "application/octet-stream" : m.contentType());
            } else {
                send(ex, 404, envelope(GameState.CODE_NOT_FOUND, "接口不存在", null));
            }
        } catch (GameState.ApiError e) {
            send(ex, e.httpStatus, envelope(e.code, e.getMessage(), null));
        } catch (BadRequest e) {
            send(ex, 400, envelope(GameState.CODE_BAD_REQUEST, e.getMessage(), null));
        } catch (IllegalArgumentException e) {   // admin paths: unknown phone etc.
            send(ex, 400, envelope(GameState.CODE_BAD_REQUEST, String.valueOf(e.getMessage()), null));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, envelope(500, "服务器内部错误", null));
        } finally {
            ex.close();
        }
    }

    private static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    private static final class MethodNotAllowed extends RuntimeException {
    }

    // ---------------------------------------------------------------- routing

    private Object api(HttpExchange ex, String p, byte[] body) throws IOException {
        String m = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        Map<String, String> q = query(ex);
        String[] seg = p.split("/");
        int page = intParam(q, "page", 1);
        int size = intParam(q, "pageSize", 20);
        try {
            if (p.startsWith("auth/")) {
                post(m);
                JsonNode b = json(body);
                return switch (p) {
                    case "auth/sms/send" -> state.sendSms(str(b, "phone"), str(b, "scene"));
                    case "auth/register" -> state.register(str(b, "phone"), str(b, "password"), str(b, "inviteCode"), str(b, "smsCode"));
                    case "auth/login" -> state.login(str(b, "phone"), str(b, "password"));
                    case "auth/forgot-password" -> state.forgotPassword(str(b, "phone"), str(b, "newPassword"), str(b, "smsCode"));
                    case "auth/refresh" -> state.refresh(str(b, "refreshToken"));
                    default -> throw notFound();
                };
            }
            // config/* may be read before login (splash update check); a token, when sent, must be valid.
            // The token is checked only once a path matched, so an unknown path answers 404.
            Supplier<GameState.User> me = () -> p.startsWith("config/") && bearer(ex) == null ? null : user(ex);
            if (p.equals("config/app") || p.equals("config/about") || p.equals("config/app-release")) me.get();
            switch (p) {
                case "config/app": get(m); return state.appConfig();
                case "config/about": get(m); return state.about();
                case "config/app-release": get(m); return state.appRelease(origin.get() + downloadPath);
                case "users/profile":
                    if (m.equals("PATCH")) {
                        JsonNode b = json(body);
                        return state.updateProfile(me.get(), str(b, "nickname"), str(b, "withdrawAddress"));
                    }
                    get(m);
                    return state.profile(me.get());
                case "users/participation/recover": get(m); return state.recover(me.get());
                case "users/skin/select": post(m); return state.selectSkin(me.get(), str(json(body), "skinId"));
                case "rooms/configs": get(m); return state.roomConfigs();
                case "rooms/waiting": get(m); return state.waitingRooms(q.get("configId"));
                case "rooms/home-snapshots": get(m); return state.homeSnapshots(me.get());
                case "rooms/join": post(m); return state.join(me.get(), str(json(body), "roomId"));
                case "games/my-games": get(m); return state.myGames(me.get(), page, size);
                case "games/my-rounds": get(m); return state.myRounds(me.get(), page, size);
                case "treasures/types": get(m); return state.treasureTypes();
                case "treasures/mine": get(m); return state.myTreasures(me.get(), page, size);
                case "skins": get(m); return state.skins(q.get("category"));
                case "skins/mine": get(m); return state.mySkins(me.get());
                case "rankings": get(m); return state.rankings(q.get("period"), intParam(q, "limit", 50));
                case "wallet/balance": get(m); return state.balance(me.get());
                case "wallet/transactions": get(m); return state.transactions(me.get(), page, size);
                case "deposits/payment-info": get(m); return state.paymentInfo(qrUrl());
                case "deposits":
                    if (m.equals("POST")) {
                        Map<String, Part> parts = multipart(ex, body);
                        Part amount = parts.get("usdtAmount");
                        Part proof = parts.get("proof");
                        return state.createDeposit(me.get(), amount == null ? null : amount.text().trim(),
                                proof == null ? null : proof.bytes(), proof == null ? null : proof.contentType(), qrUrl());
                    }
                    get(m);
                    return state.listDeposits(me.get(), page, size, qrUrl());
                case "withdrawals/config": get(m); return state.withdrawConfig();
                case "withdrawals":
                    if (m.equals("POST")) {
                        JsonNode b = json(body);
                        JsonNode g = b.get("goldAmount");
                        if (g != null && !g.isNumber()) throw new BadRequest("goldAmount 必须是数字");
                        return state.createWithdrawal(me.get(), g == null ? null : g.asDouble(), str(b, "address"));
                    }
                    get(m);
                    return state.listWithdrawals(me.get(), page, size);
                case "referrals/team/stats": get(m); return state.teamStats(me.get());
                case "referrals/team/direct": get(m); return state.directMembers(me.get(), page, size);
                case "insurance/products": get(m); return state.insuranceProducts();
                case "insurance/mine": get(m); return state.myPolicies(me.get());
                case "support/conversation": get(m); return state.conversationJson(me.get());
                case "support/messages":
                    if (m.equals("POST")) {
                        JsonNode b = json(body);
                        return state.sendMessage(me.get(), str(b, "contentType"), str(b, "content"));
                    }
                    get(m);
                    return state.messages(me.get(), page, intParam(q, "pageSize", 100));
                case "support/unread-count": get(m); return state.unreadCount(me.get());
                case "support/upload-image": {
                    post(m);
                    Part image = multipart(ex, body).get("image");
                    if (image == null) throw GameState.ApiError.business("请选择图片");
                    String type = image.contentType();
                    if (type == null || !type.startsWith("image/")) type = "image/" + extOf(image.filename());
                    return state.storeSupportImage(image.bytes(), type);
                }
                default:
                    break;
            }
            if (seg.length == 3 && seg[0].equals("rooms") && seg[1].equals("ensure")) {
                post(m);
                return state.ensureRoom(seg[2]);
            }
            if (seg.length == 2 && seg[0].equals("rooms")) {
                get(m);
                return state.roomDetail(seg[1]);
            }
            if (seg.length == 3 && seg[0].equals("games") && seg[1].equals("rounds")) {
                get(m);
                return state.roundDetail(me.get(), seg[2]);
            }
            if (seg.length == 3 && seg[0].equals("skins") && seg[2].equals("purchase")) {
                post(m);
                return state.purchaseSkin(me.get(), seg[1]);
            }
            if (seg.length == 3 && seg[0].equals("insurance") && seg[1].equals("purchase")) {
                post(m);
                return state.purchaseInsurance(me.get(), seg[2]);
            }
            throw notFound();
        } catch (MethodNotAllowed e) {
            throw new GameState.ApiError(405, 405, "请求方法不支持");
        }
    }

    /** Stand-in only: drive the server with curl. Parameters come from the query or a JSON body. */
    private Object admin(HttpExchange ex, String p, byte[] body) throws IOException {
        Map<String, String> q = new HashMap<>(query(ex));
        if (body.length > 0) {
            json(body).fields().forEachRemaining(e -> q.put(e.getKey(), e.getValue().asText()));
        }
        switch (p) {
            case "support-reply" -> state.postSupportReply(need(q, "phone"), need(q, "text"));
            case "grant-gold" -> state.grantGold(need(q, "phone"), Long.parseLong(need(q, "gold")));
            default -> throw notFound();
        }
        return GameState.obj();
    }

    private static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isBlank()) throw new BadRequest("missing parameter " + key);
        return v;
    }

    private static GameState.ApiError notFound() {
        return new GameState.ApiError(404, GameState.CODE_NOT_FOUND, "接口不存在");
    }

    private static void get(String method) {
        if (!method.equals("GET")) throw new MethodNotAllowed();
    }

    private static void post(String method) {
        if (!method.equals("POST")) throw new MethodNotAllowed();
    }

    // ---------------------------------------------------------------- auth

    private static String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        String t = h.substring(7).trim();
        return t.isEmpty() ? null : t;
    }

    private GameState.User user(HttpExchange ex) {
        String token = bearer(ex);
        GameState.User u = state.userForAccessToken(token);
        if (u == null) {
            throw new GameState.ApiError(401, GameState.CODE_UNAUTHORIZED, token == null ? "请先登录" : "登录已过期，请重新登录");
        }
        return u;
    }

    // ---------------------------------------------------------------- parsing

    private static JsonNode json(byte[] body) {
        if (body.length == 0) throw new BadRequest("请求体不能为空");
        try {
            JsonNode n = JSON.readTree(body);
            if (n == null || !n.isObject()) throw new BadRequest("请求体必须是 JSON 对象");
            return n;
        } catch (IOException e) {
            throw new BadRequest("请求体不是有效的 JSON");
        }
    }

    /** A string field; null when absent or JSON null; 400 when it is not a string. */
    private static String str(JsonNode b, String field) {
        JsonNode n = b.get(field);
        if (n == null || n.getNodeType() == JsonNodeType.NULL) return null;
        if (!n.isTextual()) throw new BadRequest(field + " 必须是字符串");
        return n.asText();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> out = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            out.put(k, v);
        }
        return out;
    }

    private static int intParam(Map<String, String> q, String key, int dflt) {
        String v = q.get(key);
        if (v == null || v.isBlank()) return dflt;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest(key + " 必须是整数");
        }
    }

    private static String extOf(String filename) {
        if (filename == null) return "jpeg";
        String f = filename.toLowerCase(Locale.ROOT);
        if (f.endsWith(".png")) return "png";
        if (f.endsWith(".webp")) return "webp";
        if (f.endsWith(".gif")) return "gif";
        return "jpeg";
    }

    /** A small multipart/form-data reader (enough for OkHttp's MultipartBody). */
    static Map<String, Part> multipart(HttpExchange ex, byte[] body) {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct == null || !ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) throw new BadRequest("需要 multipart/form-data 请求");
        String boundary = null;
        for (String piece : ct.split(";")) {
            String t = piece.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = t.substring(9).replace("\"", "");
        }
        if (boundary == null) throw new BadRequest("multipart 缺少 boundary");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        int pos = indexOf(body, delim, 0);
        if (pos < 0) throw new BadRequest("multipart 格式错误");
        while (true) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break;
            pos += 2;   // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (headerEnd < 0) throw new BadRequest("multipart 格式错误");
            String headers = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int contentEnd = indexOf(body, next, contentStart);
            if (contentEnd < 0) throw new BadRequest("multipart 格式错误");
            String name = null, filename = null, type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    filename = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            byte[] content = java.util.Arrays.copyOfRange(body, contentStart, contentEnd);
            if (name != null) parts.put(name, new Part(name, filename, type, content));
            pos = contentEnd + 2;
        }
        return parts;
    }

    private static String headerParam(String line, String key) {
        for (String piece : line.split(";")) {
            String t = piece.trim();
            if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- output

    private static Map<String, Object> envelope(int code, String message, Object data) {
        return GameState.obj("code", code, "message", message, "data", data);
    }

    private static void send(HttpExchange ex, int status, Object payload) throws IOException {
        byte[] out = JSON.writeValueAsBytes(payload);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void sendBytes(HttpExchange ex, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
