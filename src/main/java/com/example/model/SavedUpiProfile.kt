package com.example.model

/**
 * Defaults: label Primary, not default, createdAt set at construction time.
 */
data class SavedUpiProfile(
    val id: Long = 0,
    val upiId: String,
    val payeeName: String,
    val label: String = "Primary",
    val isDefault: Boolean = false,
    val createdAt: Long = System.currentTimeMillis()
)
