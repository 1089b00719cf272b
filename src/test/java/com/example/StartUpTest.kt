/*
 * Seeds saved details into preferences while the database is empty, launches MainActivity and
 * reads the composed screen. It checks that the link built from those details appears on its own,
 * that the payee field is filled, and that nothing is written to payment history.
 */
package com.example

import android.app.Application
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.data.local.AppDatabase
import com.example.data.local.UpiPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The app's start with details saved by an earlier run: they come back and the QR shows at once.
@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    /**
     * The lower order makes this rule wrap the compose rule, so its setup runs first and its
     * teardown runs last.
     */
    @get:Rule(order = 0)
    val freshViewModelFactory = FreshViewModelFactory()

    @get:Rule(order = 1)
    val composeRule = createEmptyComposeRule()

    @Test
    fun savedDetailsComeBackWithTheirQr() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val database = AppDatabase.getInstance(app)
        // Room rejects clearAllTables on the main thread, which is the test thread under
        // Robolectric, so it runs on IO.
        runBlocking(Dispatchers.IO) { database.clearAllTables() }
        // The preferences are written before launch so that the first screen can read them.
        UpiPreferences(app).apply {
            savedUpiId = "shop@bank"
            savedPayeeName = "Tea Stall"
            savedDefaultNote = "Rent"
            lastAmount = "99"
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            // The link node appears only after loading, so this polls for up to 5000 ms before
            // reading it.
            composeRule.waitUntil(5_000) { composeRule.onAllNodesWithTag("upi_link").fetchSemanticsNodes().isNotEmpty() }
            // The saved amount 99 appears unpadded, and the saved default note fills tn.
            assertEquals("upi://pay?pa=shop%40bank&pn=Tea%20Stall&am=99&cu=INR&tn=Rent",
                composeRule.onNodeWithTag("upi_link").fetchSemanticsNode().config[SemanticsProperties.Text][0].text)
            assertEquals("Tea Stall",
                composeRule.onNodeWithText("Payee name").fetchSemanticsNode().config[SemanticsProperties.EditableText].text)
            // Once the screen is idle, showing the restored QR must not have recorded a history
            // row.
            composeRule.waitForIdle()
            assertEquals(0, runBlocking { database.paymentHistoryDao().getRecentHistory().first() }.size)
        }
    }
}
