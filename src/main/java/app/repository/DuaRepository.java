package app.repository;

import com.belteza.duaulmasnoon.dao.AppDatabase;
import com.belteza.duaulmasnoon.dao.DuaDao;
import com.belteza.duaulmasnoon.dao.model.DuaGroup;
import com.belteza.duaulmasnoon.dao.model.DuaIndexEntry;
import com.belteza.duaulmasnoon.dao.model.Supplication;

import app.fonts.FontManager;

import d.p.d_2;
import d.r.a.e_2;
import d.r.a.f_2;

import java.util.List;

/**
 * Builds raw queries on the dua tables for the current language and runs them
 * through the {@link DuaDao}.
 */
public class DuaRepository {

    /**
     * The DAO comes from the shared database instance at construction, so each repository holds
     * that instance for its whole life.
     */
    public DuaDao dao = AppDatabase.getInstance().getDuaDao();
    /**
     * The language is read once, when the repository is built; it picks the per-language columns
     * and tables, so a later language change needs a new repository.
     */
    String language = FontManager.getCurrentLanguage();

    /**
     * Looks up the entry by id, sets its page number and writes it back; the return value is
     * whatever the DAO's update reports.
     */
    public int updateFavourite(int id, int page) {
        DuaIndexEntry duaIndexEntry = dao.getDuaById(id);
        duaIndexEntry.setPageNumber(page);
        return dao.update(duaIndexEntry);
    }

    public Supplication loadDuaDetail(int id) {
        // The language is joined into the table name rather than bound, so it has to name an
        // existing DUAIN_ table.
        f_2 queryBuilder = f_2.a("DUAIN dar INNER JOIN DUAIN_" + language
                + " dlang ON dlang._id = dar._id INNER JOIN DUA_TITLES dt ON dlang._id = dt._id");
        queryBuilder.a(new String[]{"dar._id", "dar.DUA_ARABIC", "dt.IS_FAVORITE", "dt.DUA_TITLE_" + language + " DUA_TITLE",
                "dlang.DUA_TRANSLATION", "dlang.DUA_REFERENCE", "dlang.DUA_FAZEELAT", "dlang.INSTRUCTIONS"});
        // The id is passed as a bound argument, so only the language suffix is built into the SQL
        // text.
        queryBuilder.a("dar._id = ?",
                                     new Integer[]{id});
        e_2 supportSQLiteQuery = queryBuilder.a();
        return dao.queryDuaTitle(supportSQLiteQuery);
    }

    public d_2.a<Integer, DuaIndexEntry> searchDuas(String query) {
        f_2 queryBuilder = f_2.a("DUA_TITLES");
        queryBuilder.a(new String[]{"_id", "DUA_TITLE_" + language + " DUA_TITLE"});
        // The query text is wrapped in percent signs, so a match anywhere in the title counts and
        // an empty query matches every title. Percent or underscore in the query act as wildcards.
        queryBuilder.a("DUA_TITLE_" + language + " LIKE ? ",
                                     new String[]{"%" + query + "%"});
        e_2 supportSQLiteQuery = queryBuilder.a();

        return dao.pagedFavoriteDuas(supportSQLiteQuery);
    }

    public List<DuaGroup> getGroups() {
        f_2 queryBuilder = f_2.a("DUA_GROUPS");
        queryBuilder.a(new String[]{"_id", "DUA_GROUP_TITLE_" + language + " DUA_GROUP_TITLE"});
        e_2 supportSQLiteQuery = queryBuilder.a();
        return dao.queryDuaGroups(supportSQLiteQuery);
    }

    public d_2.a<Integer, DuaIndexEntry> getAllDuaTitles() {
        f_2 queryBuilder = f_2.a("DUA_TITLES");
        queryBuilder.a(new String[]{"_id", "IS_FAVORITE", "DUA_TITLE_" + language + " DUA_TITLE"});
        e_2 supportSQLiteQuery = queryBuilder.a();
        return dao.pagedDuas(supportSQLiteQuery);
    }

    public String getGroupTitle(int id) {
        f_2 queryBuilder = f_2.a(
                                     "DUA_GROUPS DG INNER JOIN DUA_TITLES DT ON DG._id = DT.DUA_GROUP_ID");
        // Joining through DUA_TITLES means the argument is a dua id, not a group id; it yields the
        // title of the group that dua belongs to.
        queryBuilder.a(new String[]{"DUA_GROUP_TITLE_" + language + " AS DUA_GROUP_TITLE"});
        queryBuilder.a("DT._id = ? ",
                                     new Integer[]{id});
        e_2 supportSQLiteQuery = queryBuilder.a();
        return dao.queryText(supportSQLiteQuery);
    }

    public d_2.a<Integer, DuaIndexEntry> getFavouriteTitles() {
        f_2 queryBuilder = f_2.a("DUA_TITLES");
        queryBuilder.a(new String[]{"_id", "IS_FAVORITE", "DUA_TITLE_" + language + " DUA_TITLE"});
        // Favourites are rows whose IS_FAVORITE is exactly 1.
        queryBuilder.a("IS_FAVORITE = ? ",
                                     new Integer[]{1});
        e_2 supportSQLiteQuery = queryBuilder.a();
        return dao.pagedDuasByGroup(supportSQLiteQuery);
    }

    public List<Supplication> getDuasInGroup(int id) {
        f_2 queryBuilder = f_2.a("DUAIN dar INNER JOIN DUA_TITLES dt ON dt._id = dar._id");
        queryBuilder.a(new String[]{"dar._id", "dt.DUA_TITLE_" + language + " DUA_TITLE"});
        queryBuilder.a("dt.DUA_GROUP_ID = ? ",
                                     new Integer[]{id});
        e_2 supportSQLiteQuery = queryBuilder.a();
        return dao.queryDuaTitles(supportSQLiteQuery);
    }
}
