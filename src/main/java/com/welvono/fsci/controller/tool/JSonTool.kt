/*
 * Fetches a URL built from a format pattern and its arguments, reads the whole body as UTF-8, and
 * parses it as a JSON object or array. The async variants run that fetch on a new thread and pass
 * the parsed value to a Handler as a Message, so the result is handled on the handler's Looper
 * thread. The fetch helpers catch their own failures and return null instead of throwing.
 */
package com.welvono.fsci.controller.tool

import android.content.Context
import android.os.Handler
import android.os.Message
import com.welvono.libcommon.controller.tool.LOG
import com.welvono.libcommon.controller.tool.Tool
import java.io.InputStreamReader
import org.json.JSONArray
import org.json.JSONObject

object JSonTool {
    private val BASE_URL = "http://www.sample-vendor.example"

    /**
     * These are the Message.what codes sent to the handler: DONE carries the parsed value in obj,
     * and ERROR carries none.
     */
    private val DONE = 0

    private val ERROR = 1
    val UPDATE = 2

    private operator fun get(context: Context, baseUrl: String, vararg args: Any): JSONObject? {
        var _return: JSONObject? = null
        try {
            // The pattern goes through String.format, so args fill its specifiers in order; a
            // mismatch throws here, and get then returns null.
            val url = String.format(baseUrl, *args)
            // A null stream throws through !!; the catch below turns that into a null result.
            val inputStream = Tool.getInputStreamFromUrl(url)!!
            val inputStreamReader = InputStreamReader(inputStream, Charsets.UTF_8)
            val str = inputStreamReader.readText()
            inputStream.close()
            _return = JSONObject(str)
        } catch (e: Exception) {
        }
        return _return
    }

    private fun getArray(context: Context, baseUrl: String, vararg args: Any): JSONArray? {
        var _return: JSONArray? = null
        try {
            val url = String.format(baseUrl, *args)
            val inputStream = Tool.getInputStreamFromUrl(url)!!
            val inputStreamReader = InputStreamReader(inputStream, Charsets.UTF_8)
            val str = inputStreamReader.readText()
            inputStream.close()
            _return = JSONArray(str)
        } catch (e: Exception) {
            LOG.e("erreur json array", e)
            _return = null
        }
        return _return
    }

    fun getAsync(context: Context, handler: Handler, string: String, vararg args: Any) {
        val r = object : Runnable {

            override fun run() {
                try {
                    val result = get(context, string, *args)

                    // get catches its own exceptions, so a failed fetch or parse still arrives as
                    // DONE with a null obj; ERROR is sent only if something else in this block
                    // throws.
                    handler.sendMessage(Message.obtain(handler, DONE, result))

                } catch (e: Exception) {
                    handler.sendMessage(Message.obtain(handler, ERROR))
                }

            }
        }
        Thread(r).start()
    }

    fun getArrayAsync(context: Context, handler: Handler, string: String, vararg args: Any) {
        val r = object : Runnable {

            override fun run() {
                try {
                    val result = getArray(context, string, *args)
                    handler.sendMessage(Message.obtain(handler, DONE, result))

                } catch (e: Exception) {
                    handler.sendMessage(Message.obtain(handler, ERROR))
                }

            }
        }
        Thread(r).start()
    }

    fun welvono(string: String): String {
        return BASE_URL + string
    }
}
