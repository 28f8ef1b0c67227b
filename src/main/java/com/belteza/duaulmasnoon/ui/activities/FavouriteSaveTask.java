package com.belteza.duaulmasnoon.ui.activities;

import android.os.AsyncTask;

/**
 * Saves the activity's current favourite state for this dua off the main thread.
 */
class FavouriteSaveTask extends AsyncTask<Void, Void, Void> {

    /**
     * The task holds the activity strongly until it finishes, even if the activity is destroyed
     * first.
     */
    final DuaDetailActivity activity;
    final int duaId;

    /**
     * duaId is fixed here, while the favourite flag is read only when the task runs.
     */
    FavouriteSaveTask(DuaDetailActivity activity, int duaId) {
        this.activity = activity;
        this.duaId = duaId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Reads activity.favourite when the task runs, not when it was created.
        activity.viewModel.updateFavourite(duaId, activity.favourite);
        return null;
    }
}
