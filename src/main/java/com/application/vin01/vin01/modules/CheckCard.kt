/*
 * Drives one card layout. The title is set once. startLoading hides the message and shows the
 * spinner; the caller then calls stopLoading and either fills the list or shows text, in red
 * through error or in dark gray through setInfo.
 */
package com.application.vin01.vin01.modules

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.application.vin01.vin01.R

class CheckCard(context: Context, view: View, title: String) {

    /**
     * These two are nullable, so a layout without a refresh button or list still builds a card;
     * progressBar and message are declared non-null and must exist.
     */
    val refreshButton: Button? = view.findViewById(R.id.buttonCardRefresh)
    val recyclerView: RecyclerView? = view.findViewById(R.id.recyclerViewCard)
    private val progressBar: View = view.findViewById(R.id.progressBarCard)
    private val message: TextView = view.findViewById(R.id.textViewCardMessage)

    init {
        view.findViewById<TextView>(R.id.textViewCardTitle).text = title
    }

    fun startLoading() {
        message.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Leaves the message hidden; only error or setInfo shows it again.
     */
    fun stopLoading() {
        progressBar.visibility = View.GONE
    }

    fun error(text: String) = show(text, Color.RED)

    fun setInfo(text: String) = show(text, Color.DKGRAY)

    private fun show(text: String, color: Int) {
        message.text = text
        message.setTextColor(color)
        message.visibility = View.VISIBLE
    }
}
