/*
 * Builds and drives a toolbar search menu for an activity. create stores the activity, menu and
 * toolbar, and the optional listener setters can be chained on the result. inflateSearchMenu then
 * inflates the search item, styles its SearchView, wires voice search, query, focus and
 * expand/collapse callbacks, and adds a dropdown anchor view beside the toolbar. Expanding hides
 * the other menu items and reveals the toolbar through animateToolbar; collapsing restores the
 * items and hides the toolbar again. The callbacks read the listener fields when they fire, so a
 * listener set after inflation still takes effect.
 */
package app.search.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.R;
import app.fonts.FontManager;
import com.belteza.common.util.HLApplication;
import com.belteza.common.util.StringIdGenerator;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reusable search implementation menu
 */
public class SearchMenuController {

    /**
     * The options menu the search menu is inflated into; it is also read on expand and collapse to
     * hide or show items and to size the reveal.
     */
    private Menu menu;
    private boolean voiceDisabled = false;
    private Activity activity;

    private SubmitListener submitListener;
    private ExpandListener expandListener;
    private CollapseListener collapseListener;
    private ChangeListener changeListener;
    /**
     * The toolbar that is animated; its parent receives the dropdown anchor view and must be a
     * ViewGroup.
     */
    private Toolbar toolbar;

    /**
     * Creates controller instance to configure and inflate menu
     */
    public static SearchMenuController create(Activity activity, Menu options, Toolbar toolbar) {
        // Fields are set here rather than by a constructor, and inflateSearchMenu needs all three
        // of them.
        SearchMenuController controller = new SearchMenuController();
        controller.activity = activity;
        controller.menu = options;
        controller.toolbar = toolbar;
        return controller;
    }

    /**
     * If the layout direction is RTL or not
     */
    private boolean isRtl(Resources resources) {
        return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    private static int resolveThemeColor(Context context, int attr) {
        // Resolves one theme attribute. When it is absent or not a color, getColor returns the
        // default 0. The TypedArray is recycled once read.
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }

    private void startVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The free-form model asks the recognizer for general dictation rather than short search
        // phrases.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The language tag is the default locale's toString plus "-IN", so en_US becomes en_US-IN.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, (Locale.getDefault() + "-IN"));
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Now ");
        try {
            // The request code is obtained for this key string through StringIdGenerator. If no
            // installed activity handles speech recognition, the resulting
            // ActivityNotFoundException becomes a short toast instead of a crash.
            HLApplication.startActivityForResultWithFade(activity, intent, StringIdGenerator.getOrAssignId("VOICE_RECOGNITION_REQUEST_CODE"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity,
                    "Your device does not support audio recognition, please type text for search",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collapse behaviour listener
     */
    public SearchMenuController setCollapseListener(CollapseListener listener) {
        // Each setter returns this so calls can chain. The stored listener is read only when its
        // matching event fires.
        collapseListener = listener;
        return this;
    }


    /**
     * Expand behaviour listener
     */
    public SearchMenuController setExpandListener(ExpandListener listener) {
        expandListener = listener;
        return this;
    }

    /**
     * Submit behaviour listener
     */
    public SearchMenuController setSubmitListener(SubmitListener listener) {
        submitListener = listener;
        return this;
    }

    /**
     * Change behaviour listener
     */
    public SearchMenuController setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    /**
     * Inflating menu to toolbar and setting search behaviour
     */
    public void inflateSearchMenu() {
        // Adds the search menu to the given menu; all remaining setup runs only if the search item
        // is found there.
        activity.getMenuInflater().inflate(R.menu.hl_search_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.hl_action_search);
        if (searchItem != null) {
            SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
            // The action view is expected to be the androidx SearchView; its query text and voice
            // button are looked up by their internal view ids.
            SearchView searchView = (SearchView) searchItem.getActionView();

            // setting font typeface for search view query text
            TextView textView = searchView.findViewById(R.id.search_src_text);
            textView.setTypeface(FontManager.getCurrentTypeface());
            // get the voice button view
            ImageView voiceButton = searchView.findViewById(R.id.search_voice_btn);
            // hide the voice button when voice search is disabled
            if (!voiceDisabled) {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
                voiceButton.setOnClickListener(v -> startVoiceSearch());
            } else {
                voiceButton.setVisibility(View.GONE);
            }

            // Losing query focus collapses the search item, which runs the collapse path below.
            searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    searchItem.collapseActionView();
                }
            });
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String s) {
                    // Returns false when no change listener is set, leaving the default handling
                    // to the SearchView.
                    if (changeListener != null) {
                        return changeListener.onQueryChange(s);
                    } else {
                        return false;
                    }
                }

                @Override
                public boolean onQueryTextSubmit(String s) {
                    // A submit listener's result is returned as is and the search stays open.
                    // Without one, the item collapses and false lets the SearchView apply its
                    // default submit handling.
                    if (submitListener != null) {
                        return submitListener.onQuerySubmit(s);
                    } else {
                        searchItem.collapseActionView();
                    }
                    return false;
                }
            });


            searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                // Ids of items that were already invisible when search expanded. They are skipped
                // on later calls, so collapsing does not reveal them, and the list lives as long
                // as this listener.
                private List<Integer> hiddenItemIds = new ArrayList<>();

