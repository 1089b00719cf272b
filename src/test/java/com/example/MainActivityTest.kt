package com.example

import android.app.Application
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.example.data.local.AppDatabase
import com.example.data.local.UpiPreferences
import com.example.model.PaymentQrHistory
import com.example.model.SavedUpiProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import java.io.ByteArrayOutputStream
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

// One test a job of the app, each through MainActivity's screen as a user would use it.
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule(order = 0)
    val freshViewModelFactory = FreshViewModelFactory()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val database = AppDatabase.getInstance(app)

    @Before
    fun clearDatabase() = runBlocking(Dispatchers.IO) { database.clearAllTables() }

    private fun history() = runBlocking { database.paymentHistoryDao().getRecentHistory().first() }

    private fun profiles() = runBlocking { database.savedProfileDao().getAllProfiles().first() }

    private fun waitFor(condition: () -> Boolean) = composeRule.waitUntil(5_000, condition)

    private fun type(label: String, text: String) = composeRule.onNodeWithText(label).performTextReplacement(text)

    private fun field(label: String) =
        composeRule.onNodeWithText(label).fetchSemanticsNode().config[SemanticsProperties.EditableText].text

    private fun link() = composeRule.onNodeWithTag("upi_link").fetchSemanticsNode().config[SemanticsProperties.Text][0].text

    private fun top(node: SemanticsNodeInteraction) = node.fetchSemanticsNode().boundsInRoot.top

    private fun shows(text: String) = waitFor { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    // Lets a shown message go first, so that its snackbar covers nothing.
    private fun click(node: SemanticsNodeInteraction) {
        composeRule.mainClock.advanceTimeBy(5_000)
        node.performClick()
    }

    private fun tap(text: String) = click(composeRule.onNodeWithText(text).performScrollTo())

    private fun generate(upiId: String = "shop@bank", amount: String = "250") {
        type("UPI ID", upiId)
        type("Amount", amount)
        tap("Generate QR")
        shows("Dynamic UPI QR generated successfully!")
    }

    @Test
    fun enterPaymentDetails() {
        type("UPI ID", "shop")
        shows("UPI ID must contain '@' (e.g. name@bank)")
        type("UPI ID", "shop@bank")
        composeRule.onNodeWithText("UPI ID must contain '@' (e.g. name@bank)").assertDoesNotExist()
        type("Payee name", "Tea Stall")
        type("Amount", "1a2,5")
        type("Note", "Lunch")
        assertEquals("125", field("Amount"))
        tap("Generate QR")
        waitFor { history().size == 1 }
        assertEquals("upi://pay?pa=shop%40bank&pn=Tea%20Stall&am=125&cu=INR&tn=Lunch", link())
    }

    @Test
    fun quickAmountsKeepDecimalsAndRegenerate() {
        type("UPI ID", "shop@bank")
        type("Amount", "10.75")
        tap("+50")
        assertEquals("60.75", field("Amount"))
        waitFor { runCatching { link() }.getOrNull() == "upi://pay?pa=shop%40bank&am=60.75&cu=INR" }
        tap("₹500")
        assertEquals("500", field("Amount"))
        waitFor { link() == "upi://pay?pa=shop%40bank&am=500&cu=INR" }
        assertEquals(0, history().size)
    }

    @Test
    fun generateQrAndShowItsMessage() {
        tap("Generate QR")
        shows("Please enter your UPI ID")
        generate()
        composeRule.onNodeWithContentDescription("UPI payment QR code").assertExists()
        assertEquals("upi://pay?pa=shop%40bank&am=250&cu=INR", link())
        waitFor { history().size == 1 }
        assertEquals("upi://pay?pa=shop%40bank&am=250&cu=INR", history()[0].upiUri)
        assertEquals("250", UpiPreferences(app).lastAmount)
        // The message is dismissed after it has been shown.
        composeRule.mainClock.advanceTimeBy(5_000)
        composeRule.onNodeWithText("Dynamic UPI QR generated successfully!").assertDoesNotExist()
    }

    @Test
    fun saveUpiIdAsDefaultProfile() {
        type("UPI ID", "shop")
        tap("Save UPI ID")
        shows("Please enter a valid UPI ID (e.g. name@bank)")
        type("UPI ID", "shop@bank")
        type("Payee name", "Tea Stall")
        tap("Save UPI ID")
        shows("UPI ID 'shop@bank' saved to local storage!")
        assertEquals("shop@bank", UpiPreferences(app).savedUpiId)
        waitFor { profiles().size == 1 }
        assertEquals("Tea Stall", profiles()[0].label)
        type("UPI ID", "stall@bank")
        tap("Save UPI ID")
        waitFor { profiles().singleOrNull()?.upiId == "stall@bank" }
        assertTrue(profiles()[0].isDefault)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun downloadSavesCardToGallery() {
        tap("Download")
        shows("Generate QR first before downloading")
        val png = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), png)
        generate()
        // The card shows the amount that the QR encodes, not one typed after generating.
        type("Amount", "")
        tap("Download")
        shows("QR Code saved to Gallery (Pictures/AntifyPay)!")
        val card = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size())
        assertEquals(Color.parseColor("#DCFCE7"), card.getPixel(480, 911))
        val insert = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertEquals("Pictures/AntifyPay", insert.contentValues.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
    }

    @Test
    fun shareSendsCardThroughFileProvider() {
        type("Payee name", "Tea Stall")
        generate()
        type("Amount", "900")
        tap("Share")
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        assertEquals("com.example.fileprovider", send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.authority)
        assertEquals("Pay ₹250 to Tea Stall", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("UPI ID: shop@bank"))
    }

    @Test
    fun copyLinkToClipboard() {
        generate()
        tap("Copy link")
        shows("UPI Link copied to clipboard!")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("upi://pay?pa=shop%40bank&am=250&cu=INR", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun openLinkInUpiApp() {
        generate()
        tap("Open in UPI app")
        val chooser = shadowOf(app).nextStartedActivity
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("upi://pay?pa=shop%40bank&am=250&cu=INR"), view.data)
        // With no app to take the link, a toast says so.
        shadowOf(app).checkActivities(true)
        tap("Open in UPI app")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No UPI app found on device"))
    }

    @Test
    fun savedProfilesTab() {
        runBlocking {
            database.savedProfileDao().insertProfile(SavedUpiProfile(upiId = "old@bank", payeeName = "Old Shop", label = "Old", createdAt = 1_000))
            database.savedProfileDao().insertProfile(SavedUpiProfile(upiId = "new@bank", payeeName = "New Shop", label = "New", createdAt = 2_000))
        }
        click(composeRule.onNodeWithText("Saved"))
        shows("Old")
        assertTrue(top(composeRule.onNodeWithText("New")) < top(composeRule.onNodeWithText("Old")))
        click(composeRule.onNodeWithText("Old"))
        assertEquals("old@bank", field("UPI ID"))
        assertEquals("Old Shop", field("Payee name"))
        waitFor { runCatching { link() }.getOrNull() == "upi://pay?pa=old%40bank&pn=Old%20Shop&cu=INR" }
        click(composeRule.onNodeWithText("Saved"))
        click(composeRule.onNodeWithTag("delete_profile_${profiles().first { it.label == "New" }.id}"))
        waitFor { profiles().map { it.label } == listOf("Old") }
        waitFor { composeRule.onAllNodesWithText("New").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun historyTab() {
        val (older, newer) = runBlocking {
            val dao = database.paymentHistoryDao()
            listOf(
                dao.insertHistory(PaymentQrHistory(upiId = "old@bank", payeeName = "Old Shop", amount = "75.50", note = "Tea", upiUri = "", timestamp = 1_000)),
                dao.insertHistory(PaymentQrHistory(upiId = "new@bank", payeeName = "", amount = "", note = "", upiUri = "", timestamp = 2_000))
            )
        }
        click(composeRule.onNodeWithText("History"))
        shows("Any Amount")
        assertTrue(top(composeRule.onNodeWithTag("reuse_history_$newer")) < top(composeRule.onNodeWithTag("reuse_history_$older")))
        click(composeRule.onNodeWithTag("reuse_history_$older"))
        assertEquals(listOf("old@bank", "Old Shop", "75.50", "Tea"), listOf("UPI ID", "Payee name", "Amount", "Note").map(::field))
        waitFor { runCatching { link() }.getOrNull() == "upi://pay?pa=old%40bank&pn=Old%20Shop&am=75.50&cu=INR&tn=Tea" }
        assertEquals(2, history().size)
        click(composeRule.onNodeWithText("History"))
        click(composeRule.onNodeWithTag("delete_history_$newer"))
        waitFor { history().map { it.id } == listOf(older) }
        click(composeRule.onNodeWithText("Clear all"))
        shows("No QR codes generated yet")
        assertEquals(0, history().size)
    }

    @Test
    fun switchTabs() {
        click(composeRule.onNodeWithText("Saved"))
        shows("No saved UPI IDs yet")
        click(composeRule.onNodeWithText("History"))
        shows("No QR codes generated yet")
        click(composeRule.onNodeWithText("Generate"))
        shows("Generate QR")
    }
}
