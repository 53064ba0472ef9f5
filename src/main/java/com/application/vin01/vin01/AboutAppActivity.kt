/*
 * Shows the about screen: fills in the version label, opens the terms and policy pages in a Custom
 * Tab and shows an info bottom sheet on demand. The layout must be set before the dialog is built
 * and the listeners are bound, because listeners looks up the buttons in that layout.
 */
package com.application.vin01.vin01

import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.Locale

class AboutAppActivity : AppCompatActivity() {

    private lateinit var infoBottomSheetDialog: BottomSheetDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_app)
        // Built once and reused by every tap on the info button, so each tap shows the same sheet
        // again instead of inflating a new one.
        infoBottomSheetDialog = aboutBottom()
        // The version text is a format argument, so the appVersion string resource needs one
        // matching placeholder.
        findViewById<TextView>(R.id.textViewAboutVersion).text =
            String.format(Locale.getDefault(), getString(R.string.appVersion), "3.6.6")
        listeners()
    }

    private fun listeners(){
        // One intent serves both buttons, and each click launches it with its own page address.
        val customTabsIntent = CustomTabsIntent.Builder().build()
        findViewById<Button>(R.id.buttonTerms).setOnClickListener {
            customTabsIntent.launchUrl(this, Uri.parse("https://app-service.example/terms_of_use.html"))
        }
        findViewById<Button>(R.id.buttonPolicy).setOnClickListener {
            customTabsIntent.launchUrl(this, Uri.parse("https://app-service.example/policy.html"))
        }
        findViewById<Button>(R.id.buttonAboutInfo).setOnClickListener {
            infoBottomSheetDialog.show()
        }
    }

    private fun aboutBottom() : BottomSheetDialog{
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.about_info_bottom, null)
        bottomSheetDialog.setContentView(view)
        return bottomSheetDialog
    }
}
