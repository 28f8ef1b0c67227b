/*
 * Drives the dua detail screen on Robolectric, with the main activity started first. The tests
 * cover clamping and header text, swiping and the saved last position, the Arabic page and which
 * fields show, favourites, sharing as an image and as a PDF, jumping to a page, and pinch zoom.
 * Pages and lists load asynchronously, so tests poll with runUntil instead of checking straight
 * after an action.
 */
package com.belteza.duaulmasnoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belteza.duaulmasnoon.ui.activities.DuaDetailActivity;
import com.belteza.duaulmasnoon.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.fonts.ArabicTextFormatter;
import app.fonts.FontManager;
import app.fonts.Language;
import app.repository.DuaRepository;
import app.ui.fragments.DuaDetailFragment;

public class DuaDetailTest extends HostedTest {

    /**
     * The main activity from the latest open or startApp call; tests use it as the context for
     * detail intents and read its favourites list.
     */
    private MainActivity main;

    /**
     * Starts the main activity, then builds the detail activity with the dua id extra and takes it
     * through resume.
     */
    private DuaDetailActivity open(int id) {
        main = startApp("EN");
        Intent intent = new Intent(main, DuaDetailActivity.class).putExtra("PARAM_DUA_ID", id);
        return Robolectric.buildActivity(DuaDetailActivity.class, intent).setup().get();
    }

    private static DuaDetailFragment page(DuaDetailActivity detail, int id) {
        // A one-element array lets the lambda keep the fragment it finds.
        DuaDetailFragment[] page = new DuaDetailFragment[1];
        // The pager's fragments are tagged "f" plus the item id, and dua n sits at position n-1.
        // Polling until the Arabic text is non-empty waits for the content to load, not just for
        // the fragment to exist.
        runUntil(() -> (page[0] = (DuaDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("f" + (id - 1))) != null
                && page[0].arabicText != null && page[0].arabicText.length() > 0);
        return page[0];
    }

    private static String text(DuaDetailActivity detail, int id) {
        // Only for ids of TextViews.
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void theIdIsClampedAndTheHeaderShowsNumberTitleAndGroup() {
        // An id past the end is clamped to the last page, index 673, whose header shows "674. ".
        // The title adds the group in parentheses, and the toolbar shows the group alone.
        DuaDetailActivity detail = open(999);
        ViewPager2 pager = detail.findViewById(R.id.viewPager);
        assertEquals(673, pager.getCurrentItem());
        assertEquals("674. ", text(detail, R.id.dua_id));
        assertEquals("Supplication 674 (Sleep)", text(detail, R.id.dua_title));
        assertEquals("Sleep", text(detail, R.id.toolbar_title));
        // An id of 0 is clamped up to the first page, which shows "1. ".
        DuaDetailActivity first = Robolectric.buildActivity(DuaDetailActivity.class,
                new Intent(main, DuaDetailActivity.class).putExtra("PARAM_DUA_ID", 0)).setup().get();
        assertEquals("1. ", text(first, R.id.dua_id));
    }

    @Test
    public void swipingLoadsTheNextDuaAndSavesItAsTheLastOne() {
        DuaDetailActivity detail = open(112);
        ViewPager2 pager = detail.findViewById(R.id.viewPager);
        // Index 113 is dua 114; the header changes only after the page loads, hence the polling.
        pager.setCurrentItem(113);
        runUntil(() -> text(detail, R.id.dua_id).equals("114. "));
        assertEquals("Evening", text(detail, R.id.toolbar_title));
        // The last dua is saved under the same key the intent extra uses, as a dua number rather
        // than a pager index.
        assertEquals(114, preferences().getInt("PARAM_DUA_ID", 0));
    }

    @Test
    public void aPageShowsTheDecryptedArabicAndTheFieldsThatHaveText() {
        DuaDetailActivity detail = open(6);
        DuaDetailFragment page = page(detail, 6);
        // The repository's decrypted text must match this literal, and the page shows it after
        // ArabicTextFormatter has formatted it.
        String arabic = new DuaRepository().loadDuaDetail(6).getArabic();
        assertEquals("هذا نص تجريبي للدعاء رقم 6", arabic);
        assertEquals(ArabicTextFormatter.formatArabicByTypeface(arabic).toString(), page.arabicText.getText().toString());
        assertEquals(FontManager.getTypeface(Language.LANGUAGE_ARABIC), page.arabicText.getTypeface());
        // 30 sp converted with the screen's display metrics, compared with the pixel text size to
        // within 0.01.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, detail.getResources().getDisplayMetrics());
        assertEquals(size, page.arabicText.getTextSize(), 0.01);
        assertEquals(ContextCompat.getColor(detail, R.color.default_arabic_color), page.arabicText.getCurrentTextColor());
        View root = page.getView();
        assertEquals("Placeholder translation of Supplication 6.", page.translationText.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.linear_layout_dua_reference).getVisibility());
        // Dua 6 has no fazeelat and no instruction.
        assertEquals(View.GONE, root.findViewById(R.id.linear_layout_dua_fazeelat).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.linear_layout_dua_instruction).getVisibility());
    }

