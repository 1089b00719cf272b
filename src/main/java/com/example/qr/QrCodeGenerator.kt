/*
 * Encodes text as a QR code image on the Default dispatcher and can stamp a logo on a rounded
 * white badge at its center. Results are kept in a shared LRU cache of ten entries, keyed by
 * content, size, both colors and the logo's identity, so repeat calls return the same Bitmap
 * instance.
 */
package com.example.qr

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.LruCache
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.EnumMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object QrCodeGenerator {

    // Memory cache (max 10 bitmaps)
    private val bitmapCache = LruCache<String, Bitmap>(10)

    /**
     * Generates a high-resolution QR Bitmap using ZXing.
     */
    suspend fun generateQrBitmap(
        content: String,
        sizePx: Int = 640,
        darkColor: Int = Color.parseColor("#0F172A"),
        lightColor: Int = Color.WHITE,
        centerLogo: Bitmap? = null
    ): Bitmap = withContext(Dispatchers.Default) {
        // Build cache key; the logo counts by identity, so another logo makes another bitmap.
        val cacheKey = "$content|$sizePx|$darkColor|$lightColor|${centerLogo?.let(System::identityHashCode)}"
        // A cached bitmap that a caller has since recycled is skipped, so a fresh one is built and
        // stored under the same key.
        bitmapCache.get(cacheKey)?.let {
            if (!it.isRecycled) return@withContext it
        }

        // Level H error correction lets scanners read the code even with the center hidden by the
        // logo badge.
        val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java).apply {
            put(EncodeHintType.CHARACTER_SET, "UTF-8")
            put(EncodeHintType.MARGIN, 1)
            put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
        }

        val writer = MultiFormatWriter()
        val bitMatrix = writer.encode(
            content,
            BarcodeFormat.QR_CODE,
            sizePx,
            sizePx,
            hints
        )

        // The matrix size can differ from sizePx, so the pixel loop and the badge use the matrix's
        // own dimensions.
        val width = bitMatrix.width
        val height = bitMatrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                // Pixels are stored row by row, so with width 640 the module at x=3, y=2 lands at
                // index 2*640+3=1283.
                pixels[offset + x] = if (bitMatrix.get(x, y)) darkColor else lightColor
            }
        }

        // A bitmap made from a pixel array is immutable, which is why the badge is drawn on a
        // copy.
        val baseBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)

        // Draw center logo badge if a logo is given
        val finalBitmap = if (centerLogo != null) {
            // The badge is centered using the real matrix width, not the requested size.
            addCenterLogoBadge(baseBitmap, width, centerLogo)
        } else {
            baseBitmap
        }

        // Cache the final bitmap
        bitmapCache.put(cacheKey, finalBitmap)
        finalBitmap
    }

    private fun addCenterLogoBadge(qrBitmap: Bitmap, sizePx: Int, logo: Bitmap): Bitmap {
        // The copy must be mutable for the Canvas to draw on it.
        val resultBitmap = qrBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(resultBitmap)

        // With sizePx 640, the logo square is 140.8 px wide, spanning 249.6 to 390.4 on each axis,
        // with a corner radius of 35.2.
        val squircleSize = sizePx * 0.22f
        val cx = sizePx / 2f
        val cy = sizePx / 2f

        val l = cx - squircleSize / 2f
        val t = cy - squircleSize / 2f
        val r = l + squircleSize
        val b = t + squircleSize
        val radius = squircleSize * 0.25f

        // Draw backing badge (white) with shadow
        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            setShadowLayer(4f, 0f, 2f, Color.parseColor("#26000000"))
        }
        // The badge extends 6 px past the logo on each side and is filled before the border is
        // stroked, so the outline stays visible.
        canvas.drawRoundRect(
            RectF(l - 6f, t - 6f, r + 6f, b + 6f),
            radius + 4f,
            radius + 4f,
            bgPaint
        )

        // Draw border outline of badge
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#D6E0EE")
            style = Paint.Style.STROKE
            strokeWidth = 2f
        }
        canvas.drawRoundRect(
            RectF(l - 6f, t - 6f, r + 6f, b + 6f),
            radius + 4f,
            radius + 4f,
            borderPaint
        )

        // Draw overlay logo
        val logoRect = RectF(l, t, r, b)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // A null source rectangle scales the whole logo into logoRect, stretching it if it is not
        // square.
        canvas.drawBitmap(logo, null, logoRect, paint)

        return resultBitmap
    }
}
