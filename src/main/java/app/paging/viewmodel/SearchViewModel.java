/*
 * Pages search results over dua index entries. The constructor builds one paging config from
 * integer resources and creates a repository, and each search call turns the repository's search
 * source into a new LiveData of pages using that config. search must run before searchResults is
 * read, since the field is null until then.
 */
package app.paging.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.repository.DuaRepository;
import com.belteza.common.util.HLApplication;
import com.belteza.duaulmasnoon.R;
import com.belteza.duaulmasnoon.dao.model.DuaIndexEntry;

/**
 * The Class SearchViewModel.
 */
public class SearchViewModel extends ViewModel {
    /**
     * The paged list config.
     */
    PagedList.Config pagedListConfig;

    /**
     * The search results.
     */
    public LiveData<PagedList<DuaIndexEntry>> searchResults;

    /**
     * The repository.
     */
    DuaRepository repository;

    /**
     * Instantiates a new search view model.
     */
    public SearchViewModel() {
        PagedList.Config.Builder builder = new PagedList.Config.Builder();
        // With placeholders on, the list reports its full size and holds nulls for rows not yet
        // loaded.
        builder.setEnablePlaceholders(true);
        builder.setPageSize(HLApplication.getAppContext().getResources().
                getInteger(R.integer.data_page_size));
        builder.setInitialLoadSizeHint(HLApplication.getAppContext().getResources().
                getInteger(R.integer.data_initial_load_size_hint));
        builder.setPrefetchDistance(HLApplication.getAppContext().getResources().
                getInteger(R.integer.data_prefetch_distance));
        pagedListConfig = builder.build();

        repository = new DuaRepository();
    }

    /**
     * Search.
     *
     * @param searchTerm the search term
     */
    public void search(String searchTerm) {

        // Each call replaces searchResults instead of updating it, so observers of the old
        // LiveData must switch to the new one to see new results.
        searchResults = new LivePagedListBuilder<>(
                repository.searchDuas(searchTerm), pagedListConfig).build();
    }
}
