package com.example.model

import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale

data class UpiPaymentData(
    val upiId: String,
    val payeeName: String = "",
    val amount: String = "",
    val note: String = "",
    val currency: String = "INR"
) {
    /**
     * Only pa and cu are always written. A blank name or note is omitted, and so is an amount that
     * fails to parse or is not positive.
     */
    fun buildUpiUri(): String {
        val cleanUpi = upiId.trim()
        val sb = StringBuilder("upi://pay?")
        sb.append("pa=").append(urlEncode(cleanUpi))
        if (payeeName.isNotBlank()) {
            sb.append("&pn=").append(urlEncode(payeeName.trim()))
        }
        if (amount.isNotBlank() && amount.trim().toDoubleOrNull() != null) {
            val parsed = amount.trim().toDoubleOrNull()
            // For example, "100.5" becomes am=100.50, "100" stays as typed, and "0" or "-5"
            // produces no am.
            if (parsed != null && parsed > 0.0) {
                // Amounts with a decimal point are normalised to two decimals
                sb.append("&am=").append(urlEncode(if (amount.trim().contains(".")) String.format(Locale.US, "%.2f", parsed) else amount.trim()))
            }
        }
        // Currency is neither trimmed nor checked, so a blank value still writes cu=.
        sb.append("&cu=").append(urlEncode(currency))
        if (note.isNotBlank()) {
            sb.append("&tn=").append(urlEncode(note.trim()))
        }
        return sb.toString()
    }

    companion object {
        fun isValidUpiId(upi: String): Boolean {
            val clean = upi.trim()
            if (clean.isEmpty() || !clean.contains("@")) return false
            // Exactly one @ with non-empty, space-free sides passes, so "a@b@c" fails because it
            // splits into three parts.
            val parts = clean.split("@")
            if (parts.size != 2) return false
            val username = parts[0]
            val domain = parts[1]
            return username.isNotEmpty() && domain.isNotEmpty() && !username.contains(" ") && !domain.contains(" ")
        }
        // Spaces are encoded as %20 rather than '+'
        private fun urlEncode(value: String): String {
            return try {
                URLEncoder.encode(value, StandardCharsets.UTF_8.name()).replace("+", "%20")
            } catch (e: Exception) {
                value
            }
        }
    }
}
