/*
 * Keeps one Socket.IO connection authenticated with the stored access token and turns its room,
 * game and support events into shared flows. connect builds the socket on a background coroutine.
 * joinRoom, joinGame and joinSupport record the channel first and emit the join only if the socket
 * is already up, so the connect handler can replay every recorded join after each connect or
 * reconnect. The support join also waits for an "authenticated" event with role "user". Mutable
 * state is guarded by the instance monitor, and disconnect clears it so nothing is rejoined later.
 */
package com.lorronix.core.realtime

import android.util.Log
import com.lorronix.core.constants.ApiConstants
import com.lorronix.core.datastore.TokenStore
import io.socket.client.IO
import io.socket.client.Socket
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Singleton Socket.IO client. One shared authenticated socket (auth.token) for all rooms /
 * games / support chat.
 *
 * Messages are exposed as SharedFlow<Pair<channelId, Event>> for ViewModels to filter
 * by joined channel id.
 */
@Singleton
class RealtimeClient @Inject constructor(
    private val tokenStore: TokenStore
) {

    private var socket: Socket? = null
    /**
     * SupervisorJob keeps one failed connect coroutine from cancelling the scope for later ones.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Tracked so a second connect() made while one is still building returns early instead of
     * creating another socket.
     */
    private var connectJob: Job? = null
    /**
     * Linked sets ignore duplicate joins and replay them in first-join order.
     */
    private val joinedRoomIds = linkedSetOf<String>()
    private val joinedGameIds = linkedSetOf<String>()
    /**
     * Only one support conversation is kept, and each joinSupport replaces it.
     */
    private var pendingSupportConversationId: String? = null
    /**
     * Reset on each connect so the support join waits for fresh authentication.
     */
    private var authenticatedRole: String? = null

    /**
     * With no replay, events emitted while nobody collects are lost, and tryEmit drops an event
     * when slow collectors leave all 16 buffer slots full.
     */
    private val _roomEvents = MutableSharedFlow<Pair<String, RoomUpdateEvent>>(extraBufferCapacity = 16)
    /** room:update events keyed by roomId. */
    val roomEvents: SharedFlow<Pair<String, RoomUpdateEvent>> = _roomEvents.asSharedFlow()

    private val _gameEvents = MutableSharedFlow<Pair<String, GameUpdateEvent>>(extraBufferCapacity = 16)
    /** game:update events keyed by roundId. */
    val gameEvents: SharedFlow<Pair<String, GameUpdateEvent>> = _gameEvents.asSharedFlow()

    private val _supportMessages = MutableSharedFlow<SupportMessageEvent>(extraBufferCapacity = 32)
    /** support:message events (viewer joined via join-support). */
    val supportMessages: SharedFlow<SupportMessageEvent> = _supportMessages.asSharedFlow()

    @Synchronized
    fun connect() {
        if (socket?.connected() == true) return
        if (connectJob?.isActive == true) return
        connectJob = ioScope.launch {
            // Failures are only logged; a later connect() retries because the finished job is no
            // longer active.
            runCatching {
                val token = tokenStore.getAccessToken().orEmpty()
                // The coroutine runs off the caller's thread, so it takes the same monitor again
                // before touching the socket, and rechecks in case a socket connected meanwhile.
                synchronized(this@RealtimeClient) {
                    if (socket?.connected() == true) return@launch
                    // Detaches listeners from the replaced socket so its handlers stop emitting
                    // into the shared flows, and disconnects it so it stops reconnecting.
                    socket?.off()
                    socket?.disconnect()
                    val created = buildSocket(token)
                    socket = created
                    created.connect()
                }
            }.onFailure { e ->
                Log.w(TAG, "socket connect failed: ${e.message}")
            }
        }
    }

    private fun buildSocket(token: String): Socket {
        val opts = IO.Options.builder()
            .setForceNew(true)
            .setReconnection(true)
            .setAuth(mapOf("token" to token))
            .build()
        val created = IO.socket(ApiConstants.WS_URL, opts)
        created.on(Socket.EVENT_CONNECT) {
            Log.d(TAG, "socket connected")
            // A fresh connection is not yet authenticated, so emitJoinedChannels skips the support
            // join and leaves it to the authenticated handler.
            authenticatedRole = null
            emitJoinedChannels()
        }
        created.on("authenticated") { args ->
            val data = args.getOrNull(0) as? JSONObject ?: return@on
            // Example: {"role":"user"} with a pending id emits join-support here, while a blank or
            // missing role stores null and nothing is sent.
            authenticatedRole = data.optString("role").takeIf { it.isNotBlank() }
            val pending = pendingSupportConversationId
            if (authenticatedRole == "user" && !pending.isNullOrBlank()) {
                created.emit("join-support", pending)
            }
        }
        created.on(Socket.EVENT_CONNECT_ERROR) { args ->
            Log.w(TAG, "socket error: ${args.firstOrNull()}")
        }
        created.on("room:update") { args ->
            val data = args.getOrNull(0) as? JSONObject ?: return@on
            val roomId = data.optString("roomId", "")
            // A blank roomId drops the event; the -1 default plus takeIf maps absent or negative
            // numbers to null, while 0 stays 0.
            if (roomId.isNotBlank()) _roomEvents.tryEmit(
                roomId to RoomUpdateEvent(
                    configId = data.optString("config_id").takeIf { it.isNotBlank() },
                    participantCount = data.optInt("participant_count", -1).takeIf { it >= 0 },
                    roomStatus = data.optString("room_status").takeIf { it.isNotBlank() },
                    countdown = data.optInt("countdown", -1).takeIf { it >= 0 }
                )
            )
        }
        created.on("game:update") { args ->
            val data = args.getOrNull(0) as? JSONObject ?: return@on
            val roundId = data.optString("roundId", "")
            // Mapped like room:update; a missing result_ready counts as false.
            if (roundId.isNotBlank()) _gameEvents.tryEmit(roundId to GameUpdateEvent(
                roundStatus = data.optString("round_status").takeIf { it.isNotBlank() },
                remainingTime = data.optInt("remaining_time", -1).takeIf { it >= 0 },
                visualState = data.optString("visual_state").takeIf { it.isNotBlank() },
                resultReady = data.optBoolean("result_ready", false)
            ))
        }
        created.on("support:message") { args ->
            val data = args.getOrNull(0) as? JSONObject ?: return@on
            val conversationId = data.optString("conversationId", "")
            val id = data.optString("id", "")
            // Both ids are required, and other missing fields fall back to ADMIN, TEXT or empty
            // content.
            if (conversationId.isBlank() || id.isBlank()) return@on
            _supportMessages.tryEmit(SupportMessageEvent(
                id = id,
                conversationId = conversationId,
                senderType = data.optString("senderType", "ADMIN"),
                senderId = data.optString("senderId").takeIf { it.isNotBlank() },
                contentType = data.optString("contentType", "TEXT"),
                content = data.optString("content", ""),
                createdAt = data.optString("createdAt").takeIf { it.isNotBlank() }
            ))
        }
        return created
    }

    @Synchronized
    private fun emitJoinedChannels() {
        // Returns quietly if disconnect has already cleared the socket.
        val active = socket ?: return
        joinedRoomIds.forEach { active.emit("join-room", it) }
        joinedGameIds.forEach { active.emit("join-game", it) }
        val pending = pendingSupportConversationId
        if (authenticatedRole == "user" && !pending.isNullOrBlank()) {
            active.emit("join-support", pending)
        }
    }

    @Synchronized
    fun joinRoom(roomId: String) {
        // Recording first means a join made before the socket connects is still sent by the
        // connect handler.
        joinedRoomIds.add(roomId)
        // A no-op when already connected or connecting; the monitor is reentrant, so calling it
        // under the lock is allowed.
        connect()
        socket?.takeIf { it.connected() }?.emit("join-room", roomId)
    }

    @Synchronized
    fun joinGame(roundId: String) {
        joinedGameIds.add(roundId)
        connect()
        socket?.takeIf { it.connected() }?.emit("join-game", roundId)
    }

    /** User joins one support conversation. Emit is issued only once the socket is authenticated as "user". */
    @Synchronized
    fun joinSupport(conversationId: String) {
        // If the socket is not yet authenticated as user, the authenticated handler sends this id
        // later.
        pendingSupportConversationId = conversationId
        connect()
        socket?.takeIf { it.connected() && authenticatedRole == "user" }?.emit("join-support", conversationId)
    }

    @Synchronized
    fun disconnect() {
        // Cancelling stops a pending token read before it builds a socket.
        connectJob?.cancel()
        connectJob = null
        socket?.off()
        socket?.disconnect()
        socket = null
        pendingSupportConversationId = null
        authenticatedRole = null
        // Cleared so a later connect starts with no channels to rejoin.
        joinedRoomIds.clear()
        joinedGameIds.clear()
    }

    companion object {
        private const val TAG = "RealtimeClient"
    }
}
