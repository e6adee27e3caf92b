/*
 * Shows the bitmaps in the shared AppConfig list as swipeable pages and lets the user save the
 * page on screen. The pager opens at the position passed in the INDEX extra. A page-change
 * listener keeps currentIndex and currentBitmap in step with the pager, and the previous and next
 * buttons only move the pager. The save menu item runs a SaveTask on currentBitmap while a loading
 * dialog is up. SaveTask then reports back through onImageSaved, which opens ResultActivity with
 * the saved path, or through onSaveFailed, which shows a toast; both dismiss the dialog.
 */
package com.bramerel.repeat.gif;

import app.adapter.BitmapPagerAdapter;
import common.AdManager;
import common.AppConfig;
import loader.LoadingDialog;
import task.SaveTask;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class BitmapActivity extends AppCompatActivity implements View.OnClickListener,SaveTask.SaveCallback{
    ViewPager viewPager;
    BitmapPagerAdapter pagerAdapter;
    /**
     * Shared singleton; its bitmaps list is the pager's data and its screen sizes drive the layout
     * below.
     */
    AppConfig appState=AppConfig.getInstance();
    ImageView previousButton , nextButton;
    int currentIndex=0;
    FrameLayout adFrame;
    /**
     * The bitmap the save action writes. It is set at start-up and on each page change, so the
     * buttons change it only through onPageSelected.
     */
    Bitmap currentBitmap;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        loadingDialog= new LoadingDialog(this);
        AdManager.getInstance().showInterstitial(this,false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Images");


        viewPager=findViewById(R.id.pager);
        previousButton=findViewById(R.id.previous);
        nextButton=findViewById(R.id.next);
        adFrame=findViewById(R.id.adbar);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);


        //******** layout ***************
        int buttonHeight = (appState.screenHeight * 120 ) / 1280;
        // Buttons keep an 80:120 width-to-height ratio, with the height scaled from 120 px on a
        // 1280 px tall screen. On a 1920 px screen the height is 180 and the width 120.
        int buttonWidth = (buttonHeight * 80 ) / 120;
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(buttonWidth,buttonHeight, Gravity.LEFT|Gravity.CENTER);
        previousButton.setLayoutParams(layoutParams);
        layoutParams=new FrameLayout.LayoutParams(buttonWidth,buttonHeight, Gravity.RIGHT|Gravity.CENTER);
        nextButton.setLayoutParams(layoutParams);

        FrameLayout imageFrame = findViewById(R.id.image_frame);
        // The image frame is square: the screen width minus 10/720 of it, split into equal side
        // margins. At 1080 px wide that is 1080 - 15 = 1065 px, with 7 px on each side because
        // integer division drops the .5.
        int imageSize=appState.screenWidth -( (appState.screenWidth *10 )/ 720);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(imageSize,imageSize);
        lp.leftMargin=(appState.screenWidth *5 )/ 720;
        lp.rightMargin=(appState.screenWidth *5 )/ 720;
        lp.topMargin=(appState.screenHeight * 5 )/ 1280;
        lp.bottomMargin=(appState.screenHeight * 5 )/ 1280;
        imageFrame.setLayoutParams(lp);

        //**********************************************************
        pagerAdapter=new BitmapPagerAdapter(this,appState.bitmaps);
        viewPager.setAdapter(pagerAdapter);


       // Bundle.getInt returns 0 when INDEX is absent, so the pager then opens at the first page.
       currentIndex= getIntent().getExtras().getInt("INDEX");
        viewPager.setCurrentItem(currentIndex);
        // Set by hand because the listener is registered only after setCurrentItem, so
        // onPageSelected does not fire for the starting page.
        currentBitmap=appState.bitmaps.get(currentIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentIndex=position;
                currentBitmap=appState.bitmaps.get(currentIndex);
            }


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        AdManager.getInstance().showNativeAd(this, adFrame, R.layout.native_app_install);

        appState.applyToolbar(toolbar);

    }// OnCreate



    @Override
    public void onClick(View view) {
        if (view == previousButton){
            // ViewPager clamps the target to its page range, so previous on the first page and
            // next on the last page leave it where it is.
            viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
        }
        else if (view == nextButton){
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bitmap, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:{
                // Calls the superclass directly, skipping this class's onBackPressed, so the
                // interstitial request is repeated here to match it.
                super.onBackPressed();
                AdManager.getInstance().showInterstitial(this,true);
                break;
            }
            case R.id.save:{
                // The dialog stays up until SaveTask calls one of the two callbacks below, and
                // each of them dismisses it.
                loadingDialog.show();
                SaveTask task= new SaveTask(this,
                        currentBitmap,this);
                task.execute();
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.getInstance().showInterstitial(this,true);

    }


    @Override
    public void onImageSaved(String path) {
        loadingDialog.dismiss();
        Intent intent= new Intent(getApplicationContext(),ResultActivity.class);
        intent.putExtra("PATH",path);
        // The saved file's path reaches ResultActivity only through the PATH extra.
        startActivityForResult(intent, 145);
    }

    @Override
    public void onSaveFailed() {
        loadingDialog.dismiss();
        Toast.makeText(this,"Please try again...",Toast.LENGTH_SHORT).show();
    }

}
