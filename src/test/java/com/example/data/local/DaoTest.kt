/*
 * Runs the saved-profile DAO against the app's singleton database, which is wiped before every
 * test so each test starts with no rows. The tests cover newest-first ordering and Flow emissions,
 * the single default flag, and id-keyed replace, update and delete.
 */
package com.example.data.local

import androidx.test.core.app.ApplicationProvider
import com.example.model.SavedUpiProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The DAOs as the app builds them, through AppDatabase.getInstance.
@RunWith(RobolectricTestRunner::class)
class DaoTest {
    /**
     * This is the instance the app itself gets, so the tests run against its real Room setup.
     */
    private val database = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())
    private val profiles = database.savedProfileDao()

    @Before
    fun clearDatabase() = runBlocking(Dispatchers.IO) { database.clearAllTables() }

    private fun profile(upiId: String, createdAt: Long, isDefault: Boolean = false) =
        SavedUpiProfile(upiId = upiId, payeeName = "", isDefault = isDefault, createdAt = createdAt)

    private suspend fun all() = profiles.getAllProfiles().first()

    @Test
    fun profilesComeNewestFirstAndTheFlowEmitsAfterAnInsert() = runBlocking {
        // With an unlimited channel, send never suspends, so the collector loses no emission while
        // the test inserts.
        val emissions = Channel<List<SavedUpiProfile>>(Channel.UNLIMITED)
        val collector = launch(Dispatchers.IO) { profiles.getAllProfiles().collect { emissions.send(it) } }
        withTimeout(5_000) {
            // The first emission is the empty table, before any insert.
            assertEquals(0, emissions.receive().size)
            profiles.insertProfile(profile("old@bank", 1_000))
            profiles.insertProfile(profile("new@bank", 2_000))
            // A one-row list may be emitted in between, so this loops until two rows arrive, and
            // withTimeout fails the test after 5 s.
            while (emissions.receive().size < 2) continue
        }
        // collect never ends on its own, and runBlocking waits for its children, so the collector
        // must be cancelled.
        collector.cancel()
        // Rows are ordered by createdAt descending, so 2000 comes before 1000.
        assertEquals(listOf("new@bank", "old@bank"), all().map { it.upiId })
    }

    @Test
    fun defaultProfileCalls() = runBlocking {
        assertNull(profiles.getDefaultProfile())
        val first = profiles.insertProfile(profile("first@bank", 1, isDefault = true))
        val second = profiles.insertProfile(profile("second@bank", 2))
        // insertProfile returns the new row id, which is used here to match the default row.
        assertEquals(first, profiles.getDefaultProfile()!!.id)
        // Clearing and then setting the flag leaves exactly one default row, the second one.
        profiles.clearDefaultProfiles()
        profiles.setDefaultProfile(second)
        assertEquals(listOf(second), all().filter { it.isDefault }.map { it.id })
        profiles.clearDefaultProfiles()
        // Setting absent id 999 touches no row, so after the clear no default remains.
        profiles.setDefaultProfile(999)
        assertNull(profiles.getDefaultProfile())
    }

    @Test
    fun writesGoByTheId() = runBlocking {
        val id = profiles.insertProfile(profile("first@bank", 1))
        // Inserting with an existing id replaces that row instead of adding a second one.
        profiles.insertProfile(profile("again@bank", 1).copy(id = id))
        assertEquals(listOf("again@bank"), all().map { it.upiId })
        val updated = SavedUpiProfile(id, "shop@bank", "Tea Stall", "Shop", true, 5)
        profiles.updateProfile(updated)
        assertEquals(listOf(updated), all())
        // The row is deleted even though upiId differs, so deletion matches by id alone.
        profiles.deleteProfile(updated.copy(upiId = "other@bank"))
        assertEquals(0, all().size)
    }
}
