/*
 * Supplies the concrete database behind AppDatabase. It builds the SQLite open helper whose
 * delegate creates, drops and checks the three tables DUAS, DUA_TITLES and DUA_GROUP, registers
 * those same tables for change tracking, and hands out one shared DuaDao. Room calls
 * createOpenHelper when the database is built, and the delegate hooks then run as the file is
 * created, upgraded or opened. Each hook forwards to the callbacks added on the builder, such as
 * the one in AppDatabase.getInstance that deletes the staged file on open. Table and column
 * definitions must match between createAllTables and onValidateSchema, or every open fails
 * validation.
 */
package com.belteza.duaulmasnoon.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO; volatile so the unlocked read in getDuaDao sees a fully built instance published
   * by another thread.
   */
  private volatile DuaDao _duaDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 1. The first string after it must equal the hash
    // that createAllTables writes into room_master_table, and the second is an alternate hash that
    // Room also accepts when it checks an existing file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS leaves any table already in the file in place; onValidateSchema then
        // decides whether that table's shape is accepted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DUAS` (`_id` INTEGER, `DUA_TITLE` TEXT, `DUA_TRANSLATION` TEXT, `DUA_REFERENCE` TEXT, `DUA_FAZEELAT` TEXT, `INSTRUCTIONS` TEXT, `DUA_ARABIC` TEXT, `IS_FAVORITE` INTEGER, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DUA_TITLES` (`_id` INTEGER, `IS_FAVORITE` INTEGER, `DUA_TITLE` TEXT, `DUA_TITLE_UR` TEXT, `DUA_TITLE_EN` TEXT, `DUA_TITLE_HI` TEXT, `DUA_TITLE_TR` TEXT, `DUA_GROUP_ID` INTEGER, PRIMARY KEY(`_id`))");
        // Unlike the other two tables, DUA_GROUP declares _id NOT NULL, and onValidateSchema
        // mirrors this with a notNull flag of true.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DUA_GROUP` (`_id` INTEGER NOT NULL, `DUA_GROUP_TITLE` TEXT, `DUA_GROUP_TITLE_UR` TEXT, `DUA_GROUP_TITLE_EN` TEXT, `DUA_GROUP_TITLE_HI` TEXT, `DUA_GROUP_TITLE_TR` TEXT, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42 however often the tables are created, so
        // the stored identity hash is always the current one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f9844ec9aca4ad08c936025f4575ec9c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped and room_master_table is kept; Room follows a
        // destructive migration with createAllTables, which rewrites the hash row.
        _db.execSQL("DROP TABLE IF EXISTS `DUAS`");
        _db.execSQL("DROP TABLE IF EXISTS `DUA_TITLES`");
        _db.execSQL("DROP TABLE IF EXISTS `DUA_GROUP`");
        // mCallbacks can be null, so every forwarding loop checks it first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the file is newly created, after the tables exist, so callbacks can rely
        // on them.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open handle is stored and the invalidation tracker is prepared on it before
        // callbacks run, so a callback such as the staged-file cleanup in AppDatabase sees a fully
        // initialised database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Drops any triggers named as full-text-search sync triggers; none of the three tables
        // here uses full-text search.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column records its name, type, notNull flag, position in the primary key (1 for
        // _id, 0 otherwise) and no default value. TableInfo.read loads the real table, and equals
        // compares the two, so a file whose DUAS table lacks IS_FAVORITE or has an extra column
        // fails here.
        final HashMap<String, TableInfo.Column> _columnsDUAS = new HashMap<String, TableInfo.Column>(8);
        _columnsDUAS.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUAS.put("DUA_TITLE", new TableInfo.Column("DUA_TITLE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUAS.put("DUA_TRANSLATION", new TableInfo.Column("DUA_TRANSLATION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUAS.put("DUA_REFERENCE", new TableInfo.Column("DUA_REFERENCE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUAS.put("DUA_FAZEELAT", new TableInfo.Column("DUA_FAZEELAT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUAS.put("INSTRUCTIONS", new TableInfo.Column("INSTRUCTIONS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUAS.put("DUA_ARABIC", new TableInfo.Column("DUA_ARABIC", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUAS.put("IS_FAVORITE", new TableInfo.Column("IS_FAVORITE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDUAS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDUAS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDUAS = new TableInfo("DUAS", _columnsDUAS, _foreignKeysDUAS, _indicesDUAS);
        final TableInfo _existingDUAS = TableInfo.read(_db, "DUAS");
        // Validation stops at the first table that differs; the message names the table and its
        // entity class with both descriptions, and Room raises it as an error when opening.
        if (! _infoDUAS.equals(_existingDUAS)) {
          return new RoomOpenHelper.ValidationResult(false, "DUAS(com.belteza.duaulmasnoon.dao.Entities.DuainLang).\n"
                  + " Expected:\n" + _infoDUAS + "\n"
                  + " Found:\n" + _existingDUAS);
        }
        final HashMap<String, TableInfo.Column> _columnsDUATITLES = new HashMap<String, TableInfo.Column>(8);
        _columnsDUATITLES.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUATITLES.put("IS_FAVORITE", new TableInfo.Column("IS_FAVORITE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUATITLES.put("DUA_TITLE", new TableInfo.Column("DUA_TITLE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUATITLES.put("DUA_TITLE_UR", new TableInfo.Column("DUA_TITLE_UR", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUATITLES.put("DUA_TITLE_EN", new TableInfo.Column("DUA_TITLE_EN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUATITLES.put("DUA_TITLE_HI", new TableInfo.Column("DUA_TITLE_HI", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUATITLES.put("DUA_TITLE_TR", new TableInfo.Column("DUA_TITLE_TR", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUATITLES.put("DUA_GROUP_ID", new TableInfo.Column("DUA_GROUP_ID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDUATITLES = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDUATITLES = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDUATITLES = new TableInfo("DUA_TITLES", _columnsDUATITLES, _foreignKeysDUATITLES, _indicesDUATITLES);
        final TableInfo _existingDUATITLES = TableInfo.read(_db, "DUA_TITLES");
        if (! _infoDUATITLES.equals(_existingDUATITLES)) {
          return new RoomOpenHelper.ValidationResult(false, "DUA_TITLES(com.belteza.duaulmasnoon.dao.Entities.DuaTitles).\n"
                  + " Expected:\n" + _infoDUATITLES + "\n"
                  + " Found:\n" + _existingDUATITLES);
        }
        final HashMap<String, TableInfo.Column> _columnsDUAGROUP = new HashMap<String, TableInfo.Column>(6);
        // _id is the only column here with notNull true; changing this or the NOT NULL in
        // createAllTables without the other makes validation fail at every open.
        _columnsDUAGROUP.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUAGROUP.put("DUA_GROUP_TITLE", new TableInfo.Column("DUA_GROUP_TITLE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUAGROUP.put("DUA_GROUP_TITLE_UR", new TableInfo.Column("DUA_GROUP_TITLE_UR", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUAGROUP.put("DUA_GROUP_TITLE_EN", new TableInfo.Column("DUA_GROUP_TITLE_EN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUAGROUP.put("DUA_GROUP_TITLE_HI", new TableInfo.Column("DUA_GROUP_TITLE_HI", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDUAGROUP.put("DUA_GROUP_TITLE_TR", new TableInfo.Column("DUA_GROUP_TITLE_TR", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDUAGROUP = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDUAGROUP = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDUAGROUP = new TableInfo("DUA_GROUP", _columnsDUAGROUP, _foreignKeysDUAGROUP, _indicesDUAGROUP);
        final TableInfo _existingDUAGROUP = TableInfo.read(_db, "DUA_GROUP");
        if (! _infoDUAGROUP.equals(_existingDUAGROUP)) {
          return new RoomOpenHelper.ValidationResult(false, "DUA_GROUP(com.belteza.duaulmasnoon.dao.Entities.DuaGroup).\n"
                  + " Expected:\n" + _infoDUAGROUP + "\n"
                  + " Found:\n" + _existingDUAGROUP);
        }
        // All three tables matched their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f9844ec9aca4ad08c936025f4575ec9c", "455b6796f5bda805acf439852d71e276");
    // The helper opens the file under configuration.name, which is content.db from
    // AppDatabase.getInstance, with the RoomOpenHelper as its callback so the delegate hooks fire.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker watches exactly the three named tables
    // for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DUAS","DUA_TITLES","DUA_GROUP");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread unless the builder allowed main-thread queries, which
    // AppDatabase.getInstance does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either all rows go or none do.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DUAS`");
      _db.execSQL("DELETE FROM `DUA_TITLES`");
      _db.execSQL("DELETE FROM `DUA_GROUP`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run even when a delete threw. VACUUM cannot run inside a
      // transaction, so it is skipped while an outer transaction is still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DuaDao getDuaDao() {
    // The fast path skips the lock once the DAO exists, and the second null test inside the lock
    // stops two threads from each building one.
    if (_duaDao != null) {
      return _duaDao;
    } else {
      synchronized(this) {
        if(_duaDao == null) {
          _duaDao = new DuaTitleDaoImpl(this);
        }
        return _duaDao;
      }
    }
  }
}
