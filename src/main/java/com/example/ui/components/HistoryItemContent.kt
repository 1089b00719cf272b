/*
 * Draws one saved payment history entry as a horizontal row: a circular receipt avatar, then a
 * text column with the amount, date, UPI id and an optional payee/note line, then a reuse button.
 * The class holds the entry, a caller-supplied date formatter and a callback. Content is an
 * extension on ColumnScope, so it can only be called inside a Column, with this object in scope as
 * the dispatch receiver. Tapping the button passes the same entry back through the callback, and
 * nothing else changes state.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.SettingsBackupRestore
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.example.model.PaymentQrHistory
import com.example.ui.theme.RupeeGreen

import java.text.SimpleDateFormat
import java.util.Date

// Card content for a single payment history entry.
internal class HistoryItemContent(
    private val onRepeatPayment: (PaymentQrHistory) -> Unit,
    private val item: PaymentQrHistory,
    private val dateFormat: SimpleDateFormat
) {
    @Composable
    @Suppress("unused")
    fun ColumnScope.Content() {
            // The row pads everything by 14dp and centres its children vertically, so the avatar
            // and button line up with the middle of the text column.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Visual payment avatar icon
                Surface(
                    modifier = Modifier.size(46.dp),
                    shape = CircleShape,
                    color = RupeeGreen.copy(alpha = 0.12f)
                ) {
                    // The Box centres the 24dp icon in the 46dp circle, leaving (46 - 24) / 2 =
                    // 11dp on each side.
                    Box(contentAlignment = Alignment.Center) {
                        // A null contentDescription marks the icon as decorative, so accessibility
                        // services skip it.
                        Icon(
                            imageVector = Icons.Default.Receipt,
                            contentDescription = null,
                            tint = RupeeGreen,
                            modifier = Modifier.size(24.dp)
                        )
                    }
                }
                // The weight(1f) column after this gap takes whatever width the avatar, gaps and
                // button leave, so long text is cut short instead of pushing the button off
                // screen.
                Spacer(modifier = Modifier.width(12.dp))
                // History entry metadata column
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // SpaceBetween keeps the amount at the start and pushes the date to the far
                    // end of the column.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // An empty or whitespace-only amount shows "Any Amount" in the normal text
                        // colour, while "250" shows "₹ 250" in green, with the stored string
                        // inserted unchanged.
                        Text(
                            text = if (item.amount.isNotBlank()) "₹ ${item.amount}" else "Any Amount",
                            color = if (item.amount.isNotBlank()) RupeeGreen else MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold
                        )
                        // Date reads the timestamp as epoch milliseconds, and the injected
                        // formatter decides how the date looks.
                        Text(
                            text = dateFormat.format(Date(item.timestamp)),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                    
                    Spacer(modifier = Modifier.height(2.dp))
                    
                    // The UPI id is held to one line and ellipsized when the weighted column runs
                    // out of width.
                    Text(
                        text = item.upiId,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodySmall,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    
                    // This line is added only when at least one of payee name and note has visible
                    // text.
                    if (item.payeeName.isNotBlank() || item.note.isNotBlank()) {
                        // takeIf turns blank parts into null and listOfNotNull drops them, so the
                        // separator appears only between two parts: "Shop" and "Rent" give "Shop •
                        // Rent", while only "Rent" gives "Rent".
                        val combinedText = listOfNotNull(
                            item.payeeName.takeIf { it.isNotBlank() },
                            item.note.takeIf { it.isNotBlank() }
                        ).joinToString(" • ")
                        
                        Text(
                            text = combinedText,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
                // An 8dp gap keeps the reuse button from touching the text column.
                Spacer(modifier = Modifier.width(8.dp))
                // The tag includes the entry id, so each row's button can be found on its own in
                // UI tests: id 7 gives "reuse_history_7".
                IconButton(
                    onClick = { onRepeatPayment(item) },
                    modifier = Modifier.testTag("reuse_history_${item.id}")
                ) {
                    // The button has no text label, so this description is what screen readers
                    // announce.
                    Icon(
                        imageVector = Icons.Default.SettingsBackupRestore,
                        contentDescription = "Reuse parameters",
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }
    }
}
