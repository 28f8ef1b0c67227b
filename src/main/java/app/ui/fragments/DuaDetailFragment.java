/*
 * Shows one dua in full: its Arabic text plus translation, reference, fazeelat and instructions.
 * newInstance stores the dua id in the arguments, onCreate reads it back, onCreateView binds the
 * text views, and onActivityCreated takes the activity-scoped view model and starts a background
 * load. When the load finishes, the text is written to the views. Optional sections are shown or
 * hidden by their content and the preferences, and sizes and colours come from the shared
 * preferences and the saved font size. The host activity can later resize the text through
 * onFontSizeChanged.
 */
package app.ui.fragments;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.belteza.duaulmasnoon.R;
import com.belteza.duaulmasnoon.dao.model.Supplication;
import com.belteza.duaulmasnoon.ui.activities.DuaDetailActivity;
import com.belteza.duaulmasnoon.util.Common;

import app.fonts.ArabicTextFormatter;
import app.fonts.CustomTypefaceSpan;
import app.fonts.FontManager;
import app.fonts.Language;
import app.paging.viewmodel.PagedListViewModel;

import java.util.HashSet;
import java.util.Set;

public class DuaDetailFragment extends Fragment implements DuaDetailActivity.FontSizeListener {

    // Constants
    private static final String DUA_ID = "PARAM_DUA_ID";
    // Members
    public TextView arabicText, translationText, referenceText, fazeelatText, instructionText;
    /**
     * Obtained from the activity's ViewModelProvider, so every fragment in the same activity gets
     * the same instance.
     */
    public PagedListViewModel viewModel;
    private View rootView;
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int duaId;

    // Bind an optional dua-detail field: reveal it only when it has a value and the
    // matching "display this field" preference is enabled.
    private void bindOptionalField(TextView textView, String value, View container) {
        // Read on every call; when the preference is unset, the empty default set hides every
        // optional field.
        Set<String> displayFields = PreferenceManager
                .getDefaultSharedPreferences(getActivity())
                .getStringSet("perfDisplayFields", new HashSet<String>());
        // The key is the view's resource entry name, so the translation section shows only if the
        // set contains duaTranslation and the translation is not empty.
        if (!TextUtils.isEmpty(value)
                && displayFields.contains(textView.getResources().getResourceEntryName(textView.getId()))) {
            CharSequence styledValue = FontManager.styleQuotedText(value, new CustomTypefaceSpan(FontManager.getAlqalamQuranMajeed2()));
            textView.setText(styledValue);
            container.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden section leaves no blank space.
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Keeping the id in the arguments lets the framework restore it when it recreates the
     * fragment.
     */
    public static DuaDetailFragment newInstance(int duaId) {
        DuaDetailFragment duaDetailFragment = new DuaDetailFragment();
        Bundle args = new Bundle();
        args.putInt(DUA_ID, duaId);
        duaDetailFragment.setArguments(args);
        return duaDetailFragment;
    }

    // The dua and its translation are fetched in the background
    private void loadDua() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Taken before the task starts and reused in onPostExecute; the Arabic text gets 1.5 times
        // this size, so 16 becomes 24sp.
        final int fontSize = Common.getFontSize();
        new AsyncTask<Void, Void, Supplication>() {
            @Override
            protected Supplication doInBackground(Void... voids) {
                // Runs off the main thread; viewModel is already set because onActivityCreated
                // assigns it before calling loadDua.
                return viewModel.getDuaDetail(duaId);
            }

            @Override
            protected void onPostExecute(Supplication dua) {
                // Runs on the main thread and uses views from onCreateView; a fragment that has
                // left its activity by then shows nothing.
                if (!isAdded()) {
                    return;
                }
                arabicText.setText(ArabicTextFormatter.formatArabicByTypeface(dua.getArabic()));
                bindOptionalField(translationText, dua.getTranslation(),
                        rootView.findViewById(R.id.linear_layout_dua_translation));
                bindOptionalField(referenceText, dua.getReference(),
                        rootView.findViewById(R.id.linear_layout_dua_reference));
                bindOptionalField(fazeelatText, dua.getFazeelat(),
                        rootView.findViewById(R.id.linear_layout_dua_fazeelat));
                bindOptionalField(instructionText, dua.getInstruction(),
                        rootView.findViewById(R.id.linear_layout_dua_instruction));

                // Set Font Sizes
                arabicText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize * 1.5F);
                arabicText.setTypeface(FontManager.getTypeface(Language.LANGUAGE_ARABIC));
                // Saved colours override the resource defaults; translation, reference, fazeelat
                // and instructions share one preference key and default to black.
                arabicText.setTextColor(prefs.getInt("perfArabicColor",
                    getResources().getColor(R.color.default_arabic_color)));
                translationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                translationText.setTextColor(prefs.getInt("perfDuaDetailColor",
                        getResources().getColor(R.color.black)));
                referenceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                referenceText.setTextColor(prefs.getInt("perfDuaDetailColor",
                        getResources().getColor(R.color.black)));
                fazeelatText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                fazeelatText.setTextColor(prefs.getInt("perfDuaDetailColor",
                        getResources().getColor(R.color.black)));
                instructionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                instructionText.setTextColor(prefs.getInt("perfDuaDetailColor",
                        getResources().getColor(R.color.black)));
            }
        }.execute(null, null, null);
    }

    @Override
    public void onFontSizeChanged(float fontSize) {
        // Until onCreateView has bound the arabic, translation, reference and fazeelat views there
        // is nothing to resize, so the call does nothing.
        if (this.arabicText != null && this.translationText != null && this.referenceText != null && this.fazeelatText != null) {
            // Keeps the same ratio as loadDua: a size of 20 gives 30sp for the Arabic text and
            // 20sp for the rest.
            this.arabicText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 1.5f * fontSize);
            this.translationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            this.referenceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            this.fazeelatText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            this.instructionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Obtain a new viewModel from the viewModelProvider.
        // This ViewModel will be created the first time this method is executed.
        // Subsequent calls would return the same ViewModel that was initially created.
        this.viewModel = new ViewModelProvider(getActivity()).get(PagedListViewModel.class);
        // Must follow the viewModel assignment, since the background task reads it.
        loadDua();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            duaId = getArguments().getInt(DUA_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the fragment layout
        this.rootView = inflator.inflate(R.layout.fragment_dua_detail, container, false);

        this.arabicText         = rootView.findViewById(R.id.dua_arabic);
        this.translationText    = rootView.findViewById(R.id.duaTranslation);
        this.referenceText      = rootView.findViewById(R.id.duaReference);
        this.fazeelatText       = rootView.findViewById(R.id.duaFazeelat);
        this.instructionText    = rootView.findViewById(R.id.duaInstruction);

        return this.rootView;
    }

}
