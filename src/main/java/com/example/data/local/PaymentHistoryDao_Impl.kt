package com.example.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.model.PaymentQrHistory
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PaymentHistoryDao_Impl(
  __db: RoomDatabase,
) : PaymentHistoryDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPaymentQrHistory: EntityInsertAdapter<PaymentQrHistory>

  private val __deleteAdapterOfPaymentQrHistory: EntityDeleteOrUpdateAdapter<PaymentQrHistory>
  init {
    this.__db = __db
    this.__insertAdapterOfPaymentQrHistory = object : EntityInsertAdapter<PaymentQrHistory>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `payment_qr_history` (`id`,`upiId`,`payeeName`,`amount`,`note`,`upiUri`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PaymentQrHistory) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.upiId)
        statement.bindText(3, entity.payeeName)
        statement.bindText(4, entity.amount)
        statement.bindText(5, entity.note)
        statement.bindText(6, entity.upiUri)
        statement.bindLong(7, entity.timestamp)
      }
    }
    this.__deleteAdapterOfPaymentQrHistory = object :
        EntityDeleteOrUpdateAdapter<PaymentQrHistory>() {
      protected override fun createQuery(): String =
          "DELETE FROM `payment_qr_history` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PaymentQrHistory) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  public override suspend fun insertHistory(item: PaymentQrHistory): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfPaymentQrHistory.insertAndReturnId(_connection, item)
    _result
  }

  public override suspend fun deleteHistory(item: PaymentQrHistory): Unit =
      performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfPaymentQrHistory.handle(_connection, item)
  }

  public override fun getRecentHistory(): Flow<List<PaymentQrHistory>> {
    val _sql: String = "SELECT * FROM payment_qr_history ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("payment_qr_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUpiId: Int = getColumnIndexOrThrow(_stmt, "upiId")
        val _columnIndexOfPayeeName: Int = getColumnIndexOrThrow(_stmt, "payeeName")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfUpiUri: Int = getColumnIndexOrThrow(_stmt, "upiUri")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<PaymentQrHistory> = mutableListOf()
        while (_stmt.step()) {
          _result.add(PaymentQrHistory(
              _stmt.getLong(_columnIndexOfId),
              _stmt.getText(_columnIndexOfUpiId),
              _stmt.getText(_columnIndexOfPayeeName),
              _stmt.getText(_columnIndexOfAmount),
              _stmt.getText(_columnIndexOfNote),
              _stmt.getText(_columnIndexOfUpiUri),
              _stmt.getLong(_columnIndexOfTimestamp)))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAllHistory() {
    val _sql: String = "DELETE FROM payment_qr_history"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
