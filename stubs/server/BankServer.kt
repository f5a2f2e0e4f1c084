// Stands in for the bank's API server: a small in-memory HTTP server speaking the app's JSON, for tests and local runs.
package bankserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors

const val CO = "v3/company/{company}/user/{user}"
const val DDA = "v3/dda-company/{company}/dda-user/{user}"
const val CC = "v1/cc-company/{company}/cc-user/{user}"
const val MA = "v1/ma-company/{company}/ma-user/{user}"

/** Who may call a route: anyone, a signed-in session, or a session that has passed MFA. */
enum class Access { PUBLIC, SESSION, VERIFIED }

class Fail(val status: Int, val body: Any?) : RuntimeException("HTTP $status")

class Session(val token: String, val user: JsonObject) {
    var company: String? = user.arr("companies").singleOrNull()?.asJsonObject?.str("company")
    var mfaVerified = false
    var trustedDevice = false
    var mfaCode: String? = null
}

class Call(
    val exchange: HttpExchange,
    val bank: Bank,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val sessionOrNull: Session?,
) {
    val raw: ByteArray by lazy { exchange.requestBody.readBytes() }
    val body: JsonObject by lazy {
        val text = String(raw, Charsets.UTF_8)
        if (text.isBlank()) JsonObject() else JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
    }
    val session: Session get() = sessionOrNull ?: throw Fail(666, loggedOut())
    val user: JsonObject get() = session.user
    val company: JsonObject get() = bank.company(session.company ?: throw Fail(667, mapOf("message" to "No company chosen", "code" to 667)))
    fun data(name: String): JsonArray = company.obj("data").arr(name)
    fun param(name: String) = params.getValue(name)
    fun q(name: String): String? = query[name]
    fun multipart(): Map<String, String> = parseMultipart(exchange.requestHeaders.getFirst("Content-Type"), raw)
    /** A multipart request's file, its bytes as ISO-8859-1 text: the part named [name], or else the first file. */
    fun filePart(name: String? = null): String? {
        val boundary = exchange.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"').orEmpty()
        if (boundary.isEmpty()) return null
        return String(raw, Charsets.ISO_8859_1).split("--$boundary")
            .firstOrNull { it.contains(if (name != null) "name=\"$name\"" else "filename=") }
            ?.substringAfter("\r\n\r\n")?.removeSuffix("\r\n")
    }
}

class Route(val method: String, val pattern: List<String>, val access: Access, val handler: (Call) -> Any?)

class Router {
    val routes = mutableListOf<Route>()
    private fun add(method: String, path: String, access: Access, handler: (Call) -> Any?) {
        routes += Route(method, split(path.substringBefore('?')), access, handler)
    }
    fun get(path: String, access: Access = Access.VERIFIED, h: (Call) -> Any?) = add("GET", path, access, h)
    fun post(path: String, access: Access = Access.VERIFIED, h: (Call) -> Any?) = add("POST", path, access, h)
    fun patch(path: String, access: Access = Access.VERIFIED, h: (Call) -> Any?) = add("PATCH", path, access, h)
    fun delete(path: String, access: Access = Access.VERIFIED, h: (Call) -> Any?) = add("DELETE", path, access, h)

    fun match(method: String, segments: List<String>): Pair<Route, Map<String, String>>? {
        for (route in routes) {
            if (route.method != method || route.pattern.size != segments.size) continue
            val params = mutableMapOf<String, String>()
            val ok = route.pattern.indices.all { i ->
                val p = route.pattern[i]
                if (p.startsWith("{")) { params[p.trim('{', '}')] = segments[i]; true } else p == segments[i]
            }
            if (ok) return route to params
        }
        return null
    }

    companion object {
        fun split(path: String) = path.trim('/').split('/').filter { it.isNotEmpty() }
    }
}

/** The bank's state: the seed data file, loaded into memory and changed by the calls. */
class Bank(val db: JsonObject, val fileDir: File, val base: String) {
    val sessions = mutableMapOf<String, Session>()
    val trustedDevices = mutableMapOf<String, String>()
    private var counter = 1000

    @Synchronized fun nextId(): Int = ++counter
    fun slug(prefix: String) = "$prefix-${nextId()}"
    fun users(): JsonArray = db.arr("users")
    fun userByEmail(email: String) = users().objects().firstOrNull { it.str("email").equals(email, ignoreCase = true) }
    fun company(slug: String) = db.arr("companies").objects().firstOrNull { it.str("slug") == slug }
        ?: throw Fail(404, mapOf("detail" to "Not found."))
}

