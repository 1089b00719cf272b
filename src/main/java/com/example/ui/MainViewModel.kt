/*
 * A view model for a UPI payment QR screen that keeps one MainUiState flow, seeded from stored
 * preferences and fed by database flows of saved profiles and recent history. Field edits only
 * change the state. generateQrCode builds a UPI link from the trimmed fields, renders the QR off
 * the main thread and, when asked, records it in history and stores the last amount. Download,
 * share, copy and open all work from the last generated link or bitmap, so a generation must have
 * run first. saveUpiId writes the ID to preferences and keeps a single default profile in the
 * database.
 */
package com.example.ui

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.R
import com.example.data.local.AppDatabase
import com.example.data.local.UpiPreferences
import com.example.model.PaymentQrHistory
import com.example.model.SavedUpiProfile
import com.example.model.UpiPaymentData
import com.example.qr.QrCodeGenerator
import com.example.qr.QrExporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.math.BigDecimal

/**
 * Every change goes through MutableStateFlow.update, which retries against the latest value, so
 * edits from the UI thread and from background coroutines do not overwrite each other.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Read once here to seed the state, and written again only by saveUpiId and by generateQrCode
     * when it saves to history.
     */
    private val preferences = UpiPreferences(application)
    private val database = AppDatabase.getInstance(application)
    private val profileDao = database.savedProfileDao()
    private val historyDao = database.paymentHistoryDao()

    // Loaded AntifyPay logo bitmap
    val logoBitmap: Bitmap? = try {
        // A null bitmap, whether from a failed decode or the catch, is passed on unchanged as the
        // QR centre logo and the export logo.
        BitmapFactory.decodeResource(application.resources, R.drawable.antify_pay_logo)
    } catch (e: Exception) {
        null
    }

    // Restore or initialize default values from Preferences
    private val _uiState = MutableStateFlow(
        MainUiState(
            upiId = preferences.savedUpiId,
            payeeName = preferences.savedPayeeName,
            amount = preferences.lastAmount, // Persist last amount field input!
            note = preferences.savedDefaultNote
        )
    )
    /**
     * Read-only view for the UI; all writes stay inside this class.
     */
    val uiState: StateFlow<MainUiState> = _uiState.asStateFlow()

    init {
        // Bind and observe database profiles / history
        viewModelScope.launch {
            // This collection lasts as long as viewModelScope, and each emission replaces
            // savedProfiles wholesale, so deletes and inserts from the DAO show up here.
            profileDao.getAllProfiles().collect { profiles ->
                _uiState.update { it.copy(savedProfiles = profiles) }
            }
        }
        viewModelScope.launch {
            // Same pattern for history: inserts from generateQrCode and deletes or clears below
            // come back through this flow.
            historyDao.getRecentHistory().collect { history ->
                _uiState.update { it.copy(paymentHistory = history) }
            }
        }

        // Auto-generate QR on load if a valid UPI ID is loaded
        if (preferences.savedUpiId.isNotBlank()) {
            // Only blankness is checked here; a stored ID without '@' reaches generateQrCode,
            // which sets upiIdError instead. The startup QR is neither saved to history nor
            // announced.
            generateQrCode(saveToHistory = false)
        }
    }

    // --- Input Field Actions ---

    fun onUpiIdChanged(newId: String) {
        // A blank ID clears the error, so only a non-blank ID missing '@' shows one.
        _uiState.update { state ->
            val errorMsg = if (newId.isNotBlank() && !newId.contains("@")) {
                "UPI ID must contain '@' (e.g. name@bank)"
            } else null
            state.copy(upiId = newId, upiIdError = errorMsg)
        }
    }

    fun onPayeeNameChanged(newName: String) {
        _uiState.update { it.copy(payeeName = newName) }
    }

    fun onAmountChanged(newAmount: String) {
        // filter numeric and dots
        val filtered = newAmount.filter { it.isDigit() || it == '.' }
        // Prevent more than one dot
        val finalAmount = if (filtered.count { it == '.' } > 1) {
            // Everything after the first dot is merged, so "1.2.3" splits into "1", "2", "3" and
            // becomes "1.23". The filter above also drops signs and commas, so "-5" becomes "5".
            val parts = filtered.split(".")
            parts[0] + "." + parts.subList(1, parts.size).joinToString("")
        } else filtered
        _uiState.update { it.copy(amount = finalAmount, amountError = null) }
    }

    fun onNoteChanged(newNote: String) {
        _uiState.update { it.copy(note = newNote) }
    }

    /**
     * The QR is refreshed only when the ID already looks valid, so a preset tap never raises an ID
     * error and never adds a history entry.
     */
    fun setQuickAmount(preset: String) {
        _uiState.update { it.copy(amount = preset, amountError = null) }
        if (_uiState.value.upiId.isNotBlank() && _uiState.value.upiId.contains("@")) {
            generateQrCode(saveToHistory = false)
        }
    }

    fun addQuickAmount(delta: Int) {
        val current = _uiState.value.amount.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val newValue = current + delta.toBigDecimal()
        // The sum keeps its decimals, so "10.75" plus 50 gives "60.75" and "100" gives "150". A
        // blank or unparsable amount counts as 0.
        _uiState.update { it.copy(amount = newValue.toPlainString(), amountError = null) }
        if (_uiState.value.upiId.isNotBlank() && _uiState.value.upiId.contains("@")) {
            generateQrCode(saveToHistory = false)
        }
    }

    fun setActiveTab(tabIndex: Int) {
        _uiState.update { it.copy(activeTab = tabIndex) }
    }

    fun dismissNotification() {
        _uiState.update { it.copy(userNotification = null) }
    }

    // --- Action Wrappers ---

    fun saveUpiId() {
        val currentState = _uiState.value
        // The trimmed ID is validated and stored, while the state keeps the text as typed.
        val cleanId = currentState.upiId.trim()
        if (cleanId.isNotBlank() && cleanId.contains("@")) {
            // Save to preferences
            preferences.savedUpiId = cleanId
            preferences.savedPayeeName = currentState.payeeName.trim()
            preferences.savedDefaultNote = currentState.note.trim()
            preferences.hasCustomSavedUpi = true

            // Sync profile in database
            viewModelScope.launch(Dispatchers.IO) {
                // Runs on the snapshot taken at the top of this method, so edits made later do not
                // change what is written. An existing default keeps its label and other fields,
                // and only its ID and name are replaced.
                val existingDefault = profileDao.getDefaultProfile()
                if (existingDefault != null) {
                    profileDao.updateProfile(
                        existingDefault.copy(
                            upiId = cleanId,
                            payeeName = currentState.payeeName.trim()
                        )
                    )
                } else {
                    profileDao.insertProfile(
                        SavedUpiProfile(
                            upiId = cleanId,
                            payeeName = currentState.payeeName.trim(),
                            label = if (currentState.payeeName.isNotBlank()) currentState.payeeName.trim() else "Primary",
                            isDefault = true
                        )
                    )
                }
            }

            // Set at once, before the database write above has finished.
            _uiState.update {
                it.copy(
                    upiIdError = null,
                    userNotification = "UPI ID '$cleanId' saved to local storage!"
                )
            }
        } else {
            // Nothing is written to preferences or the database on this path.
            _uiState.update {
                it.copy(upiIdError = "Please enter a valid UPI ID (e.g. name@bank)")
            }
        }
    }

    /**
     * Callers outside this class get a history entry by default, while every internal caller
     * passes false.
     */
    fun generateQrCode(saveToHistory: Boolean = true) {
        val state = _uiState.value
        val cleanId = state.upiId.trim()

        if (cleanId.isBlank()) {
            _uiState.update { it.copy(upiIdError = "Please enter your UPI ID") }
            return
        }
        if (!cleanId.contains("@")) {
            _uiState.update { it.copy(upiIdError = "UPI ID must contain '@' (e.g. name@bank)") }
            return
        }

        val payload = UpiPaymentData(
            upiId = cleanId,
            payeeName = state.payeeName.trim(),
            amount = state.amount.trim(),
            note = state.note.trim()
        )

        val uriStr = payload.buildUpiUri()
        // currentUpiUri is set before rendering, so copy and open already use the new link while
        // the old bitmap is still shown, and it also tells which render is the latest.
        _uiState.update { it.copy(upiIdError = null, currentUpiUri = uriStr, isGenerating = true) }

        // Rendering is CPU work, so it runs on Default rather than Main or IO.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                // Generate QR Bitmap in background thread
                val bitmap = QrCodeGenerator.generateQrBitmap(uriStr, sizePx = 640, centerLogo = logoBitmap)
                _uiState.update {
                    // A newer generation has set another link since, so its QR stays shown.
                    if (it.currentUpiUri != uriStr) return@update it
                    // Bitmap and payment are always set in the same update, which is what the
                    // checkNotNull calls in download and share rely on.
                    it.copy(
                        generatedBitmap = bitmap,
                        generatedPayment = payload,
                        isGenerating = false,
                        userNotification = if (saveToHistory) "Dynamic UPI QR generated successfully!" else null
                    )
                }

                // Save payment generation to history
                if (saveToHistory) {
                    // Update last amount in preferences
                    if (state.amount.isNotBlank()) {
                        // The amount comes from the snapshot taken when generation was called, not
                        // from the current field.
                        preferences.lastAmount = state.amount.trim()
                    }
                    // Runs even when the update above was skipped as stale, so a superseded render
                    // still gets its history entry.
                    historyDao.insertHistory(
                        PaymentQrHistory(
                            upiId = cleanId,
                            payeeName = state.payeeName.trim(),
                            amount = state.amount.trim(),
                            note = state.note.trim(),
                            upiUri = uriStr
                        )
                    )
                }
            } catch (e: Exception) {
                // Also catches failures from the preference write and history insert, in which
                // case a QR already shown stays but the message becomes an error.
                _uiState.update {
                    it.copy(
                        isGenerating = false,
                        userNotification = "Error generating QR: ${e.localizedMessage ?: "Unknown error"}"
                    )
                }
            }
        }
    }

    fun downloadQrCode(context: Context) {
        val state = _uiState.value
        val bitmap = state.generatedBitmap ?: run {
            _uiState.update { it.copy(userNotification = "Generate QR first before downloading") }
            return
        }

        // isDownloading is raised before the launch and cleared on both success and failure below.
        _uiState.update { it.copy(isDownloading = true) }
        // The card describes the payment that the bitmap encodes, not fields edited since; both
        // are set together.
        val payload = checkNotNull(state.generatedPayment)

        viewModelScope.launch {
            val result = QrExporter.downloadQrCodeToGallery(
                context = context,
                qrBitmap = bitmap,
                paymentData = payload,
                logoBitmap = logoBitmap
            )
            _uiState.update {
                if (result.isSuccess) {
                    it.copy(isDownloading = false, userNotification = "QR Code saved to Gallery (Pictures/AntifyPay)!")
                } else {
                    it.copy(isDownloading = false, userNotification = "Failed to save QR: ${result.exceptionOrNull()?.message}")
                }
            }
        }
    }

    fun shareQrCode(context: Context) {
        val state = _uiState.value
        // Unlike download, a missing bitmap returns silently with no message.
        val bitmap = state.generatedBitmap ?: return

        val payload = checkNotNull(state.generatedPayment)

        viewModelScope.launch {
            val result = QrExporter.shareQrCode(
                context = context,
                qrBitmap = bitmap,
                paymentData = payload,
                logoBitmap = logoBitmap
            )
            // Success sets no notification; only failures are reported.
            if (result.isFailure) {
                _uiState.update { it.copy(userNotification = "Share error: ${result.exceptionOrNull()?.message}") }
            }
        }
    }

    fun copyUpiLink(context: Context) {
        val link = _uiState.value.currentUpiUri
        // Empty until the first successful ID check in generateQrCode sets the link.
        if (link.isBlank()) return

        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("UPI Payment Link", link)
        clipboard.setPrimaryClip(clip)
        _uiState.update { it.copy(userNotification = "UPI Link copied to clipboard!") }
    }

    fun openUpiApp(context: Context) {
        val link = _uiState.value.currentUpiUri
        if (link.isBlank()) return

        try {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given context is not an
            // Activity.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(link)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Standard Chooser to handle multiple UPI application installations
            val chooser = Intent.createChooser(intent, "Pay with UPI App").apply {
                // The chooser is the intent actually started, so it needs the flag as well.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(chooser)
        } catch (e: Exception) {
            // Failure is shown as a Toast rather than through userNotification, so it does not
            // appear in uiState.
            Toast.makeText(context, "No UPI app found on device: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Amount and note are kept from the current state, so the chosen profile is paid with whatever
     * was last entered.
     */
    fun selectProfile(profile: SavedUpiProfile) {
        _uiState.update {
            it.copy(
                upiId = profile.upiId,
                payeeName = profile.payeeName,
                upiIdError = null,
                activeTab = 0
            )
        }
        // A profile ID without '@' ends here with upiIdError set and no QR.
        generateQrCode(saveToHistory = false)
    }

    /**
     * Unlike selectProfile, all four payment fields are replaced, so the QR rebuilt below matches
     * the saved entry's link.
     */
    fun repeatHistoryItem(item: PaymentQrHistory) {
        _uiState.update {
            it.copy(
                upiId = item.upiId,
                payeeName = item.payeeName,
                amount = item.amount,
                note = item.note,
                upiIdError = null,
                activeTab = 0
            )
        }
        generateQrCode(saveToHistory = false)
    }

    /**
     * The list updates through the collector in init. Deleting the default profile means the next
     * saveUpiId inserts a new one.
     */
    fun deleteProfile(profile: SavedUpiProfile) {
        viewModelScope.launch(Dispatchers.IO) {
            profileDao.deleteProfile(profile)
        }
    }

    fun deleteHistoryItem(item: PaymentQrHistory) {
        viewModelScope.launch(Dispatchers.IO) {
            historyDao.deleteHistory(item)
        }
    }

    /**
     * The emptied list reaches paymentHistory through the history collector in init.
     */
    fun clearHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            historyDao.clearAllHistory()
        }
    }
}
