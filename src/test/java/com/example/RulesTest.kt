/*
 * Checks how payment links are built, which UPI IDs pass, how typed amounts are filtered and how
 * the QR bitmap and exported card are drawn. Each test builds its objects fresh, so the tests
 * share no state and can run in any order.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.example.model.UpiPaymentData
import com.example.qr.QrCodeGenerator
import com.example.qr.QrExporter
import com.example.ui.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

// The rules that the jobs rest on.
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun upiLinkParameters() {
        // Payee and name are trimmed before encoding, so @ becomes %40 and spaces become %20. The
        // amount 12.5 is written with two decimals as 12.50, and the parameters come in the order
        // pa, pn, am, cu, tn.
        assertEquals("upi://pay?pa=shop%40bank&pn=Tea%20Stall&am=12.50&cu=INR&tn=Lunch%20bill",
            UpiPaymentData(" shop@bank ", " Tea Stall ", "12.5", "Lunch bill").buildUpiUri())
        // Zero, negative, non-numeric and blank amounts all drop the am parameter. With no name or
        // note given, only pa and cu are left.
        for (amount in listOf("0", "-5", "abc", " ")) {
            assertEquals("upi://pay?pa=shop%40bank&cu=INR", UpiPaymentData("shop@bank", amount = amount).buildUpiUri())
        }
    }

    @Test
    fun upiIdNeedsOneAtWithSpaceFreeHalves() {
        assertTrue(UpiPaymentData.isValidUpiId(" shop@bank "))
        // Each ID doubles as the failure message: empty, no @, two @, an empty half, and a space
        // inside.
        for (upiId in listOf("", "shopbank", "a@b@c", "@bank", "shop@", "sh op@bank")) {
            assertFalse(upiId, UpiPaymentData.isValidUpiId(upiId))
        }
    }

    @Test
    fun amountKeepsOnlyItsFirstDot() {
        val viewModel = MainViewModel(ApplicationProvider.getApplicationContext())
        // Only the second dot is removed; the digit after it stays, so 1.2.3 becomes 1.23.
        viewModel.onAmountChanged("1.2.3")
        assertEquals("1.23", viewModel.uiState.value.amount)
    }

    /**
     * NATIVE graphics mode makes Robolectric really draw, so getPixel reads the drawn colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun qrBadgeAndBrandedCard() {
        val logo = Bitmap.createBitmap(IntArray(16 * 16) { Color.RED }, 16, 16, Bitmap.Config.ARGB_8888)
        val qr = runBlocking { QrCodeGenerator.generateQrBitmap("upi://pay?pa=shop%40bank&cu=INR", 640, centerLogo = logo) }
        // 640 / 2 = 320, so this is the centre pixel, and it must carry the logo's colour over the
        // code's modules.
        assertEquals(Color.RED, qr.getPixel(320, 320))
        // Running the same link again with a blue logo shows that the centre colour comes from the
        // logo, not from a fixed badge.
        val blueLogo = Bitmap.createBitmap(IntArray(16 * 16) { Color.BLUE }, 16, 16, Bitmap.Config.ARGB_8888)
        val blueQr = runBlocking { QrCodeGenerator.generateQrBitmap("upi://pay?pa=shop%40bank&cu=INR", 640, centerLogo = blueLogo) }
        assertEquals(Color.BLUE, blueQr.getPixel(320, 320))
        val card = QrExporter.createBrandedQrCard(qr, UpiPaymentData("shop@bank", amount = "250"), logo)
        // A 640 px code gives a 960 x 1280 card, with #1455FE near the top corner and #F8FAFD near
        // the bottom.
        assertEquals(listOf(960, 1280), listOf(card.width, card.height))
        assertEquals(Color.parseColor("#1455FE"), card.getPixel(10, 10))
        assertEquals(Color.parseColor("#F8FAFD"), card.getPixel(10, 1270))
    }
}
