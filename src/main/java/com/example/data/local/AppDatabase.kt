/*
 * Defines the Room database that holds saved UPI profiles and QR payment history, and hands out
 * one shared instance per process. getInstance builds it lazily from the application context, and
 * callers reach both DAOs through that instance.
 */
package com.example.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.example.model.PaymentQrHistory
import com.example.model.SavedUpiProfile

@Database(
    entities = [SavedUpiProfile::class, PaymentQrHistory::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun savedProfileDao(): SavedProfileDao
    abstract fun paymentHistoryDao(): PaymentHistoryDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // This second check, made under the lock, returns an instance that another thread
                // built while this one waited, so only one database is ever built.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "antify_pay.db"
                )
                .fallbackToDestructiveMigration()
                .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
