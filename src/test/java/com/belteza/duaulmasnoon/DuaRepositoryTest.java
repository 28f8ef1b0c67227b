/*
 * Checks the repository against the content the hosted app loads: the group lists together hold
 * all 674 duas and each dua leads back to its group's title, only rows whose favourite flag is 1
 * count as favourites, and the stored language picks the title and text columns. Each test calls
 * startApp first, so the content database file exists before a repository is built.
 */
package com.belteza.duaulmasnoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.paging.LimitOffsetDataSource;

import com.belteza.duaulmasnoon.dao.model.DuaIndexEntry;
import com.belteza.duaulmasnoon.dao.model.Supplication;

import org.junit.Test;

import java.util.List;

import app.repository.DuaRepository;

public class DuaRepositoryTest extends HostedTest {

    @Test
    public void theGroupsPartitionTheDuasAndAGroupTitleIsFoundThroughItsDua() {
        startApp("EN");
        DuaRepository repository = new DuaRepository();
        int total = 0;
        // Groups are numbered from 1, so group g's title sits at index g - 1 of getGroups.
        for (int group = 1; group <= repository.getGroups().size(); group++) {
            String title = repository.getGroups().get(group - 1).getTitle();
            List<Supplication> duas = repository.getDuasInGroup(group);
            for (Supplication dua : duas) {
                assertTrue(dua.getTitle().endsWith("(" + title + ")"));
                assertEquals(title, repository.getGroupTitle(dua.getId()));
            }
            total += duas.size();
        }
        // 674 is the full dua count, the same number the All list reaches in MainActivityTest.
        assertEquals(674, total);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void onlyDuasWhoseFlagIsOneAreFavourites() {
        startApp("EN");
        DuaRepository repository = new DuaRepository();
        // The first call reports 1 for dua 3.
        assertEquals(1, repository.updateFavourite(3, 1));
        repository.updateFavourite(5, 1);
        repository.updateFavourite(3, 0);
        // A flag of 2 is not 1, so of duas 3, 5 and 8 only 5 ends as a favourite.
        repository.updateFavourite(8, 2);
        // The factory's source is cast to Room's limit-offset source so the first ten rows can be
        // read directly, without a pager.
        List<DuaIndexEntry> favourites = ((LimitOffsetDataSource<DuaIndexEntry>) repository.getFavouriteTitles().create()).loadRange(0, 10);
        assertEquals(1, favourites.size());
        assertEquals(5, (int) favourites.get(0).getDuaId());
        // The rest of the row is written back unchanged.
        DuaIndexEntry entry = repository.dao.getDuaById(3);
        assertEquals("Dua 3 (Subah)", entry.getTitleTr());
        assertEquals(1, (int) entry.getGroupId());
    }

    @Test
    public void theStoredLanguagePicksTheTitleAndTextColumns() {
        startApp("UR");
        Supplication dua = new DuaRepository().loadDuaDetail(10);
        assertEquals("دعا 10 (صبح)", dua.getTitle());
        assertEquals("Placeholder translation of دعا 10.", dua.getTranslation());
        assertEquals("صبح", new DuaRepository().getGroups().get(0).getTitle());
    }
}