    @Test
    public void leavingBeforeThePageHasLoadedIsNoFault() {
        main = startApp("EN");
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is collected here instead of run, so the page loads can only finish after
        // the activity is gone.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Robolectric.buildActivity(DuaDetailActivity.class, new Intent(main, DuaDetailActivity.class).putExtra("PARAM_DUA_ID", 6))
                .setup().pause().stop().destroy();
        // Makes sure a load was actually queued; otherwise nothing would run after destroy.
        assertTrue(loads.size() > 0);
        // Runs the loads after destroy and drains the main looper, so their results arrive at a
        // destroyed activity; the test passes if nothing throws.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyTheChosenDisplayFieldsShow() {
        DuaDetailActivity detail = open(1);
        // commit writes synchronously before the pager moves, so the fragment created for dua 5
        // reads the new setting; the page already built for dua 1 is not checked.
        preferences().edit().putStringSet("perfDisplayFields", Collections.singleton("duaInstruction")).commit();
        ViewPager2 pager = detail.findViewById(R.id.viewPager);
        // Index 4 without smooth scrolling is dua 5.
        pager.setCurrentItem(4, false);
        View root = page(detail, 5).getView();
        assertEquals(View.GONE, root.findViewById(R.id.linear_layout_dua_translation).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.linear_layout_dua_reference).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.linear_layout_dua_instruction).getVisibility());
    }

    @Test
    public void theStarTogglesTheFavouriteWhichTheFavouritesTabLists() {
        DuaDetailActivity detail = open(9);
        ImageView star = detail.findViewById(R.id.favourite_image);
        // The shadow records the resource id each drawable was created from.
        assertEquals(R.drawable.ic_favorite_star_border_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals(R.drawable.ic_favorite_star_solid_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals("This Duain has been added to selected supplications.", ShadowToast.getTextOfLatestToast());
        RecyclerView favourites = main.findViewById(R.id.favourites_recycler_view);
        // The favourites list in the main activity updates asynchronously, so the test polls until
        // it holds one item.
        runUntil(() -> favourites.getAdapter().getItemCount() == 1);
        // The stored favourite flag for dua 9 is 1.
        assertEquals(1, (int) new DuaRepository().dao.getDuaById(9).getFavourite());
        star.performClick();
        assertEquals("This Duain has been removed from selected supplications.", ShadowToast.getTextOfLatestToast());
        runUntil(() -> favourites.getAdapter().getItemCount() == 0);
    }

    private static Intent shared(DuaDetailActivity detail) {
        Intent[] chooser = new Intent[1];
        // getNextStartedActivity consumes the intent it returns. Sharing starts a chooser, and the
        // real share intent is carried in its EXTRA_INTENT.
        runUntil(() -> (chooser[0] = shadowOf(detail).getNextStartedActivity()) != null);
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareSendsThePageAsAPicture() {
        DuaDetailActivity detail = open(3);
        detail.findViewById(R.id.share_dua_image).performClick();
        Intent share = shared(detail);
        assertEquals("image/*", share.getType());
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // A file provider content URI for the PNG written under the cache's sharedfiles folder.
        assertEquals("content://com.belteza.duaulmasnoon.HLFileProvider/sharedfiles/shareImageBitmap0.png", files.get(0).toString());
        assertTrue(new File(detail.getCacheDir(), "sharedfiles/shareImageBitmap0.png").length() > 0);
    }

    @Test
    public void pdfSendsThePictureAndTheTextNamedAfterTheDua() throws Exception {
        DuaDetailActivity detail = open(3);
        detail.findViewById(R.id.pdf_image).performClick();
        Intent share = shared(detail);
        assertEquals("application/pdf", share.getType());
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("Supplication 3 (Morning).pdf", files.get(0).getLastPathSegment());
        File pdf = new File(detail.getCacheDir(), "sharedfiles/Supplication 3 (Morning).pdf");
        // ISO-8859-1 turns each byte into one character, so the compressed image data cannot break
        // the search. "/Type /Page /" matches page dictionaries but not "/Type /Pages", and the
        // number of split pieces minus one is the number of matches.
        String document = new String(java.nio.file.Files.readAllBytes(pdf.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
        // The picture, then the text page.
        assertEquals(2, document.split("/Type /Page /").length - 1);
    }

    @Test
    public void goToPageMovesThePager() {
        DuaDetailActivity detail = open(1);
        // Opens the go-to-page dialog; typing 300 and pressing OK moves the pager to index 299.
        detail.findViewById(R.id.goto_page).performClick();
        ((EditText) dialog().findViewById(R.id.pageno)).setText("300");
        press(OK);
        assertEquals(299, ((ViewPager2) detail.findViewById(R.id.viewPager)).getCurrentItem());
        // The header follows only after the page loads.
        runUntil(() -> text(detail, R.id.dua_id).equals("300. "));
    }

    /**
     * Two pointers at y = 400, placed symmetrically about x = 500 and span pixels apart.
     */
    private static void pinch(DuaDetailActivity detail, float from, float to) {
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].y = 400;
        }
        // Fifteen events in all: step 0 is ACTION_DOWN with one pointer, step 1 puts pointer index
        // 1 down, steps 2 to 13 move, and step 14 lifts pointer index 1.
        int steps = 12;
        for (int step = 0; step <= steps + 2; step++) {
            // The span is clamped to the range from one end to the other: from 200 to 600, steps 0
            // and 1 give 200, step 7 gives 400, and steps 13 and 14 give 600.
            float span = from + (to - from) * Math.max(0, Math.min(steps, step - 1)) / steps;
            // The pointer index is shifted into the action bits of the down and up events for the
            // second pointer.
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 1 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : step == steps + 2 ? MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            coords[0].x = 500 - span / 2;
            coords[1].x = 500 + span / 2;
            // All events share one down time and are spaced 20 ms apart; only the first event
            // carries a single pointer.
            detail.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step, action, step == 0 ? 1 : 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void aPinchChangesTheTextSizeWithinItsBoundsAndSavesIt() {
        DuaDetailActivity detail = open(2);
        DuaDetailFragment page = page(detail, 2);
        // An outward pinch from 200 to 600 takes the size to the configured maximum. It saves that
        // size under perf_font_size and applies it in sp to the translation text.
        pinch(detail, 200, 600);
        int max = detail.getResources().getInteger(R.integer.font_max_value);
        assertEquals(max, preferences().getInt("perf_font_size", 0));
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, max, detail.getResources().getDisplayMetrics());
        assertEquals(size, page.translationText.getTextSize(), 0.01);
        // After two inward pinches, the saved size is the configured minimum.
        pinch(detail, 600, 200);
        pinch(detail, 600, 200);
        assertEquals(detail.getResources().getInteger(R.integer.font_min_value), preferences().getInt("perf_font_size", 0));
    }
}
