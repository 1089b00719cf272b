/*
 * Holds one immutable snapshot of the screen state: the form inputs, validation errors, the
 * generated QR and its URI, progress flags, a pending notice, saved profiles, history and the
 * selected tab.
 */
package com.example.ui

import android.graphics.Bitmap
import com.example.model.PaymentQrHistory
import com.example.model.SavedUpiProfile
import com.example.model.UpiPaymentData

/**
 * A null error or notification means there is nothing to show, and empty strings mean no input
 * yet.
 */
data class MainUiState(
    val upiId: String = "",
    val payeeName: String = "",
    val amount: String = "",
    val note: String = "",
    
    // Validation errors
    val upiIdError: String? = null,
    val amountError: String? = null,
    
    // Generated QR
    val generatedBitmap: Bitmap? = null,
    val currentUpiUri: String = "",
    val generatedPayment: UpiPaymentData? = null,
    
    // Loading state
    val isGenerating: Boolean = false,
    val isDownloading: Boolean = false,
    val userNotification: String? = null,
    
    // Lists
    val savedProfiles: List<SavedUpiProfile> = emptyList(),
    val paymentHistory: List<PaymentQrHistory> = emptyList(),
    
    // Current active tab
    val activeTab: Int = 0
)
