/*
 * Room entity for table saved_upi_profiles. An id of 0 lets Room generate the key, label defaults
 * to Primary, and createdAt defaults to epoch milliseconds.
 */
package com.example.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "saved_upi_profiles")
data class SavedUpiProfile(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val upiId: String,
    val payeeName: String,
    val label: String = "Primary",
    val isDefault: Boolean = false,
    val createdAt: Long = System.currentTimeMillis()
)
