/*
 * Room entity for table payment_qr_history. An id of 0 lets Room assign the key on insert, and
 * timestamp defaults to epoch milliseconds at creation.
 */
package com.example.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "payment_qr_history")
data class PaymentQrHistory(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val upiId: String,
    val payeeName: String,
    val amount: String,
    val note: String,
    val upiUri: String,
    val timestamp: Long = System.currentTimeMillis()
)
