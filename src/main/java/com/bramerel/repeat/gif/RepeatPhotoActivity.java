/*
 * Runs a photo editor: the bitmap in settings.sourceImage is animated in a GIFView, and three tab
 * fragments call back here to change the shape, the blend mode or the overlay image. applyBlend
 * draws a mutable copy of the source and the current overlay onto one screen-width square with the
 * chosen PorterDuff mode, and gives the result to gifView. Saving takes gifView's frames and runs
 * GifSaveTask, whose callback opens ResultActivity. Locked effects unlock through a rewarded
 * video: onRewarded, or message 127 on the static handler, clears the lock at pendingEffectIndex
 * and persists the whole lock array.
 */
package com.bramerel.repeat.gif;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import common.AdManager;
import common.AppConfig;

import panel.FilterPanel;
import panel.ModePanel;
import panel.ShapePanel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.UnityAds;

import helper.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import loader.LoadingDialog;

import log.GIFView;

import android.support.v4.view.ViewPager;

import task.GifSaveTask;

public class RepeatPhotoActivity extends AppCompatActivity implements FilterPanel.Callback, ShapePanel.Callback, ModePanel.Callback, GifSaveTask.SaveCallback {

    Bitmap sourceBitmap;
    /**
     * Mutable ARGB_8888 copy of the source made in onCreate. It is the base layer of every blend.
     */
    Bitmap workingBitmap;
    /**
     * Layer drawn over the base. It starts as the same object as workingBitmap, so a blend before
     * any overlay loads combines that copy with itself. A loaded overlay or resetOverlay replaces
     * it.
     */
    Bitmap overlayBitmap;
    /**
     * Last composite given to gifView, or a fresh source copy after resetOverlay.
     */
    Bitmap blendedBitmap;

    AppConfig settings = AppConfig.getInstance();
    ShapePanel shapePanel;
    ModePanel modePanel;
    FilterPanel filterPanel;
    GIFView gifView;

    LoadingDialog loadingDialog;
    ArrayList<Bitmap> savedFrames = new ArrayList<>();
    CountDownTimer rewardTimer;

    Toolbar toolbar;
    ProgressBar progressBar;
    TabLayout tabs;
    ViewPager viewPager;
    ImageView backImage;
    FrameLayout adBar;
    ImageView overlayImage;
    FrameLayout photoFrame;
    LinearLayout bottomLayout;

    TabPagerAdapter pagerAdapter;

    int shapeIndex = 5;
    /**
     * Mode applyBlend uses until setBlendMode changes it.
     */
    PorterDuff.Mode blendMode = PorterDuff.Mode.ADD;
    /**
     * Must hold a valid lockStates index before a reward or message 127 arrives; only
     * showUnlockDialog sets it.
     */
    int pendingEffectIndex = -1;
    RewardedVideoAd rewardedAd;

    /**
     * Static so the unlock message can be posted without a reference to this activity. It is
     * replaced on each onCreate and cleared on onDestroy.
     */
    public static Handler handler;
    /**
     * Counts one-second polls since Watch started waiting for an ad. startRewardCountdown gives up
     * once it passes 8.
     */
    int retryCount = 0;
    /**
     * Registered on every new ad instance in loadRewardedAd. Only onRewarded acts; the other
     * callbacks are empty apart from a log line on load failure.
     */
    RewardedVideoAdListener rewardListener = new RewardedVideoAdListener() {

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // Marks the effect unlocked and saves the whole array in Arrays.toString form, so
            // states {"1","0"} are stored as "[1, 0]". The filter panel then redraws its locks if
            // it exists.
            settings.lockStates[pendingEffectIndex] = "0";
            AppHelper.setLockStyle(Arrays.toString(settings.lockStates));
            if (filterPanel != null) {
                filterPanel.refreshLockState();
            }

        }

        @Override
        public void onRewardedVideoCompleted() {
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            System.out.println("wwwww: onRewardedVideoAdFailedToLoad:: " + i);
        }

