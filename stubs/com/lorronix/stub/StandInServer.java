// Stand-in for the app's game server (NOT the real server): starts the REST side (JDK HttpServer)
// and the socket.io side (netty-socketio, namespace /ws) over one in-memory state. Used only for
// local runs and tests of the app; runnable on its own (main) or in-process (start).
package com.lorronix.stub;

import com.corundumstudio.socketio.AuthTokenResult;
import com.corundumstudio.socketio.BroadcastOperations;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelOption;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public final class StandInServer {

    /** The account created at start, so that a first user can register with its invite code. */
    public static final String SEED_PHONE = "13800138000";
    public static final String SEED_PASSWORD = "seed123456";
    public static final String SEED_INVITE_CODE = "LRX888";

    static final String QR_PATH = "/media/deposit-qr.png";
    private static final String HOST = "127.0.0.1";

    private final GameState state;
    private HttpServer http;
    private ExecutorService httpExecutor;
    private SocketIOServer io;
    private ScheduledExecutorService ticker;
    private int httpPort;
    private int wsPort;

    private StandInServer(GameState.Settings settings) {
        this.state = new GameState(settings);
    }

    // ---------------------------------------------------------------- public API

    public static void main(String[] args) {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
        StandInServer server = start(httpPort, wsPort);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in game server (not the real server) is running.");
        System.out.println("Settings for the app:");
        System.out.println("  -Dlorronix.server.origin=" + server.origin());
        System.out.println("  -Dlorronix.ws.url=" + server.wsUrl());
        System.out.println("Seed account: phone " + SEED_PHONE + ", password " + SEED_PASSWORD + ", invite code " + SEED_INVITE_CODE);
        System.out.println("SMS codes are printed below as they are sent. Admin paths: " + server.origin()
                + "/admin/{support-reply?phone=&text=, grant-gold?phone=&gold=}");
    }

    /** Starts both sides; 0 picks a free port. Settings are read from system properties now. */
    public static StandInServer start(int httpPort, int wsPort) {
        StandInServer s = new StandInServer(readSettings());
        s.state.createSeed(SEED_PHONE, SEED_PASSWORD, SEED_INVITE_CODE);
        try {
            s.startHttp(httpPort);
            s.startSocket(wsPort == 0 ? freePort(HOST) : wsPort);
        } catch (IOException e) {
            s.stop();
            throw new UncheckedIOException(e);
        } catch (RuntimeException e) {
            s.stop();
            throw e;
        }
        s.ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stand-in-ticker");
            t.setDaemon(true);
            return t;
        });
        s.ticker.scheduleAtFixedRate(() -> {
            try {
                s.state.tick();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, 200, 200, TimeUnit.MILLISECONDS);
        return s;
    }

    /** e.g. http://127.0.0.1:8080 (the REST base is origin + /api/v1/). */
    public String origin() {
        return "http://127.0.0.1:" + httpPort;
    }

    /** e.g. http://127.0.0.1:8081/ws (/ws is the socket.io namespace). */
    public String wsUrl() {
        return "http://127.0.0.1:" + wsPort + "/ws";
    }

    public void stop() {
        if (ticker != null) ticker.shutdownNow();
        if (io != null) io.stop();
        if (http != null) http.stop(0);
        if (httpExecutor != null) httpExecutor.shutdownNow();
    }

    /** The last SMS code sent to this phone for the scene ("register" or "forgot_password"), or null. */
    public String lastSmsCode(String phone, String scene) {
        return state.lastSmsCode(phone, scene);
    }

    /** Posts a text message as the support side and pushes it to the user's joined socket. */
    public void postSupportReply(String phone, String text) {
        state.postSupportReply(phone, text);
    }

    /** Adds gold to an account (an ADJUSTMENT transaction). */
    public void grantGold(String phone, long gold) {
        state.grantGold(phone, gold);
    }

    /**
     * In the next round this user plays, the user's seat becomes the empty seat (one stand-in
     * player's fair code is chosen so that the sum lands there).
     */
    public void setNextLoser(String phone) {
        state.setNextLoser(phone);
    }

    /** Lets this user's current access tokens expire now, so the next call gets 401. */
    public void expireAccessTokens(String phone) {
        state.expireAccessTokens(phone);
    }

    /** Stops serving /ws, as in a network outage: every open connection drops. */
    public void pauseSocket() {
        io.stop();
    }

    /** Serves /ws again on the same port after pauseSocket. */
    public void resumeSocket() {
        startSocket(wsPort);
    }

    /** How many socket.io connections are open now. */
    public int socketConnections() {
        return io.getNamespace("/ws").getAllClients().size();
    }

    // ---------------------------------------------------------------- wiring

    private static GameState.Settings readSettings() {
        Set<String> disabled = new LinkedHashSet<>();
        for (String s : System.getProperty("lorronix.stub.disabledConfigs", "").split(",")) {
            if (!s.isBlank()) disabled.add(s.trim());
        }
        return new GameState.Settings(
                Long.getLong("lorronix.stub.accessTokenSeconds", 7200),
                Integer.getInteger("lorronix.stub.waitingSeconds", 60),
                Integer.getInteger("lorronix.stub.roundSeconds", 0),
                Integer.getInteger("lorronix.stub.latestVersionCode", 36),
                System.getProperty("lorronix.stub.latestVersionName", "1.0.36"),
                Integer.getInteger("lorronix.stub.minVersionCode", 1),
                Integer.getInteger("lorronix.stub.dailyPlays", 10),
                disabled,
                Boolean.parseBoolean(System.getProperty("lorronix.stub.realPlayersWin", "false")));
    }

    private void startHttp(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, port), 50);
        httpPort = http.getAddress().getPort();
        state.putMedia(QR_PATH, qrPng(GameState.PAY_ADDRESS), "image/png");
        String downloadPath = "/downloads/lorronix-" + state.settings.latestVersionName() + ".apk";
        http.createContext("/", new RestApi(state, this::origin, downloadPath, apkBytes(state.settings.latestVersionName())));
        httpExecutor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(httpExecutor);
        http.start();
    }

    private void startSocket(int port) {
        Configuration config = new Configuration();
        config.setHostname(HOST);
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config) {
            @Override
            protected void applyConnectionOptions(ServerBootstrap bootstrap) {
                super.applyConnectionOptions(bootstrap);
                bootstrap.option(ChannelOption.SO_REUSEADDR, true);   // quick restarts on a fixed port
            }
        };
        SocketIONamespace ns = io.addNamespace("/ws");
        ns.addAuthTokenListener((authData, client) -> {
            Object token = authData instanceof Map<?, ?> m ? m.get("token") : null;
            String userId = token == null ? null : state.userIdForSocketToken(token.toString());
            if (userId == null) return new AuthTokenResult(false, Map.of("message", "unauthorized"));
            client.set("userId", userId);
            return AuthTokenResult.AuthTokenResultSuccess;
        });
        ns.addConnectListener(client -> {
            String userId = client.get("userId");
            if (userId == null) {
                client.disconnect();
                return;
            }
            client.sendEvent("authenticated", Map.of("role", "user", "userId", userId));
        });
        ns.addEventListener("join-room", String.class, (client, roomId, ack) -> client.joinRoom("room:" + roomId));
        ns.addEventListener("join-game", String.class, (client, roundId, ack) -> client.joinRoom("game:" + roundId));
        ns.addEventListener("join-support", String.class, (client, conversationId, ack) -> {
            String userId = client.get("userId");
            if (userId != null && state.ownsConversation(userId, conversationId)) client.joinRoom("support:" + conversationId);
        });
        state.setEmitter((room, event, payload) -> {
            BroadcastOperations operations = ns.getRoomOperations(room);
            operations.sendEvent(event, payload);
            return !operations.getClients().isEmpty();
        });
        io.start();
        wsPort = port;
    }

    private static int freePort(String host) throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName(host))) {
            return s.getLocalPort();
        }
    }

    /** A tiny zip standing in for the update APK. */
    private static byte[] apkBytes(String versionName) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write(("Placeholder update package " + versionName + " from the stand-in server.\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The text as a 240-pixel QR code with its quiet zone, written as a PNG. */
    static byte[] qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
