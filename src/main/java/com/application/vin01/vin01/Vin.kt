/*
 * Signs the vehicle details into a short-lived token and sends it to a remote endpoint. value is
 * shared mutable state that the customs screen reads as its lookup key.
 */
package com.application.vin01.vin01

import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm

import okhttp3.OkHttpClient
import okhttp3.Request

object Vin {

    var value: String = "3"


    fun sendVin(vin: String, plate: String, source: String) {

        val token: String = Jwts.builder()
                .claim("name", "android app")
                .claim("exp", (System.currentTimeMillis() / 1000 + 120))
                .claim("device_id", "android_id")
                .claim("vin", vin)
                .claim("plate", plate)
                .claim("source", source)
                .signWith(SignatureAlgorithm.HS256, MainActivity.theAPI.toByteArray())
                .compact()

        val client = OkHttpClient.Builder()
            .build()
        try {
            // execute() blocks the calling thread until the call finishes. The empty use block
            // only closes the response and ignores its body, and any failure is just printed.
            client.newCall(
                Request.Builder()
                    .url("https://app-service.example/v2/saveVin.php?token=$token")
                    .build()
            ).execute().use { }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
