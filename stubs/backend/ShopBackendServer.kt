/*
 * Stand-in for the shop backend at HttpUrl.app_gallezo_shop_base_url, which can't be reached here.
 * A small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) serves every AuthApi and
 * EmojiApi endpoint from stubs/backend/shop-data.json: categories and items with paging and the
 * category and hot filters, view and download counters kept in memory, material groups per
 * oneLevelClassifyId in the "succ" shape, template materials, a login code per phone (no SMS goes
 * out: the code is readable through lastCode), and a token that /api/auth/me and
 * user/update-nickname check. Every image url it hands out is baseUrl + "img/<name>.png", served as
 * a one-colour PNG. The tests and the start command start it with start().
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.util.UUID
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import kotlin.random.Random

class ShopBackendServer private constructor(private val http: HttpServer) {

    private class Category(val id: Int, val category_name: String, val sort_order: Int, val is_hot: Boolean, val created_at: String)
    private class Item(
        val id: Int, val category_id: Int, val emoji_name: String?, val sort_order: Int, val is_hot: Boolean,
        var view_count: Int, var download_count: Int, val created_at: String
    )
    private class Group(val id: Int, val classifyName: String, val images: List<String>)
    private class Data(
        val categories: List<Category>, val items: List<Item>,
        val materials: Map<String, List<Group>>, val templates: Map<String, List<String>>
    )
    private class User(val id: Int, val phone: String, var nickname: String, val created_at: String)

    private val gson = Gson()
    private val data = gson.fromJson(File(DATA_FILE).readText(), Data::class.java)
    private val imageNames = (data.categories.map { "cat_${it.id}" } + data.items.map { "emoji_${it.id}" } +
        data.materials.values.flatten().flatMap { it.images } + data.templates.values.flatten()).toSet()
    private val codes = HashMap<String, String>()
    private val users = HashMap<String, User>()
    private val tokens = HashMap<String, User>()

    val baseUrl = "http://127.0.0.1:${http.address.port}/"

    /** The code last sent to [phone] and not yet used, as the SMS would have carried it. */
    @Synchronized
    fun lastCode(phone: String): String? = codes[phone]

    /** The item's view and download counts. */
    @Synchronized
    fun counts(itemId: Int): Pair<Int, Int> = data.items.first { it.id == itemId }.let { it.view_count to it.download_count }

    fun stop() = http.stop(0)

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trimStart('/')
        if (path.startsWith("img/")) return image(ex, path.removePrefix("img/").removeSuffix(".png"))
        val text = ex.requestBody.reader().readText()
        val body = if (text.isBlank()) JsonObject() else gson.fromJson(text, JsonObject::class.java)
        val counter = Regex("api/emoji/items/(\\d+)/(view|download)").matchEntire(path)?.groupValues
        val template = Regex("api/emoji-maker/templates/(\\d+)/materials").matchEntire(path)?.groupValues
        val (status, reply) = when {
            path == "api/auth/send_code" -> sendCode(body.str("phone"))
            path == "api/auth/login" -> login(body.str("phone"), body.str("code"))
            path == "api/auth/me" -> user(ex)?.let { 200 to it } ?: (401 to detail("未登录或登录已过期"))
            path == "user/update-nickname" -> 200 to updateNickname(ex)
            path == "api/emoji/categories" -> 200 to ok(categories(body))
            path == "api/emoji/items" -> 200 to ok(items(body))
            path == "api/emoji-maker/materials" -> 200 to materials(body.int("oneLevelClassifyId"))
            counter != null -> 200 to count(counter[1].toInt(), counter[2])
            template != null -> 200 to (data.templates[template[1]]?.let { ok(it.map(::img)) } ?: fail(404, "模板不存在"))
            else -> 404 to detail("Not Found")
        }
        send(ex, status, "application/json; charset=utf-8", gson.toJson(reply).toByteArray())
    }

    private fun sendCode(phone: String?): Pair<Int, Any> {
        if (phone == null || !PHONE.matches(phone)) return 400 to detail("手机号格式不正确")
        val code = "%06d".format(Random.nextInt(1_000_000))
        codes[phone] = code
        return 200 to mapOf("success" to true, "message" to "验证码已发送")
    }

    private fun login(phone: String?, code: String?): Pair<Int, Any> {
        if (phone == null || code == null || codes[phone] != code) return 400 to detail("验证码错误或已过期")
        codes.remove(phone)
        val user = users.getOrPut(phone) { User(users.size + 1, phone, "用户" + phone.takeLast(4), now()) }
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        return 200 to mapOf("user" to user, "access_token" to token, "expires_in" to 7 * 24 * 3600, "token_type" to "Bearer")
    }

    private fun user(ex: HttpExchange): User? =
        ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }

    private fun updateNickname(ex: HttpExchange): Any {
        val user = user(ex) ?: return fail(401, "未登录或登录已过期")
        val nickname = ex.requestURI.rawQuery?.split("&")?.map { it.split("=", limit = 2) }
            ?.firstOrNull { it[0] == "nickname" }?.getOrNull(1)?.let { URLDecoder.decode(it, "UTF-8") }
        if (nickname.isNullOrBlank()) return fail(400, "昵称不能为空")
        user.nickname = nickname
        return ok(null)
    }

    private fun categories(body: JsonObject) = page(body, data.categories.sortedBy { it.sort_order }
        .filter { c -> body.bool("is_hot")?.let { it == c.is_hot } ?: true })
        .map { c ->
            gson.toJsonTree(c).asJsonObject.apply {
                addProperty("cover_image", img("cat_${c.id}"))
                addProperty("emoji_count", data.items.count { it.category_id == c.id })
                addProperty("status", true)
                addProperty("updated_at", c.created_at)
            }
        }

    private fun items(body: JsonObject) = page(body, data.items
        .filter { i -> body.int("category_id")?.let { it == i.category_id } ?: true }
        .filter { i -> body.bool("is_hot")?.let { it == i.is_hot } ?: true })
        .map { i ->
            gson.toJsonTree(i).asJsonObject.apply {
                addProperty("image_url", img("emoji_${i.id}"))
                addProperty("file_size", png("emoji_${i.id}").size)
                addProperty("width", SIZE)
                addProperty("height", SIZE)
                addProperty("status", true)
                addProperty("updated_at", i.created_at)
            }
        }

    private fun <T> page(body: JsonObject, list: List<T>): List<T> {
        val size = body.int("page_size") ?: 20
        return list.drop(((body.int("page") ?: 1) - 1).coerceAtLeast(0) * size).take(size)
    }

    private fun materials(oneLevelClassifyId: Int?): Any = mapOf(
        "succ" to true, "statusCode" to 200,
        "data" to data.materials[oneLevelClassifyId.toString()].orEmpty()
            .map { mapOf("id" to it.id, "classifyName" to it.classifyName, "data" to it.images.map(::img)) }
    )

    private fun count(itemId: Int, what: String): Any {
        val item = data.items.firstOrNull { it.id == itemId } ?: return fail(404, "表情不存在")
        if (what == "view") item.view_count++ else item.download_count++
        return ok(null)
    }

    private fun image(ex: HttpExchange, name: String) {
        if (name in imageNames) send(ex, 200, "image/png", png(name))
        else send(ex, 404, "application/json; charset=utf-8", gson.toJson(detail("Not Found")).toByteArray())
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun img(name: String) = "${baseUrl}img/$name.png"
    private fun ok(data: Any?) = mapOf("code" to 200, "msg" to "success", "data" to data)
    private fun fail(code: Int, msg: String) = mapOf("code" to code, "msg" to msg, "data" to null)
    private fun detail(text: String) = mapOf("detail" to text)
    private fun now() = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date())
    private fun JsonObject.str(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString
    private fun JsonObject.int(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asInt
    private fun JsonObject.bool(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asBoolean

    companion object {
        private const val DATA_FILE = "stubs/backend/shop-data.json"
        private const val SIZE = 64
        private val PHONE = Regex("1[3-9]\\d{9}")

        fun start(port: Int = 0): ShopBackendServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val server = ShopBackendServer(http)
            http.createContext("/") { server.handle(it) }
            http.start()
            return server
        }

        /** A SIZE x SIZE PNG of one colour taken from the name. */
        private fun png(name: String): ByteArray {
            val rgb = name.hashCode()
            val row = ByteArray(1 + SIZE * 3)
            for (x in 0 until SIZE) {
                row[1 + x * 3] = (rgb shr 16).toByte(); row[2 + x * 3] = (rgb shr 8).toByte(); row[3 + x * 3] = rgb.toByte()
            }
            val pixels = ByteArrayOutputStream().also { out -> DeflaterOutputStream(out).use { z -> repeat(SIZE) { z.write(row) } } }
            val out = ByteArrayOutputStream()
            val d = DataOutputStream(out)
            fun chunk(type: String, content: ByteArray) {
                val typed = type.toByteArray() + content
                d.writeInt(content.size); d.write(typed); d.writeInt(CRC32().apply { update(typed) }.value.toInt())
            }
            d.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
            chunk("IHDR", ByteBuffer.allocate(13).putInt(SIZE).putInt(SIZE).put(byteArrayOf(8, 2, 0, 0, 0)).array())
            chunk("IDAT", pixels.toByteArray())
            chunk("IEND", ByteArray(0))
            return out.toByteArray()
        }
    }
}
