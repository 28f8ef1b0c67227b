/*
 * Shows supplications one per page in a ViewPager2, where the page index is the dua id minus one.
 * The toolbar, number, title, share, PDF and favourite controls stay bound to the selected page. A
 * pinch anywhere scales the shared fontSize within resource limits, pushes it to the pager adapter
 * and saves it when the gesture ends; onResume reloads it. Sharing draws an offscreen layout of
 * the selected dua into a 1080-pixel-wide bitmap, showing only the fields enabled in preferences.
 * Each load records the id in preferences.
 */
package com.belteza.duaulmasnoon.ui.activities;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.belteza.common.util.GoToPageDialog;
import com.belteza.common.util.HLApplication;
import com.belteza.common.util.ShareBuilder;
import com.belteza.duaulmasnoon.R;
import com.belteza.duaulmasnoon.dao.model.Supplication;
import com.belteza.duaulmasnoon.util.Common;

import app.fonts.FontManager;
import app.fonts.Language;
import app.language.activity.LocaleAwareActivity;
import app.paging.viewmodel.PagedListViewModel;
import app.ui.adapters.DuaDetailPagerAdapter;

import java.util.HashSet;
import java.util.Set;

public class DuaDetailActivity extends LocaleAwareActivity {

	private ViewPager2 viewPager;

	/**
	 * This is a starting value only: onResume replaces it with the saved preference before any
	 * pinch, and FontScaleListener updates it in place.
	 */
	private float fontSize = 30;

	private ScaleGestureDetector scaleDetector;

	private TextView idView,titleView,toolbarTitle;

	private ImageView shareImage,pdfImage,favouriteImage;

	PagedListViewModel viewModel;

	/**
	 * Favourite state of the dua on the selected page, loaded in loadDua and flipped by the
	 * favourite button.
	 */
	int favourite = 0;

	public interface FontSizeListener {
		void onFontSizeChanged (float fontSize);
	}

	private class FontScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		SharedPreferences preferences;
		public FontScaleListener() {
			preferences = PreferenceManager.getDefaultSharedPreferences(DuaDetailActivity.this);
		}

		@Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scale factors multiply: at 30, a frame factor of 1.1 gives 33. If the maximum
            // resource were 40, a factor of 1.5 (giving 45) would be clamped to 40; the minimum
            // works the same way.
            fontSize *= detector.getScaleFactor();
            fontSize=Math.max(
								getResources().getInteger(R.integer.font_min_value),
								Math.min(fontSize, getResources().getInteger(R.integer.font_max_value)));