class BankServer private constructor(private val http: HttpServer, val bank: Bank) {
    val port: Int get() = http.address.port
    val url: String get() = "http://127.0.0.1:$port/api/"

    fun stop() = http.stop(0)

    companion object {
        private val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, dataFile: File = defaultDataFile()): BankServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val base = "http://127.0.0.1:${http.address.port}/api/"
            val db = JsonParser.parseString(dataFile.readText().replace("{base}", base)).asJsonObject
            val bank = Bank(db, dataFile.parentFile, base)
            val router = Router().apply {
                authRoutes(); accountRoutes(); paymentRoutes(); cardRoutes(); moreRoutes()
            }
            http.createContext("/") { ex -> serve(ex, bank, router) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "bank-server").apply { isDaemon = true } }
            http.start()
            log("listening on $base")
            return BankServer(http, bank)
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 8080)
            println("Bank API server at ${server.url}")
        }

        private fun defaultDataFile(): File {
            System.getProperty("bank.server.data")?.let { return File(it) }
            var dir: File? = File("").absoluteFile
            while (dir != null) {
                val f = File(dir, "stubs/server/bank-data.json")
                if (f.exists()) return f
                dir = dir.parentFile
            }
            return File("stubs/server/bank-data.json")
        }

        private fun serve(ex: HttpExchange, bank: Bank, router: Router) {
            val rawPath = ex.requestURI.rawPath
            val segments = Router.split(rawPath.removePrefix("/api")).map { URLDecoder.decode(it, "UTF-8") }
            val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            try {
                if (segments.firstOrNull() == "files" && ex.requestMethod == "GET") return sendFile(ex, bank, segments)
                val (route, params) = router.match(ex.requestMethod, segments)
                    ?: throw Fail(404, mapOf("detail" to "Not found."))
                val session = sessionOf(ex, bank)
                if (route.access != Access.PUBLIC && session == null) throw Fail(666, loggedOut())
                if (route.access == Access.VERIFIED && session?.mfaVerified != true) throw Fail(428, mfaRequired(rawPath))
                // A path names its company and user: only the signed-in session's own are served (a user of several
                // companies works in the chosen one as its child user, whose slug the app takes from the company's).
                val own = mapOf("company" to setOf(session?.company), "user" to setOf(session?.user?.str("slug"), session?.company))
                if (session != null && own.any { (key, slugs) -> key in params && params[key] !in slugs })
                    throw Fail(403, mapOf("detail" to "You do not have permission to perform this action."))
                val result = synchronized(bank) { route.handler(Call(ex, bank, params, query, session)) }
                when (result) {
                    is Unit, null -> send(ex, 200, "{}")
                    is Raw -> sendBytes(ex, 200, result.bytes, result.type)
                    is JsonElement -> send(ex, 200, gson.toJson(result))
                    else -> send(ex, 200, gson.toJson(result))
                }
            } catch (f: Fail) {
                send(ex, f.status, gson.toJson(f.body))
            } catch (e: Exception) {
                log("error on ${ex.requestMethod} $rawPath: $e")
                send(ex, 500, gson.toJson(mapOf("detail" to e.toString())))
            }
            log("${ex.requestMethod} $rawPath -> ${ex.responseCode}")
        }

        private fun sessionOf(ex: HttpExchange, bank: Bank): Session? {
            val cookies = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
                .map { it.trim() }.filter { it.contains('=') }.associate { it.substringBefore('=') to it.substringAfter('=') }
            val token = cookies["sessionid"] ?: return null
            return bank.sessions[token]
        }

        private fun sendFile(ex: HttpExchange, bank: Bank, segments: List<String>) {
            val name = segments.drop(1).joinToString("/")
            val file = File(bank.fileDir, name)
            if (name.contains("..") || !file.isFile) return send(ex, 404, gson.toJson(mapOf("detail" to "Not found.")))
            ex.responseHeaders.add("Content-Disposition", "attachment; filename=\"${file.name}\"")
            sendBytes(ex, 200, file.readBytes(), if (name.endsWith(".pdf")) "application/pdf" else "application/octet-stream")
        }

        private fun send(ex: HttpExchange, status: Int, text: String, type: String = "application/json") =
            sendBytes(ex, status, text.toByteArray(), type)

        private fun sendBytes(ex: HttpExchange, status: Int, bytes: ByteArray, type: String) {
            ex.responseHeaders.add("Content-Type", type)
            ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) } else ex.close()
        }
    }
}

/** A reply that is not JSON: an HTML page or a file. */
class Raw(val bytes: ByteArray, val type: String) {
    constructor(html: String) : this(html.toByteArray(), "text/html")
}

