package com.example.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.model.SavedUpiProfile
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SavedProfileDao_Impl(
  __db: RoomDatabase,
) : SavedProfileDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSavedUpiProfile: EntityInsertAdapter<SavedUpiProfile>

  private val __deleteAdapterOfSavedUpiProfile: EntityDeleteOrUpdateAdapter<SavedUpiProfile>

  private val __updateAdapterOfSavedUpiProfile: EntityDeleteOrUpdateAdapter<SavedUpiProfile>
  init {
    this.__db = __db
    this.__insertAdapterOfSavedUpiProfile = object : EntityInsertAdapter<SavedUpiProfile>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `saved_upi_profiles` (`id`,`upiId`,`payeeName`,`label`,`isDefault`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SavedUpiProfile) {
        __bindSavedUpiProfile(statement, entity)
      }
    }
    this.__deleteAdapterOfSavedUpiProfile = object :
        EntityDeleteOrUpdateAdapter<SavedUpiProfile>() {
      protected override fun createQuery(): String =
          "DELETE FROM `saved_upi_profiles` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SavedUpiProfile) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfSavedUpiProfile = object :
        EntityDeleteOrUpdateAdapter<SavedUpiProfile>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `saved_upi_profiles` SET `id` = ?,`upiId` = ?,`payeeName` = ?,`label` = ?,`isDefault` = ?,`createdAt` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SavedUpiProfile) {
        __bindSavedUpiProfile(statement, entity)
        statement.bindLong(7, entity.id)
      }
    }
  }

  public override suspend fun insertProfile(profile: SavedUpiProfile): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfSavedUpiProfile.insertAndReturnId(_connection, profile)
    _result
  }

  public override suspend fun updateProfile(profile: SavedUpiProfile): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfSavedUpiProfile.handle(_connection, profile)
  }

  public override suspend fun deleteProfile(profile: SavedUpiProfile): Unit =
      performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfSavedUpiProfile.handle(_connection, profile)
  }

  public override fun getAllProfiles(): Flow<List<SavedUpiProfile>> {
    val _sql: String = "SELECT * FROM saved_upi_profiles ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("saved_upi_profiles")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<SavedUpiProfile> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_comExampleModelSavedUpiProfile(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getDefaultProfile(): SavedUpiProfile? {
    val _sql: String = "SELECT * FROM saved_upi_profiles WHERE isDefault = 1 LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: SavedUpiProfile?
        if (_stmt.step()) {
          _result = __entityStatementConverter_comExampleModelSavedUpiProfile(_stmt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearDefaultProfiles() {
    val _sql: String = "UPDATE saved_upi_profiles SET isDefault = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun setDefaultProfile(profileId: Long) {
    val _sql: String = "UPDATE saved_upi_profiles SET isDefault = 1 WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  private fun __bindSavedUpiProfile(statement: SQLiteStatement, entity: SavedUpiProfile) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.upiId)
    statement.bindText(3, entity.payeeName)
    statement.bindText(4, entity.label)
    val _tmp: Int = if (entity.isDefault) 1 else 0
    statement.bindLong(5, _tmp.toLong())
    statement.bindLong(6, entity.createdAt)
  }

  private fun __entityStatementConverter_comExampleModelSavedUpiProfile(statement: SQLiteStatement):
      SavedUpiProfile {
    val _tmpIsDefault: Int = statement.getLong(getColumnIndexOrThrow(statement, "isDefault")).toInt()
    return SavedUpiProfile(
        statement.getLong(getColumnIndexOrThrow(statement, "id")),
        statement.getText(getColumnIndexOrThrow(statement, "upiId")),
        statement.getText(getColumnIndexOrThrow(statement, "payeeName")),
        statement.getText(getColumnIndexOrThrow(statement, "label")),
        _tmpIsDefault != 0,
        statement.getLong(getColumnIndexOrThrow(statement, "createdAt")))
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
