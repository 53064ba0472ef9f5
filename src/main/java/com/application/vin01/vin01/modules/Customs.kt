/*
 * Fetches customs data for a VIN on a new thread and passes the HTTP status and the parsed
 * CustomsModel to the callback.
 */
package com.application.vin01.vin01.modules

import com.application.vin01.vin01.models.CustomsModel

import com.google.gson.Gson

import kotlin.concurrent.thread

import okhttp3.OkHttpClient
import okhttp3.Request

class Customs {

    /**
     * A no-op until setCallback is called. It is read only once the response has arrived.
     */
    private var callback: (Int, CustomsModel?) -> Unit = { _, _ -> }

    fun setCallback(callback: (Int, CustomsModel?) -> Unit) {
        this.callback = callback
    }

    fun get(token: String, vin: String) = thread {
        val (status, body) = try {
            OkHttpClient().newCall(
                Request.Builder().url("https://app-service.example/v2/customs.php?token=$token&vin=$vin").build()
            ).execute().use { it.code to it.body!!.string() }
        } catch (e: Exception) {
            // Status 0 marks a request that got no HTTP reply.
            0 to ""
        }
        // A body Gson cannot parse gives null but keeps the status. Runs on the worker thread.
        callback(status, runCatching { Gson().fromJson(body, CustomsModel::class.java) }.getOrNull())
    }
}
