/*
 * Maps rows from the DUA_TITLES table and from caller-supplied raw queries into DuaIndexEntry,
 * DuaGroup and Supplication objects over a shared RoomDatabase. Writes go through a prebuilt
 * update adapter inside a transaction. Each blocking read runs its query through DBUtil, maps
 * rows, and closes the cursor in a finally block. The paged methods instead return factories whose
 * LimitOffsetDataSource instances re-run the caller's query page by page and are invalidated when
 * DUA_TITLES changes. Three private readers tolerate missing columns, so raw queries may select
 * any subset of columns, while getDuaById insists on every column being present.
 */
package com.belteza.duaulmasnoon.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.belteza.duaulmasnoon.dao.model.DuaGroup;
import com.belteza.duaulmasnoon.dao.model.DuaIndexEntry;
import com.belteza.duaulmasnoon.dao.model.Supplication;

import androidx.paging.DataSource;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class DuaTitleDaoImpl implements DuaDao {
    /**
     * Shared by the update path, every blocking query and every paging source created by the
     * factories below.
     */
    private final RoomDatabase database;

    /**
     * Built once in the constructor and reused by update(). Its handle() binds one entity into the
     * statement from createQuery() and returns the count of rows it changed.
     */
    private final EntityDeletionOrUpdateAdapter<DuaIndexEntry> updateAdapter;

    public DuaTitleDaoImpl(RoomDatabase database) {
        this.database = database;
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DuaIndexEntry>(database) {
            @Override
            public String createQuery() {
                // Nine placeholders. Slots 1 to 8 are the SET columns in declaration order, and
                // slot 9 is the WHERE key. Reordering the columns means reordering the binds in
                // bind() to match.
                return "UPDATE OR ABORT `DUA_TITLES` SET `_id` = ?,`IS_FAVORITE` = ?,`DUA_TITLE` = ?,`DUA_TITLE_UR` = ?,`DUA_TITLE_EN` = ?,`DUA_TITLE_HI` = ?,`DUA_TITLE_TR` = ?,`DUA_GROUP_ID` = ? WHERE `_id` = ?";
            }

            // Every nullable field binds either SQL NULL or its value, so a null getter clears
            // that column rather than leaving it unchanged. Slots 1 and 9 both come from getDuaId,
            // so the row keeps its key. If the id is null, WHERE `_id` = NULL matches no row and
            // update() returns 0.
            @Override
            public void bind(SupportSQLiteStatement stmt, DuaIndexEntry value) {
                if (value.getDuaId() == null) {
                    stmt.bindNull(1);
                } else {
                    // The Integer is unboxed and widened to long, which is why the null check has
                    // to come first.
                    stmt.bindLong(1, (long) value.getDuaId());
                }

                if (value.getFavourite() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, (long) value.getFavourite());
                }

                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }

                if (value.getTitleUr() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitleUr());
                }

                if (value.getTitleEn() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitleEn());
                }

                if (value.getTitleHi() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTitleHi());
                }

                if (value.getTitleTr() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTitleTr());
                }

                if (value.getGroupId() == null) {
                    stmt.bindNull(8);
                } else {
                    // The group id is written like any other column, so changing it on the entry
                    // moves the row to another group.
                    stmt.bindLong(8, (long) value.getGroupId());
                }

                // WHERE `_id` = ?
                if (value.getDuaId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, (long) value.getDuaId());
                }
            }
        };
    }

    /**
     * Looks columns up with getColumnIndex, which gives -1 for a column the query did not select.
     * Any field whose column is absent keeps the default of a new DuaGroup, so partial SELECTs
     * still map. Unlike the other two readers, _id is read with getInt and no isNull check. Used
     * only by queryDuaGroups.
     */
    private DuaGroup readGroup(Cursor cursor) {
        int _cursorIndexOfId = cursor.getColumnIndex("_id");
        int _cursorIndexOfDuaGroup = cursor.getColumnIndex("DUA_GROUP_TITLE");
        int _cursorIndexOfDuaGroupUr = cursor.getColumnIndex("DUA_GROUP_TITLE_UR");
        int _cursorIndexOfDuaGroupEn = cursor.getColumnIndex("DUA_GROUP_TITLE_EN");
        int _cursorIndexOfDuaGroupHi = cursor.getColumnIndex("DUA_GROUP_TITLE_HI");
        int _cursorIndexOfDuaGroupTr = cursor.getColumnIndex("DUA_GROUP_TITLE_TR");
        final DuaGroup _item = new DuaGroup();
        if (_cursorIndexOfId != -1) {
            _item.setId(cursor.getInt(_cursorIndexOfId));
        }
        if (_cursorIndexOfDuaGroup != -1) {
            _item.setDuaGroupTitle(cursor.getString(_cursorIndexOfDuaGroup));
        }
        if (_cursorIndexOfDuaGroupUr != -1) {
            _item.setDuaGroupTitleUr(cursor.getString(_cursorIndexOfDuaGroupUr));
        }
        if (_cursorIndexOfDuaGroupEn != -1) {
            _item.setDuaGroupTitleEn(cursor.getString(_cursorIndexOfDuaGroupEn));
        }
        if (_cursorIndexOfDuaGroupHi != -1) {
            _item.setDuaGroupTitleHi(cursor.getString(_cursorIndexOfDuaGroupHi));
        }
        if (_cursorIndexOfDuaGroupTr != -1) {
            _item.setDuaGroupTitleTr(cursor.getString(_cursorIndexOfDuaGroupTr));
        }
        return _item;
    }

    /**
     * Follows the same lenient lookup as readGroup. The integer columns go through isNull, so a
     * SQL NULL id, favourite flag or group id stays null on the entry instead of turning into a
     * number. This is the row mapper for all three paged factories.
     */
    private DuaIndexEntry readTitle(Cursor cursor) {
        int _cursorIndexOfId = cursor.getColumnIndex("_id");
        int _cursorIndexOfIsFavorite = cursor.getColumnIndex("IS_FAVORITE");
        int _cursorIndexOfDuaTitle = cursor.getColumnIndex("DUA_TITLE");
        int _cursorIndexOfDuaTitleUr = cursor.getColumnIndex("DUA_TITLE_UR");
        int _cursorIndexOfDuaTitleEn = cursor.getColumnIndex("DUA_TITLE_EN");
        int _cursorIndexOfDuaTitleHi = cursor.getColumnIndex("DUA_TITLE_HI");
        int _cursorIndexOfDuaTitleTr = cursor.getColumnIndex("DUA_TITLE_TR");
        int _cursorIndexOfDuaGroupId = cursor.getColumnIndex("DUA_GROUP_ID");
        final DuaIndexEntry _item = new DuaIndexEntry();
        if (_cursorIndexOfId != -1) {
            // Testing isNull before getInt keeps NULL distinct from 0 when the entry is later
            // written back through bind().
            Integer _tmp = cursor.isNull(_cursorIndexOfId) ? null : cursor.getInt(_cursorIndexOfId);
            _item.setDuaId(_tmp);
        }
        if (_cursorIndexOfIsFavorite != -1) {
            Integer _tmp1 = cursor.isNull(_cursorIndexOfIsFavorite) ? null : cursor.getInt(_cursorIndexOfIsFavorite);
            _item.setFavourite(_tmp1);
        }
        if (_cursorIndexOfDuaTitle != -1) {
            _item.setTitle(cursor.getString(_cursorIndexOfDuaTitle));
        }
        if (_cursorIndexOfDuaTitleUr != -1) {
            _item.setTitleUr(cursor.getString(_cursorIndexOfDuaTitleUr));
        }
        if (_cursorIndexOfDuaTitleEn != -1) {
            _item.setTitleEn(cursor.getString(_cursorIndexOfDuaTitleEn));
        }
        if (_cursorIndexOfDuaTitleHi != -1) {
            _item.setTitleHi(cursor.getString(_cursorIndexOfDuaTitleHi));
        }
        if (_cursorIndexOfDuaTitleTr != -1) {
            _item.setTitleTr(cursor.getString(_cursorIndexOfDuaTitleTr));
        }
        if (_cursorIndexOfDuaGroupId != -1) {
            Integer _tmp4 = cursor.isNull(_cursorIndexOfDuaGroupId) ? null : cursor.getInt(_cursorIndexOfDuaGroupId);
            _item.setGroupId(_tmp4);
        }
        return _item;
    }

    /**
     * Maps the detail columns (translation, reference, instructions, Arabic text and so on) into a
     * Supplication, leaving out any column the query did not select. Shared by queryDuaTitles for
     * many rows and by queryDuaDetail for the first row only.
     */
    private Supplication readDetail(Cursor cursor) {
        int _cursorIndexOfId = cursor.getColumnIndex("_id");
        int _cursorIndexOfDuaTitle = cursor.getColumnIndex("DUA_TITLE");
        int _cursorIndexOfDuaTranslation = cursor.getColumnIndex("DUA_TRANSLATION");
        int _cursorIndexOfDuaReference = cursor.getColumnIndex("DUA_REFERENCE");
        int _cursorIndexOfDuaFazeelat = cursor.getColumnIndex("DUA_FAZEELAT");
        int _cursorIndexOfInstructions = cursor.getColumnIndex("INSTRUCTIONS");
        int _cursorIndexOfDuaArabic = cursor.getColumnIndex("DUA_ARABIC");
        int _cursorIndexOfIsFavorite = cursor.getColumnIndex("IS_FAVORITE");
        final Supplication _item = new Supplication();
        if (_cursorIndexOfId != -1) {
            Integer _tmp = cursor.isNull(_cursorIndexOfId) ? null : cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmp);
        }
        if (_cursorIndexOfDuaTitle != -1) {
            _item.setTitle(cursor.getString(_cursorIndexOfDuaTitle));
        }
        if (_cursorIndexOfDuaTranslation != -1) {
            _item.setTranslation(cursor.getString(_cursorIndexOfDuaTranslation));
        }
        if (_cursorIndexOfDuaReference != -1) {
            _item.setReference(cursor.getString(_cursorIndexOfDuaReference));
        }
        if (_cursorIndexOfDuaFazeelat != -1) {
            _item.setFazeelat(cursor.getString(_cursorIndexOfDuaFazeelat));
        }
        if (_cursorIndexOfInstructions != -1) {
            _item.setInstruction(cursor.getString(_cursorIndexOfInstructions));
        }
        if (_cursorIndexOfDuaArabic != -1) {
            _item.setArabic(cursor.getString(_cursorIndexOfDuaArabic));
        }
        if (_cursorIndexOfIsFavorite != -1) {
            Integer _tmp1 = cursor.isNull(_cursorIndexOfIsFavorite) ? null : cursor.getInt(_cursorIndexOfIsFavorite);
            _item.setFavourite(_tmp1);
        }
        return _item;
    }

    /**
     * Returns the number of rows changed: 1 when an entry with that id exists, 0 when none
     * matches. Room itself throws if a constraint fails, because the statement uses UPDATE OR
     * ABORT.
     */
    @Override
    public int update(DuaIndexEntry entry) {
        // Room throws here if this blocking call is made from inside a coroutine-based
        // transaction, where it could deadlock.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        int updatedRows;
        try {
            int total = this.updateAdapter.handle(entry);
            int result = total + 0;
            // Marking the transaction successful before endTransaction is what commits the write.
            // If handle() throws, the finally block ends the transaction unmarked, so the change
            // rolls back and the exception reaches the caller.
            this.database.setTransactionSuccessful();
            updatedRows = result;
        } finally {
            this.database.endTransaction();
        }

        return updatedRows;
    }

    @Override
    public DuaIndexEntry getDuaById(int id) {
        // The second argument is the number of bind slots. The statement comes from Room's shared
        // pool and must be handed back with release().
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `DUA_TITLES`.`_id` AS `_id`, `DUA_TITLES`.`IS_FAVORITE` AS `IS_FAVORITE`, `DUA_TITLES`.`DUA_TITLE` AS `DUA_TITLE`, `DUA_TITLES`.`DUA_TITLE_UR` AS `DUA_TITLE_UR`, `DUA_TITLES`.`DUA_TITLE_EN` AS `DUA_TITLE_EN`, `DUA_TITLES`.`DUA_TITLE_HI` AS `DUA_TITLE_HI`, `DUA_TITLES`.`DUA_TITLE_TR` AS `DUA_TITLE_TR`, `DUA_TITLES`.`DUA_GROUP_ID` AS `DUA_GROUP_ID` FROM DUA_TITLES WHERE _id = ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long) id);
        this.database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory, and the null means no cancellation
        // signal. The caller closes the cursor.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        DuaIndexEntry found;
        try {
            // The strict lookup throws IllegalArgumentException if a column is missing. That is
            // safe here only because the fixed SELECT above aliases all eight columns.
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfIsFavorite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "IS_FAVORITE");
            int _cursorIndexOfDuaTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "DUA_TITLE");
            int _cursorIndexOfDuaTitleUr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "DUA_TITLE_UR");
            int _cursorIndexOfDuaTitleEn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "DUA_TITLE_EN");
            int _cursorIndexOfDuaTitleHi = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "DUA_TITLE_HI");
            int _cursorIndexOfDuaTitleTr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "DUA_TITLE_TR");
            int _cursorIndexOfDuaGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "DUA_GROUP_ID");
            DuaIndexEntry _result = null;
            // Only the first row is read. When no row has that id, the method returns null rather
            // than an empty entry. For example, getDuaById(0) on a table whose ids start at 1
            // gives null.
            if (_cursor.moveToFirst()) {
                _result = new DuaIndexEntry();
                Integer _tmp;
                _tmp = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId);
                _result.setDuaId(_tmp);

                _tmp = _cursor.isNull(_cursorIndexOfIsFavorite) ? null : _cursor.getInt(_cursorIndexOfIsFavorite);
                _result.setFavourite(_tmp);

                _result.setTitle(_cursor.getString(_cursorIndexOfDuaTitle));

                _result.setTitleUr(_cursor.getString(_cursorIndexOfDuaTitleUr));

                _result.setTitleEn(_cursor.getString(_cursorIndexOfDuaTitleEn));

                _result.setTitleHi(_cursor.getString(_cursorIndexOfDuaTitleHi));

                _result.setTitleTr(_cursor.getString(_cursorIndexOfDuaTitleTr));

                _tmp = _cursor.isNull(_cursorIndexOfDuaGroupId) ? null : _cursor.getInt(_cursorIndexOfDuaGroupId);
                _result.setGroupId(_tmp);
            }

            found = _result;
        } finally {
            // The cursor is closed before the pooled statement is released, and both happen even
            // if the mapping throws.
            _cursor.close();
            _statement.release();
        }

        return found;
    }

    @Override
    public String queryText(SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, query, false, null);

        String text;
        try {
            String _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }

            text = _result;
        } finally {
            _cursor.close();
        }

        return text;
    }

    /**
     * Each call to create() builds a fresh data source, which the paging library needs after every
     * invalidation. The caller's query is wrapped with LIMIT/OFFSET for each page, and the source
     * is invalidated whenever DUA_TITLES is written, for instance by update().
     */
    @Override
    public DataSource.Factory<Integer, DuaIndexEntry> pagedDuas(final SupportSQLiteQuery query) {
        return new DataSource.Factory<Integer, DuaIndexEntry>() {
            @Override
            public androidx.room.paging.LimitOffsetDataSource<DuaIndexEntry> create() {
                return new androidx.room.paging.LimitOffsetDataSource<DuaIndexEntry>(DuaTitleDaoImpl.this.database, query, false, new String[]{"DUA_TITLES"}) {
                    @Override
                    protected List<DuaIndexEntry> convertRows(Cursor cursor) {
                        // getCount is only a capacity hint. The loop relies on the cursor starting
                        // before the first row, so moveToNext visits each row of the page once.
                        List<DuaIndexEntry> _result = new ArrayList(cursor.getCount());

                        while(cursor.moveToNext()) {
                            DuaIndexEntry _item = DuaTitleDaoImpl.this.readTitle(cursor);
                            _result.add(_item);
                        }

                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public List<Supplication> queryDuaTitles(SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, query, false, null);

        List<Supplication> supplications;
        try {
            List<Supplication> _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                Supplication _item = this.readDetail(_cursor);
                _result.add(_item);
            }

            supplications = _result;
        } finally {
            _cursor.close();
        }

        return supplications;
    }

    /**
     * Same mapping and invalidation as pagedDuas. Any favourite filtering has to come from the
     * supplied query, because nothing here checks IS_FAVORITE. A favourite toggled through
     * update() invalidates the source, so the list reloads.
     */
    @Override
    public DataSource.Factory<Integer, DuaIndexEntry> pagedFavoriteDuas(final SupportSQLiteQuery query) {
        return new DataSource.Factory<Integer, DuaIndexEntry>() {
            @Override
            public androidx.room.paging.LimitOffsetDataSource<DuaIndexEntry> create() {
                return new androidx.room.paging.LimitOffsetDataSource<DuaIndexEntry>(DuaTitleDaoImpl.this.database, query, false, new String[]{"DUA_TITLES"}) {
                    @Override
                    protected List<DuaIndexEntry> convertRows(Cursor cursor) {
                        List<DuaIndexEntry> _result = new ArrayList(cursor.getCount());

                        while(cursor.moveToNext()) {
                            DuaIndexEntry _item = DuaTitleDaoImpl.this.readTitle(cursor);
                            _result.add(_item);
                        }

                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, DuaIndexEntry> pagedSearchDuas(final SupportSQLiteQuery query) {
        return new DataSource.Factory<Integer, DuaIndexEntry>() {
            @Override
            public androidx.room.paging.LimitOffsetDataSource<DuaIndexEntry> create() {
                // Same mapping as pagedDuas. The search filter must be part of the supplied query.
                return new androidx.room.paging.LimitOffsetDataSource<DuaIndexEntry>(DuaTitleDaoImpl.this.database, query, false, new String[]{"DUA_TITLES"}) {
                    @Override
                    protected List<DuaIndexEntry> convertRows(Cursor cursor) {
                        List<DuaIndexEntry> _result = new ArrayList(cursor.getCount());

                        while(cursor.moveToNext()) {
                            DuaIndexEntry _item = DuaTitleDaoImpl.this.readTitle(cursor);
                            _result.add(_item);
                        }

                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Builds one DuaGroup per row through readGroup. A query that returns no rows yields an empty
     * list, not null, and the cursor is closed even if mapping fails.
     */
    @Override
    public List<DuaGroup> queryDuaGroups(SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, query, false, null);

        List<DuaGroup> groups;
        try {
            List<DuaGroup> _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                DuaGroup _item = this.readGroup(_cursor);
                _result.add(_item);
            }

            groups = _result;
        } finally {
            _cursor.close();
        }

        return groups;
    }

    /**
     * Maps only the first row through readDetail and returns null when the query returns nothing.
     * Later rows are ignored, so the query should select a single dua.
     */
    @Override
    public Supplication queryDuaDetail(SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, query, false, null);

        Supplication supplication;
        try {
            Supplication _result;
            if (_cursor.moveToFirst()) {
                _result = this.readDetail(_cursor);
            } else {
                _result = null;
            }

            supplication = _result;
        } finally {
            _cursor.close();
        }

        return supplication;
    }
}
