/*
 * Shows customs data for the current vehicle inside a card. Once the view exists, it wraps the
 * included layout in a CheckCard, and get then asks User for a token and asks Customs for data
 * keyed by Vin.value. The reply is shown as a table, an info line or an error. Both callbacks
 * switch to the UI thread before touching the card, and they do nothing when the fragment has no
 * activity. The refresh button simply runs get again.
 */
package com.application.vin01.vin01.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.application.vin01.vin01.R
import com.application.vin01.vin01.Vin
import com.application.vin01.vin01.adapters.GibddBaseAdapter
import com.application.vin01.vin01.models.User
import com.application.vin01.vin01.modules.CheckCard
import com.application.vin01.vin01.modules.Customs

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [CustomsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class CustomsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Set in onViewCreated, so get must not run before then or these lateinit fields throw.
     */
    private lateinit var card: CheckCard
    private lateinit var user: User
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_customs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        card = CheckCard(
            requireContext(),
            view.findViewById<View>(R.id.include_customs),
            "Данные таможни"
        )
        user = User()

        // The !! throws if CheckCard leaves refreshButton null. Each tap starts a fresh token
        // request and a fresh lookup.
        card.refreshButton!!.setOnClickListener { get() }
        get()
    }

    private fun get() {
        card.startLoading()
        user.getToken { success: Boolean, token: String ->
            if (!success) {

                // activity is null once the fragment is detached. In that case no error is shown
                // and the card stays in its loading state.
                val activity = activity
                if (activity != null) {
                    activity.runOnUiThread(Runnable {
                        card.error(activity.getString(R.string.errorToken))
                        card.stopLoading()
                    })
                }
                return@getToken
            }

            // Each call builds a new Customs, so a refresh does not share its callback with an
            // earlier request.
            val customs = Customs()

            customs.setCallback { httpStatus, model ->

                val activity = activity
                if (activity != null) {
                    activity.runOnUiThread(Runnable {

                        // Loading stops before any branch is taken, so every reply that reaches an
                        // attached fragment ends the loading state.
                        card.stopLoading()
                        // The transport status is checked first. A 500, for example, shows the
                        // network error even if a model was parsed, and only a 200 reaches the
                        // model's own code.
                        if (httpStatus != 200) {
                            card.error(activity.getString(R.string.networkError))
                            return@Runnable
                        }

                        // A model code of 200 fills the list from simpleTable, and 404 shows a
                        // not-found note. Any other code, or a null model, leaves the card empty
                        // with no message.
                        if (model != null && model.code == 200) {
                            card.recyclerView!!
                                .setLayoutManager(LinearLayoutManager(activity))
                            card.recyclerView!!.setAdapter(
                                GibddBaseAdapter(
                                    activity,
                                    model.simpleTable
                                )
                            )
                        } else if (model != null && model.code == 404) {
                            card.setInfo("Данные таможни не найденные")
                        }
                    })
                }
            }
            // The lookup key is whatever Vin.value holds at the moment the token arrives.
            customs.get(token, Vin.value)
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment CustomsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): CustomsFragment {
            // The values go into the arguments Bundle so they survive when the system recreates
            // the fragment, and onCreate reads them back.
            val fragment = CustomsFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_PARAM1, param1)
                putString(ARG_PARAM2, param2)
            }
            return fragment
        }
    }
}
