/*
 * Shows the images listed in settings.imagePaths in a swipeable pager. It opens at the index
 * passed in the launching intent's "INDEX" extra, and left and right arrow buttons step one page
 * at a time. currentPage follows the pager through the page-change listener, and the menu actions
 * read it to pick the file to share or hand on. The options menu shares the current image through
 * a chooser, hands it to one messaging app by package name, or opens this app's store listing.
 * Leaving by the back key or the toolbar home item also asks AdManager for an interstitial.
 */
package com.bramerel.repeat.gif;

import app.adapter.ImageAdapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import common.AdManager;
import common.AppConfig;

public class PagerActivity extends AppCompatActivity implements View.OnClickListener {

    ViewPager pager;
    ImageView previousButton;
    ImageView nextButton;
    AppConfig settings = AppConfig.getInstance();
    ImageAdapter imageAdapter;
    FrameLayout adBar;
    /**
     * Index of the page on screen. onCreate sets it from the intent extra, and onPageSelected
     * updates it after that.
     */
    int currentPage = 0;

    @Override
    protected void onCreate(Bundle bd) {
        super.onCreate(bd);
        setContentView(R.layout.pager_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AdManager.getInstance().showInterstitial(this, false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Effect");

        pager = findViewById(R.id.pager);
        previousButton = findViewById(R.id.previous);
        nextButton = findViewById(R.id.next);
        adBar = findViewById(R.id.adbar);

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Button size scales with screen height against a 1280 reference. On a 1920-pixel-tall
        // screen the height is 1920*120/1280 = 180 and the width is 180*80/120 = 120.
        int buttonHeight = settings.screenHeight * 120 / 1280;
        int buttonWidth = buttonHeight * 80 / 120;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonWidth, buttonHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        previousButton.setLayoutParams(params);

        params = new FrameLayout.LayoutParams(buttonWidth, buttonHeight, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        nextButton.setLayoutParams(params);

        FrameLayout photoFrame = findViewById(R.id.image_frame);
        // The square frame leaves 10/720 of the width for side margins. With a 1080 width, size is
        // 1080 - 15 = 1065, and each side margin is 1080*5/720 = 7 after integer division.
        int size = settings.screenWidth - settings.screenWidth * 10 / 720;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(size, size);
        params1.leftMargin = params1.rightMargin = settings.screenWidth * 5 / 720;
        params1.topMargin = params1.bottomMargin = settings.screenHeight * 5 / 1280;
        photoFrame.setLayoutParams(params1);

        imageAdapter = new ImageAdapter(this, settings.imagePaths);
        pager.setAdapter(imageAdapter);
        Bundle bundle = getIntent().getExtras();
        // Set here because the page-change listener is not attached yet, so this first
        // setCurrentItem does not reach onPageSelected.
        currentPage = bundle.getInt("INDEX");
        pager.setCurrentItem(currentPage);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        AdManager.getInstance().showNativeAd(this, adBar, R.layout.native_app_install);
        settings.applyToolbar(toolbar);
    }

    @Override
    public void onClick(View view) {
        // Steps from the pager's own position. At the first or last page ViewPager clamps the
        // out-of-range index, so the page stays put. Any real step fires onPageSelected, which
        // updates currentPage.
        if (view == previousButton) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        } else if (view == nextButton) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.result, menu);
        settings.applyMenuItem(menu.findItem(R.id.menu_1));
        settings.applyMenuItem(menu.findItem(R.id.menu_2));
        settings.applyMenuItem(menu.findItem(R.id.menu_3));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case R.id.menu_1:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/text");
                intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + this.getPackageName());
                // The share carries both a store link as text and the current image as a file URI
                // built from its path.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + settings.imagePaths.get(currentPage)));

                startActivity(Intent.createChooser(intent, "Share Image by..."));
                break;

            case R.id.menu_2:


                // A missing package gives a toast instead of an empty chooser. The catch shows the
                // same toast for any failure while building or starting the intent.
                if (isWhatsAppInstalled()) {
                    try {
                        String image = settings.imagePaths.get(currentPage);
                        Intent shareIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        // The MIME type is looked up from the text after the last dot, so
                        // "clip.gif" gives "gif". With no dot, lastIndexOf is -1 and the whole
                        // path is used.
                        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(image.substring(image.lastIndexOf('.') + 1));
                        shareIntent.setDataAndType(Uri.parse("file:///" + image), type);
                        shareIntent.putExtra("mimeType", type);
                        shareIntent.setPackage("com.whatsapp");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "Set As"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.menu_3:
                try {
                    // Tries the market scheme first. If no activity handles it, the same listing
                    // opens as a web URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

            case android.R.id.home:
                super.onBackPressed();
                AdManager.getInstance().showInterstitial(this, true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.getInstance().showInterstitial(this, true);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that maps to
     * false.
     */
    private boolean isWhatsAppInstalled() {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
