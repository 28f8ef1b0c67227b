/*
 * Declares the queries the app runs against the content database. Most methods take a
 * SupportSQLiteQuery, so callers build the SQL text, and the three paged methods return factories
 * for page-by-page loading. getDuaById and update work on single DuaIndexEntry rows.
 */
package com.belteza.duaulmasnoon.dao;

import androidx.paging.DataSource;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.belteza.duaulmasnoon.dao.model.DuaGroup;
import com.belteza.duaulmasnoon.dao.model.DuaIndexEntry;
import com.belteza.duaulmasnoon.dao.model.Supplication;

import java.util.List;

public interface DuaDao {

    String queryText(SupportSQLiteQuery query);

    List<Supplication> queryDuaTitles(SupportSQLiteQuery query);

    Supplication queryDuaDetail(SupportSQLiteQuery query);

    List<DuaGroup> queryDuaGroups(SupportSQLiteQuery query);

    DataSource.Factory<Integer, DuaIndexEntry> pagedDuas(SupportSQLiteQuery sql);

    DataSource.Factory<Integer, DuaIndexEntry> pagedFavoriteDuas(SupportSQLiteQuery sql);


    DataSource.Factory<Integer, DuaIndexEntry> pagedSearchDuas(SupportSQLiteQuery sql);

    DuaIndexEntry getDuaById(int duaId);

    int update(DuaIndexEntry duas);
}
