/*
 * Keeps the user's UPI id, payee name, default note and last amount, plus one flag, in a private
 * SharedPreferences file. Each string setter trims its value before saving. Every write uses
 * apply, so the disk write finishes in the background while later reads already see the new value.
 */
package com.example.data.local

import android.content.Context
import android.content.SharedPreferences

class UpiPreferences(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("antify_pay_prefs", Context.MODE_PRIVATE)

    /**
     * When the key has never been set, the getter returns an empty string, never null.
     */
    var savedUpiId: String
        get() = prefs.getString(KEY_UPI_ID, "") ?: ""
        set(value) = prefs.edit().putString(KEY_UPI_ID, value.trim()).apply()

    var savedPayeeName: String
        get() = prefs.getString(KEY_PAYEE_NAME, "") ?: ""
        set(value) = prefs.edit().putString(KEY_PAYEE_NAME, value.trim()).apply()

    var savedDefaultNote: String
        get() = prefs.getString(KEY_DEFAULT_NOTE, "") ?: ""
        set(value) = prefs.edit().putString(KEY_DEFAULT_NOTE, value.trim()).apply()

    var lastAmount: String
        get() = prefs.getString(KEY_LAST_AMOUNT, "") ?: ""
        set(value) = prefs.edit().putString(KEY_LAST_AMOUNT, value.trim()).apply()

    /**
     * This flag is stored apart from savedUpiId, and setting one never changes the other.
     */
    var hasCustomSavedUpi: Boolean
        get() = prefs.getBoolean(KEY_HAS_CUSTOM_SAVED, false)
        set(value) = prefs.edit().putBoolean(KEY_HAS_CUSTOM_SAVED, value).apply()

    companion object {
        private const val KEY_UPI_ID = "saved_upi_id"
        private const val KEY_PAYEE_NAME = "saved_payee_name"
        private const val KEY_DEFAULT_NOTE = "saved_default_note"
        private const val KEY_LAST_AMOUNT = "saved_last_amount"
        private const val KEY_HAS_CUSTOM_SAVED = "has_custom_saved_upi"
    }
}
