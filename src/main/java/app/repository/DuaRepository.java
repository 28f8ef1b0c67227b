/*
 * Builds SQLite queries for the dua tables and hands each one to a DAO method that maps the rows.
 * Each query picks the title or text columns for the language held in the language field. It
 * aliases them to a fixed name such as DUA_TITLE, so the same model classes fit any language.
 * Paged lists for all titles, search results and favourites come back as DataSource factories.
 * Group lists, single details and group titles come back directly.
 */
package app.repository;

import com.belteza.duaulmasnoon.dao.AppDatabase;
import com.belteza.duaulmasnoon.dao.DuaDao;
import com.belteza.duaulmasnoon.dao.model.DuaGroup;
import com.belteza.duaulmasnoon.dao.model.DuaIndexEntry;
import com.belteza.duaulmasnoon.dao.model.Supplication;

import app.fonts.FontManager;

import androidx.paging.DataSource;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import java.util.List;

/**
 * Builds raw queries on the dua tables for the current language and runs them
 * through the {@link DuaDao}.
 */
public class DuaRepository {

    /**
     * Taken from the database singleton when the repository is created; each method below only
     * builds a query and passes it here.
     */
    public DuaDao dao = AppDatabase.getInstance().getDuaDao();
    /**
     * Read once at construction, so a repository built before a language change keeps querying the
     * old language's columns and tables until a new one is created.
     */
    String language = FontManager.getCurrentLanguage();

    /**
     * Looks up the entry by id, sets its favourite flag and writes it back; the return value is
     * whatever the DAO's update reports.
     */
    public int updateFavourite(int id, int favourite) {
        // The entry is read, changed and written back as a whole, so fields other than the
        // favourite flag are saved as they were read.
        DuaIndexEntry duaIndexEntry = dao.getDuaById(id);
        duaIndexEntry.setFavourite(favourite);
        return dao.update(duaIndexEntry);
    }

    public Supplication loadDuaDetail(int id) {
        // Inner joins mean a dua appears only when it has rows with the same _id in DUAIN, in the
        // language table named DUAIN_ plus the language, and in DUA_TITLES.
        SupportSQLiteQueryBuilder queryBuilder = SupportSQLiteQueryBuilder.builder("DUAIN dar INNER JOIN DUAIN_" + language
                + " dlang ON dlang._id = dar._id INNER JOIN DUA_TITLES dt ON dlang._id = dt._id");
        queryBuilder.columns(new String[]{"dar._id", "dar.DUA_ARABIC", "dt.IS_FAVORITE", "dt.DUA_TITLE_" + language + " DUA_TITLE",
                "dlang.DUA_TRANSLATION", "dlang.DUA_REFERENCE", "dlang.DUA_FAZEELAT", "dlang.INSTRUCTIONS"});
        // The id is bound as a query argument rather than written into the SQL text.
        queryBuilder.selection("dar._id = ?",
                                     new Integer[]{id});
        SupportSQLiteQuery supportSQLiteQuery = queryBuilder.create();
        return dao.queryDuaDetail(supportSQLiteQuery);
    }

    public DataSource.Factory<Integer, DuaIndexEntry> searchDuas(String query) {
        SupportSQLiteQueryBuilder queryBuilder = SupportSQLiteQueryBuilder.builder("DUA_TITLES");
        queryBuilder.columns(new String[]{"_id", "DUA_TITLE_" + language + " DUA_TITLE"});
        // The search term is wrapped in % on both sides, so a query of morn becomes %morn% and
        // matches titles containing it anywhere.
        queryBuilder.selection("DUA_TITLE_" + language + " LIKE ? ",
                                     new String[]{"%" + query + "%"});
        SupportSQLiteQuery supportSQLiteQuery = queryBuilder.create();

        return dao.pagedSearchDuas(supportSQLiteQuery);
    }

    public List<DuaGroup> getGroups() {
        SupportSQLiteQueryBuilder queryBuilder = SupportSQLiteQueryBuilder.builder("DUA_GROUPS");
        queryBuilder.columns(new String[]{"_id", "DUA_GROUP_TITLE_" + language + " DUA_GROUP_TITLE"});
        SupportSQLiteQuery supportSQLiteQuery = queryBuilder.create();
        return dao.queryDuaGroups(supportSQLiteQuery);
    }

    public DataSource.Factory<Integer, DuaIndexEntry> getAllDuaTitles() {
        SupportSQLiteQueryBuilder queryBuilder = SupportSQLiteQueryBuilder.builder("DUA_TITLES");
        // IS_FAVORITE is selected here and in the favourites query so list items can show the
        // flag; the search query leaves it out.
        queryBuilder.columns(new String[]{"_id", "IS_FAVORITE", "DUA_TITLE_" + language + " DUA_TITLE"});
        SupportSQLiteQuery supportSQLiteQuery = queryBuilder.create();
        return dao.pagedDuas(supportSQLiteQuery);
    }

    public String getGroupTitle(int id) {
        // Joins each dua title to its group, so passing a dua id returns the title of the group
        // that dua belongs to.
        SupportSQLiteQueryBuilder queryBuilder = SupportSQLiteQueryBuilder.builder(
                                     "DUA_GROUPS DG INNER JOIN DUA_TITLES DT ON DG._id = DT.DUA_GROUP_ID");
        queryBuilder.columns(new String[]{"DUA_GROUP_TITLE_" + language + " AS DUA_GROUP_TITLE"});
        queryBuilder.selection("DT._id = ? ",
                                     new Integer[]{id});
        SupportSQLiteQuery supportSQLiteQuery = queryBuilder.create();
        return dao.queryText(supportSQLiteQuery);
    }

    public DataSource.Factory<Integer, DuaIndexEntry> getFavouriteTitles() {
        SupportSQLiteQueryBuilder queryBuilder = SupportSQLiteQueryBuilder.builder("DUA_TITLES");
        queryBuilder.columns(new String[]{"_id", "IS_FAVORITE", "DUA_TITLE_" + language + " DUA_TITLE"});
        // Only rows whose flag is exactly 1 count as favourites.
        queryBuilder.selection("IS_FAVORITE = ? ",
                                     new Integer[]{1});
        SupportSQLiteQuery supportSQLiteQuery = queryBuilder.create();
        return dao.pagedFavoriteDuas(supportSQLiteQuery);
    }

    public List<Supplication> getDuasInGroup(int id) {
        // Takes duas from DUAIN that have a title row in the given group, returning only the id
        // and localised title, not the full detail.
        SupportSQLiteQueryBuilder queryBuilder = SupportSQLiteQueryBuilder.builder("DUAIN dar INNER JOIN DUA_TITLES dt ON dt._id = dar._id");
        queryBuilder.columns(new String[]{"dar._id", "dt.DUA_TITLE_" + language + " DUA_TITLE"});
        queryBuilder.selection("dt.DUA_GROUP_ID = ? ",
                                     new Integer[]{id});
        SupportSQLiteQuery supportSQLiteQuery = queryBuilder.create();
        return dao.queryDuaTitles(supportSQLiteQuery);
    }
}
