/*
 * Full-screen swipe viewer for a profile's photos, sent as a JSON list in the extras, or for a
 * message's photos and videos, sent as string arrays that get the stored URL prefix. onCreate
 * decides whether to insert one ad page and starts loading the ad. It then builds the parallel
 * pageImages and pageVideos arrays with the ad slot marked "ad", and sets an adapter that creates
 * fragments lazily and caches them in the shared fragments array. The page listener updates the
 * title and menu items. The ad fragment is handed this activity, and attachAd places the loaded ad
 * view or falls back to showBanner.
 */
package com.brireza.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.activity.Reports;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.UserActionActivity;
import app.dialogs.BaseNumberFragment;
import app.fragments.BannerAdFragment;
import app.fragments.PhotoSlideAdFragment;
import app.fragments.PhotoSlideFragment;
import app.fragments.VideoSlideFragment;
import app.text.HtmlUtils;
import app.util.AppUtils;
import app.util.PrefsUtil;

import com.applovin.mediation.ads.MaxAdView;
import com.brireza.helper.MyApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.turkiye.turkiye.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPhotosActivity extends UserActionActivity {

   /**
    * The number of pages, including the ad page when one is shown.
    */
   public int pageCount = 0;
   /**
    * Index p is the p-th photo from the extras before any ad page is inserted.
    */
   public String[] photoUrls;
   public String[] videoUrls;
   public BaseNumberFragment[] fragments;
   public ViewPager viewPager;
   public boolean isPhotoMessage = false;
   public MaxAdView maxAdView;
   public com.google.android.gms.ads.AdView adView;
   /**
    * Indexed by page, with the ad page included; pageVideos stays null for every page except video
    * pages in message mode.
    */
   public String[] pageImages, pageVideos;
   public ViewGroup container;
   public boolean adFailed = false;


   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // Assigned before super.onCreate, so it is already set while the superclass's onCreate runs.
      userId2 = getIntent().getExtras().getLong("user_id");
      super.onCreate(savedInstanceState);
      setContentView(R.layout.user_photos_layout);
      applyFullScreen(true);
      try {
         // Portrait is locked on every API level except 26; a failure is logged and the activity
         // carries on.
         if (Build.VERSION.SDK_INT != 26) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      } catch (Exception e) {
         Reports.logImageException(e);
      }

      String photosList = "";

      isPhotoMessage = getIntent().getExtras().getBoolean("is_photo_message", false);

      if(!isPhotoMessage) {
         reportReason = getIntent().getExtras().getString("user_name", "");
         // For profiles the favorite, blocked and own-profile states come from the extras; visible
         // holds is_my_profile.
         loaded = getIntent().getExtras().getBoolean("is_favorite");
         blocked = getIntent().getExtras().getBoolean("is_blocked");
         photosList = getIntent().getExtras().getString("photos_list", "");
         visible = getIntent().getExtras().getBoolean("is_my_profile", false);

         try {
            // If the whole list fails to parse, photoUrls stays null and pageCount stays 0. A
            // single bad entry leaves a null in its slot but still counts as a page.
            JSONArray photosArray = new JSONArray(photosList);
            pageCount = photosArray.length();

            photoUrls = new String[photosArray.length()];

            for (int p = 0; p < photosArray.length(); p++) {
               try {
                  JSONObject photoData = photosArray.getJSONObject(p);
                  photoUrls[p] = photoData.getString("picture");
               } catch (Exception e) {
                  Reports.logImageException(e);
               }
            }
         } catch (Exception ex) {
            Reports.reportProblem("photosList " + photosList, "");
            Reports.logImageException(ex);
         }

      } else {
         photoUrls = getIntent().getExtras().getStringArray("photos_array");
         videoUrls = getIntent().getExtras().getStringArray("videos_array");
         pageCount = photoUrls.length;
         String imagePrefix = PrefsUtil.getString2(this, "image_url_prefix", null);
         setBarTitle( "1 / " + pageCount);
         // Video entries that are null mark photo-only items and are left unprefixed.
         for (int p = 0; p < pageCount; p++) {
            photoUrls[p] = imagePrefix + photoUrls[p];
            if(videoUrls[p] != null) videoUrls[p] = imagePrefix + videoUrls[p];
         }
      }

      // FLAG_SECURE blocks screenshots and screen recording of other users' photos; your own
      // profile stays capturable.
      if(!visible) {
         try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
         } catch (Exception ex) {
            Reports.logProfileException(ex);
         }
      }

      int adPosition = -1;
      boolean doShowAd = false;
      // Ads are considered only for other users' profiles that were not opened from an
      // interstitial.
      if(!getIntent().getExtras().getBoolean("fromInterstitial", false) && !visible && !isPhotoMessage){
         MyApplication app = (MyApplication)getApplication();

         boolean hasNoBannerAds = PrefsUtil.getBoolean2(this, "hide_mrec_ads", false) || PrefsUtil.hasNoBannerAds(this, app);

         if(!hasNoBannerAds) {
            // Frequency 4 never shows an ad and 5 always does. Otherwise three or more photos
            // always get one. With fewer, value 2 draws ran from 1 to 3 and shows on 2 of 3, and
            // value 3 draws from 1 to 4 and shows on 3 of 4.
            switch (app.photoAdFrequency){
               case 4: {
                  doShowAd = false;
                  break;
               }
               case 5: {
                  doShowAd = true;
                  break;
               }
               default: {
                  if (pageCount >= 3) {
                     doShowAd = true;
                  } else if (app.photoAdFrequency == 2) {
                     int ran = (int) (Math.random() * 3f) + 1;
                     doShowAd = (ran > 1);
                  } else if (app.photoAdFrequency == 3) {
                     int ran = (int) (Math.random() * 4f) + 1;
                     doShowAd = (ran > 1);
                  } else {
                     // alternate between visits
                     doShowAd = !app.adFlagJ;
                     // adFlagJ is stored on the application object, so the alternation carries
                     // over from one viewer to the next while the process lives.
                     app.adFlagJ = doShowAd;
                  }
               }
            }
         }
      }

      // adPos 2 puts the ad after the photos, up to six of them, and adPos 1 puts it in the
      // middle, capped at 6. Any other value leaves adPosition at -1, so no page is inserted even
      // though an ad was requested.
      int adPos = PrefsUtil.getInt2(this, 1, "photo_ad_pos");
      boolean albAdEnabled = PrefsUtil.isAlBannerEnabled(this);

      if (doShowAd) {
         if(albAdEnabled){
            try {
               String applovinPhotoId = getString(R.string.applovin_photo_swipe);
               MyApplication app = (MyApplication) getApplication();
               maxAdView = app.getALMRECAd(applovinPhotoId, null);
               // A null view counts as a failure, so attachAd falls back to showBanner.
               if(maxAdView == null) adFailed =  true;
            } catch (Exception e) {
               Reports.logAdLoadException(e);
               maxAdView = null;
               adFailed =  true;
            }
         } else {
            try {
               adView = new com.google.android.gms.ads.AdView(this);
               adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

               String setBAdUnitId;
               // The set-B unit is used only when geo is enabled and ads_set_b is true.
               if (!HtmlUtils.isGeoEnabled(this) || !PrefsUtil.getBoolean2(this, "ads_set_b", false)) {
                  setBAdUnitId = getString(R.string.admob_photo_swipe);
               } else {
                  setBAdUnitId = getString(R.string.banner_set_b_swipe);
               }
               adView.setAdUnitId(setBAdUnitId);

               adView.setAdListener(new AdListener() {
                  @Override
                  public void onAdFailedToLoad(LoadAdError loadAdError) {
                     adFailed = true;
                     // If the ad page already handed over its container before the failure,
                     // attachAd runs again so the banner fallback fills the slot.
                     if (container != null) attachAd(container);
                     AppUtils.logFirebaseEventWithParam(UserPhotosActivity.this, "admob_fail_user_photos", "error", loadAdError.toString());
                  }

               });

               adView.loadAd(AppUtils.buildAdRequest());
            } catch (Exception e) {
               adFailed = true;
               Reports.logScrollAdException(e);
               adView = null;
            }
         }
         if (pageCount == 1) { // only one photo: ad goes right after it
            adPosition = 1;
         } else if (pageCount >= 2) {
            if (adPos == 2) {
               adPosition = Math.min(pageCount, 6);
            } else if (adPos == 1) {
               adPosition = Math.min(pageCount / 2, 6);
            }
         } else {
            // No photos means nowhere to put an ad.
            doShowAd = false;
         }
      }

      // The extra page exists only for a positive position, and pageCount must be final here
      // because the adapter sizes its cache from it.
      if(adPosition > 0) pageCount++;

      pageImages = new String[pageCount];
      pageVideos = new String[pageCount];

      // With 8 photos and the ad at 4 there are 9 pages: pages 0–3 show photos 0–3, page 4 is the
      // ad, and pages 5–8 show photos 4–7.
      for (int pl = 0; pl < this.pageCount; pl++) {
         if(doShowAd && pl == adPosition) {
            pageImages[pl] = "ad";
            pageVideos[pl] = null;
         } else {
            // pages after the ad page show the previous photo index
            int shiftedPl = (doShowAd && adPosition > 0 && pl > adPosition) ? pl - 1 : pl;

            pageImages[pl] = photoUrls[shiftedPl];
            // In profile mode pageVideos stays null, so every page becomes a photo fragment.
            if(isPhotoMessage) {
               pageVideos[pl] = videoUrls[shiftedPl];
            }
         }
      }

      setBarTitle( "1 / " + pageCount);

      viewPager = (ViewPager) findViewById(R.id.pager);
      UserPhotosActivity.PhotosPagerAdapter adapter = new UserPhotosActivity.PhotosPagerAdapter(getSupportFragmentManager(), adPosition);
      viewPager.setAdapter(adapter);
      UserPhotosActivity.PhotoPageChangeListener photoPageChangeListener = new UserPhotosActivity.PhotoPageChangeListener();
      viewPager.addOnPageChangeListener(photoPageChangeListener);

      if(isPhotoMessage){
         int selectedIndex = getIntent().getExtras().getInt("selected_photo_index");
         // In message mode adPosition is always -1 because ads are skipped there, so the index is
         // used as given.
         if(selectedIndex >= adPosition && adPosition != -1){
            selectedIndex += 1;
         }
         viewPager.setCurrentItem(selectedIndex);
      }
   }


   /**
    * Builds each page's fragment from pageImages and pageVideos, with adPosition giving the one ad
    * page.
    */
   public final class PhotosPagerAdapter extends FragmentStatePagerAdapter {
      public int adPosition;

      public PhotosPagerAdapter(FragmentManager fragmentManager, int adAtPhotoPosition) {
         super(fragmentManager);
         this.adPosition = adAtPhotoPosition;

         // This fills the activity's fragments field, which the page listener also reads; its
         // length is fixed at pageCount.
         fragments = new BaseNumberFragment[pageCount];
      }

      @Override
      public final int getCount() {
         return pageCount;
      }

      @Override
      public final Fragment getItem(int position) {
         // Fragments are created once per position and reused, even when the pager asks for the
         // same position again.
         if (fragments[position] == null) {

            if(adPosition > 0 && position == adPosition){
               Fragment fragment = new PhotoSlideAdFragment();

               Bundle args = new Bundle();
               args.putInt("page", position);
               ((PhotoSlideAdFragment)fragment).photosActivity = UserPhotosActivity.this;
               fragment.setArguments(args);

               Reports.breadcrumb("PhotoSlideAdFragment.create " + UserPhotosActivity.this);
               fragments[position] = (BaseNumberFragment)fragment;
            } else {
               String video = pageVideos[position];
               // A null video gives a photo page; otherwise a video page receives both the preview
               // image and the video URL.
               if(video  == null) {
                  String image = pageImages[position];

                  Fragment fragment = new PhotoSlideFragment();
                  Bundle args = new Bundle();
                  args.putInt("page", position);
                  args.putString("image", image);

                  fragment.setArguments(args);
                  fragments[position] = (BaseNumberFragment) fragment;
               } else {
                  String image = pageImages[position];

                  Fragment fragment = new VideoSlideFragment();
                  Bundle args = new Bundle();
                  args.putInt("page", position);
                  args.putString("image", image);
                  args.putString("video", video);

                  fragment.setArguments(args);
                  fragments[position] = (BaseNumberFragment) fragment;
               }
            }
         }

         return fragments[position];
      }

   }


   /**
    * Hides the status bar while the photos are shown, or shows it again.
    */
   public final void applyFullScreen(boolean fullScreen) {
      if (fullScreen) {
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      } else {
         getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
   }

   /**
    * Enables or disables the block and hide menu items; items not created yet are skipped.
    */
   public final void setActionsEnabled(boolean enabled) {
      if (blockItem != null) blockItem.setEnabled(enabled);
      if (hideItem != null) hideItem.setEnabled(enabled);
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Applied again on every resume so the status bar stays hidden after returning to the
      // viewer.
      applyFullScreen(true);
   }

   @Override
   public final void onDestroy() {
      MaxAdView view = maxAdView;
      if (view != null) {
         view.loadAd();
      }
      super.onDestroy();
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      return super.onOptionsItemSelected(item);
   }

   public final class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
      public int currentPage = 0;

      @Override
      public final void onPageSelected(int position) {
         // Leaving a video page resets its playback; currentPage starts at 0, matching the pager's
         // first page.
         if (fragments[currentPage] != null && fragments[currentPage] instanceof VideoSlideFragment) {
            ((VideoSlideFragment)fragments[currentPage]).resetPlayback();
         }
         currentPage = position;
         // Page numbers are shown from 1, so the title reads "1 / 9" through "9 / 9".
         setBarTitle( (position + 1) + " / " + pageCount);

         // If the fragment for this position is not created yet, the menu state stays as it was.
         if(fragments[position] != null) {
            // On ad and video pages favorite is hidden and block/hide are disabled; photo pages
            // turn them back on.
            if (fragments[position] instanceof PhotoSlideAdFragment || fragments[position] instanceof VideoSlideFragment) {
               if (UserPhotosActivity.this.favoriteItem != null) UserPhotosActivity.this.favoriteItem.setVisible(false);
               UserPhotosActivity.this.setActionsEnabled(false);
            } else {
               if (UserPhotosActivity.this.favoriteItem != null) UserPhotosActivity.this.favoriteItem.setVisible(true);
               UserPhotosActivity.this.setActionsEnabled(true);
            }
         }
      }

      @Override
      public final void onPageScrollStateChanged(int state) {
      }

      @Override
      public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }
   }


   /**
    * The container is kept so a later load failure can reuse it. Priority is the AppLovin view,
    * then the showBanner fallback after a failure, then the AdMob view; if none applies nothing is
    * added. A view is first detached from any parent, because Android refuses to add a child that
    * already has one.
    */
   public final void attachAd(ViewGroup container) {
      this.container = container;
      if(maxAdView != null) {
         if (maxAdView.getParent() != null) {
            ((ViewGroup) maxAdView.getParent()).removeView(maxAdView);
         }
         container.addView(maxAdView);
      } else if(adFailed) {
         showBanner(container);
      } else if(adView != null){
         // Remove the banner from its parent's (if it has one) & attach it to container
         if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
         }

         container.addView(adView);
      }
   }

   /**
    * Banner fragment used on this screen, with its own AppLovin placement and view id.
    */
   public static class AdFragment extends BannerAdFragment {

      @Override
      public final String getAppLovinPlacement(final Context context) {
         return context.getString(R.string.applovin_photo_banner);
      }

      @Override
      public final boolean isSearchGuest() {
         // Photo messages always return true. If getActivity() is not this activity or is null,
         // the exception is swallowed and the hide_snaps_ad preference decides.
         try {
            if (((UserPhotosActivity)getActivity()).isPhotoMessage) {
               return true;
            }
         } catch (Exception e) {
            // activity unavailable; fall back to the preference
         }
         return PrefsUtil.getBoolean2(getView().getContext(), "hide_snaps_ad", false);
      }

      @Override
      public final int getAdViewId() {
         return R.id.photos_adView;
      }

      @Override
      public final boolean supportsFanNative() {
         return true;
      }

   }
}