        @Override
        public void onRewardedVideoAdLoaded() {
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }
    };


    @Override
    protected void onCreate(Bundle bd) {
        super.onCreate(bd);
        setContentView(R.layout.repeat_photo);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AdManager.getInstance().showInterstitial(this, false);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        loadingDialog = new LoadingDialog(this);

        bindViews();
        // Software layer for GIFView on API levels above HONEYCOMB.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
            gifView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // If any step throws, the rest of this block is skipped and the exception is only printed,
        // so the later fields stay unset.
        try {
            sourceBitmap = settings.sourceImage;
            gifView.setBitmap(sourceBitmap);
            gifView.invalidate();

            gifView.setAnimating(true);
            progressBar.setVisibility(View.GONE);
            workingBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // Same object, not a copy; see overlayBitmap.
            overlayBitmap = workingBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdManager.getInstance().showNativeAd(this, adBar, R.layout.native_banner);
        settings.applyToolbar(toolbar);
        settings.applyTabLayout(tabs);

        // Requests the first rewarded ad up front so the unlock dialog can show one at once if it
        // has loaded.
        loadRewardedAd();

        // Message 127 repeats the unlock and save done in onRewarded. Returning false lets Handler
        // go on to its own handleMessage, which does nothing here.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 127) {
                    settings.lockStates[pendingEffectIndex] = "0";
                    AppHelper.setLockStyle(Arrays.toString(settings.lockStates));

                    if (filterPanel != null) {
                        filterPanel.refreshLockState();
                    }
                }
                return false;
            }
        });


    }


    private void bindViews() {
        photoFrame = findViewById(R.id.photo_frame);
        adBar = findViewById(R.id.adbar);
        overlayImage = findViewById(R.id.overlay_image);
        backImage = findViewById(R.id.back_image);
        progressBar = findViewById(R.id.progressBar1);
        bottomLayout = findViewById(R.id.bottom_linear);
        viewPager = findViewById(R.id.viewpager);
        tabs = findViewById(R.id.tabs);
        gifView = findViewById(R.id.vieww);

        // Square preview as wide as the screen, the same size applyBlend renders to.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(settings.screenWidth, settings.screenWidth, Gravity.TOP);
        photoFrame.setLayoutParams(params);

        filterPanel = new FilterPanel();
        filterPanel.setCallback(this);

        modePanel = new ModePanel();
        modePanel.setCallback(this);

        shapePanel = new ShapePanel();
        shapePanel.setCallback(this);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // Tabs appear in the order added: SHAPE, FILTER, MODE.
        pagerAdapter.addFragment(shapePanel, "SHAPE");
        pagerAdapter.addFragment(filterPanel, "FILTER");
        pagerAdapter.addFragment(modePanel, "MODE");
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps all three panel fragments alive while
        // swiping between tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabs.setupWithViewPager(viewPager);

        //********** ADS *********//
        AppBarLayout appBarLayout2 = findViewById(R.id.appbar2);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) appBarLayout2.getLayoutParams();
        // Heights scale from a 1280-pixel reference; on a 1920-pixel-tall screen this is
        // 1920*70/1280 = 105.
        params1.height = settings.screenHeight * 70 / 1280;

        // The ad bar is bannerHeight reference pixels tall, scaled the same way, with a 5/1280 top
        // margin.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, settings.screenHeight * settings.bannerHeight / 1280);
        params2.topMargin = settings.screenHeight * 5 / 1280;
        adBar.setLayoutParams(params2);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save, menu);
        settings.applyMenuItem(menu.findItem(R.id.menu_1));
        settings.applyMenuItem(menu.findItem(R.id.menu_2));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case R.id.menu_1:
                // loadOverlayImage shows the progress bar while an overlay loads, and it also
                // stays visible if onCreate threw before hiding it. Saving is refused until the
                // bar is gone.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this, "Please wait...", Toast.LENGTH_SHORT).show();
                    return true;
                }

                loadingDialog.show();
                // GifSaveTask reports back through onGifSaved or onSaveFailed, and the loading
                // dialog stays up until one of them runs.
                savedFrames = gifView.getFrames(true);
                GifSaveTask saveTask = new GifSaveTask(this, savedFrames, this);
                saveTask.execute();
                break;


            case R.id.menu_2:
                if (progressBar.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this, "Please wait...", Toast.LENGTH_SHORT).show();
                    return true;
                }

                // The frames go to ImageActivity through settings.bitmaps rather than through the
                // intent.
                settings.bitmaps = gifView.getFrames(true);
                startActivity(new Intent(this, ImageActivity.class));
                break;

            case R.id.animation:
                gifView.toggleAnimating();
                break;

            case R.id.reset:
                gifView.refresh();
                break;

            case android.R.id.home:
                // Home calls the superclass back handling directly, since this class's
                // onBackPressed does nothing.
                super.onBackPressed();
                AdManager.getInstance().showInterstitial(this, true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void setBlendMode(PorterDuff.Mode mode) {
        blendMode = mode;
        applyBlend();
    }


    @Override
    public void onShapeSelected(int index) {
        // shapeIndex only records the choice; gifView receives the points of the shape at that
        // index.
        shapeIndex = index;
        gifView.setShape(settings.shapes.get(index).points);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 145 is the request code onGifSaved uses. When ResultActivity returns RESULT_OK, this
        // editor closes too.
        if (requestCode == 145 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onGifSaved(String path) {
        loadingDialog.dismiss();
        Intent intent = new Intent(getApplicationContext(), ResultActivity.class);
        intent.putExtra("PATH", path);
        startActivityForResult(intent, 145);
    }

    @Override
    public void onSaveFailed() {
        loadingDialog.dismiss();
        Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void loadOverlayImage(String path) {

        progressBar.setVisibility(View.VISIBLE);
        // The progress bar stays visible until the bitmap is ready or fails to load. Glide also
        // draws the bitmap into backImage, which applyBlend hides again, and SOURCE caches the
        // original download.
        Glide.with(this).load(path).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String s, Target<Bitmap> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Glide's bitmap becomes the new overlay and is blended in before the bar hides.
                // Returning false in either callback lets Glide carry on with its default handling
                // of backImage.
                overlayBitmap = bitmap;
                applyBlend();
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(backImage);
    }

    /**
     * Scales base and overlay to a screenWidth square, draws the base plainly, then draws the
     * overlay on top with blendMode. Scaling ignores aspect ratio: an 800x600 image becomes
     * 1080x1080 on a 1080-wide screen. On any exception, blended stays null, and that null is
     * stored and passed to gifView. backImage is hidden in every case.
     */
    private void applyBlend() {
        Bitmap blended = null;
        try {

            int size = settings.screenWidth;
            Bitmap base = scaleBitmap(workingBitmap, size);
            Bitmap overlay = scaleBitmap(overlayBitmap, size);
            Bitmap.Config config = base.getConfig();
            // getConfig returns null for bitmaps whose format has no public Config, so ARGB_8888
            // is used then.
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            blended = Bitmap.createBitmap(size, size, config);
            Canvas c = new Canvas(blended);
            c.drawBitmap(base, 0f, 0f, null);

            //---change blend mode here---//
            Paint p = new Paint();
            p.setXfermode(new PorterDuffXfermode(blendMode));

            c.drawBitmap(overlay, 0f, 0f, p);

        } catch (Exception e) {
            e.printStackTrace();
        }
        blendedBitmap = blended;
        gifView.updateBitmap(blendedBitmap);
        backImage.setVisibility(View.GONE);

    }


    /**
     * Output is always square, since newWidth sets both sides; filtering is on.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newWidth, true);
    }


    @Override
    public void resetOverlay(int index) {
        // blendedBitmap and overlayBitmap become one fresh source copy, and workingBitmap is
        // untouched, so a later blend draws this copy as its top layer.
        blendedBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        overlayBitmap = blendedBitmap;
        gifView.updateBitmap(blendedBitmap);
    }

    @Override
    public void showUnlockDialog(int index) {
        // Stored before the dialog so whichever reward path completes knows which lock to clear.
        pendingEffectIndex = index;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must pick Watch or NO, THANKS, which does nothing.
        builder.setCancelable(false);
        builder.setTitle("Unlock?");
        builder.setMessage("Want to unlock this effect? Please watch video to unlock.");

        builder.setPositiveButton("Watch", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (settings.isNetworkAvailable(getApplicationContext())) {
                    // Shows the loaded ad first, else the Unity placement, else waits for either
                    // with a polling countdown. After the rewarded ad is shown, the next one is
                    // requested at once.
                    if (rewardedAd.isLoaded()) {
                        rewardedAd.show();
                        loadRewardedAd();
                    } else {
                        if (UnityAds.isReady()) {
                            UnityAds.show(RepeatPhotoActivity.this, "rewardedVideo");
                        } else {
                            loadingDialog.show();
                            retryCount = 0;
                            startRewardCountdown();
                        }
                    }
                } else {
                    Toast.makeText(RepeatPhotoActivity.this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        builder.setNegativeButton("NO, THANKS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }


    /**
     * Polls once a second by chaining one-shot one-second timers, each started from the previous
     * onFinish. The caller resets retryCount to 0, and each finish adds one. The ninth finish with
     * no ad ready has retryCount 9 > 8, so it closes the dialog, requests a fresh ad and shows a
     * toast, about nine seconds after Watch.
     */
    void startRewardCountdown() {
        // Cancels any running timer first so two polls never overlap.
        cancelRewardCountdown();

        rewardTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                retryCount++;
                if (rewardedAd.isLoaded()) {
                    cancelRewardCountdown();
                    try {
                        // Exceptions from dismiss are only printed, so the ad is still shown.
                        loadingDialog.dismiss();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    rewardedAd.show();
                    loadRewardedAd();

                } else {
                    if (UnityAds.isReady()) {
                        UnityAds.show(RepeatPhotoActivity.this, "rewardedVideo");
                        cancelRewardCountdown();
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (retryCount > 8) {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        loadRewardedAd();
                        Toast.makeText(RepeatPhotoActivity.this, "Sorry! No video available. Please try again!", Toast.LENGTH_SHORT).show();
                    } else {
                        startRewardCountdown();
                    }
                }
            }
        }.start();
    }

    private void cancelRewardCountdown() {
        if (rewardTimer != null) {
            rewardTimer.cancel();
            rewardTimer = null;
        }
    }

    /**
     * Gets the rewarded ad instance, attaches rewardListener and requests an ad for
     * settings.rewardAdUnitId. Failures are only printed.
     */
    private void loadRewardedAd() {
        try {

            rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedAd.setRewardedVideoAdListener(rewardListener);
            rewardedAd.loadAd(settings.rewardAdUnitId, new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Feeds the tab fragments to the ViewPager. fragments and fragmentTitles are parallel lists
     * that addFragment keeps aligned, so one position indexes both. TabLayout reads the titles
     * through getPageTitle.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> fragmentTitles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            fragmentTitles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitles.get(position);
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the reward polling and lets go of this screen from the shared ad and the handler.
        cancelRewardCountdown();
        rewardedAd.setRewardedVideoAdListener(null);
        handler = null;
        super.onDestroy();
    }

    /**
     * Empty, so the back key does nothing on this screen; the toolbar home item is the way out.
     */
    @Override
    public void onBackPressed() {

    }
}
