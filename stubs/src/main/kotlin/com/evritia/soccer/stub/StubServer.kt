// Backend stand-in: a small in-memory replacement for the soccer app's REST backend (and, inside it,
// for TeamSnap). It is NOT part of the app; it only lets the app run here against 127.0.0.1.
// This file holds the HTTP plumbing, the JSON helpers and main(); StubBackend.kt holds the endpoints.
package com.evritia.soccer.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private const val PREFIX = "/api/v1/"

/**
 * The backend stand-in. `StubServer().start()` serves every endpoint of the app's Retrofit
 * interfaces under `http://127.0.0.1:<port>/api/v1/`; port 0 picks a free port.
 */
class StubServer(
    port: Int = 0,
    teamSnapFile: String? = null,
    accessTokenTtlSeconds: Long = 900,
) {
    private val requestedPort = port
    private val backend = StubBackend(teamSnapFile ?: "stubs/teamsnap.json", accessTokenTtlSeconds)
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The server's clock; tests may shift it to check token expiry and played time. */
    internal var clock: () -> Instant
        get() = backend.clock
        set(value) { backend.clock = value }

    /** The bound port once started (the requested one before). */
    val port: Int get() = server?.address?.port ?: requestedPort

    val baseUrl: String get() = "http://127.0.0.1:$port$PREFIX"

    fun start(): StubServer {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0)
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        http.executor = pool
        http.createContext("/") { ex -> handle(ex) }
        http.start()
        server = http
        executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val rawPath = ex.requestURI.rawPath
            if (!rawPath.startsWith(PREFIX)) throw ApiError(404, "Not found")
            val segments = rawPath.removePrefix(PREFIX).split('/').filter { it.isNotEmpty() }.map(::decode)
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
            }
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) {
                JsonObject(emptyMap())
            } else {
                val parsed = runCatching { Json.parseToJsonElement(text) }.getOrElse { throw ApiError(400, "Invalid JSON body") }
                parsed as? JsonObject ?: JsonObject(emptyMap())
            }
            synchronized(backend) {
                backend.dispatch(ex.requestMethod, segments, query, body, ex.requestHeaders.getFirst("Authorization"))
            }
        } catch (e: ApiError) {
            Reply(e.status, obj("error" to e.message))
        } catch (e: Exception) {
            Reply(500, obj("error" to (e.message ?: e.toString())))
        }
        try {
            when {
                reply.location != null -> {
                    ex.responseHeaders.add("Location", reply.location)
                    ex.sendResponseHeaders(reply.status, -1)
                }
                reply.body == null -> ex.sendResponseHeaders(reply.status, -1)
                else -> {
                    val bytes = reply.body.toString().toByteArray(Charsets.UTF_8)
                    ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                    ex.sendResponseHeaders(reply.status, bytes.size.toLong())
                    ex.responseBody.use { it.write(bytes) }
                }
            }
        } finally {
            ex.close()
        }
    }

    private fun decode(s: String): String = URLDecoder.decode(s, Charsets.UTF_8)
}

/** Starts the stand-in: `--port N` (8080), `--teamsnap-file PATH`, `--token-ttl SECONDS` (900). */
fun main(args: Array<String>) {
    var port = 8080
    var teamSnapFile: String? = null
    var ttl = 900L
    var i = 0
    while (i < args.size) {
        val value = args.getOrNull(i + 1) ?: error("Missing value for ${args[i]}")
        when (args[i]) {
            "--port" -> port = value.toInt()
            "--teamsnap-file" -> teamSnapFile = value
            "--token-ttl" -> ttl = value.toLong()
            else -> error("Unknown flag: ${args[i]} (flags: --port N, --teamsnap-file PATH, --token-ttl SECONDS)")
        }
        i += 2
    }
    val server = StubServer(port, teamSnapFile, ttl).start()
    println("Backend stand-in listening at ${server.baseUrl}")
    Thread.currentThread().join()
}

/** A failed request: the HTTP status and the message sent as `{"error": message}`. */
internal class ApiError(val status: Int, override val message: String) : RuntimeException(message)

/** A response: [body] null means no body (204 or a redirect to [location]). */
internal class Reply(val status: Int, val body: JsonElement? = null, val location: String? = null)

internal fun ok(body: JsonElement) = Reply(200, body)

internal val noContent = Reply(204)

/** Turns plain Kotlin values (String, Number, Boolean, Instant, List, Map, null) into JSON. */
internal fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Instant -> JsonPrimitive(value.toString())
    is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to json(it.value) })
    is Iterable<*> -> JsonArray(value.map(::json))
    else -> error("Cannot encode ${value::class}")
}

internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject =
    JsonObject(linkedMapOf(*pairs).mapValues { json(it.value) })

// Lenient readers: an absent key and a JSON null both read as null; has() tells them apart.
internal fun JsonObject.has(key: String) = containsKey(key)

internal fun JsonObject.str(key: String): String? =
    (get(key) as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

internal fun JsonObject.int(key: String): Int? = (get(key) as? JsonPrimitive)?.intOrNull

internal fun JsonObject.bool(key: String): Boolean? = (get(key) as? JsonPrimitive)?.booleanOrNull

internal fun JsonObject.strList(key: String): List<String>? =
    (get(key) as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p !is JsonNull }?.content }

internal fun JsonObject.objList(key: String): List<JsonObject>? = (get(key) as? JsonArray)?.mapNotNull { it as? JsonObject }

internal fun JsonObject.required(key: String): String =
    str(key)?.trim()?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, "Missing field: $key")
