/*
 * Loads the image named by the intent's data URI and shows it in a CropImageView set to a square
 * crop. The user can rotate it by 90 degrees either way or mirror it before cropping. Each rotate
 * or flip builds a new bitmap from currentBitmap, stores it back there and hands it to the view,
 * so edits stack in the order applied. The crop menu item puts the cropped bitmap into the shared
 * AppConfig, starts RepeatPhotoActivity and finishes this screen. Sizes set in code are scaled
 * from a 720 px wide, 1280 px tall reference screen.
 */
package com.bramerel.repeat.gif;

import common.AdManager;
import common.AppConfig;
import helper.BitmapLoader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import crop.CropImageView;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    // Container Layout
    FrameLayout imageFrame,adFrame;
    LinearLayout bottomFrame , leftButton , rightButton , flipHButton , flipVButton;
    TextView leftText , rightText , flipHText , flipVText;

    // Children
    CropImageView cropImageView;
    ProgressBar progressBar;

    ImageView line1,line2, leftIcon,rightIcon,flipHIcon,flipVIcon;

    //Global
    Bitmap currentBitmap;
    boolean busy=false;
    /**
     * Shared singleton supplying the screen size, typeface, banner height and the sourceImage slot
     * that the crop result is written to.
     */
    AppConfig appState=AppConfig.getInstance();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AdManager.getInstance().showInterstitial(this,false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Crop");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();

        AdManager.getInstance().showNativeAd(this,adFrame, R.layout.native_banner);
        //*******************************************************************
        progressBar.setVisibility(View.VISIBLE);
        try {

            // The URI comes from the launching intent's data, such as the file URI GalleryActivity
            // sets.
            Uri imgUri= getIntent().getData();

            // If loading throws, there is nothing to crop: the screen says so and closes.
            currentBitmap = BitmapLoader.load(getContentResolver(), imgUri, 1200);

            cropImageView.setImageBitmap(currentBitmap);
            progressBar.setVisibility(View.GONE);

            // Square mode keeps the crop frame's sides equal, so the bitmap handed on is square.
            cropImageView.setCropMode(CropImageView.CropMode.SQUARE);

        }// End Try
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Runs after the try block whether or not loading failed, since finish() does not stop
        // onCreate from continuing.
        appState.applyToolbar(toolbar);
    }

    private void initViews() {
        // Container Layout
        imageFrame=findViewById(R.id.image_frame);
        cropImageView=findViewById(R.id.cropImageView);
        adFrame=findViewById(R.id.adbar);

        bottomFrame=findViewById(R.id.bottom_frame);
        progressBar=findViewById(R.id.progressBar1);

        line1=findViewById(R.id.line1);
        line2=findViewById(R.id.line2);

        leftButton=findViewById(R.id.left_btn);
        leftIcon=findViewById(R.id.left_icon);
        leftText=findViewById(R.id.left_text);

        rightButton=findViewById(R.id.right_btn);
        rightIcon=findViewById(R.id.right_icon);
        rightText=findViewById(R.id.right_text);

        flipHButton=findViewById(R.id.fliph_btn);
        flipHIcon=findViewById(R.id.fliph_icon);
        flipHText=findViewById(R.id.fliph_text);

        flipVButton=findViewById(R.id.flipv_btn);
        flipVIcon=findViewById(R.id.flipv_icon);
        flipVText=findViewById(R.id.flipv_text);


        // Font
        leftText.setTypeface(appState.typeface);
        rightText.setTypeface(appState.typeface);
        flipHText.setTypeface(appState.typeface);
        flipVText.setTypeface(appState.typeface);


        // Must come after every findViewById above, because it sets layout params on the lines,
        // spinner, frames and icons held in those fields.
        applyLayoutSizes();

        // Text Size
        int textSize=(appState.screenWidth *25 )/ 720;
        // Text size is given in raw pixels: 25 px on a 720 px wide screen, and 1080*25/720 = 37 at
        // 1080 px after integer division.
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX , textSize);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX , textSize);
        flipHText.setTextSize(TypedValue.COMPLEX_UNIT_PX , textSize);
        flipVText.setTextSize(TypedValue.COMPLEX_UNIT_PX , textSize);

        // Add onClick Listeners
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        flipHButton.setOnClickListener(this);
        flipVButton.setOnClickListener(this);

    }// End initViews method

    private void applyLayoutSizes() {
        // Adjust Layout Sizes
        int lineHeight = (appState.screenWidth * 4 ) / 720;
        // One params object is shared by both divider lines, each 4 px per 720 px of width, which
        // is 6 px at 1080.
        LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,lineHeight);
        line1.setLayoutParams(lp);
        line2.setLayoutParams(lp);

        int spinnerSize = (appState.screenWidth * 70 ) / 720;
        // The spinner is a square centred in its frame, 70/720 of the screen width, which is 105
        // px at 1080.
        FrameLayout.LayoutParams parentLp = new FrameLayout.LayoutParams(spinnerSize, spinnerSize, Gravity.CENTER);
        progressBar.setLayoutParams(parentLp);

        // Weight 1 lets the image frame take the space left over by its siblings. It gets an equal
        // margin of 15/720 of the width on all sides, 22 px at 1080.
        lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT ,1f);
        int imageMargin=(appState.screenWidth * 15 ) / 720;
        lp.rightMargin=imageMargin;
        lp.leftMargin=imageMargin;
        lp.bottomMargin=imageMargin;
        lp.topMargin=imageMargin;
        imageFrame.setLayoutParams(lp);

        int cropPadding = (appState.screenWidth * 25 ) / 720;
        // Padding inside the crop view is 25/720 of the width (37 px at 1080) and is set here so
        // it follows the screen size.
        cropImageView.setPadding(cropPadding,cropPadding,cropPadding,cropPadding);

        int buttonSize=(appState.screenWidth * 100 ) / 720;
        // One params object is reused for all four icons, each a square of 100/720 of the width,
        // which is 150 px at 1080.
        lp = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        leftIcon.setLayoutParams(lp);
        rightIcon.setLayoutParams(lp);
        flipHIcon.setLayoutParams(lp);
        flipVIcon.setLayoutParams(lp);

        // Adjust Banner Layout sizes
        lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (appState.screenHeight * appState.bannerHeight ) / 1280);
        // Banner height scales appState.bannerHeight from a 1280 px tall screen; a bannerHeight of
        // 100 on a 1920 px screen gives 150 px. The top margin there works out to 1 px.
        lp.topMargin=(appState.screenHeight *1 )/ 1280;
        adFrame.setLayoutParams(lp);

    }// End applyLayoutSizes method


    @Override
    public void onClick(View view) {
        if (view == leftButton){
            rotateLeft();
        }
        else if (view == rightButton ){
            rotateRight();
        }
        else if (view == flipHButton){
            // false mirrors left to right for the horizontal flip button; true mirrors top to
            // bottom.
            flip(false);
        }
        else if (view == flipVButton){
            flip(true);
        }
    }// End On Click Method

    private void rotateLeft() {
        Matrix matrix= new Matrix();
        // A quarter turn swaps width and height, so a 1200x800 bitmap comes back 800x1200.
        // Filtering is on, and currentBitmap is pointed at the new bitmap.
        matrix.postRotate(-90);
        currentBitmap= Bitmap.createBitmap(currentBitmap,0,0,currentBitmap.getWidth(),currentBitmap.getHeight(),matrix, true);
        cropImageView.setImageBitmap(currentBitmap);
    }

    private void flip(boolean vertical){
        Bitmap src=currentBitmap;
        Matrix matrix = new Matrix();
        // Scaling one axis by -1 mirrors along it. createBitmap then shifts the result back to
        // positive coordinates, so the size is unchanged.
        if (vertical)
            matrix.preScale(1.0f, -1.0f);
        else
            matrix.preScale(-1.0f, 1.0f);
        currentBitmap=Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

        cropImageView.setImageBitmap(currentBitmap);
    }

    private void rotateRight() {
        Matrix matrix= new Matrix();
        // Same as rotateLeft with the opposite sign, so the image turns clockwise.
        matrix.postRotate(90);
        currentBitmap= Bitmap.createBitmap(currentBitmap,0,0,currentBitmap.getWidth(),currentBitmap.getHeight(),matrix, true);
        cropImageView.setImageBitmap(currentBitmap);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.getInstance().showInterstitial(this,true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.crop, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:{
                // Calls the superclass directly, bypassing this class's onBackPressed, so the
                // interstitial call is repeated here.
                super.onBackPressed();
                AdManager.getInstance().showInterstitial(this,true);
                break;
            }
            case R.id.crop:{
                // The crop result travels through the shared AppConfig rather than the intent,
                // which carries no extras, so it must be set before startActivity.
                appState.sourceImage=cropImageView.getCroppedBitmap();
                startActivity(new Intent(getApplicationContext(),RepeatPhotoActivity.class));
                // Finishing removes the crop screen, so going back from the next screen does not
                // return here.
                finish();
                break;
            }

        }

        return super.onOptionsItemSelected(item);
    }

}
