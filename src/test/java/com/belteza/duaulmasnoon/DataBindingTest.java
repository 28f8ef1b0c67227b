/*
 * Checks that inflating each data-bound layout through DataBindingUtil gives the expected binding
 * class. This exercises the whole lookup from layout id and root tag to the generated binding.
 */
package com.belteza.duaulmasnoon;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.databinding.DownloadProgressPopupBinding;
import app.databinding.DuaCardBindingImpl;
import app.databinding.DuaGroupItemBindingImpl;
import app.databinding.DuaItemBindingImpl;
import app.databinding.LinearBaseBindingImpl;
import app.databinding.LinearBindingImpl;
import app.language.databinding.LanguageSelectBinding;
import app.progress.databinding.ProgressDialogBindingImpl;

/**
 * Robolectric supplies the resources and inflation these layouts need.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void everyDataBoundLayoutInflatesIntoItsBinding() {
        // Layout id and expected class in pairs; the check compares getClass exactly, so a
        // subclass of the expected class fails.
        Object[][] layouts = {
                {R.layout.download_arc_progress_layout, DownloadProgressPopupBinding.class},
                {R.layout.item_dua, DuaItemBindingImpl.class},
                {R.layout.item_dua_group, DuaGroupItemBindingImpl.class},
                {R.layout.item_dua_new, DuaCardBindingImpl.class},
                {R.layout.network_error_dialog, LinearBindingImpl.class},
                {R.layout.no_internet_dialog, LinearBaseBindingImpl.class},
                {R.layout.layout_select_language, LanguageSelectBinding.class},
                {R.layout.layout_progress_dialog, ProgressDialogBindingImpl.class}};
        // A context themed with the app theme, so the theme attributes the layouts refer to
        // resolve.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        for (Object[] layout : layouts) {
            // The layout id is stored boxed and unboxed by the cast; no parent is given, so
            // nothing is attached.
            assertEquals(layout[1], DataBindingUtil.inflate(inflater, (int) layout[0], null, false).getClass());
        }
    }
}
