// Stand-in for the app's game server (NOT the real server): in-memory state and the rules behind
// every answer of the stand-in. Used only for local runs and tests of the app.
package com.lorronix.stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * All state of the stand-in, guarded by this object's monitor. Every public method returns plain
 * Maps/Lists shaped like the app's DTOs (Jackson turns them into JSON), or throws {@link ApiError}.
 */
final class GameState {

    // ---------------------------------------------------------------- settings and plumbing

    /** Settings read from system properties at start. */
    record Settings(
            long accessTokenSeconds,
            int waitingSeconds,
            int roundSeconds,
            int latestVersionCode,
            String latestVersionName,
            int minVersionCode,
            int dailyPlays,
            Set<String> disabledConfigs,
            boolean realPlayersWin) {
    }

    /** Business or auth error: HTTP status, envelope code and a user-facing message. */
    static final class ApiError extends RuntimeException {
        final int httpStatus;
        final int code;

        ApiError(int httpStatus, int code, String message) {
            super(message);
            this.httpStatus = httpStatus;
            this.code = code;
        }

        static ApiError business(String message) {
            return new ApiError(200, CODE_BUSINESS, message);
        }

        static ApiError notFound(String message) {
            return new ApiError(200, CODE_NOT_FOUND, message);
        }
    }

    /** Sends a socket.io event to one socket room; set by the server. */
    interface Emitter {
        /** Sends to the clients that joined the room; false when none has. */
        boolean emit(String socketRoom, String event, Map<String, Object> payload);
    }

    static final int CODE_BAD_REQUEST = 400;
    static final int CODE_UNAUTHORIZED = 401;
    static final int CODE_NOT_FOUND = 404;
    static final int CODE_BUSINESS = 1001;

    static final int SEATS = 100;
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    static final Pattern TRC20 = Pattern.compile("^T[1-9A-HJ-NP-Za-km-z]{33}$");
    static final String SCENE_REGISTER = "register";
    static final String SCENE_FORGOT = "forgot_password";
    static final String[] SKIN_NAMES = {"探险鼠", "海盗鼠", "萌萌鼠", "魔法鼠", "国王鼠", "牛仔鼠", "忍者鼠", "科技鼠", "功夫鼠", "古墓鼠"};
    static final String PAY_ADDRESS = "TStandInPayAddress1111111111111111";
    static final String NETWORK = "TRC20";
    static final double EXCHANGE_RATE = 10.0;   // gold per USDT
    static final double MIN_USDT = 10.0;
    static final double MIN_WITHDRAW_GOLD = 100.0;
    static final double WITHDRAW_FEE_RATE = 0.01;

    final Settings settings;
    private final Random random = new Random();
    private Emitter emitter = (r, e, p) -> false;
    private long seq = 1000;
    private String nextLoserUserId;

    // ---------------------------------------------------------------- model

    static final class User {
        String id, phone, password, inviteCode, fairCode, inviterId, nickname, withdrawAddress, selectedSkinId;
        BigDecimal balance = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
        Instant createdAt;
        final Set<String> ownedSkins = new LinkedHashSet<>();
        LocalDate playDate;
        int usedToday;
    }

    record Session(String accessToken, String refreshToken, String userId, Instant accessExpiresAt) { }

    record Sms(String code, Instant expiresAt) { }

    record Config(String id, String name, int entryGold, int maxParticipants, int durationMinutes) { }

    static final class Entry {
        String id, userId;
        Instant joinedAt;
    }

    static final class Room {
        String id;
        Config cfg;
        String status = "WAITING";          // WAITING, RUNNING, COMPLETED
        final List<Entry> entries = new ArrayList<>();
        Instant countdownEndsAt;
        int lastEmittedCountdown = -1;
        Round round;
    }

    static final class Seat {
        int index;
        String userId, nickname, fairCode, skinId, skinAssetKey;
        boolean bot, winner;
        BigDecimal reward;
    }

    static final class Round {
        String id, roundNo, status = "RUNNING";   // RUNNING, SETTLING, COMPLETED
        Room room;
        Instant startedAt, endsAt, endedAt;
        final List<Seat> seats = new ArrayList<>();
        long sum;
        int remainder, loserSeat;
        String loserUserId, resultHash;
        BigDecimal reward;
        int lastEmittedRemaining = -1;
        final Map<String, Claim> claims = new HashMap<>();
    }

    record Claim(String userId, BigDecimal amount, String status) { }

    record Tx(String id, String userId, String type, BigDecimal amount, BigDecimal balanceAfter, Instant createdAt, String remark) { }

    record Treasure(String id, String userId, String typeId, String typeName, Instant acquiredAt, BigDecimal reward) { }

    static final class Deposit {
        String orderNo, userId, proofUrl;
        BigDecimal usdt, gold;
        Instant createdAt;
    }

    record Withdrawal(String orderNo, String userId, BigDecimal gold, BigDecimal usdt, String address, Instant createdAt) { }

    static final class Policy {
        String id, userId, configId;
        BigDecimal premium;
        Instant purchasedAt, expiresAt, claimedAt;
        String status = "ACTIVE";             // ACTIVE, CLAIMED (EXPIRED is computed)
    }

    record Message(String id, String conversationId, String senderType, String senderId, String contentType,
                   String content, Instant createdAt) { }

    static final class Conversation {
        String id;
        final List<Message> messages = new ArrayList<>();
        int unreadForUser;
    }

    record Media(byte[] bytes, String contentType) { }

    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, Session> sessionsByAccess = new HashMap<>();
    private final Map<String, Session> sessionsByRefresh = new HashMap<>();
    private final Map<String, String> everIssuedAccess = new HashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final Map<String, Config> configs = new LinkedHashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, Round> rounds = new HashMap<>();
    private final List<Tx> txs = new ArrayList<>();
    private final List<Treasure> treasures = new ArrayList<>();
    private final List<Deposit> deposits = new ArrayList<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();
    private final List<Policy> policies = new ArrayList<>();
    private final Map<String, Conversation> conversationsByUser = new HashMap<>();
    private final Map<String, Media> media = new HashMap<>();

    GameState(Settings settings) {
        this.settings = settings;
        for (int gold : new int[]{100, 500, 1000}) {
            Config c = new Config("cfg-" + gold, gold + "金币场", gold, SEATS, 60);
            configs.put(c.id(), c);
        }
    }

    synchronized void setEmitter(Emitter emitter) {
        this.emitter = emitter;
    }

    // ---------------------------------------------------------------- helpers

    private String nextId(String prefix) {
        return prefix + (++seq);
    }