                // Skips the search item itself. When hiding, an item that is already invisible is
                // recorded instead of changed; any item not recorded is set to the requested
                // visibility.
                private void setItemsVisible(Menu menu, MenuItem exception, boolean visible) {
                    for (int i = 0; i < menu.size(); i++) {
                        MenuItem item = menu.getItem(i);
                        if (!item.equals(exception)) {
                            if (!visible && !item.isVisible()) {
                                hiddenItemIds.add(item.getItemId());
                            } else if (!hiddenItemIds.contains(item.getItemId())) {
                                item.setVisible(visible);
                            }
                        }
                    }
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Items are restored before the hide animation starts, and no overflow width
                    // is subtracted when sizing that animation.
                    setItemsVisible(menu, searchItem, true);
                    if (searchItem.isActionViewExpanded()) {
                        animateToolbar(menu.size(), false, false);
                    }
                    // check is custom collapse listener is set or not
                    if (collapseListener != null) {
                        return collapseListener.onMenuItemActionCollapse(item);
                    } else {
                        // Returning true lets the collapse proceed.
                        return true;
                    }
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Other items are hidden first, then the toolbar is revealed with the overflow
                    // button's width taken into account.
                    setItemsVisible(menu, searchItem, false);
                    animateToolbar(menu.size(), true, true);
                    if (expandListener != null) {
                        return expandListener.onMenuItemActionExpand(item);
                    } else {
                        return true;
                    }
                }
            });
            // initialize drop down anchor view to toolbar to show suggestions drop down
            ((ViewGroup)toolbar.getParent())
                    .addView(activity.getLayoutInflater().inflate(R.layout.hl_anchor_dropdown, null));
        }
    }

    /**
     * Animates toolbar for reveal and hide search
     * @param size size of menu in toolbar
     * @param hasOverflowButton if overflow button's width is to be substracted
     * @param show for revealing search menu
     */
    public void animateToolbar(final int size, final boolean hasOverflowButton, final boolean show) {
        // The toolbar turns white in both directions. The hide paths restore the theme's
        // colorPrimary when their animation ends, while the show paths leave it white.
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white));
        int cx ;
        Animator va;
        if (show) {
            // Circular reveal needs API 21. On older versions the toolbar slides down from one
            // toolbar height above over 220 ms, and the method returns before va is started.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                TranslateAnimation translateAnimation = new TranslateAnimation(0,0,-toolbar.getHeight(), 0);
                translateAnimation.setDuration(220);
                toolbar.clearAnimation();
                toolbar.startAnimation(translateAnimation);
                return;
            } else {
                // The reveal x is the width minus the overflow button and half the total
                // action-button width. For example, width 1080, overflow 36, action 48 and size 3
                // give 1080 - 36 - 48*3/2 = 972.
                cx = toolbar.getWidth() - (hasOverflowButton ? activity.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0)
                        - activity.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * size / 2; // finding x position for reveal
                // The x is mirrored for RTL so it measures from the left edge. The circle is
                // centred vertically and grows from radius 0 to cx over 250 ms.
                va = ViewAnimationUtils.createCircularReveal(toolbar, isRtl(activity.getResources()) ? toolbar.getWidth() - cx : cx, toolbar.getHeight() / 2, 0, cx);
                va.setDuration(250);
            }
        } else {

            // Older versions fade out and slide up at the same time, sharing one interpolator
            // because the set is built with true.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
                TranslateAnimation translateAnimation = new TranslateAnimation(0,0,0,-toolbar.getHeight());
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(translateAnimation);
                animationSet.setDuration(220);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        toolbar.setBackgroundColor(resolveThemeColor(activity, R.attr.colorPrimary));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                toolbar.startAnimation(animationSet);
                return;
            } else {
                cx = toolbar.getWidth() - (hasOverflowButton ? activity.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0)
                        - activity.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * size / 2;
                // Uses the same centre as the show path, but the radius shrinks from cx to 0.
                va = ViewAnimationUtils.createCircularReveal(toolbar, isRtl(activity.getResources()) ? toolbar.getWidth() - cx : cx, toolbar.getHeight() / 2, cx, 0);
                va.setDuration(250);
                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        toolbar.setBackgroundColor(resolveThemeColor(activity, R.attr.colorPrimary));
                    }
                });

            }

        }
        // Reached only by the API 21 and later branches, since the older branches have already
        // returned.
        va.start();
    }

    /**
     * For submit query behaviour
     */
    public interface SubmitListener {
        /**
         * The result is returned from onQueryTextSubmit, where true stops the SearchView's default
         * handling.
         */
        public boolean onQuerySubmit(String query);
    }

    /**
     * For query change behaviour
     */
    public interface ChangeListener {
        /**
         * The result is returned from onQueryTextChange, where true marks the change as handled.
         */
        public boolean onQueryChange(String query);
    }

    /**
     * For expand menu item action
     */
    public interface ExpandListener {
        /**
         * The result is returned to the menu item, and false prevents the expansion.
         */
        public boolean onMenuItemActionExpand(MenuItem item);
    }

    /**
     * For collapse menu item action
     */
    public interface CollapseListener {
        /**
         * The result is returned to the menu item, and false keeps the action view expanded.
         */
        public boolean onMenuItemActionCollapse(MenuItem item);
    }
}
