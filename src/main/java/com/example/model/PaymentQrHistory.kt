package com.example.model

/**
 * id defaults to 0 and timestamp to the time of construction.
 */
data class PaymentQrHistory(
    val id: Long = 0,
    val upiId: String,
    val payeeName: String,
    val amount: String,
    val note: String,
    val upiUri: String,
    val timestamp: Long = System.currentTimeMillis()
)