    static String iso(Instant t) {
        return t == null ? null : t.truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** Gold and USDT as plain strings with at most two decimals: 100, 101.01. */
    static String amount(BigDecimal v) {
        if (v == null) return null;
        BigDecimal s = v.setScale(2, RoundingMode.DOWN).stripTrailingZeros();
        return s.scale() < 0 ? s.setScale(0).toPlainString() : s.toPlainString();
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> page(List<?> all, int page, int pageSize) {
        int p = Math.max(1, page);
        int size = Math.max(1, Math.min(pageSize, 500));
        int from = Math.min(all.size(), (p - 1) * size);
        int to = Math.min(all.size(), from + size);
        int totalPages = Math.max(1, (all.size() + size - 1) / size);
        return obj("items", new ArrayList<>(all.subList(from, to)), "total", all.size(), "page", p,
                "pageSize", size, "totalPages", totalPages);
    }

    private static String require(String value, String message) {
        if (value == null || value.isBlank()) throw ApiError.business(message);
        return value.trim();
    }

    private String sixDigits() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    private String newInviteCode() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
            String code = sb.toString();
            if (userByInvite(code) == null) return code;
        }
    }

    private User userByPhone(String phone) {
        for (User u : usersById.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private User userByInvite(String code) {
        for (User u : usersById.values()) if (u.inviteCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    private User requireUserByPhone(String phone) {
        User u = userByPhone(phone);
        if (u == null) throw new IllegalArgumentException("no user with phone " + phone);
        return u;
    }

    static String skinId(int n) {
        return String.format(Locale.ROOT, "skin-%02d", n);
    }

    static String skinAssetKey(int n) {
        return String.format(Locale.ROOT, "skin_%02d", n);
    }

    static int skinNumber(String skinId) {
        if (skinId == null || !skinId.matches("skin-\\d{2}")) return -1;
        int n = Integer.parseInt(skinId.substring(5));
        return n >= 1 && n <= 10 ? n : -1;
    }

    private void addTx(User u, String type, BigDecimal amount, String remark) {
        txs.add(new Tx(nextId("tx-"), u.id, type, amount, u.balance, Instant.now(), remark));
    }

    private void refreshQuotaDay(User u) {
        LocalDate today = LocalDate.now(ZONE);
        if (!today.equals(u.playDate)) {
            u.playDate = today;
            u.usedToday = 0;
        }
    }

    // ---------------------------------------------------------------- accounts and tokens

    synchronized User createUser(String phone, String password, String inviterId, String inviteCode, BigDecimal gold) {
        User u = new User();
        u.id = nextId("u");
        u.phone = phone;
        u.password = password;
        u.inviteCode = inviteCode != null ? inviteCode : newInviteCode();
        u.fairCode = sixDigits();
        u.inviterId = inviterId;
        u.nickname = "鼠友" + phone.substring(phone.length() - 4);
        u.createdAt = Instant.now();
        usersById.put(u.id, u);
        if (gold.signum() > 0) {
            u.balance = gold;
            addTx(u, "ADJUSTMENT", gold, "新用户金币");
        }
        return u;
    }

    /** Seed account: has a skin, some gold and a fixed invite code. */
    synchronized void createSeed(String phone, String password, String inviteCode) {
        User u = createUser(phone, password, null, inviteCode, BigDecimal.valueOf(100000));
        u.nickname = "种子鼠友";
        u.selectedSkinId = skinId(1);
        u.ownedSkins.add(u.selectedSkinId);
    }

    private Map<String, Object> issueTokens(User u) {
        String access = "at_" + UUID.randomUUID().toString().replace("-", "");
        String refresh = "rt_" + UUID.randomUUID().toString().replace("-", "");
        Session s = new Session(access, refresh, u.id, Instant.now().plusSeconds(settings.accessTokenSeconds()));
        sessionsByAccess.put(access, s);
        sessionsByRefresh.put(refresh, s);
        everIssuedAccess.put(access, u.id);
        return obj("accessToken", access, "refreshToken", refresh, "userId", u.id, "phone", u.phone);
    }

    /** The user behind a valid, unexpired access token, or null. */
    synchronized User userForAccessToken(String token) {
        if (token == null) return null;
        Session s = sessionsByAccess.get(token);
        if (s == null || Instant.now().isAfter(s.accessExpiresAt())) return null;
        return usersById.get(s.userId());
    }

    /**
     * The socket only identifies the user: any access token this stand-in issued is accepted, also
     * one that has expired or been swapped by a refresh (the app builds its socket once with the
     * token it had then).
     */
    synchronized String userIdForSocketToken(String token) {
        return token == null ? null : everIssuedAccess.get(token);
    }

    synchronized void expireAccessTokens(String phone) {
        User u = requireUserByPhone(phone);
        for (Session s : new ArrayList<>(sessionsByAccess.values())) {
            if (s.userId().equals(u.id)) {
                Session expired = new Session(s.accessToken(), s.refreshToken(), s.userId(), Instant.EPOCH);
                sessionsByAccess.put(s.accessToken(), expired);
                sessionsByRefresh.put(s.refreshToken(), expired);
            }
        }
    }

    synchronized Map<String, Object> sendSms(String phone, String scene) {
        phone = require(phone, "请输入手机号码");
        if (!PHONE.matcher(phone).matches()) throw ApiError.business("手机号格式不正确");
        if (!SCENE_REGISTER.equals(scene) && !SCENE_FORGOT.equals(scene)) throw ApiError.business("验证码场景不正确");
        boolean exists = userByPhone(phone) != null;
        if (SCENE_REGISTER.equals(scene) && exists) throw ApiError.business("该手机号已注册，请直接登录");
        if (SCENE_FORGOT.equals(scene) && !exists) throw ApiError.business("该手机号未注册");
        String code = sixDigits();
        smsCodes.put(phone + "|" + scene, new Sms(code, Instant.now().plusSeconds(600)));
        System.out.println("[stand-in SMS] phone=" + phone + " scene=" + scene + " code=" + code);
        return obj();
    }

    synchronized String lastSmsCode(String phone, String scene) {
        Sms s = smsCodes.get(phone + "|" + scene);
        return s == null ? null : s.code();
    }

    private void consumeSms(String phone, String scene, String code) {
        code = require(code, "请输入验证码");
        Sms s = smsCodes.get(phone + "|" + scene);
        if (s == null || Instant.now().isAfter(s.expiresAt())) throw ApiError.business("验证码已过期，请重新获取");
        if (!s.code().equals(code)) throw ApiError.business("验证码错误");
        smsCodes.remove(phone + "|" + scene);
    }

    private static String checkPassword(String password, String blankMessage) {
        if (password == null || password.isBlank()) throw ApiError.business(blankMessage);
        if (password.length() < 6 || password.length() > 32) throw ApiError.business("密码长度为6-32位");
        return password;
    }

    synchronized Map<String, Object> register(String phone, String password, String inviteCode, String smsCode) {
        phone = require(phone, "请输入手机号");
        if (!PHONE.matcher(phone).matches()) throw ApiError.business("手机号格式不正确");
        checkPassword(password, "请输入登录密码");
        inviteCode = require(inviteCode, "请输入邀请码").toUpperCase(Locale.ROOT);
        if (userByPhone(phone) != null) throw ApiError.business("该手机号已注册，请直接登录");
        User inviter = userByInvite(inviteCode);
        if (inviter == null) throw ApiError.business("邀请码不存在");
        consumeSms(phone, SCENE_REGISTER, smsCode);
        User u = createUser(phone, password, inviter.id, null, BigDecimal.ZERO);
        return issueTokens(u);
    }

    synchronized Map<String, Object> login(String phone, String password) {
        phone = require(phone, "请输入手机号码");
        require(password, "请输入密码");
        User u = userByPhone(phone);
        if (u == null || !u.password.equals(password)) throw ApiError.business("手机号或密码错误");
        return issueTokens(u);
    }

    synchronized Map<String, Object> forgotPassword(String phone, String newPassword, String smsCode) {
        phone = require(phone, "请输入手机号码");
        User u = userByPhone(phone);
        if (u == null) throw ApiError.business("该手机号未注册");
        checkPassword(newPassword, "请输入新密码");
        consumeSms(phone, SCENE_FORGOT, smsCode);
        u.password = newPassword;
        return obj();
    }

    synchronized Map<String, Object> refresh(String refreshToken) {
        Session s = refreshToken == null ? null : sessionsByRefresh.remove(refreshToken);
        if (s == null) throw new ApiError(200, CODE_UNAUTHORIZED, "登录已失效，请重新登录");
        sessionsByAccess.remove(s.accessToken());
        User u = usersById.get(s.userId());
        return issueTokens(u);
    }

    // ---------------------------------------------------------------- users

    private Map<String, Object> profileInfo(User u) {
        int n = skinNumber(u.selectedSkinId);
        return obj("nickname", u.nickname,
                "hasSelectedSkin", n > 0,
                "selectedSkinId", n > 0 ? u.selectedSkinId : null,
                "selectedSkinAssetKey", n > 0 ? skinAssetKey(n) : null,
                "selectedSkinName", n > 0 ? SKIN_NAMES[n - 1] : null,
                "withdrawAddress", u.withdrawAddress);
    }

    private Map<String, Object> playQuota(User u) {
        refreshQuotaDay(u);
        boolean unlimited = settings.dailyPlays() < 0;
        int limit = unlimited ? -1 : settings.dailyPlays();
        return obj("playDate", u.playDate.toString(), "unlimited", unlimited, "dailyBase", limit,
                "dailyMax", limit, "bonusDays", 0, "validDepositMinUsdt", (int) MIN_USDT, "activeReferralBonus", 0,
                "dailyLimit", limit, "usedToday", u.usedToday,
                "remaining", unlimited ? -1 : Math.max(0, limit - u.usedToday));
    }

    synchronized Map<String, Object> profile(User u) {
        return obj("id", u.id, "phone", u.phone, "inviteCode", u.inviteCode, "fairCode", u.fairCode,
                "profile", profileInfo(u),
                "wallet", obj("balance", amount(u.balance), "frozen", amount(u.frozen)),
                "playQuota", playQuota(u));
    }

    synchronized Map<String, Object> updateProfile(User u, String nickname, String withdrawAddress) {
        if (nickname != null) {
            String n = nickname.trim();
            if (n.isEmpty() || n.length() > 20) throw ApiError.business("昵称长度为1-20个字符");
            u.nickname = n;
        }
        if (withdrawAddress != null) {
            String a = withdrawAddress.trim();
            if (!a.isEmpty() && !TRC20.matcher(a).matches()) throw ApiError.business("请输入有效的 TRC20 地址（T 开头，34 位）");
            u.withdrawAddress = a.isEmpty() ? null : a;
        }
        return profileInfo(u);
    }

    synchronized Map<String, Object> selectSkin(User u, String skinId) {
        if (skinNumber(skinId) < 0) throw ApiError.business("皮肤不存在");
        u.ownedSkins.add(skinId);   // every skin is free
        u.selectedSkinId = skinId;
        return profileInfo(u);
    }

    /** The user's room that is still waiting or whose round still runs. */
    private Room activeRoom(User u) {
        Room found = null;
        for (Room r : rooms.values()) {
            boolean active = "WAITING".equals(r.status)
                    || (r.round != null && !"COMPLETED".equals(r.round.status));
            if (active && r.entries.stream().anyMatch(e -> e.userId.equals(u.id))) found = r;
        }
        return found;
    }

    synchronized Map<String, Object> recover(User u) {
        Room r = activeRoom(u);
        if (r == null) return obj("inRoom", false);
        Round rd = r.round;
        return obj("inRoom", true, "roomId", r.id, "roomStatus", r.status,
                "participantStatus", rd == null ? "WAITING" : "PLAYING",
                "roundId", rd == null ? "" : rd.id, "roundStatus", rd == null ? null : rd.status,
                "entryGold", String.valueOf(r.cfg.entryGold()), "configName", r.cfg.name());
    }

    // ---------------------------------------------------------------- config

    synchronized Map<String, Object> appConfig() {
        return obj("game", obj("durationMinutes", 60, "maxParticipants", SEATS),
                "referral", obj("directRate", 0.08, "secondRate", 0.03),
                "deposit", obj("exchangeRate", EXCHANGE_RATE),
                "withdraw", withdrawConfig());
    }

    Map<String, Object> withdrawConfig() {
        return obj("network", NETWORK, "feeRate", WITHDRAW_FEE_RATE, "minGold", MIN_WITHDRAW_GOLD, "exchangeRate", EXCHANGE_RATE);
    }

    Map<String, Object> about() {
        return obj("title", "关于寻宝鼠",
                "body", "寻宝鼠是一款百镜寻宝互动游戏应用。（本地替身服务器提供的内容）",
                "website", "https://stand-in.invalid");
    }

    Map<String, Object> appRelease(String downloadUrl) {
        return obj("latestVersionCode", settings.latestVersionCode(), "latestVersionName", settings.latestVersionName(),
                "minVersionCode", settings.minVersionCode(),
                "downloadUrl", downloadUrl, "releaseNotes", "1. 修复已知问题\n2. 优化游戏体验",
                "optionalUpdateEnabled", true);
    }

    // ---------------------------------------------------------------- rooms

    private boolean enabled(Config c) {
        return !settings.disabledConfigs().contains(c.id());
    }

    synchronized List<Object> roomConfigs() {
        List<Object> out = new ArrayList<>();
        for (Config c : configs.values()) {
            out.add(obj("id", c.id(), "name", c.name(), "entryGold", String.valueOf(c.entryGold()),
                    "maxParticipants", c.maxParticipants(), "durationMinutes", c.durationMinutes(), "enabled", enabled(c)));
        }
        return out;
    }

    private int secondsUntil(Instant t) {
        if (t == null) return 0;
        long ms = Duration.between(Instant.now(), t).toMillis();
        return ms <= 0 ? 0 : (int) ((ms + 999) / 1000);
    }

    private Room waitingRoom(Config c) {
        for (Room r : rooms.values()) if (r.cfg == c && "WAITING".equals(r.status)) return r;
        return null;
    }

    private Room runningRoom(Config c) {
        Room found = null;
        for (Room r : rooms.values()) {
            if (r.cfg == c && r.round != null && !"COMPLETED".equals(r.round.status)) found = r;
        }
        return found;
    }

    private Map<String, Object> roomSummary(Room r) {
        return obj("id", r.id, "configId", r.cfg.id(), "participantCount", participantCount(r), "status", r.status,
                "entryGold", String.valueOf(r.cfg.entryGold()), "configName", r.cfg.name());
    }

    private int participantCount(Room r) {
        return r.round != null ? r.round.seats.size() : r.entries.size();
    }

    synchronized List<Object> waitingRooms(String configId) {
        List<Object> out = new ArrayList<>();
        for (Room r : rooms.values()) {
            if ("WAITING".equals(r.status) && (configId == null || r.cfg.id().equals(configId))) out.add(roomSummary(r));
        }
        return out;
    }

    synchronized List<Object> homeSnapshots(User u) {
        Room mine = activeRoom(u);
        List<Object> out = new ArrayList<>();
        for (Config c : configs.values()) {
            Map<String, Object> s = obj("configId", c.id(), "configName", c.name(), "entryGold", String.valueOf(c.entryGold()),
                    "maxParticipants", c.maxParticipants(), "enabled", enabled(c));
            Room r = mine != null && mine.cfg == c ? mine : null;
            if (r == null && enabled(c)) r = waitingRoom(c);
            if (r == null && enabled(c)) r = runningRoom(c);
            if (!enabled(c) && r == null) {
                s.put("phase", "DISABLED");
            } else if (r == null) {
                s.put("phase", "IDLE");
                s.put("participantCount", 0);
            } else if ("WAITING".equals(r.status)) {
                s.put("phase", "WAITING");
                s.put("roomId", r.id);
                s.put("participantCount", r.entries.size());
                s.put("countdownSeconds", r.countdownEndsAt == null ? null : secondsUntil(r.countdownEndsAt));
            } else {
                s.put("phase", "IN_GAME");
                s.put("roomId", r.id);
                s.put("participantCount", participantCount(r));
                s.put("countdownSeconds", secondsUntil(r.round.endsAt));
            }
            out.add(s);
        }
        return out;
    }

    synchronized Map<String, Object> ensureRoom(String configId) {
        Config c = configs.get(configId);
        if (c == null) throw ApiError.notFound("房间配置不存在");
        if (!enabled(c)) throw ApiError.business("房间暂未开启请更换房间");
        Room r = waitingRoom(c);
        if (r == null) r = openRoom(c);
        return roomSummary(r);
    }

    private Room openRoom(Config c) {
        Room r = new Room();
        r.id = nextId("room-");
        r.cfg = c;
        rooms.put(r.id, r);
        return r;
    }

    synchronized Map<String, Object> roomDetail(String roomId) {
        Room r = rooms.get(roomId);
        if (r == null) throw ApiError.notFound("房间不存在");
        Integer countdown = null;
        if ("WAITING".equals(r.status) && r.countdownEndsAt != null) countdown = secondsUntil(r.countdownEndsAt);
        if (r.round != null && !"COMPLETED".equals(r.round.status)) countdown = secondsUntil(r.round.endsAt);
        return obj("id", r.id, "configId", r.cfg.id(), "entryGold", String.valueOf(r.cfg.entryGold()),
                "participantCount", participantCount(r), "maxParticipants", r.cfg.maxParticipants(), "status", r.status,
                "countdownSeconds", countdown, "activeRoundId", r.round == null ? null : r.round.id,
                "configName", r.cfg.name(), "durationMinutes", r.cfg.durationMinutes());
    }

    /** Before its round starts, a room answers with a blank round id, here and in recover. */
    private Map<String, Object> joinResult(Room r, Entry e) {
        return obj("id", e.id, "roomId", r.id, "roundId", r.round == null ? "" : r.round.id,
                "status", r.round == null ? "WAITING" : "PLAYING");
    }

    synchronized Map<String, Object> join(User u, String roomId) {
        Room r = rooms.get(require(roomId, "缺少房间号"));
        if (r == null) throw ApiError.notFound("房间不存在");
        for (Entry e : r.entries) if (e.userId.equals(u.id)) return joinResult(r, e);
        if (!enabled(r.cfg)) throw ApiError.business("房间暂未开启请更换房间");
        if (!"WAITING".equals(r.status)) throw ApiError.business("该房间已开局，请选择其他房间");
        if (activeRoom(u) != null) throw ApiError.business("您已在其他房间中，请等待该局结束");
        BigDecimal entryGold = BigDecimal.valueOf(r.cfg.entryGold());
        if (u.balance.compareTo(entryGold) < 0) throw ApiError.business("金币余额不足，请先充值");
        refreshQuotaDay(u);
        if (settings.dailyPlays() >= 0 && u.usedToday >= settings.dailyPlays()) throw ApiError.business("今日可玩场次已用完");
        if (r.entries.size() >= r.cfg.maxParticipants()) throw ApiError.business("房间已满员");
        u.balance = u.balance.subtract(entryGold);
        u.usedToday++;
        addTx(u, "ROOM_ENTRY", entryGold.negate(), r.cfg.name() + " 入场 " + r.id);
        Entry e = new Entry();
        e.id = nextId("p-");
        e.userId = u.id;
        e.joinedAt = Instant.now();
        r.entries.add(e);
        if (r.countdownEndsAt == null) r.countdownEndsAt = Instant.now().plusSeconds(settings.waitingSeconds());
        if (r.entries.size() >= r.cfg.maxParticipants()) {
            startRound(r);
        } else {
            emitRoom(r);
        }
        return joinResult(r, e);
    }

    private void emitRoom(Room r) {
        Map<String, Object> p = obj("roomId", r.id, "config_id", r.cfg.id(), "participant_count", participantCount(r),
                "room_status", r.status);
        if ("WAITING".equals(r.status) && r.countdownEndsAt != null) {
            r.lastEmittedCountdown = secondsUntil(r.countdownEndsAt);
            p.put("countdown", r.lastEmittedCountdown);
        }
        if (r.round != null && !"COMPLETED".equals(r.round.status)) p.put("countdown", secondsUntil(r.round.endsAt));
        if (r.round != null) p.put("roundId", r.round.id);
        emitter.emit("room:" + r.id, "room:update", p);
    }

    private void emitGame(Round rd) {
        boolean done = "COMPLETED".equals(rd.status);
        Map<String, Object> p = obj("roundId", rd.id, "roomId", rd.room.id, "round_status", rd.status,
                "remaining_time", done ? 0 : secondsUntil(rd.endsAt),
                "visual_state", done ? "RESULT" : ("SETTLING".equals(rd.status) ? "REVEALING" : "SEARCHING"),
                "result_ready", done);
        emitter.emit("game:" + rd.id, "game:update", p);
    }

    /** Fills the empty seats with stand-in players and starts the round. */
    private void startRound(Room r) {
        Round rd = new Round();
        rd.id = nextId("round-");
        rd.roundNo = "R" + LocalDate.now(ZONE).toString().replace("-", "") + "-" + seq;
        rd.room = r;
        rd.startedAt = Instant.now();
        int seconds = settings.roundSeconds() > 0 ? settings.roundSeconds() : r.cfg.durationMinutes() * 60;
        rd.endsAt = rd.startedAt.plusSeconds(seconds);
        int seat = 1;
        for (Entry e : r.entries) {
            User u = usersById.get(e.userId);
            Seat s = new Seat();
            s.index = seat++;
            s.userId = u.id;
            s.nickname = u.nickname;
            s.fairCode = u.fairCode;
            int n = skinNumber(u.selectedSkinId);
            if (n < 0) n = 1;
            s.skinId = skinId(n);
            s.skinAssetKey = skinAssetKey(n);
            rd.seats.add(s);
        }
        while (seat <= r.cfg.maxParticipants()) {
            Seat s = new Seat();
            s.index = seat;
            s.bot = true;
            s.userId = "bot-" + rd.id + "-" + seat;
            int n = (seat - 1) % 10 + 1;
            s.nickname = SKIN_NAMES[n - 1] + seat;
            s.fairCode = String.valueOf(100000 + random.nextInt(800000));
            s.skinId = skinId(n);
            s.skinAssetKey = skinAssetKey(n);
            rd.seats.add(s);
            seat++;
        }
        steer(rd);
        r.round = rd;
        r.status = "RUNNING";
        rounds.put(rd.id, rd);
        emitRoom(r);
        emitGame(rd);
        rd.lastEmittedRemaining = secondsUntil(rd.endsAt);
        openRoom(r.cfg);   // the next waiting room of this config
    }

    /** Called about five times a second: counts down waiting rooms and rounds. */
    synchronized void tick() {
        Instant now = Instant.now();
        for (Room r : new ArrayList<>(rooms.values())) {
            if ("WAITING".equals(r.status) && r.countdownEndsAt != null) {
                if (!now.isBefore(r.countdownEndsAt)) {
                    startRound(r);
                } else if (secondsUntil(r.countdownEndsAt) != r.lastEmittedCountdown) {
                    emitRoom(r);
                }
            }
            Round rd = r.round;
            if (rd == null) continue;
            if ("SETTLING".equals(rd.status)) {
                settle(rd);
            } else if ("RUNNING".equals(rd.status)) {
                if (!now.isBefore(rd.endsAt)) {
                    rd.status = "SETTLING";
                    emitGame(rd);
                } else {
                    int left = secondsUntil(rd.endsAt);
                    if (left != rd.lastEmittedRemaining) {
                        rd.lastEmittedRemaining = left;
                        emitGame(rd);
                        if (left % 5 == 0) emitRoom(r);
                    }
                }
            }
        }
    }

    synchronized void setNextLoser(String phone) {
        nextLoserUserId = requireUserByPhone(phone).id;
    }

    /** Sets one stand-in player's code so that the sum lands on the wanted seat. */
    private void steerTo(Round rd, int wantedSeat) {
        int n = rd.seats.size();
        Seat botSeat = null;
        for (Seat s : rd.seats) if (s.bot) botSeat = s;
        if (botSeat == null) return;
        long sum = rd.seats.stream().mapToLong(s -> Long.parseLong(s.fairCode)).sum();
        int want = wantedSeat % n;
        int delta = (int) Math.floorMod(want - sum, n);
        botSeat.fairCode = String.valueOf(Long.parseLong(botSeat.fairCode) + delta);
    }

    /** Applies setNextLoser / realPlayersWin when the seats are taken, so the codes never change later. */
    private void steer(Round rd) {
        Seat target = null;
        if (nextLoserUserId != null) {
            for (Seat s : rd.seats) if (s.userId.equals(nextLoserUserId)) target = s;
            if (target != null) nextLoserUserId = null;
        }
        if (target == null && settings.realPlayersWin()) {
            for (Seat s : rd.seats) if (s.bot) target = s;
        }
        if (target != null) steerTo(rd, target.index);
    }

    private void settle(Round rd) {
        int n = rd.seats.size();
        rd.sum = rd.seats.stream().mapToLong(s -> Long.parseLong(s.fairCode)).sum();
        rd.remainder = (int) (rd.sum % n);
        rd.loserSeat = rd.remainder == 0 ? n : rd.remainder;
        BigDecimal entryGold = BigDecimal.valueOf(rd.room.cfg.entryGold());
        rd.reward = entryGold.multiply(BigDecimal.valueOf(n)).divide(BigDecimal.valueOf(n - 1), 2, RoundingMode.DOWN);
        String typeId = "treasure-" + rd.room.cfg.entryGold();
        String typeName = rd.room.cfg.entryGold() + "金币场宝藏";
        Instant now = Instant.now();
        StringBuilder codes = new StringBuilder(rd.id);
        for (Seat s : rd.seats) {
            codes.append('|').append(s.index).append(':').append(s.fairCode);
            s.winner = s.index != rd.loserSeat;
            if (!s.winner) rd.loserUserId = s.userId;
            if (s.bot) {
                if (s.winner) s.reward = rd.reward;
                continue;
            }
            User u = usersById.get(s.userId);
            if (s.winner) {
                s.reward = rd.reward;
                u.balance = u.balance.add(rd.reward);
                addTx(u, "GAME_REWARD", rd.reward, rd.room.cfg.name() + " 寻宝奖励 " + rd.id);
                treasures.add(new Treasure(nextId("t-"), u.id, typeId, typeName, now, rd.reward));
            } else {
                Policy p = activePolicy(u, rd.room.cfg.id());
                if (p != null) {
                    p.status = "CLAIMED";
                    p.claimedAt = now;
                    u.frozen = u.frozen.add(entryGold);
                    addTx(u, "INSURANCE_CLAIM_FREEZE", entryGold, "空签赔付（待审核）" + rd.id);
                    rd.claims.put(u.id, new Claim(u.id, entryGold, "PENDING"));
                }
            }
        }
        codes.append("|sum=").append(rd.sum);
        rd.resultHash = sha256(codes.toString());
        rd.status = "COMPLETED";
        rd.endedAt = now;
        rd.room.status = "COMPLETED";
        emitGame(rd);
        emitRoom(rd.room);
    }

    private static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- games

    synchronized Map<String, Object> roundDetail(User me, String roundId) {
        Round rd = rounds.get(roundId);
        if (rd == null) throw ApiError.notFound("对局不存在");
        boolean done = "COMPLETED".equals(rd.status);
        List<Object> participants = new ArrayList<>();
        for (Seat s : rd.seats) {
            participants.add(obj("userId", s.userId, "nickname", s.nickname, "seatIndex", s.index, "fairCode", s.fairCode,
                    "skinId", s.skinId, "skinAssetKey", s.skinAssetKey, "isWinner", done && s.winner,
                    "rewardAmount", done && s.winner ? amount(s.reward) : null, "isMe", s.userId.equals(me.id)));
        }
        Map<String, Object> d = obj("id", rd.id, "roomId", rd.room.id, "roundNo", rd.roundNo, "status", rd.status,
                "entryGold", String.valueOf(rd.room.cfg.entryGold()), "durationMinutes", rd.room.cfg.durationMinutes(),
                "remainingSeconds", done ? 0 : secondsUntil(rd.endsAt), "resultReady", done,
                "participantCount", rd.seats.size(), "myUserId", me.id, "participants", participants,
                "result", null, "verification", null, "insuranceClaim", null,
                "startedAt", iso(rd.startedAt), "endedAt", iso(rd.endedAt));
        if (done) {
            String sum = String.valueOf(rd.sum);
            d.put("result", obj("winnerCount", rd.seats.size() - 1, "loserUserId", rd.loserUserId,
                    "loserSeatIndex", rd.loserSeat, "totalReward", amount(rd.reward.multiply(BigDecimal.valueOf(rd.seats.size() - 1))),
                    "resultHash", rd.resultHash, "fairCodeSum", sum));
            List<Object> vp = new ArrayList<>();
            for (Seat s : rd.seats) vp.add(obj("seatIndex", s.index, "nickname", s.nickname, "fairCode", s.fairCode));
            d.put("verification", obj("algorithm", "SUM_MOD_N", "fairCodeSum", sum, "remainder", rd.remainder,
                    "loserSeat", rd.loserSeat, "participants", vp));
            Claim c = rd.claims.get(me.id);
            if (c != null) d.put("insuranceClaim", obj("amount", amount(c.amount()), "status", c.status()));
        }
        return d;
    }

    private List<Room> roomsOf(User u) {
        List<Room> out = new ArrayList<>();
        for (Room r : rooms.values()) if (r.entries.stream().anyMatch(e -> e.userId.equals(u.id))) out.add(r);
        java.util.Collections.reverse(out);   // newest first
        return out;
    }

    private Seat seatOf(Round rd, User u) {
        for (Seat s : rd.seats) if (s.userId.equals(u.id)) return s;
        return null;
    }

    synchronized Map<String, Object> myGames(User u, int page, int pageSize) {
        List<Object> items = new ArrayList<>();
        for (Room r : roomsOf(u)) {
            Entry e = r.entries.stream().filter(x -> x.userId.equals(u.id)).findFirst().orElseThrow();
            Round rd = r.round;
            boolean done = rd != null && "COMPLETED".equals(rd.status);
            Seat s = rd == null ? null : seatOf(rd, u);
            items.add(obj("kind", rd == null ? "WAITING" : "ROUND", "roomId", r.id, "roundId", rd == null ? null : rd.id,
                    "configName", r.cfg.name(), "entryGold", String.valueOf(r.cfg.entryGold()),
                    "status", rd == null ? "WAITING" : rd.status, "joinedAt", iso(e.joinedAt),
                    "startedAt", rd == null ? null : iso(rd.startedAt), "endedAt", rd == null ? null : iso(rd.endedAt),
                    "participantCount", participantCount(r), "maxParticipants", r.cfg.maxParticipants(),
                    "isWinner", done ? s.winner : null, "rewardAmount", done && s.winner ? amount(s.reward) : null));
        }
        return page(items, page, pageSize);
    }

    synchronized Map<String, Object> myRounds(User u, int page, int pageSize) {
        List<Object> items = new ArrayList<>();
        for (Room r : roomsOf(u)) {
            Round rd = r.round;
            if (rd == null) continue;
            boolean done = "COMPLETED".equals(rd.status);
            Seat s = seatOf(rd, u);
            items.add(obj("id", rd.id, "roomId", r.id, "status", rd.status, "isWinner", done ? s.winner : null,
                    "rewardAmount", done && s.winner ? amount(s.reward) : null,
                    "startedAt", iso(rd.startedAt), "endedAt", iso(rd.endedAt)));
        }
        return page(items, page, pageSize);
    }

    // ---------------------------------------------------------------- treasures, skins, rankings

    synchronized List<Object> treasureTypes() {
        String[] icons = {"gold", "silver", "bronze"};
        List<Object> out = new ArrayList<>();
        int i = 0;
        for (Config c : configs.values()) {
            out.add(obj("id", "treasure-" + c.entryGold(), "name", c.entryGold() + "金币场宝藏",
                    "category", c.entryGold() + "金币场", "iconKey", icons[i++]));
        }
        return out;
    }

    synchronized Map<String, Object> myTreasures(User u, int page, int pageSize) {
        List<Object> items = new ArrayList<>();
        for (int i = treasures.size() - 1; i >= 0; i--) {
            Treasure t = treasures.get(i);
            if (t.userId().equals(u.id)) {
                items.add(obj("id", t.id(), "typeId", t.typeId(), "typeName", t.typeName(), "acquiredAt", iso(t.acquiredAt())));
            }
        }
        return page(items, page, pageSize);
    }

    synchronized List<Object> skins(String category) {
        List<Object> out = new ArrayList<>();
        if (category != null && !category.isBlank() && !"SKIN".equals(category)) return out;
        for (int n = 1; n <= 10; n++) {
            out.add(obj("id", skinId(n), "name", SKIN_NAMES[n - 1], "assetKey", skinAssetKey(n), "sortOrder", n,
                    "priceGold", "0", "shopCategory", "SKIN"));
        }
        return out;
    }

    private Map<String, Object> userSkin(User u, String skinId) {
        int n = skinNumber(skinId);
        return obj("id", u.id + ":" + skinId, "skinId", skinId, "name", SKIN_NAMES[n - 1], "assetKey", skinAssetKey(n),
                "isEquipped", skinId.equals(u.selectedSkinId));
    }

    synchronized List<Object> mySkins(User u) {
        List<Object> out = new ArrayList<>();
        for (String id : u.ownedSkins) out.add(userSkin(u, id));
        return out;
    }

    synchronized Map<String, Object> purchaseSkin(User u, String skinId) {
        if (skinNumber(skinId) < 0) throw ApiError.notFound("皮肤不存在");
        u.ownedSkins.add(skinId);   // price 0: every skin is free
        return userSkin(u, skinId);
    }

    synchronized List<Object> rankings(String period, int limit) {
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        Instant from = switch (period == null ? "TOTAL" : period.toUpperCase(Locale.ROOT)) {
            case "WEEK" -> now.toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay(ZONE).toInstant();
            case "MONTH" -> now.toLocalDate().withDayOfMonth(1).atStartOfDay(ZONE).toInstant();
            case "TOTAL" -> Instant.EPOCH;
            default -> throw ApiError.business("榜单周期不正确");
        };
        Map<String, int[]> counts = new HashMap<>();
        Map<String, BigDecimal> scores = new HashMap<>();
        for (Treasure t : treasures) {
            if (t.acquiredAt().isBefore(from)) continue;
            counts.computeIfAbsent(t.userId(), k -> new int[1])[0]++;
            scores.merge(t.userId(), t.reward(), BigDecimal::add);
        }
        List<String> ids = new ArrayList<>(counts.keySet());
        ids.sort(Comparator.<String>comparingInt(id -> -counts.get(id)[0])
                .thenComparing(id -> scores.get(id), Comparator.reverseOrder()).thenComparing(id -> id));
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < ids.size() && i < Math.max(1, limit); i++) {
            User u = usersById.get(ids.get(i));
            out.add(obj("rank", i + 1, "userId", u.id, "nickname", u.nickname, "fairCode", u.fairCode,
                    "treasureCount", counts.get(u.id)[0], "score", amount(scores.get(u.id))));
        }
        return out;
    }

    // ---------------------------------------------------------------- wallet

    synchronized Map<String, Object> balance(User u) {
        return obj("balance", amount(u.balance), "frozen", amount(u.frozen), "available", amount(u.balance));
    }

    synchronized Map<String, Object> transactions(User u, int page, int pageSize) {
        List<Object> items = new ArrayList<>();
        for (int i = txs.size() - 1; i >= 0; i--) {
            Tx t = txs.get(i);
            if (!t.userId().equals(u.id)) continue;
            items.add(obj("id", t.id(), "type", t.type(), "amount", amount(t.amount()), "balanceAfter", amount(t.balanceAfter()),
                    "createdAt", iso(t.createdAt()), "remark", t.remark()));
        }
        return page(items, page, pageSize);
    }

    synchronized void grantGold(String phone, long gold) {
        User u = requireUserByPhone(phone);
        u.balance = u.balance.add(BigDecimal.valueOf(gold));
        addTx(u, "ADJUSTMENT", BigDecimal.valueOf(gold), "替身服务器调整");
    }

    synchronized Map<String, Object> paymentInfo(String qrUrl) {
        return obj("address", PAY_ADDRESS, "qrImageUrl", qrUrl, "network", NETWORK, "minUsdt", MIN_USDT, "exchangeRate", EXCHANGE_RATE);
    }

    private Map<String, Object> depositJson(Deposit d, String qrUrl) {
        return obj("orderNo", d.orderNo, "usdtAmount", amount(d.usdt), "goldAmount", amount(d.gold), "status", "PENDING",
                "payAddress", PAY_ADDRESS, "qrImageUrl", qrUrl, "proofImageUrl", d.proofUrl, "network", NETWORK,
                "createdAt", iso(d.createdAt));
    }

    synchronized Map<String, Object> createDeposit(User u, String usdtText, byte[] proof, String proofType, String qrUrl) {
        BigDecimal usdt;
        try {
            usdt = new BigDecimal(require(usdtText, "请输入有效充值金额"));
        } catch (NumberFormatException e) {
            throw ApiError.business("请输入有效充值金额");
        }
        if (usdt.signum() <= 0) throw ApiError.business("请输入有效充值金额");
        if (usdt.doubleValue() < MIN_USDT) throw ApiError.business("最低充值 " + MIN_USDT + " USDT");
        if (proof == null || proof.length == 0) throw ApiError.business("请上传支付凭证");
        String orderNo = nextId("D" + LocalDate.now(ZONE).toString().replace("-", ""));
        String path = "/media/deposits/" + orderNo + extension(proofType);
        media.put(path, new Media(proof, proofType));
        Deposit d = new Deposit();
        d.orderNo = orderNo;
        d.userId = u.id;
        d.usdt = usdt;
        d.gold = usdt.multiply(BigDecimal.valueOf(EXCHANGE_RATE));
        d.proofUrl = path;
        d.createdAt = Instant.now();
        deposits.add(d);
        return depositJson(d, qrUrl);
    }

    synchronized Map<String, Object> listDeposits(User u, int page, int pageSize, String qrUrl) {
        List<Object> items = new ArrayList<>();
        for (int i = deposits.size() - 1; i >= 0; i--) if (deposits.get(i).userId.equals(u.id)) items.add(depositJson(deposits.get(i), qrUrl));
        return page(items, page, pageSize);
    }

    private Map<String, Object> withdrawalJson(Withdrawal w) {
        return obj("orderNo", w.orderNo(), "goldAmount", amount(w.gold()), "usdtAmount", amount(w.usdt()), "status", "PENDING",
                "address", w.address(), "createdAt", iso(w.createdAt()));
    }

    synchronized Map<String, Object> createWithdrawal(User u, Double goldAmount, String address) {
        if (goldAmount == null || goldAmount <= 0) throw ApiError.business("请输入有效金币数量");
        if (goldAmount < MIN_WITHDRAW_GOLD) throw ApiError.business("最低提现 " + (long) MIN_WITHDRAW_GOLD + " 金币");
        String addr = address != null && !address.isBlank() ? address.trim() : u.withdrawAddress;
        if (addr == null || addr.isBlank()) throw ApiError.business("请输入 TRC20 提现地址");
        if (!TRC20.matcher(addr).matches()) throw ApiError.business("请输入有效的 TRC20 地址（T 开头，34 位）");
        BigDecimal gold = BigDecimal.valueOf(goldAmount).setScale(2, RoundingMode.DOWN);
        if (u.balance.compareTo(gold) < 0) throw ApiError.business("可用金币不足");
        u.balance = u.balance.subtract(gold);
        u.frozen = u.frozen.add(gold);
        BigDecimal fee = gold.multiply(BigDecimal.valueOf(WITHDRAW_FEE_RATE));
        BigDecimal usdt = gold.subtract(fee).divide(BigDecimal.valueOf(EXCHANGE_RATE), 2, RoundingMode.DOWN);
        Withdrawal w = new Withdrawal(nextId("W" + LocalDate.now(ZONE).toString().replace("-", "")), u.id, gold, usdt, addr, Instant.now());
        withdrawals.add(w);
        addTx(u, "WITHDRAW_LOCK", gold.negate(), "提现申请 " + w.orderNo());
        return withdrawalJson(w);
    }

    synchronized Map<String, Object> listWithdrawals(User u, int page, int pageSize) {
        List<Object> items = new ArrayList<>();
        for (int i = withdrawals.size() - 1; i >= 0; i--) if (withdrawals.get(i).userId().equals(u.id)) items.add(withdrawalJson(withdrawals.get(i)));
        return page(items, page, pageSize);
    }

    // ---------------------------------------------------------------- referrals

    private List<User> directOf(User u) {
        List<User> out = new ArrayList<>();
        for (User x : usersById.values()) if (u.id.equals(x.inviterId)) out.add(x);
        return out;
    }

    synchronized Map<String, Object> teamStats(User u) {
        List<User> direct = directOf(u);
        int team = direct.size();
        for (User d : direct) team += directOf(d).size();
        return obj("inviteCode", u.inviteCode, "directCount", direct.size(), "teamCount", team, "yesterdayReward", "0");
    }

    synchronized Map<String, Object> directMembers(User u, int page, int pageSize) {
        List<Object> items = new ArrayList<>();
        List<User> direct = directOf(u);
        for (int i = direct.size() - 1; i >= 0; i--) {
            User d = direct.get(i);
            String masked = d.phone.substring(0, 3) + "****" + d.phone.substring(7);
            items.add(obj("userId", d.id, "nickname", d.nickname, "phone", masked, "joinedAt", iso(d.createdAt)));
        }
        return page(items, page, pageSize);
    }

    // ---------------------------------------------------------------- insurance

    private static BigDecimal premiumOf(Config c) {
        return BigDecimal.valueOf(c.entryGold()).multiply(BigDecimal.valueOf(5)).divide(BigDecimal.valueOf(100));
    }

    synchronized List<Object> insuranceProducts() {
        List<Object> out = new ArrayList<>();
        int order = 1;
        for (Config c : configs.values()) {
            out.add(obj("id", "ins-" + c.id(), "name", c.name() + "空签险", "premiumGold", amount(premiumOf(c)),
                    "validityDays", 1, "validityHours", 0, "enabled", true, "sortOrder", order++,
                    "roomConfigId", c.id(), "roomConfigName", c.name(), "entryGold", String.valueOf(c.entryGold())));
        }
        return out;
    }

    private Policy activePolicy(User u, String configId) {
        Instant now = Instant.now();
        for (Policy p : policies) {
            if (p.userId.equals(u.id) && p.configId.equals(configId) && "ACTIVE".equals(p.status) && p.expiresAt.isAfter(now)) return p;
        }
        return null;
    }

    private Map<String, Object> policyJson(Policy p) {
        Config c = configs.get(p.configId);
        String status = "ACTIVE".equals(p.status) && !p.expiresAt.isAfter(Instant.now()) ? "EXPIRED" : p.status;
        return obj("id", p.id, "productName", c.name() + "空签险", "roomConfigName", c.name(),
                "entryGold", String.valueOf(c.entryGold()), "premiumPaid", amount(p.premium), "purchasedAt", iso(p.purchasedAt),
                "expiresAt", iso(p.expiresAt), "status", status, "claimedAt", iso(p.claimedAt));
    }

    synchronized Map<String, Object> purchaseInsurance(User u, String productId) {
        Config c = productId != null && productId.startsWith("ins-") ? configs.get(productId.substring(4)) : null;
        if (c == null) throw ApiError.notFound("保险产品不存在");
        if (activePolicy(u, c.id()) != null) throw ApiError.business("该场次保险仍在有效期内，无需重复购买");
        BigDecimal premium = premiumOf(c);
        if (u.balance.compareTo(premium) < 0) throw ApiError.business("金币余额不足，请先充值");
        u.balance = u.balance.subtract(premium);
        addTx(u, "INSURANCE_PURCHASE", premium.negate(), "购买" + c.name() + "空签险");
        Policy p = new Policy();
        p.id = nextId("pol-");
        p.userId = u.id;
        p.configId = c.id();
        p.premium = premium;
        p.purchasedAt = Instant.now();
        p.expiresAt = p.purchasedAt.plus(Duration.ofDays(1));
        policies.add(p);
        return policyJson(p);
    }

    synchronized List<Object> myPolicies(User u) {
        List<Object> out = new ArrayList<>();
        for (int i = policies.size() - 1; i >= 0; i--) if (policies.get(i).userId.equals(u.id)) out.add(policyJson(policies.get(i)));
        return out;
    }

    // ---------------------------------------------------------------- support

    private Conversation conversation(User u) {
        return conversationsByUser.computeIfAbsent(u.id, k -> {
            Conversation c = new Conversation();
            c.id = "conv-" + u.id;
            return c;
        });
    }

    synchronized boolean ownsConversation(String userId, String conversationId) {
        Conversation c = conversationsByUser.get(userId);
        return c != null && c.id.equals(conversationId);
    }

    synchronized Map<String, Object> conversationJson(User u) {
        Conversation c = conversation(u);
        return obj("id", c.id, "userId", u.id, "status", "OPEN", "unreadForUser", c.unreadForUser);
    }

    private static Map<String, Object> messageJson(Message m) {
        return obj("id", m.id(), "conversationId", m.conversationId(), "senderType", m.senderType(), "senderId", m.senderId(),
                "contentType", m.contentType(), "content", m.content(), "createdAt", iso(m.createdAt()));
    }

    synchronized Map<String, Object> messages(User u, int page, int pageSize) {
        Conversation c = conversation(u);
        c.unreadForUser = 0;
        List<Object> items = new ArrayList<>();
        for (Message m : c.messages) items.add(messageJson(m));
        return page(items, page, pageSize);
    }

    private Map<String, Object> addMessage(Conversation c, String senderType, String senderId, String contentType, String content) {
        Message m = new Message(nextId("msg-"), c.id, senderType, senderId, contentType, content, Instant.now());
        c.messages.add(m);
        Map<String, Object> json = messageJson(m);
        Map<String, Object> event = new LinkedHashMap<>(json);
        event.values().removeIf(v -> v == null);
        // A reply shown live in the open chat is read; one nobody sees waits as unread.
        if (!emitter.emit("support:" + c.id, "support:message", event) && "ADMIN".equals(senderType)) c.unreadForUser++;
        return json;
    }

    synchronized Map<String, Object> sendMessage(User u, String contentType, String content) {
        if (!"TEXT".equals(contentType) && !"IMAGE".equals(contentType)) throw ApiError.business("不支持的消息类型");
        content = require(content, "消息内容不能为空");
        if (content.length() > 2000) throw ApiError.business("消息内容过长");
        if ("IMAGE".equals(contentType) && !media.containsKey(content)) throw ApiError.business("图片不存在，请重新上传");
        return addMessage(conversation(u), "USER", u.id, contentType, content);
    }

    synchronized void postSupportReply(String phone, String text) {
        User u = requireUserByPhone(phone);
        addMessage(conversation(u), "ADMIN", "support", "TEXT", text);
    }

    synchronized Map<String, Object> unreadCount(User u) {
        return obj("unreadCount", conversation(u).unreadForUser);
    }

    synchronized String storeSupportImage(byte[] bytes, String contentType) {
        if (bytes == null || bytes.length == 0) throw ApiError.business("图片为空");
        if (bytes.length > 5 * 1024 * 1024) throw ApiError.business("图片不能超过5MB");
        String path = "/media/support/" + nextId("img-") + extension(contentType);
        media.put(path, new Media(bytes, contentType));
        return path;
    }

    synchronized void putMedia(String path, byte[] bytes, String contentType) {
        media.put(path, new Media(bytes, contentType));
    }

    synchronized Media media(String path) {
        return media.get(path);
    }

    static String extension(String contentType) {
        if (contentType == null) return ".jpg";
        if (contentType.contains("png")) return ".png";
        if (contentType.contains("webp")) return ".webp";
        if (contentType.contains("gif")) return ".gif";
        return ".jpg";
    }
}
