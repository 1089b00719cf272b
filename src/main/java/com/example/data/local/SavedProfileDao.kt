/*
 * Reads and edits saved UPI profiles, with queries for the default one. Nothing here stops several
 * rows from having isDefault = 1. To move the default, call clearDefaultProfiles and then
 * setDefaultProfile, in that order, or the old default stays set.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.model.SavedUpiProfile
import kotlinx.coroutines.flow.Flow

@Dao
interface SavedProfileDao {
    @Query("SELECT * FROM saved_upi_profiles ORDER BY createdAt DESC")
    fun getAllProfiles(): Flow<List<SavedUpiProfile>>

    /**
     * If several rows are marked as default, LIMIT 1 returns whichever one SQLite yields first. It
     * returns null when no row is marked.
     */
    @Query("SELECT * FROM saved_upi_profiles WHERE isDefault = 1 LIMIT 1")
    suspend fun getDefaultProfile(): SavedUpiProfile?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProfile(profile: SavedUpiProfile): Long

    @Update
    suspend fun updateProfile(profile: SavedUpiProfile)

    @Delete
    suspend fun deleteProfile(profile: SavedUpiProfile)

    @Query("UPDATE saved_upi_profiles SET isDefault = 0")
    suspend fun clearDefaultProfiles()

    @Query("UPDATE saved_upi_profiles SET isDefault = 1 WHERE id = :profileId")
    suspend fun setDefaultProfile(profileId: Long)
}
