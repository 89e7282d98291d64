/*
 * OkHttp interceptor that times each call and passes the request headers, method, URL, elapsed
 * time, response headers, request body and response body text to i. Reading the response body
 * consumes it, so the text is kept and the response is rebuilt around a new body with the same
 * media type; later readers still get the content.
 */
package app.gallezo.shopapp.api

import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

class LogInterceptor : Interceptor {
    private val TAG = "NETWORK_LOG"
    private fun printParams(body: RequestBody?) {
        if (body == null) {
            return
        }
        val requestBuffer = Buffer()
        try {
            body.writeTo(requestBuffer)
            var charset = Charset.forName("UTF-8")
            val contentType: MediaType? = body.contentType()
            if (contentType != null) {
                // charset returns the given default when the content type names none, so the value
                // is not null here.
                charset = contentType.charset(charset)!!
            }
            i("请求参数：" + requestBuffer.readString(charset))
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

     fun i( msg:String) {
        var msg1 = msg
        val chunkSize = 3072
        // 按 3072 字符分段
        while (msg1.length > 3072) {
            val logContent = msg1.substring(0, chunkSize)
            msg1 = msg1.replace(logContent, "")
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        i("START--------------------")
        i("请求Headers：" + request.headers.toString())
        i("请求方式：" + request.method)
        val t1 = System.nanoTime()
        val response = chain.proceed(chain.request())
        // Elapsed time covers downstream interceptors and the network; 12,345,678 ns formats as
        // 12.3ms.
        val t2 = System.nanoTime()
        i(
            String.format(
                Locale.getDefault(),
                "请求URL、耗时、头内容： %s in %.1fms%n%s",
                response.request.url,
                (t2 - t1) / 1e6,
                response.headers
            )
        )
        printParams(request.body)
        val mediaType = response.body!!.contentType()
        val content = response.body!!.string()
        i("请求结果：$content")
        i("END--------------------")
        return response.newBuilder()
            .body(ResponseBody.create(mediaType, content))
            .build()
    }


}
