/*
 * Gets a service token on a new thread: it signs a JWT with MainActivity.theAPI, sends it to the
 * token endpoint and passes the callback a success flag and the token.
 */
package com.application.vin01.vin01.models

import com.application.vin01.vin01.MainActivity

import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm

import kotlin.concurrent.thread

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

class User {

    fun getToken(callback: (Boolean, String) -> Unit) = thread {
        val jwt: String = Jwts.builder()
                .claim("exp", (System.currentTimeMillis() / 1000 + 120))
                .signWith(SignatureAlgorithm.HS256, MainActivity.theAPI.toByteArray())
                .compact()
        // A non-200 status, any exception or a missing "token" field all give "", so the flag
        // passed on is false.
        val token = try {
            OkHttpClient().newCall(
                Request.Builder().url("https://app-service.example/v2/getToken.php?token=$jwt").build()
            ).execute().use { if (it.code == 200) JSONObject(it.body!!.string()).optString("token") else "" }
        } catch (e: Exception) {
            ""
        }
        // Called on the worker thread.
        callback(token.isNotEmpty(), token)
    }
}
