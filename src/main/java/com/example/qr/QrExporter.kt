/*
 * Draws a fixed 960 by 1280 payment card around a supplied QR bitmap, then either stores it as a
 * PNG in the shared image collection or writes it to the cache and opens a share chooser for it.
 * Both suspending entry points build the card through createBrandedQrCard on the IO dispatcher and
 * compress it as a PNG at quality 100. They report the outcome as a Result instead of throwing.
 * The card is laid out in one top-down pass, where a running vertical cursor places each section
 * below the one before it, so optional sections shift everything after them. No state is kept
 * between calls.
 */
package com.example.qr

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.example.model.UpiPaymentData

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Utility class for generating branded QR cards and saving/sharing them.
 * Creates a multi-section Bitmap with dynamic text elements and rounded cards
 * that embeds the QR code and the app branding.
 */
object QrExporter {

    /**
     * Generates a high-fidelity, multi-layered, rounded Bitmap card embedding the QR code.
     */
    fun createBrandedQrCard(
        qrBitmap: Bitmap,
        paymentData: UpiPaymentData,
        logoBitmap: Bitmap? = null
    ): Bitmap {
        // Every coordinate below is in absolute pixels for this size: header to 180, card from 220
        // to 1140, date stamp 45 above the bottom. Changing width or height without moving those
        // offsets misplaces sections.
        val bitmapWidth = 960
        val bitmapHeight = 1280
        val result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)

        // Paint Background
        canvas.drawColor(Color.parseColor("#F8FAFD")) // Off-white slate background

