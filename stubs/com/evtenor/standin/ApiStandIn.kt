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
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class ApiStandIn : AutoCloseable {

    /** An account on the vendor's server, with the permissions the server grants it. */
    class Account(val userId: String) {
        val permissions = mutableListOf("system:device:virtualdevices")
        /** The password as the app sends it at login: its MD5, in lower-case hex. */
        var pass = ""
        /** The profile (GetUserInfo's fields: nick, avatar, sex, address, detailedAddress, createTime). */
        val profile = JSONObject().put("nick", "").put("avatar", "").put("sex", "").put("address", "")
            .put("detailedAddress", "").put("createTime", java.time.LocalDateTime.now().withNano(0).toString())
        /** The ways to log in: identityId, userId, identifier and identityType (2 a phone, 3 an e-mail). */
        val identities = mutableListOf<JSONObject>()
        /** The phone or e-mail the account registered with: it always stays among the identities. */
        var registeredWith = ""
        /** The feedback sent, with its state. */
        val feedback = mutableListOf<JSONObject>()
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

    /** The last verification code sent to each phone or e-mail; each is good once. */
    val codes = ConcurrentHashMap<String, String>()

    /** The last code sent, to anyone. */
    @Volatile var lastCode = ""

    /** The uploaded files by name. */
    val uploads = ConcurrentHashMap<String, ByteArray>()

    /** The published firmware (VersionNote/GetBinFiles): productName, versionNo, content, remark. */
    val firmware = CopyOnWriteArrayList(listOf(JSONObject().put("productName", "T1-2000W").put("versionNo", "1.0.5")
        .put("content", "Steadier Wi-Fi").put("remark", JSONObject().put("android", "1.0.0").toString())))

    private val ids = AtomicInteger(1000)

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

    /** Creates an account that logs in with identifier and password, as InsertUser does. */
    fun register(identifier: String, password: String): Account =
        Account("${ids.incrementAndGet()}").also {
            it.pass = md5(password)
            it.registeredWith = identifier
            it.identities += identity(it.userId, identifier, if ("@" in identifier) 3 else 2)
            accounts[it.userId] = it
        }

    private fun identity(userId: String, identifier: String, type: Int) = JSONObject().put("identityId", "${ids.incrementAndGet()}")
        .put("userId", userId).put("identifier", identifier).put("identityType", type)

    private fun byIdentifier(identifier: String) =
        accounts.values.firstOrNull { a -> a.identities.any { it.optString("identifier") == identifier } }

    /** Sends a code to a phone or an e-mail: here it is printed, and kept in codes. */
    private fun sendCode(identifier: String): String {
        val code = "%06d".format(java.security.SecureRandom().nextInt(1_000_000))
        codes[identifier] = code
        lastCode = code
        println("api stand-in: verification code $code sent to $identifier")
        return code
    }

    /** A code is good once, for the identifier it was sent to. */
    private fun takeCode(identifier: String, code: String) = codes.remove(identifier, code)

    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.lowercase()
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=").lowercase() to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val bearer = { name: String -> exchange.requestHeaders.getFirst(name).orEmpty().removePrefix("Bearer ") }
        val body = exchange.requestBody.readBytes()
        val file = exchange.requestURI.path.substringAfterLast('/')
        val json = { runCatching { JSONObject(String(body)) }.getOrDefault(JSONObject()) }
        val session = { byToken[bearer("Authorization")] }
        val refuse = { message: String -> reply(exchange, envelope("400", message)) }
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
            path == "/api/loginv2/in" -> {
                val account = byIdentifier(json().optString("account")) ?: return refuse("No such account")
                if (account.pass != json().optString("pass")) return refuse("Wrong password")
                val new = signIn(account.userId)
                reply(exchange, envelope("200", "", JSONObject().put("token", new.token).put("refreshToken", new.refreshToken)
                    .put("expireTimeSpan", 900).put("userInfo", JSONObject(account.profile.toString()).put("userId", account.userId))))
            }
            // a code for a new account (or an identity to bind), and one to reset a password
            path == "/api/userv2/getverificationcode" || path == "/api/loginv2/getvalidate" -> {
                val identifier = query["identifier"].orEmpty()
                if (path.endsWith("getvalidate") && byIdentifier(identifier) == null) return refuse("No such account")
                sendCode(identifier)
                reply(exchange, envelope("200", "The code was sent"))
            }
            path == "/api/userv2/verificationcode" -> {
                if (!takeCode(query["identifier"].orEmpty(), query["code"].orEmpty())) return refuse("Wrong code")
                reply(exchange, envelope("200", ""))
            }
            path == "/api/userv2/insertuser" -> {
                val account = json().optString("account")
                if (byIdentifier(account) != null) return refuse("The account already exists")
                if (!takeCode(account, json().optString("code"))) return refuse("Wrong code")
                register(account, "").pass = json().optString("pass")
                reply(exchange, envelope("200", "Registered"))
            }
            path == "/api/userv2/resetpass" -> {
                val account = byIdentifier(json().optString("account")) ?: return refuse("No such account")
                if (!takeCode(json().optString("account"), json().optString("code"))) return refuse("Wrong code")
                account.pass = json().optString("pass")
                reply(exchange, envelope("200", "Password reset"))
            }
            path == "/api/userv2/getuserinfo" -> {
                val account = accounts[query["id"]] ?: return refuse("No such user")
                reply(exchange, envelope("200", "", JSONObject(account.profile.toString()).put("userId", account.userId)
                    .put("userIdentities", JSONArray(account.identities))))
            }
            // the identities of the types the list names are replaced by it, the others stay (an empty
            // list names all types); the one the account registered with always stays
            path == "/api/userv2/editidentities" -> {
                val list = JSONArray(String(body)).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
                val account = session()?.account ?: accounts[list.firstOrNull()?.optString("userId")]
                    ?: return refuse("No such user")
                if (list.any { byIdentifier(it.optString("identifier")).let { a -> a != null && a !== account } })
                    return refuse("Bound to another account")
                val types = list.map { it.optInt("identityType") }.toSet()
                account.identities.removeAll {
                    it.optString("identifier") != account.registeredWith && (types.isEmpty() || it.optInt("identityType") in types)
                }
                list.filter { byIdentifier(it.optString("identifier")) == null }
                    .forEach { account.identities += identity(account.userId, it.optString("identifier"), it.optInt("identityType")) }
                reply(exchange, envelope("200", "", JSONArray(account.identities)))
            }
            path == "/api/sysuser/editpass" -> {
                val account = accounts[json().optString("userId")] ?: return refuse("No such user")
                if (account.pass != md5(json().optString("oldPass"))) return refuse("The old password is wrong")
                account.pass = md5(json().optString("newPass"))
                reply(exchange, envelope("200", "Password changed"))
            }
            path == "/api/sysuser/updateuser" -> {
                val account = accounts[json().optString("userId")] ?: return refuse("No such user")
                listOf("avatar", "nick", "sex", "address", "detailedAddress").forEach { account.profile.put(it, json().optString(it)) }
                reply(exchange, envelope("200", "Saved"))
            }
            path == "/api/sysuser/remove" -> {
                val account = session()?.account ?: return reply(exchange, envelope("401", "token is not valid"))
                accounts.remove(account.userId)
                byToken.values.removeAll { it.account === account }
                byRefresh.values.removeAll { it.account === account }
                reply(exchange, envelope("200", "Account deleted"))
            }
            path == "/api/versionnote/getbinfiles" -> reply(exchange, envelope("200", "", JSONArray(firmware.map {
                JSONObject(it.toString()).put("files", "https://api.vendor.example/file/bin/${it.optString("productName")}_${it.optString("versionNo")}.bin")
            })))
            path.startsWith("/file/bin/") -> reply(exchange, "BIN ${file}", "application/octet-stream")
            path == "/file/common/uploadfile" -> {
                val (fileName, bytes) = multipartFile(exchange.requestHeaders.getFirst("Content-Type").orEmpty(), body)
                    ?: return refuse("No file")
                val name = "${ids.incrementAndGet()}.${fileName.substringAfterLast('.', "jpg")}"
                uploads[name] = bytes
                reply(exchange, envelope("200", "", JSONObject().put("url", "$url/file/upload/$name").put("thumbUrl", "$url/file/upload/$name")))
            }
            path.startsWith("/file/upload/") -> uploads[file]?.let { reply(exchange, it, "image/jpeg") }
                ?: reply(exchange, envelope("404", "no such file"), status = 404)
            path == "/api/feedback/insert" -> {
                val account = session()?.account ?: return reply(exchange, envelope("401", "token is not valid"))
                val now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')
                account.feedback += JSONObject().put("content", query["content"].orEmpty()).put("files", query["files"].orEmpty())
                    .put("createTime", now).put("updateTime", now).put("state", 1).put("stateStr", "Waiting for a reply")
                reply(exchange, envelope("200", "Thank you"))
            }
            path == "/api/feedback/getallbyuser" -> {
                val account = session()?.account ?: return reply(exchange, envelope("401", "token is not valid"))
                reply(exchange, envelope("200", "", JSONArray(account.feedback.reversed())))
            }
            else -> reply(exchange, envelope("404", "no such endpoint"), status = 404)
        }
    }

    private fun envelope(code: String, message: String, data: Any? = null): String =
        JSONObject().put("code", code).put("message", message).put("data", data ?: JSONObject.NULL).toString()

    /** The first file part of a multipart/form-data body: its file name and its bytes. */
    private fun multipartFile(type: String, body: ByteArray): Pair<String, ByteArray>? {
        val boundary = "--" + type.substringAfter("boundary=", "").trim('"')
        return String(body, Charsets.ISO_8859_1).split(boundary).firstOrNull { "filename=" in it.substringBefore("\r\n\r\n") }?.let { part ->
            val name = Regex("filename=\"([^\"]*)\"").find(part)?.groupValues?.get(1).orEmpty()
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
    }

    private fun reply(exchange: HttpExchange, body: String, type: String = "application/json", status: Int = 200) =
        reply(exchange, body.toByteArray(), type, status)

    private fun reply(exchange: HttpExchange, bytes: ByteArray, type: String, status: Int = 200) {
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
