/*
 * Sets up the start screen: the check button copies the typed VIN and plate into Vin.value, passes
 * them to Vin.sendVin with the "manual" tag on a background thread, and swaps in a new
 * CustomsFragment for that pair. The about button opens AboutAppActivity. Neither field is
 * checked, so an empty VIN is passed on as typed.
 */
package com.application.vin01.vin01

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.application.vin01.vin01.fragments.CustomsFragment

import kotlin.concurrent.thread

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<Button>(R.id.buttonCheck).setOnClickListener {
            val vin = findViewById<EditText>(R.id.editTextVin).text.toString()
            val plate = findViewById<EditText>(R.id.editTextPlate).text.toString()
            Vin.value = vin
            // Runs on its own thread so sendVin cannot hold up the click handler, and the fragment
            // is swapped without waiting for it.
            thread { Vin.sendVin(vin, plate, "manual") }
            // replace drops the card from any earlier click, so only one customs card is shown at
            // a time.
            supportFragmentManager.beginTransaction()
                .replace(R.id.containerCustoms, CustomsFragment.newInstance(vin, plate))
                .commit()
        }
        findViewById<Button>(R.id.buttonAbout).setOnClickListener {
            startActivity(Intent(this, AboutAppActivity::class.java))
        }
    }

    companion object {
        /**
         * Its bytes are the HS256 key that User.getToken signs its JWT with.
         */
        const val theAPI = "vin01-app-key"
    }
}
