// Stand-in for the vendor's HTTP API (the placeholder hosts *.example that the code names): not
// reachable here. A small HTTP server on loopback that answers the endpoints the app calls, under
// every host, with in-memory state computed from the requests, in the envelopes the app parses
// ({code:"200", data, message}). Started by the tests and by the start command;
// -Dlamp.api=<url> (read in com.ixretor.OkGoHelper.initOkGo) points the code's API hosts at it.
package com.evtenor.standin

import com.evtenor.lamp_control.BuildConfig
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ApiStandIn : AutoCloseable {

    /** An account on the vendor's server, with the permissions the server grants it. */
    class Account(val userId: String) {
        val permissions = mutableListOf("system:device:virtualdevices")
    }

    /** A signed-in session: the access token and the refresh token that replaces it. */
    class Session(val account: Account, val token: String, val refreshToken: String)

    /** The newest published version of an app (versionNote). */
    class AppVersion(
        val versionNo: String,
        val content: String = "",
        val isForceUpgrade: Boolean = false,
        val forceVersionNo: String = ""
    )

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val byToken = ConcurrentHashMap<String, Session>()
    private val byRefresh = ConcurrentHashMap<String, Session>()
    val accounts = ConcurrentHashMap<String, Account>()

    /** The requests answered so far: method, path and query. */
    val calls = CopyOnWriteArrayList<String>()

    /** Published apps by product name; the app's own version is published to begin with. */
    val apps = ConcurrentHashMap(mapOf("app-lw" to AppVersion(BuildConfig.VERSION_NAME)))

    /** The base URL to hand to -Dlamp.api. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): ApiStandIn = apply {
        server.createContext("/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
        server.start()
    }

    override fun close() = server.stop(0)

    /** Signs an account in (creating it on first use) and returns its new session. */
    fun signIn(userId: String): Session {
        val account = accounts.getOrPut(userId) { Account(userId) }
        val session = Session(account, UUID.randomUUID().toString(), UUID.randomUUID().toString())
        byToken[session.token] = session
        byRefresh[session.refreshToken] = session
        return session
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.lowercase()
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=").lowercase() to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val bearer = { name: String -> exchange.requestHeaders.getFirst(name).orEmpty().removePrefix("Bearer ") }
        calls += "${exchange.requestMethod} ${exchange.requestURI}"
        println("api stand-in: ${calls.last()}")
        when {
            path == "/api/login/refreshtoken" -> {
                // a refresh token is good once: it is replaced together with the access token
                val old = byRefresh.remove(bearer("refreshToken"))
                    ?: return reply(exchange, envelope("401", "refresh token is not valid"))
                byToken.remove(old.token)
                val new = signIn(old.account.userId)
                reply(exchange, envelope("200", "", JSONObject().put("token", new.token)
                    .put("refreshToken", new.refreshToken).put("expireTimeSpan", 900)))
            }
            path == "/api/login/getuserpermissions" -> {
                val session = byToken[bearer("Authorization")]
                    ?: return reply(exchange, envelope("401", "token is not valid"))
                reply(exchange, envelope("200", "", JSONArray(session.account.permissions)))
            }
            path == "/api/versionnote/getappfile" -> {
                val name = query["productname"].orEmpty()
                val app = apps[name] ?: return reply(exchange, envelope("404", "no such product"))
                reply(exchange, envelope("200", "", JSONObject()
                    .put("files", "https://api.vendor.example/file/app/${name}_${app.versionNo}.apk")
                    .put("content", app.content).put("versionNo", app.versionNo)
                    .put("isForceUpgrade", app.isForceUpgrade).put("forceVersionNo", app.forceVersionNo)))
            }
            path.startsWith("/file/app/") && path.endsWith(".apk") ->
                reply(exchange, "APK ${path.substringAfterLast('/')}", "application/vnd.android.package-archive")
            else -> reply(exchange, envelope("404", "no such endpoint"), status = 404)
        }
    }

    private fun envelope(code: String, message: String, data: Any? = null): String =
        JSONObject().put("code", code).put("message", message).put("data", data ?: JSONObject.NULL).toString()

    private fun reply(exchange: HttpExchange, body: String, type: String = "application/json", status: Int = 200) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