fun Bank.pdf() = Raw(File(fileDir, "sample.pdf").readBytes(), "application/pdf")

fun log(message: String) = println("[bank-server] $message")

fun loggedOut() = mapOf("message" to "User is logged out", "code" to 666)

fun mfaRequired(path: String) = mapOf(
    "error" to "MFA verification required",
    "error_code" to "mfa_required",
    "feature" to "MFAVerificationAPI",
    "mfa_func" to path,
)

fun badRequest(detail: String): Nothing = throw Fail(400, mapOf("detail" to detail))
fun notFound(): Nothing = throw Fail(404, mapOf("detail" to "Not found."))

fun newToken(): String = UUID.randomUUID().toString().replace("-", "")

// --- JSON helpers ---

fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it is JsonNull }?.asString
fun JsonObject.num(name: String): Double = get(name)?.takeUnless { it is JsonNull }?.asDouble ?: 0.0
fun JsonObject.bool(name: String): Boolean = get(name)?.takeUnless { it is JsonNull }?.asBoolean ?: false
fun JsonObject.obj(name: String): JsonObject = getAsJsonObject(name) ?: JsonObject().also { add(name, it) }
fun JsonObject.arr(name: String): JsonArray = getAsJsonArray(name) ?: JsonArray().also { add(name, it) }
fun JsonArray.objects(): List<JsonObject> = map { it.asJsonObject }
fun JsonArray.bySlug(slug: String, key: String = "slug"): JsonObject = objects().firstOrNull { it.str(key) == slug } ?: notFound()
fun JsonObject.copy(): JsonObject = deepCopy()
fun JsonObject.set(name: String, value: Any?): JsonObject = apply { add(name, toJson(value)) }

fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    else -> Gson().toJsonTree(value)
}

fun jsonOf(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply { pairs.forEach { (k, v) -> add(k, toJson(v)) } }

/** A page in the app's PagingResponse shape; page numbers start at 1, offsets at 0. */
fun page(items: List<JsonElement>, page: Int = 1, size: Int = items.size.coerceAtLeast(1), offset: Int? = null, link: (Int) -> String? = { null }): JsonObject {
    val from = (offset ?: ((page.coerceAtLeast(1) - 1) * size)).coerceIn(0, items.size)
    val to = (from + size).coerceAtMost(items.size)
    val results = JsonArray().apply { items.subList(from, to).forEach { add(it) } }
    return jsonOf("count" to items.size, "next" to if (to < items.size) link(1) else null, "previous" to if (from > 0) link(-1) else null)
        .apply { add("results", results) }
}

fun Call.page(items: List<JsonElement>): JsonObject {
    val size = (q("pageSize") ?: q("page_size") ?: q("limit"))?.toIntOrNull() ?: items.size.coerceAtLeast(1)
    val offset = q("offset")?.toIntOrNull()
    val current = q("page")?.toIntOrNull() ?: 1
    val link = { dir: Int ->
        val moved = if (offset != null) query + ("offset" to "${(offset + dir * size).coerceAtLeast(0)}") else query + ("page" to "${current + dir}")
        bank.base.removeSuffix("api/") + exchange.requestURI.rawPath.removePrefix("/") + "?" +
            moved.entries.joinToString("&") { (k, v) -> "$k=${java.net.URLEncoder.encode(v, "UTF-8")}" }
    }
    return page(items, current, size.coerceAtLeast(1), offset, link)
}

fun Call.search(items: List<JsonObject>, vararg keys: String): List<JsonObject> {
    val term = q("search")?.takeIf { it.isNotBlank() } ?: return items
    return items.filter { o -> keys.any { o.str(it)?.contains(term, ignoreCase = true) == true } }
}

fun money(value: Double): String = String.format(java.util.Locale.US, "%.2f", value)

fun parseMultipart(contentType: String?, raw: ByteArray): Map<String, String> {
    val boundary = contentType?.substringAfter("boundary=", "")?.trim('"') ?: return emptyMap()
    if (boundary.isEmpty()) return emptyMap()
    val text = String(raw, Charsets.ISO_8859_1)
    return text.split("--$boundary").mapNotNull { part ->
        val name = Regex("name=\"([^\"]+)\"").find(part)?.groupValues?.get(1) ?: return@mapNotNull null
        val file = Regex("filename=\"([^\"]*)\"").find(part)?.groupValues?.get(1)
        val value = part.substringAfter("\r\n\r\n", "").removeSuffix("\r\n")
        name to (file ?: String(value.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
    }.toMap()
}
