package com.example.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.Lazy
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
    "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  private val _savedProfileDao: Lazy<SavedProfileDao> = lazy {
    SavedProfileDao_Impl(this)
  }

  private val _paymentHistoryDao: Lazy<PaymentHistoryDao> = lazy {
    PaymentHistoryDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "732f2428ce496c9e2c724872b0e885d2", "61567ecf5e988220e99ac662baaa54df") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `saved_upi_profiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `upiId` TEXT NOT NULL, `payeeName` TEXT NOT NULL, `label` TEXT NOT NULL, `isDefault` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `payment_qr_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `upiId` TEXT NOT NULL, `payeeName` TEXT NOT NULL, `amount` TEXT NOT NULL, `note` TEXT NOT NULL, `upiUri` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '732f2428ce496c9e2c724872b0e885d2')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `saved_upi_profiles`")
        connection.execSQL("DROP TABLE IF EXISTS `payment_qr_history`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsSavedUpiProfiles: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSavedUpiProfiles.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedUpiProfiles.put("upiId", TableInfo.Column("upiId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedUpiProfiles.put("payeeName", TableInfo.Column("payeeName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedUpiProfiles.put("label", TableInfo.Column("label", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedUpiProfiles.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedUpiProfiles.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSavedUpiProfiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSavedUpiProfiles: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSavedUpiProfiles: TableInfo = TableInfo("saved_upi_profiles",
            _columnsSavedUpiProfiles, _foreignKeysSavedUpiProfiles, _indicesSavedUpiProfiles)
        val _existingSavedUpiProfiles: TableInfo =
            read(connection, "saved_upi_profiles")
        if (!_infoSavedUpiProfiles.equals(_existingSavedUpiProfiles)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |saved_upi_profiles(com.example.model.SavedUpiProfile).
              | Expected:
              |""".trimMargin() + _infoSavedUpiProfiles + """
              |
              | Found:
              |""".trimMargin() + _existingSavedUpiProfiles)
        }
        val _columnsPaymentQrHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPaymentQrHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentQrHistory.put("upiId", TableInfo.Column("upiId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentQrHistory.put("payeeName", TableInfo.Column("payeeName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentQrHistory.put("amount", TableInfo.Column("amount", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentQrHistory.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentQrHistory.put("upiUri", TableInfo.Column("upiUri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentQrHistory.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPaymentQrHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPaymentQrHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPaymentQrHistory: TableInfo = TableInfo("payment_qr_history",
            _columnsPaymentQrHistory, _foreignKeysPaymentQrHistory, _indicesPaymentQrHistory)
        val _existingPaymentQrHistory: TableInfo =
            read(connection, "payment_qr_history")
        if (!_infoPaymentQrHistory.equals(_existingPaymentQrHistory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |payment_qr_history(com.example.model.PaymentQrHistory).
              | Expected:
              |""".trimMargin() + _infoPaymentQrHistory + """
              |
              | Found:
              |""".trimMargin() + _existingPaymentQrHistory)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "saved_upi_profiles",
        "payment_qr_history")
  }

  public override fun clearAllTables() {
    super.performClear(false, "saved_upi_profiles", "payment_qr_history")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(SavedProfileDao::class, SavedProfileDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PaymentHistoryDao::class,
        PaymentHistoryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun savedProfileDao(): SavedProfileDao = _savedProfileDao.value

  public override fun paymentHistoryDao(): PaymentHistoryDao = _paymentHistoryDao.value
}
