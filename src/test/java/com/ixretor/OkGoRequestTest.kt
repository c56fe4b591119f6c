/*
 * Drives OkGo requests against a loopback HttpServer started fresh for every test and checks both
 * what goes over the wire and what comes back. startServer binds a free port, records every
 * exchange into received, answers by path, and then initialises OkGoHelper. Each test issues its
 * request and waits until it has finished, either by blocking or by polling, and only then reads
 * received. Responses are converted into BaseResponse or reported through the error callbacks,
 * while the recorded Received entries prove the method, URI, headers and body that were sent.
 */
package com.ixretor

import android.os.Looper
import com.google.gson.reflect.TypeToken
import com.ixretor.extend.BaseResponse
import com.ixretor.extend.JsonConvert
import com.ixretor.okrx.RxSingleHelper
import com.ixretor.okrx.adapter.FlowableBody
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.exception.HttpException
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class OkGoRequestTest {

    data class Item(val name: String, val size: Int)

    /** What the loopback server received: method, path and query, headers, body. */
    class Received(val method: String, val uri: String, val headers: Map<String, String>, val body: String)

    private lateinit var server: HttpServer
    /**
     * Filled on the server's handler thread and read on the test thread, so appends are
     * synchronized on the list itself; the tests read it only after their request has completed.
     */
    private val received = mutableListOf<Received>()

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, so url() must read server.address.port instead
        // of assuming one; a backlog of 0 leaves the backlog at the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            // Only the first value of each header is kept and names are lowercased, so the tests
            // can look up "x-id" and "content-type" whatever case the client sent.
            val headers = exchange.requestHeaders.mapValues { it.value.first() }.mapKeys { it.key.lowercase() }
            synchronized(received) { received += Received(exchange.requestMethod, exchange.requestURI.toString(), headers, body) }
            // Routing uses the path only: /versions returns a fixed list with a numeric code,
            // /device echoes the parsed request body as data with code as a string, and any other
            // path gets a 500 with a non-JSON body, which the error test relies on.
            val (code, answer) = when (exchange.requestURI.path) {
                "/versions" -> 200 to """{"code":200,"message":"ok","data":[{"name":"v1","size":3}]}"""
                "/device" -> 200 to """{"code":"200","message":"ok","data":${JSONObject(body)}}"""
                else -> 500 to "down"
            }
            val bytes = answer.toByteArray()
            // The exact body length is declared before writing, and closing the body through use
            // ends the exchange, so the client sees a complete response.
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // OkGo is initialised against the Robolectric application only after the server is up,
        // once per test.
        OkGoHelper.initOkGo(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServer() = server.stop(0)

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    @Test
    fun getCarriesCommonAndOwnParamsAndHeadersAndConvertsIntoBaseResponse() {
        // The common header and param are registered before the request is built, so the request
        // is expected to carry them alongside its own.
        OkGoHelper.commonHeaders { put("token", "t-1") }
        OkGoHelper.commonParams { it.put("lang", "en") }

        // The anonymous JsonConvert subclass keeps BaseResponse<ArrayList<Item>> as its generic
        // superclass type, and blockingFirst holds the test until the first converted value
        // arrives.
        val data = OkGo.get<BaseResponse<ArrayList<Item>>>(url("/versions")).params("FileType", 0)
            .converter(object : JsonConvert<BaseResponse<ArrayList<Item>>>() {})
            .adapt(FlowableBody()).map { it.data }.blockingFirst()

        assertEquals(listOf(Item("v1", 3)), data)
        val request = received.single()
        assertEquals("GET", request.method)
        // The expected query puts the common lang param ahead of the request's own FileType, and
        // the integer 0 travels as the text 0.
        assertEquals("/versions?lang=en&FileType=0", request.uri)
        assertEquals("t-1", request.headers["token"])
    }

    @Test
    fun postSendsJsonBodyWithHeadersAndConvertsIntoBaseResponse() {
        // The TypeToken captures the full generic type for conversion, and blockingGet waits for
        // the Single to succeed or rethrows its error.
        val answer = RxSingleHelper.requestJson<BaseResponse<Item>>(
            HttpMethod.POST, url("/device"),
            type = object : TypeToken<BaseResponse<Item>>() {}.type,
            params = arrayOf("name" to "lamp", "size" to 3).toJson(),
            headers = arrayOf("X-Id" to 7).toHeader()
        ).blockingGet()

        // The /device route answers code as the string "200", so the comparison is against text,
        // not a number.
        assertEquals("200", answer.code)
        assertEquals(Item("lamp", 3), answer.data)
        val request = received.single()
        assertEquals("POST", request.method)
        assertTrue(request.headers["content-type"]!!.startsWith("application/json"))
        // The Int 7 given as a header value arrives as the text 7 under the lowercased name.
        assertEquals("7", request.headers["x-id"])
        assertEquals("lamp", JSONObject(request.body).getString("name"))
    }

    @Test
    fun failingRequestsReachTheErrorPaths() {
        val events = mutableListOf<String>()
        // The /broken path falls into the 500 branch, so the callback is expected to see an
        // HttpException between onStart and onFinish, with no onSuccess.
        OkGo.get<String>(url("/broken")).execute(object : StringCallback() {
            override fun onStart(request: Request<String, out Request<*, *>>) {
                events += "start"
            }

            override fun onSuccess(response: Response<String>) {
                events += "success"
            }

            override fun onError(response: Response<String>) {
                events += "error " + response.exception?.javaClass?.simpleName
            }

            override fun onFinish() {
                events += "finish"
            }
        })
        // The loop idles the paused main looper every 10 ms so that any callbacks posted there can
        // run, and it stops once finish is recorded or 10 seconds pass; on timeout the order
        // assertion below fails.
        val deadline = System.currentTimeMillis() + 10_000
        while ("finish" !in events && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(listOf("start", "error ${HttpException::class.java.simpleName}", "finish"), events)

        // Binding port 0 and closing the socket at once through use yields a port that nothing
        // listens on, so the POST below is refused and the Single ends with ConnectException;
        // await blocks until that terminal event.
        val closedPort = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        RxSingleHelper.requestStrJson(HttpMethod.POST, "http://127.0.0.1:$closedPort/x", "{}")
            .test().await().assertError(ConnectException::class.java)
    }
}
