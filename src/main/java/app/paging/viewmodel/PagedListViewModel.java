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
     * The category paged items.
     */
    public LiveData<PagedList<DuaIndexEntry>> categoryPagedItems;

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
     * Count between.
     *
     * @param fromPos the from pos
     * @param toPos   the to pos
     * @return the int
     */
    public int countBetween(int fromPos, int toPos) {
        // Delegates to updateFavourite despite the method name; the returned int is whatever that
        // repository call yields for the two positions.
        return repository.updateFavourite(fromPos, toPos);
    }

    /**
     * Gets the verse.
     *
     * @param recordId the record id
     * @return the verse
     */
    public Supplication getVerse(int recordId) {
        return repository.loadDuaDetail(recordId);
    }

    /**
     * Gets the page name.
     *
     * @param currentPage the current page
     * @return the page name
     */
    public String getPageName(int currentPage) {
        return repository.getGroupTitle(currentPage);
    }

    /**
     * Gets the all summaries.
     *
     * @return the all summaries
     */
    public List<DuaGroup> getAllSummaries() {
        return repository.getGroups();
    }

    /**
     * Gets the verses for page list.
     *
     * @param currentPage the current page
     * @return the verses for page
     */
    public List<Supplication> getVersesForPage(int currentPage) {
        return repository.getDuasInGroup(currentPage);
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
     * Gets the category paged items.
     *
     * @return the categoryPagedItems
     */
    public LiveData<PagedList<DuaIndexEntry>> getCategoryPagedItems() {
        // Same rule as the full list: each call replaces categoryPagedItems with a fresh LiveData
        // built from the favourite titles.
        categoryPagedItems = new LivePagedListBuilder<>(
                repository.getFavouriteTitles(), pagedListConfig).build();
        return categoryPagedItems;
    }
}
