/*
 * Rewrites outgoing OkHttp requests to carry the common fields device, version, lang and token.
 * intercept chooses one of three rewrites in order: the query string, a form body, or a JSON
 * object body; any other request passes through unchanged. Values already sent by the caller win
 * over the defaults, except that placement "community" forces device "2". Version and lang are
 * read once when the interceptor is built, while the token is read from UserSessionManager on each
 * rewrite.
 */
package com.melvivan.api.retrofit.newapi.interceptor

import com.melvivan.application.ElnetroApp
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import unnamed.ApiHosts
import unnamed.AppVersionUtil
import okio.Buffer
import com.melvivan.utils.LanguageUtils
import unnamed.UserSessionManager
import java.util.TreeMap

class NewRequestInfoInterceptor : Interceptor {
    // 对应服务端header的key
    companion object {
        /**
         * A value of "1" forces query-string mode for any HTTP method; the header is left on the
         * request that is sent.
         */
        const val HEADER_QUERY_COMMON_PARAMS = "X-Common-Params-In-Query"
    }

    // 携带到服务端的公共参数
    private val device = ApiHosts.deviceType.toString()
    /**
     * Read once at construction, and nothing in this class reassigns these values.
     */
    private var lang = LanguageUtils.getLanguage(ElnetroApp.context)
    private var version = AppVersionUtil.getVersionName(ElnetroApp.context)

    private fun handleFormBody(
        chain: Interceptor.Chain,
        request: Request,
        body: FormBody
    ): Response {
        // Keeps field order; if a field name repeats, only its last value survives.
        val originalParams = linkedMapOf<String, String>()
        for (i in 0 until body.size) {
            originalParams[body.name(i)] = body.value(i)
        }

        // community 版位固定使用 device=2
        val deviceValue = if (originalParams["placement"] == "community") {
            "2"
        } else {
            // An empty caller-sent device is kept here, whereas the JSON and query paths treat an
            // empty device as missing.
            originalParams["device"] ?: device
        }
        // Common fields go first, then the remaining originals in order; for example,
        // placement=home&type=1 becomes device, version, lang, token, placement=home, type=1.
        val newFormBodyBuilder = FormBody.Builder()
            .add("device", deviceValue)
            .add("version", originalParams["version"] ?: version)
            .add("lang", originalParams["lang"] ?: lang)
            .add("token", originalParams["token"] ?: UserSessionManager.getInstance().token ?: "")

        for ((key, value) in originalParams) {
            if (key != "device" && key != "version" && key != "lang" && key != "token") {
                newFormBodyBuilder.add(key, value)
            }
        }

        val newRequest = request.newBuilder()
            .method(request.method, newFormBodyBuilder.build())
            .build()
        return chain.proceed(newRequest)
    }

    private fun handleJsonBody(
        chain: Interceptor.Chain,
        request: Request,
        body: RequestBody
    ): Response {
        val buffer = Buffer()
        body.writeTo(buffer)
        val jsonStr = buffer.readUtf8()
        // Invalid text or a non-object JSON value such as an array is rethrown as IOException, so
        // the call fails instead of being sent.
        val jsonObj = try {
            JSONObject(jsonStr)
        } catch (e: JSONException) {
            throw IOException(e)
        }
        // Keys are sorted and sign, timestamp and app_name are skipped; those three are still left
        // untouched in jsonObj.
        val originalParams = TreeMap<String, String>()
        val keys = jsonObj.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            if (key == "sign" || key == "timestamp" || key == "app_name") continue
            val value = jsonObj.opt(key)
            originalParams[key] = value?.toString() ?: ""
        }

        val deviceValue = if (originalParams["placement"] == "community") {
            "2"
        } else {
            originalParams["device"]?.takeIf { it.isNotEmpty() } ?: device
        }
        originalParams["device"] = deviceValue
        // containsKey means a present but empty version, lang or token is kept as it is.
        if (!originalParams.containsKey("version")) {
            originalParams["version"] = version
        }
        if (!originalParams.containsKey("lang")) {
            originalParams["lang"] = lang
        }
        if (!originalParams.containsKey("token")) {
            originalParams["token"] = UserSessionManager.getInstance().token ?: ""
        }
        // Every collected value is written back as a string; for example, {"count":3} becomes
        // {"count":"3",...}, and a JSON null becomes the string "null".
        for ((k, v) in originalParams) {
            jsonObj.put(k, v)
        }

        val contentType = body.contentType() ?: "application/json; charset=utf-8".toMediaType()
        val newBody = jsonObj.toString().toRequestBody(contentType)
        val newRequest = request.newBuilder()
            .method(request.method, newBody)
            .build()
        return chain.proceed(newRequest)
    }

    private fun shouldUseQueryCommonParamsForGet(request: Request): Boolean {
        val host = request.url.host
        val legacyBaseUrls = arrayOf(ApiHosts.getApiBaseUrl(), ApiHosts.getCommonApiBaseUrl())
        return legacyBaseUrls.any { baseUrl ->
            baseUrl.contains(host)
        }
    }

    private fun handleUrlQueryCommonParams(chain: Interceptor.Chain, request: Request): Response {
        val originalUrl = request.url
        // Sorted names, first value only for repeated names, and a parameter without a value
        // becomes "".
        val originalParams = sortedMapOf<String, String>()
        for (name in originalUrl.queryParameterNames) {
            if (name == "sign" || name == "timestamp" || name == "app_name") continue
            originalParams[name] = originalUrl.queryParameter(name).orEmpty()
        }

        val deviceValue = if (originalParams["placement"] == "community") {
            "2"
        } else {
            originalParams["device"]?.takeIf { it.isNotEmpty() } ?: device
        }
        originalParams["device"] = deviceValue
        if (!originalParams.containsKey("version")) {
            originalParams["version"] = version
        }
        if (!originalParams.containsKey("lang")) {
            originalParams["lang"] = lang
        }
        if (!originalParams.containsKey("token")) {
            originalParams["token"] = UserSessionManager.getInstance().token ?: ""
        }

        // query(null) clears the whole query, so sign, timestamp and app_name are dropped. For
        // example, ?b=2&a=1&sign=x becomes ?a=1&b=2&device=..&lang=..&token=..&version=.. in
        // sorted order.
        val newUrlBuilder = originalUrl.newBuilder().query(null)
        for ((name, value) in originalParams) {
            newUrlBuilder.addQueryParameter(name, value)
        }
        val newRequest = request.newBuilder()
            .url(newUrlBuilder.build())
            .build()
        return chain.proceed(newRequest)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body
        // Query mode is checked first, so a POST carrying the header has its URL rewritten and its
        // body sent unchanged.
        if (request.header(HEADER_QUERY_COMMON_PARAMS) == "1" ||
            (request.method == "GET" && shouldUseQueryCommonParamsForGet(request))
        ) {
            return handleUrlQueryCommonParams(chain, request)
        }
        if (request.method == "POST" && body is FormBody) {
            return handleFormBody(chain, request, body)
        }
        // JSON POST 请求处理
        if (request.method == "POST" && body != null) {
            val contentType = body.contentType()
            // A subtype containing "json", for example "vnd.api+json", counts as JSON.
            if (contentType != null && contentType.subtype.contains("json")) {
                return handleJsonBody(chain, request, body)
            }
        }
        // Reached by PUT, by multipart or non-JSON POST, and by GET to other hosts.
        return chain.proceed(request)
    }
}
