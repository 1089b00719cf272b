/*
 * Reads and writes the payment_qr_history table. It offers a flow of every row, newest timestamp
 * first, along with inserts that replace a row with the same id, single deletes and a full wipe.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.model.PaymentQrHistory
import kotlinx.coroutines.flow.Flow

@Dao
interface PaymentHistoryDao {
    @Query("SELECT * FROM payment_qr_history ORDER BY timestamp DESC")
    fun getRecentHistory(): Flow<List<PaymentQrHistory>>

    /**
     * Returns the row id of the inserted or replaced row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHistory(item: PaymentQrHistory): Long

    @Delete
    suspend fun deleteHistory(item: PaymentQrHistory)

    @Query("DELETE FROM payment_qr_history")
    suspend fun clearAllHistory()
}
