/*
 * Gson targets for the customs response: an optional code and label/value rows.
 */
package com.application.vin01.vin01.models

class CustomsModel(val code: Int?, val simpleTable: List<SimpleRow>)

class SimpleRow(val label: String, val value: String)