        // Decorative Header Card
        val headerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#1455FE") // Rich professional blue
            style = Paint.Style.FILL
        }
        // The header band spans the full width to y 180; the title and subtitle baselines at 98
        // and 146 fall inside it.
        canvas.drawRect(0f, 0f, bitmapWidth.toFloat(), 180f, headerPaint)

        // Draw Header Title & Logo
        val titleText = "Antify Pay"
        val headerTitlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = 52f
            isFakeBoldText = true
            textAlign = Paint.Align.LEFT
        }
        
        val titleTextWidth = headerTitlePaint.measureText(titleText)
        val logoSize = 64f
        val logoHeaderPadding = 16f
        // Centers the logo and title as one group. Example: a title measuring 300 px plus a logo
        // gives 64 + 16 + 300 = 380, so startX is (960 - 380) / 2 = 290, the logo fills 290 to 354
        // and the text starts at 370.
        val totalHeaderWidth = if (logoBitmap != null) logoSize + logoHeaderPadding + titleTextWidth else titleTextWidth
        val startX = (bitmapWidth - totalHeaderWidth) / 2f

        if (logoBitmap != null) {
            // Draw logo inside header, left of the title
            val logoY = 52f
            val logoRectF = RectF(startX, logoY, startX + logoSize, logoY + logoSize)
            val logoPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            // A null source rect draws the whole logo stretched into the 64 by 64 square, so a
            // non-square logo is distorted rather than cropped; the filter flag smooths that
            // scaling.
            canvas.drawBitmap(logoBitmap, null, logoRectF, logoPaint)

            // Draw text next to logo
            canvas.drawText(titleText, startX + logoSize + logoHeaderPadding, 98f, headerTitlePaint)
        } else {
            // Without a logo the title is centered on its own, so the left alignment used for the
            // grouped case is switched to center before drawing at the middle x.
            headerTitlePaint.textAlign = Paint.Align.CENTER
            canvas.drawText(titleText, bitmapWidth / 2f, 98f, headerTitlePaint)
        }

        // Draw sub-header text
        val subHeaderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#D8E4FF") // Soft periwinkle text
            textSize = 26f
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("Dynamic UPI Payment QR", bitmapWidth / 2f, 146f, subHeaderPaint)

        // Draw Main Card Background with Soft Rounded Corners
        val cardMargin = 50f
        val cardTop = 220f
        val cardBottom = 1140f
        val cardPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            // The shadow is blurred 16 px and shifted 8 px down, giving a soft edge below the card
            // on this bitmap canvas.
            setShadowLayer(16f, 0f, 8f, Color.parseColor("#14000000"))
        }
        
        val mainCardRect = RectF(cardMargin, cardTop, bitmapWidth - cardMargin, cardBottom)
        canvas.drawRoundRect(mainCardRect, 32f, 32f, cardPaint)

        // The cursor starts as the payee name baseline, 280; each section adds its own height
        // before the next one reads it.
        var currentY = cardTop + 60f

        // Recipient Name inside the card
        if (paymentData.payeeName.isNotBlank()) {
            val recipientTitlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#0F172A") // Dark slate
                textSize = 38f
                isFakeBoldText = true
                textAlign = Paint.Align.CENTER
            }
            canvas.drawText(paymentData.payeeName, bitmapWidth / 2f, currentY, recipientTitlePaint)
            currentY += 45f
        }

        // UPI Handle Pill Badge
        val pillBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#EEF3FC") // Light blue pill
            style = Paint.Style.FILL
        }
        val upiPillTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#1455FE")
            textSize = 28f
            isFakeBoldText = true
            textAlign = Paint.Align.CENTER
        }
        // The pill width is the measured handle plus 60 px, 30 on each side. Example: a 240 px
        // handle gives a 300 px pill from x 330 to 630. Nothing limits the width, so a very long
        // handle can run past the card edges.
        val upiTextWidth = upiPillTextPaint.measureText(paymentData.upiId)
        val pillPadding = 60f
        val pillRect = RectF(
            (bitmapWidth - (upiTextWidth + pillPadding)) / 2f,
            currentY,
            (bitmapWidth + (upiTextWidth + pillPadding)) / 2f,
            currentY + 50f
        )
        canvas.drawRoundRect(pillRect, 25f, 25f, pillBgPaint)
        // A baseline 36 below the pill top places the 28 px text roughly centered in the 50 px
        // tall pill.
        canvas.drawText(paymentData.upiId, bitmapWidth / 2f, currentY + 36f, upiPillTextPaint)

        // With a name the pill top is 325, so the QR top becomes 395.
        currentY += 70f

        // Embed the QR Code Bitmap
        val qrSize = 540f
        val qrTop = currentY
        val qrLeft = (bitmapWidth - qrSize) / 2f
        
        // Scale the QR code to its target size and draw it
        val scaledQr = Bitmap.createScaledBitmap(qrBitmap, qrSize.toInt(), qrSize.toInt(), true)
        canvas.drawBitmap(scaledQr, qrLeft, qrTop, null)

        // Moves the cursor past the QR plus a 56 px gap; with a name, 395 + 540 + 56 = 991.
        currentY += qrSize + 56f

        // Dynamic Amount Callout
        val trimmedAmount = paymentData.amount.trim()
        // The amount callout appears only when the trimmed text parses as a number above zero.
        // Text that fails to parse falls back to 0.0 and, like zero or negative values, draws the
        // prompt instead. A shown amount is printed as typed, not reformatted.
        if (trimmedAmount.isNotBlank() && (trimmedAmount.toDoubleOrNull() ?: 0.0) > 0.0) {
            val amountPillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#DCFCE7") // Light green badge background
                style = Paint.Style.FILL
            }
            val formattedAmountText = "Scan to Pay: ₹ $trimmedAmount"
            val amountTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#16A34A")
                textSize = 36f
                isFakeBoldText = true
                textAlign = Paint.Align.CENTER
            }
            val amountWidth = amountTextPaint.measureText(formattedAmountText)
            // The pill reaches 40 above and 22 below the cursor, with the baseline 5 below it; at
            // 991 the pill spans 951 to 1013 and the text sits on 996.
            val amountPillRect = RectF(
                (bitmapWidth - (amountWidth + 80f)) / 2f,
                currentY - 40f,
                (bitmapWidth + (amountWidth + 80f)) / 2f,
                currentY + 22f
            )
            canvas.drawRoundRect(amountPillRect, 24f, 24f, amountPillPaint)
            canvas.drawText(formattedAmountText, bitmapWidth / 2f, currentY + 5f, amountTextPaint)
        } else {
            // Any amount prompt
            val anyAmountTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#475569")
                textSize = 30f
                textAlign = Paint.Align.CENTER
            }
            canvas.drawText("Scan & Enter Amount on Pay", bitmapWidth / 2f, currentY, anyAmountTextPaint)
        }

        // The note is drawn 50 below the cursor whichever amount branch ran, at 1041 with a name.
        // It is neither measured nor wrapped, so long notes can extend past the card.
        if (paymentData.note.isNotBlank()) {
            val noteTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#64748B")
                textSize = 24f
                textAlign = Paint.Align.CENTER
            }
            canvas.drawText("Ref: ${paymentData.note}", bitmapWidth / 2f, currentY + 50f, noteTextPaint)
        }

        // Bottom Footer
        val footerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#334155")
            textSize = 26f
            isFakeBoldText = true
            textAlign = Paint.Align.CENTER
        }
        // Footer lines are anchored to cardBottom, not the cursor, so they stay at 1095 and 1125
        // however many optional sections were drawn.
        canvas.drawText("Accepted on all UPI Apps", bitmapWidth / 2f, cardBottom - 45f, footerPaint)

        val upiAppsPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#64748B")
            textSize = 23f
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("Google Pay • PhonePe • Paytm • BHIM • CRED • Bank UPI", bitmapWidth / 2f, cardBottom - 15f, upiAppsPaint)

        // Generation Date Stamp watermark (bottom center outside card)
        val dateFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
        val currentDate = dateFormat.format(Date())
        val dateTimePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#94A3B8") // Fading watermark color
            textSize = 22f
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("Antify Pay • $currentDate", bitmapWidth / 2f, bitmapHeight - 45f, dateTimePaint)

        return result
    }

    /**
     * Save branded QR code bitmap card into the device's media store (Pictures/AntifyPay on Android 10+).
     */
    suspend fun downloadQrCodeToGallery(
        context: Context,
        qrBitmap: Bitmap,
        paymentData: UpiPaymentData,
        logoBitmap: Bitmap? = null
    ): Result<Uri> = withContext(Dispatchers.IO) {
        // Declared outside the try so the catch can delete a record created before a later step
        // failed.
        var targetUri: Uri? = null
        try {
            val brandedCard = createBrandedQrCard(qrBitmap, paymentData, logoBitmap)
            // A millisecond timestamp keeps repeated saves from sharing a display name unless they
            // fall in the same millisecond.
            val filename = "AntifyPay_QR_${System.currentTimeMillis()}.png"
            
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, filename)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                
                // On Android 10 and later the image goes to a Pictures subfolder and is marked
                // pending, hiding it from other apps until written. Older versions get neither
                // value, so the record carries only name and type.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/AntifyPay")
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                }
            }

            val resolver = context.contentResolver
            // A null insert returns a failure directly; it is a return, not an exception, so the
            // catch does not run and there is no record to delete.
            targetUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                ?: return@withContext Result.failure(Exception("Failed to create media store record"))

            // openOutputStream is nullable. `use` still closes a non-null stream, and the null
            // branch throws, so the catch below removes the record and returns the failure.
            resolver.openOutputStream(targetUri).use { outputStream ->
                if (outputStream != null) {
                    brandedCard.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                } else {
                    throw Exception("Failed to open output stream")
                }
            }

            // Clearing the values first makes the update change only the pending flag, publishing
            // the image; it must follow the stream being closed by use.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                resolver.update(targetUri, contentValues, null, null)
            }

            Result.success(targetUri)
        } catch (e: Exception) {
            // A record that was inserted but not written is removed rather than left empty.
            targetUri?.let { context.contentResolver.delete(it, null, null) }
            Result.failure(e)
        }
    }

    /**
     * Writes a PNG of the branded QR code to the application's cache directory,
     * creates a secure FileProvider Uri, and launches Android system intent chooser.
     */
    suspend fun shareQrCode(
        context: Context,
        qrBitmap: Bitmap,
        paymentData: UpiPaymentData,
        logoBitmap: Bitmap? = null
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // The card is built inside the try, so a rendering error also becomes a failure
            // result.
            val brandedCard = createBrandedQrCard(qrBitmap, paymentData, logoBitmap)
            
            // Write image to internal cache
            val cachePath = File(context.cacheDir, "images")
            // The mkdirs result is not checked; if the directory cannot be made, FileOutputStream
            // throws and the catch returns a failure.
            if (!cachePath.exists()) {
                cachePath.mkdirs()
            }
            // Each call writes a new timestamped file; this method never deletes earlier ones.
            val cacheFile = File(cachePath, "antify_pay_qr_${System.currentTimeMillis()}.png")
            FileOutputStream(cacheFile).use { outputStream ->
                brandedCard.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }

            // Retrieve URI via Secure FileProvider
            val providerAuthority = "${context.packageName}.fileprovider"
            // getUriForFile throws IllegalArgumentException when no provider with this authority
            // is declared or its paths do not cover cache/images, which also ends in a failure
            // result.
            val contentUri = FileProvider.getUriForFile(context, providerAuthority, cacheFile)

            // Compose the sharing Intent
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/png"
                putExtra(Intent.EXTRA_STREAM, contentUri)
                // Any non-blank amount, including "0" or non-numeric text, appears as-is after the
                // rupee sign; only a blank amount switches to generic wording. The subject falls
                // back to the UPI handle when the payee name is blank.
                val amountTxt = if (paymentData.amount.isNotBlank()) "₹${paymentData.amount}" else "UPI"
                putExtra(Intent.EXTRA_SUBJECT, "Pay $amountTxt to ${if (paymentData.payeeName.isNotBlank()) paymentData.payeeName else paymentData.upiId}")
                
                val shareMsg = buildString {
                    append("Scan this QR code with any UPI app (Google Pay, PhonePe, Paytm, BHIM) to pay.\n")
                    append("UPI ID: ${paymentData.upiId}\n")
                    append("Amount: ${if (paymentData.amount.isNotBlank()) "₹${paymentData.amount}" else "Any Amount"}\n")
                    append("Powered by Antify Pay")
                }
                putExtra(Intent.EXTRA_TEXT, shareMsg)
                // The read grant lets the receiving app open the content Uri, which it could not
                // otherwise read.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // NEW_TASK lets the intent start from a non-Activity context such as the
                // application context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            val chooser = Intent.createChooser(shareIntent, "Share Payment QR Code").apply {
                // The chooser is the intent actually started, so it needs NEW_TASK as well for
                // non-Activity contexts.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A failed launch is caught and returned as a failure; success means only that the
            // chooser opened, not that anything was shared.
            context.startActivity(chooser)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
