package com.example

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.example.data.local.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    private val database = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())

    @Before
    fun clearDatabase() = runBlocking(Dispatchers.IO) { database.clearAllTables() }

    private fun waitFor(condition: () -> Boolean) = composeRule.waitUntil(5_000) { condition() }

    private fun field(label: String, text: String) = composeRule.onNodeWithText(label).performTextReplacement(text)

    private fun tap(text: String) = composeRule.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun generateQr() {
        field("UPI ID", "shop@bank")
        field("Amount", "250")
        tap("Generate QR")
        waitFor { runBlocking { database.paymentHistoryDao().getRecentHistory().first() }.size == 1 }
        composeRule.onNodeWithContentDescription("UPI payment QR code").assertExists()
        composeRule.onNodeWithTag("upi_link").assertExists()
        composeRule.onNodeWithText("Dynamic UPI QR generated successfully!").assertIsDisplayed()
        composeRule.mainClock.advanceTimeBy(5_000)
        composeRule.onNodeWithText("Dynamic UPI QR generated successfully!").assertDoesNotExist()
        tap("Copy link")
        val clipboard = composeRule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("upi://pay?pa=shop%40bank&am=250&cu=INR", clipboard.primaryClip!!.getItemAt(0).text)
        composeRule.onNodeWithText("UPI Link copied to clipboard!").assertIsDisplayed()
    }
}