	 		((DuaDetailPagerAdapter)viewPager.getAdapter()).applyTextSize(fontSize);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
 			// Saved only when the gesture ends, truncated to an int, so 33.7 is stored as 33.
 			preferences.edit().putInt("perf_font_size",(int)fontSize).commit();


        }
    }


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch goes to the scale detector before normal dispatch, so pinches are seen over
		// any child view while the pager still receives the event.
		scaleDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the fade replaces the default exit animation; the toolbar Up
		// button also goes through here.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dua_detail);
		final Toolbar toolbar = findViewById(R.id.toolbar);
		toolbarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        this.viewModel = new ViewModelProvider(this).get(PagedListViewModel.class);

		viewPager = findViewById(R.id.viewPager);

		// Keeps one page on each side of the current one created.
		viewPager.setOffscreenPageLimit(1);

		viewPager.setAdapter(new DuaDetailPagerAdapter(getSupportFragmentManager(),getLifecycle()));

		// A missing extra defaults to 1, and the id is then clamped into 1..674, so the page index
		// computed below stays between 0 and 673.
		int duaId = getIntent().getIntExtra("PARAM_DUA_ID", 1);

		duaId = Math.min(duaId,674);
		duaId = Math.max(duaId,1);

		loadDua(duaId, toolbarTitle);

		View pageButton = findViewById(R.id.goto_page);

		pageButton.setOnClickListener(view -> {
			GoToPageDialog goToPage = GoToPageDialog.create(this);

			goToPage.setPageListener(page -> {
				// The dialog's page number is one-based like dua ids, hence page-1. A resulting
				// change of page reaches loadDua through the page callback.
				viewPager.setCurrentItem(page-1,false);
				return true;
			});

			goToPage.show();
		});

		// Pages are zero-based, so dua 5 opens page 4. The callback is registered afterwards, so
		// this jump does not trigger loadDua; the explicit call above covers it.
		viewPager.setCurrentItem(duaId-1,false);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
				@Override
				public void onPageScrollStateChanged(int position) {
					super.onPageScrollStateChanged(position);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					super.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}

				@Override
				public void onPageSelected(int position) {
					// Converts the zero-based position back to a dua id: position 4 loads dua 5.
					loadDua((position + 1),toolbarTitle);
				}
			});

		scaleDetector = new ScaleGestureDetector(this, new FontScaleListener());
	}

	private RelativeLayout buildShareLayout(Supplication dua) {

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		// Uses Common.getFontSize rather than the pinch-scaled field, which this local shadows.
		// The title is 1.2 and the Arabic 1.5 times this size, so 20 gives 24 and 30.
		int fontSize = Common.getFontSize();

		// Inflated with no parent and never attached to the screen here; it exists only to be
		// drawn into a bitmap.
		RelativeLayout pdfLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.share_dua_as_image, null);

		TextView title = pdfLayout.findViewById(R.id.dua_title);
	 	title.setText(FontManager.decorateArabicText(dua.getTitle()));
	 	title.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize*1.2f);

		TextView content = pdfLayout.findViewById(R.id.dua_arabic);
		content.setText(dua.getArabic());
		content.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize*1.5f);
		content.setTextColor(sharedPref.getInt("perfArabicColor",getResources().getColor(R.color.default_arabic_color)));
		content.setTypeface(FontManager.getTypeface(Language.LANGUAGE_ARABIC));

		TextView translation = pdfLayout.findViewById(R.id.duaTranslation);
		translation.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
		translation.setTextColor(sharedPref.getInt("perfDuaDetailColor",getResources().getColor(R.color.black)));
		bindField(translation,dua.getTranslation(),pdfLayout.findViewById(R.id.linear_layout_share_dua_translation));


		TextView reference = pdfLayout.findViewById(R.id.duaReference);
		reference.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
		reference.setTextColor(sharedPref.getInt("perfDuaDetailColor",getResources().getColor(R.color.black)));
		bindField(reference,dua.getReference(),pdfLayout.findViewById(R.id.linear_layout_share_dua_reference));


		TextView fazeelat = pdfLayout.findViewById(R.id.duaFazeelat);
		fazeelat.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
		fazeelat.setTextColor(sharedPref.getInt("perfDuaDetailColor",getResources().getColor(R.color.black)));
		bindField(fazeelat,dua.getFazeelat(),pdfLayout.findViewById(R.id.linear_layout_share_dua_fazeelat));

		TextView instruction = pdfLayout.findViewById(R.id.duaInstruction);
		instruction.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
		instruction.setTextColor(sharedPref.getInt("perfDuaDetailColor",getResources().getColor(R.color.black)));
		bindField(instruction,dua.getInstruction(),pdfLayout.findViewById(R.id.linear_layout_share_dua_instruction));

		// Fixed 1080-pixel width with wrap-content height, matching the width passed to
		// viewToBitmap when sharing.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1080 ,ViewGroup.LayoutParams.WRAP_CONTENT);
		pdfLayout.setLayoutParams(layoutParams);

		return pdfLayout;
	}


	/**
	 * Shows the container only when value is non-empty and the TextView's resource entry name, for
	 * example duaReference, is in the perfDisplayFields set. Otherwise the whole container is
	 * GONE, so an empty or missing set hides every field.
	 */
	private void bindField(TextView field,String value,View container) {
		 SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		 Set<String> fields = sharedPref.getStringSet("perfDisplayFields", new HashSet<>());
		 boolean display = false;
		 if(!TextUtils.isEmpty(value)) {
			 String fieldName = field.getResources().getResourceEntryName(field.getId());
			 if (fields.contains(fieldName)) {
				 field.setText(FontManager.decorateArabicText(value));
				 display=true;
			 }
		 }
		 container.setVisibility(display ? View.VISIBLE : View.GONE);
	}

	public void loadDua(int duaId, TextView groupTitleText)
	{
		// Called once from onCreate and again on each page selection, so the views below are
		// rebound to whichever dua is current.
		Supplication dua = viewModel.getDuaDetail(duaId);

		groupTitleText.setText(FontManager.decorateArabicText(viewModel.getGroupTitle(duaId)));


		 idView = findViewById(R.id.dua_id);
		titleView = findViewById(R.id.dua_title);

       // Right-to-left layouts follow the localized number with the U+06D4 character instead of a
       // period and space.
       if(FontManager.isRightToLeft(this)) {
            idView.setText(FontManager.localizeNumber(this, duaId) + "\u06d4 ");
        } else {
            idView.setText(FontManager.localizeNumber(this, duaId) + ". ");
        }

		titleView.setText(FontManager.decorateArabicText(dua.getTitle()));

		shareImage = findViewById(R.id.share_dua_image);

		// The listeners capture this call's dua and are replaced on every load, so share and PDF
		// always use the selected page.
		shareImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				RelativeLayout shareLayout = buildShareLayout(dua);

				ShareBuilder shareBuilder = ShareBuilder.create(DuaDetailActivity.this);
				shareBuilder.setChooserTitle("Share Supplication");
				shareBuilder.setSubject("Dual Ul Masnoon (with Search)");
				shareBuilder.setBitmaps(new Bitmap[]{HLApplication.viewToBitmap(shareLayout, 1080, 0)});
				shareBuilder.setText(getString(R.string.shareappText));
                shareBuilder.enableProgress();
				shareBuilder.share();
			}
		});

        pdfImage = findViewById(R.id.pdf_image);

        pdfImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RelativeLayout shareLayout = buildShareLayout(dua);

                ShareBuilder shareBuilder = ShareBuilder.create(DuaDetailActivity.this);
                shareBuilder.setChooserTitle("Share Supplication");
                shareBuilder.setSubject("Dual Ul Masnoon (with Search)");
                shareBuilder.setText(getString(R.string.shareappText));
                shareBuilder.setBitmaps(new Bitmap[]{HLApplication.viewToBitmap(shareLayout,1080,0)});
                shareBuilder.enablePdf();
                shareBuilder.setPdfFileName(dua.getTitle());
 				shareBuilder.enableProgress();

				shareBuilder.share();
            }
        });

        // Unboxes the Integer; 1 shows the solid star and any other value shows the outline.
        favourite = dua.getFavourite();

        favouriteImage = findViewById(R.id.favourite_image);

        favouriteImage.setImageResource(favourite == 1 ?
				R.drawable.ic_favorite_star_solid_24dp:
			 	R.drawable.ic_favorite_star_border_24dp);

        // Flips the field and icon immediately, then passes this activity and the id to
        // FavouriteSaveTask; the captured dua object itself is not updated.
        favouriteImage.setOnClickListener( view -> {

				String toastText = null;
				if(favourite == 1) {
					favouriteImage.setImageResource(R.drawable.ic_favorite_star_border_24dp);
					favourite=0;
					toastText="This Duain has been removed from selected supplications.";
				} else {
					favouriteImage.setImageResource(R.drawable.ic_favorite_star_solid_24dp);
					favourite=1;
					toastText="This Duain has been added to selected supplications.";
				}

				Toast.makeText(DuaDetailActivity.this,toastText, Toast.LENGTH_SHORT).show();

				FavouriteSaveTask favouriteSaveTask = new FavouriteSaveTask(this,duaId);
				favouriteSaveTask.execute(null, null, null);
        });

		// Runs on every load, so the most recently viewed id is kept in preferences under
		// PARAM_DUA_ID.
		androidx.preference.PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("PARAM_DUA_ID",duaId).apply();

	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            case android.R.id.home:
                // Up goes through onBackPressed so it gets the same fade.
                onBackPressed();
                return true;
            case R.id.action_search: {
              	HLApplication.startClassWithFade(this, SearchResultsActivity.class,false);
				return true;
            }

		}

        return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		// Reloaded on every resume, so the next pinch starts from the stored size; falls back to
		// font_default_value when none is saved.
		fontSize = sharedPref.getInt("perf_font_size", getResources().getInteger(R.integer.font_default_value));
	}
}
