/*
 * Robolectric tests for the check flow and the about screen. The tall h1000dp screen gives the
 * card room to lay out all of its rows.
 */
package com.application.vin01.vin01

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class AppTest {

    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private val looper = shadowOf(Looper.getMainLooper())

    /**
     * Polls for up to 20 seconds and idles the main looper between tries, so results posted from
     * worker threads run. A timeout fails the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(50)
            looper.idle()
        }
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun card(): List<String> {
        // ?. keeps waiting while the card is not yet in the view tree, because null is not false.
        waitFor { main.findViewById<View>(R.id.progressBarCard)?.isShown == false }
        val message = main.findViewById<TextView>(R.id.textViewCardMessage)
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewCard)
        // A visible message takes priority; otherwise the lower line of each laid-out row is
        // returned.
        return if (message.isShown) listOf(message.text.toString())
        else List(list.childCount) { list.getChildAt(it).findViewById<TextView>(android.R.id.text2).text.toString() }
    }

    @Test
    fun checkShowsCustomsRowsSavesVinAndRefreshLoadsAgain() {
        main.findViewById<EditText>(R.id.editTextVin).setText("XTA21099043570001")
        main.findViewById<EditText>(R.id.editTextPlate).setText("A123BC77")
        main.click(R.id.buttonCheck)
        assertEquals(listOf("Германия", "12.03.2019", "1 250 000 ₽"), card())
        val saved = File("stubs/tmp/saved.txt")
        // sendVin runs on its own thread, so the file is polled instead of read once.
        waitFor { saved.exists() && "XTA21099043570001\tA123BC77\tmanual" in saved.readLines() }
        // Refresh loads whatever Vin.value holds now: this VIN gives a not-found message, and an
        // empty one gives the network error text.
        Vin.value = "XTA00000000000000"
        main.click(R.id.buttonCardRefresh)
        assertEquals(listOf("Данные таможни не найденные"), card())
        Vin.value = ""
        main.click(R.id.buttonCardRefresh)
        assertEquals(listOf(main.getString(R.string.networkError)), card())
        // Starts one more load and waits until its result is posted to the main looper. It then
        // removes the fragment before that task runs and idles, so the late result reaches a
        // detached card.
        main.click(R.id.buttonCardRefresh)
        looper.idle()
        while (looper.isIdle) Thread.sleep(9)
        main.supportFragmentManager.run { beginTransaction().remove(fragments[0]).commitNow() }
        looper.idle()
    }

    @Test
    fun aboutScreenShowsVersionPagesAndInfo() {
        main.click(R.id.buttonAbout)
        // Builds the about screen from the intent MainActivity started.
        val about = Robolectric.buildActivity(AboutAppActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()
        assertEquals("Версия 3.6.6", about.findViewById<TextView>(R.id.textViewAboutVersion).text.toString())
        about.click(R.id.buttonTerms)
        // Terms and policy open intents whose data is the page address; the info button shows a
        // dialog.
        assertEquals("https://app-service.example/terms_of_use.html", shadowOf(about).nextStartedActivity.dataString)
        about.click(R.id.buttonPolicy)
        assertEquals("https://app-service.example/policy.html", shadowOf(about).nextStartedActivity.dataString)
        about.click(R.id.buttonAboutInfo)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
