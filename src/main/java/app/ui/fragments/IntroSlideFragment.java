package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;

import androidx.core.content.ContextCompat;

/**
 * A fragment representing a single step in an introduction sequence.
 * An {@link IntroSlideFragment} will have different content depending on the layout resource
 * that is passed into newInstance.
 * To create an instance of this fragment, the use of {@link #newInstance(int, int)} is suggested.
 */
public class IntroSlideFragment extends Fragment implements ISlideBackgroundColorHolder {

    // Constants
    private static final String ARGUMENT_LAYOUT_RES_ID = "layoutResId";
    /**
     * Holds a colour resource id, not a colour value; it is resolved when the background colour is
     * asked for.
     */
    private static final String ARGUMENT_COLOR_RES = "colorRes";

    // Members
    private int layoutResId;
    private int colorRes;
    private View slideView;

    // The suggested way to create this fragment is by calling newInstance, passing the layout
    // resource id and the color resource id.
    public static IntroSlideFragment newInstance(int layoutResId, int colorRes) {
        IntroSlideFragment introSlideFragment = new IntroSlideFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_LAYOUT_RES_ID, layoutResId);
        args.putInt(ARGUMENT_COLOR_RES, colorRes);
        introSlideFragment.setArguments(args);
        return introSlideFragment;
    }

    /**
     * Converts colorRes to a colour through the activity, so it needs to be attached.
     */
    @Override
    public int getDefaultBackgroundColor() {
        // Return the default background color of the slide.
        return ContextCompat.getColor(getActivity(), colorRes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are read only if the layout key is present; otherwise both stay 0.
        if (getArguments() != null && getArguments().containsKey(ARGUMENT_LAYOUT_RES_ID)) {
            layoutResId = getArguments().getInt(ARGUMENT_LAYOUT_RES_ID);
            colorRes = getArguments().getInt(ARGUMENT_COLOR_RES);
        }
    }

    // Inflate the contents of the slide.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen by newInstance's first argument; a 0 id will fail to inflate.
        slideView = inflater.inflate(layoutResId, container, false);
        return slideView;
    }

    // This implements the method setBackgroundColor to provide
    // the ability to change the background.
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Ensure slideView is not empty, meaning, onCreateView has been called.
        if (slideView != null) {
            // Calls made before onCreateView are ignored, not remembered.
            slideView.setBackgroundColor(backgroundColor);
        }
    }

}
