package com.belteza.duaulmasnoon.ui.activities;

import android.os.AsyncTask;

/**
 * Saves the activity's current favourite state for this position off the main thread.
 */
class DuaDetailLoadTask extends AsyncTask<Void, Void, Void> {

    final DuaDetailActivity activity;
    final int position;

    DuaDetailLoadTask(DuaDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Reads activity.favourite when the task runs, not when it was created.
        activity.viewModel.updateFavourite(position, activity.favourite);
        return null;
    }
}
