package app.repository;

import app.ui.fragments.AllDuaFragment;
import app.ui.fragments.FavouritesFragment;
import app.ui.fragments.GroupsFragment;

/**
 * Implemented by the activities that host the dua list fragments, so that each fragment
 * can get the data it needs from its host.
 */
public interface DuaHost extends AllDuaFragment.AllDuaListProvider,
                                  GroupsFragment.GroupsProvider,
                                  FavouritesFragment.FavouritesProvider {
}
