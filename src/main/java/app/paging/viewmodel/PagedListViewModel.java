package app.paging.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.repository.DuaRepository;
import com.belteza.common.util.HLApplication;
import com.belteza.duaulmasnoon.R;
import com.belteza.duaulmasnoon.dao.model.DuaGroup;
import com.belteza.duaulmasnoon.dao.model.DuaIndexEntry;
import com.belteza.duaulmasnoon.dao.model.Supplication;

import java.util.List;

/**
 * The Class PagedListViewModel.
 */
public class PagedListViewModel extends ViewModel {

    /**
     * The paged list config.
     */
    PagedList.Config pagedListConfig;

    /**
     * The repository.
     */
    public DuaRepository repository;

    /**
     * The paged items.
     */
    public LiveData<PagedList<DuaIndexEntry>> pagedItems;

    /**
     * The favourite paged items.
     */
    public LiveData<PagedList<DuaIndexEntry>> favouritePagedItems;

    /**
     * Instantiates a new paged list view model.
     */
    public PagedListViewModel() {

        // Placeholders are on, so the list reports the full item count up front and unloaded rows
        // arrive as null items that the adapter must handle.
        PagedList.Config.Builder builder = new PagedList.Config.Builder();
        builder.setEnablePlaceholders(true);
        // Page size, initial load hint and prefetch distance come from integer resources, so they
        // can be tuned per configuration without code changes.
        builder.setPageSize(HLApplication.getAppContext().getResources().
                getInteger(R.integer.data_page_size));
        builder.setInitialLoadSizeHint(HLApplication.getAppContext().getResources().
                getInteger(R.integer.data_initial_load_size_hint));
        builder.setPrefetchDistance(HLApplication.getAppContext().getResources().
                getInteger(R.integer.data_prefetch_distance));
        // One config is built here and shared by both paged lists this view model creates.
        pagedListConfig = builder.build();
        repository = new DuaRepository();
    }

    /**
     * Saves the favourite flag of a dua.
     *
     * @param duaId     the dua id
     * @param favourite the flag, 1 for a favourite
     * @return the number of rows updated
     */
    public int updateFavourite(int duaId, int favourite) {
        return repository.updateFavourite(duaId, favourite);
    }

    /**
     * Gets the dua detail.
     *
     * @param duaId the dua id
     * @return the dua
     */
    public Supplication getDuaDetail(int duaId) {
        return repository.loadDuaDetail(duaId);
    }

    /**
     * Gets the title of the group a dua belongs to.
     *
     * @param duaId the dua id
     * @return the group title
     */
    public String getGroupTitle(int duaId) {
        return repository.getGroupTitle(duaId);
    }

    /**
     * Gets all groups.
     *
     * @return the groups
     */
    public List<DuaGroup> getGroups() {
        return repository.getGroups();
    }

    /**
     * Gets the duas in a group.
     *
     * @param groupId the group id
     * @return the duas in the group
     */
    public List<Supplication> getDuasInGroup(int groupId) {
        return repository.getDuasInGroup(groupId);
    }

    /**
     * Gets the paged items.
     *
     * @return the pagedItems
     */
    public LiveData<PagedList<DuaIndexEntry>> getPagedItems() {
        // Each call builds a new LiveData over a new data source and replaces the field, so
        // observers of an earlier result stop receiving updates; call once and keep the returned
        // instance.
        pagedItems = new LivePagedListBuilder<>(
                repository.getAllDuaTitles(), pagedListConfig).build();
        return pagedItems;
    }

    /**
     * Gets the favourite paged items.
     *
     * @return the favouritePagedItems
     */
    public LiveData<PagedList<DuaIndexEntry>> getFavouritePagedItems() {
        // Same rule as the full list: each call replaces favouritePagedItems with a fresh LiveData
        // built from the favourite titles.
        favouritePagedItems = new LivePagedListBuilder<>(
                repository.getFavouriteTitles(), pagedListConfig).build();
        return favouritePagedItems;
    }
}
