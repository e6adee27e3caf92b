/*
 * Lets the user pick a photo from the device's MediaStore in two steps: a grid of albums, then a
 * grid of the tapped album's photos. The two grids are swapped by toggling the visibility of two
 * RecyclerViews. loadAlbums queries every image once and keeps one entry per album from files
 * whose length is above zero; loadFolder re-queries the images of the album tapped. Both lists can
 * hold a fixed marker string among their real entries. showingAlbums records which grid is shown,
 * so back either returns to the albums or closes the screen. Choosing a photo opens CropActivity
 * with the photo's file URI.
 */
package com.bramerel.repeat.gif;

import app.adapter.FileGridAdapter;
import app.adapter.MediaGridAdapter;
import common.AdManager;
import common.AppConfig;
import model.MediaItem;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity implements MediaGridAdapter.MediaClickListener, FileGridAdapter.FileActionListener{
    Toolbar toolbar;
    RecyclerView photoRecycler, albumRecycler;
    MediaGridAdapter albumAdapter;
    FileGridAdapter photoAdapter;
    FrameLayout adFrame ;

    AppConfig appState=AppConfig.getInstance();

    ArrayList<MediaItem> albums = new ArrayList<>();
    private Cursor imageCursor,folderCursor;
    /**
     * Column positions follow the order of the projection array below: bucket id, bucket display
     * name, file path.
     */
    private final int bucketIdColumn=0;
    private final int displayNameColumn=1;
    private final int dataColumn=2;
    private final String[] projection={MediaStore.Images.Media.BUCKET_ID,MediaStore.Images.Media.BUCKET_DISPLAY_NAME,MediaStore.Images.Media.DATA};


    boolean showingAlbums=true ,inFolder=false;
    ArrayList<String> photoPaths= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AdManager.getInstance().showInterstitial(this,false);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select Image");

        photoRecycler = findViewById(R.id.recyclerView2);
        albumRecycler=findViewById(R.id.recyclerView);
        adFrame=findViewById(R.id.adbar);

        AdManager.getInstance().showBannerAd(this,adFrame,new Handler());

        GridLayoutManager albumLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        albumRecycler.setLayoutManager(albumLayoutManager);

        GridLayoutManager photoLayoutManager= new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        photoRecycler.setLayoutManager(photoLayoutManager);

        albumRecycler.setVisibility(View.VISIBLE);
        photoRecycler.setVisibility(View.GONE);
        loadAlbums();

        appState.applyToolbar(toolbar);

        // The banner slot is 100 px tall on a 1280 px screen, 150 px at 1920, with a 5/1280 top
        // margin that is 7 px at 1920.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(appState.screenHeight *100 )/ 1280);
        lp.topMargin=(appState.screenHeight *5)/1280;
        adFrame.setLayoutParams(lp);
    }// End onCreate method


    private void loadAlbums(){
        // Newest images come first by date taken. There is one row per image, so an album recurs
        // once per image until the contains check below drops the repeats.
        imageCursor=getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN+" DESC");
        albums.clear();
        albums=new ArrayList<>();
        try {

            while (imageCursor.moveToNext()){
                int bucketId=imageCursor.getInt(bucketIdColumn);
                String bucketName=imageCursor.getString(displayNameColumn);
                String data=imageCursor.getString(dataColumn);
                MediaItem mediaItem=new MediaItem(bucketId,bucketName,data);
                String path=imageCursor.getString(dataColumn);
                // File.length() returns 0 for a missing file as well as an empty one, so both are
                // left out.
                File f= new File(path);
                if (f.length() > 0 ) {
                    // Duplicates are found with ArrayList.contains, which uses MediaItem.equals;
                    // when two items compare equal, the first one added, from the newest image, is
                    // kept.
                    if (!albums.contains(mediaItem))
                        albums.add(mediaItem);
                }//If File size > 0
            }




            // This tests the cursor's row count, not the album list, so an adapter is still set
            // when every file was skipped as empty.
            if (imageCursor.getCount() > 0){

                if (appState.isAdEnabled(this)) {
                    // Insert an ad placeholder entry after every fifth album
                    for (int i = 0; i < albums.size(); i++) {
                        // The list grows as markers go in, so the index keeps counting over the
                        // new entries. With 12 albums, markers land at 5 and 10 and the list ends
                        // with 14 entries, each marker carrying its index as bucket id.
                        if (i != 0 && i % 5 == 0) {
                            MediaItem mediaItem = new MediaItem(i, "zyxadcwjbrjdvbchbsvcfgutgncmvkfirheufbbfudbgf", "zyxadcwjbrjdvbchbsvcfgutgncmvkfirheufbbfudbgf");
                            albums.add(i, mediaItem);

                        }
                    }
                }

                // The adapter gets the same list that onItemClick indexes, so click positions
                // include the markers.
                albumAdapter = new MediaGridAdapter(this, albums,this);
                albumRecycler.setAdapter(albumAdapter);
            }
            else {
                Toast.makeText(getApplicationContext() , "No Image file available" , Toast.LENGTH_SHORT).show();
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if (imageCursor != null) imageCursor.close();
        }
    }// End loadAlbums method

    @Override
    public void onItemClick(int position) {
        MediaItem mediaItem= albums.get(position);
        // Only the display name is passed on, and loadFolder selects by that name, so buckets
        // sharing a name are listed together.
        loadFolder(mediaItem.bucketName);
    }

    private void loadFolder(String folder){
        getSupportActionBar().setTitle("" + folder);
        try{
            // The name is bound through the ? placeholder rather than joined into the SQL text.
            String selection=MediaStore.Images.Media.BUCKET_DISPLAY_NAME+" = ?";
            String[] selectionArgs={folder};
            String[] projection={MediaStore.Images.Media.DATA,MediaStore.Images.ImageColumns._ID};

            folderCursor=getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN+" DESC");

            if (folderCursor.getCount() > 0){

                photoPaths.clear();
                photoPaths=new ArrayList<String>();
                for (int i=0;i<folderCursor.getCount();i++){
                    folderCursor.moveToPosition(i);
                    int dataColumn=folderCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String path=folderCursor.getString(dataColumn);
                    File f= new File(path);
                    // Same zero-length filter as for albums, so photoPaths can end up shorter than
                    // the row count.
                    if (f.length() > 0 ){
                        photoPaths.add(path);
                    }// If File Size > 0
                }// End For Loop

                if (photoPaths.size() > 0){

                    boolean adAdded=false;
                    if (appState.isAdEnabled(this)) {
                        // Insert an ad placeholder entry after every ninth photo
                        for (int i = 0; i < photoPaths.size(); i++) {
                            // As with albums, each insertion shifts later photos along: 20 photos
                            // give markers at 9 and 18 and 22 entries.
                            if (i != 0 && i % 9 == 0) {
                                photoPaths.add(i, "zyxadcwjbrjdvbchbsvcfgutgncmvkfirheufbbfudbgf");
                                adAdded=true;
                            }
                        }
                    }

                    // A list that got no marker, because ads are off or there are fewer than ten
                    // photos, gets one appended. This branch therefore always leaves at least one
                    // marker in the list.
                    if (!adAdded)
                        photoPaths.add("zyxadcwjbrjdvbchbsvcfgutgncmvkfirheufbbfudbgf");



                    // Marks the photo grid as current so navigateBack returns to the albums
                    // instead of finishing.
                    showingAlbums=false;
                    photoAdapter = new FileGridAdapter(this, photoPaths,this);
                    photoRecycler.setAdapter(photoAdapter);
                    photoRecycler.setVisibility(View.VISIBLE);
                    albumRecycler.setVisibility(View.GONE);
                }
                else {
                    // showingAlbums stays true here, so the next back press closes the screen.
                    albumRecycler.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext() , "No Image file available" , Toast.LENGTH_SHORT).show();
                }// Else Any File Available
            }
            else {
                Toast.makeText(getApplicationContext() , "No Image file available" , Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if (folderCursor != null) folderCursor.close();
        }
    }//End Load Folder images method



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id= item.getItemId();

        switch (id){

            case android.R.id.home:{
                navigateBack();
                break;
            }


        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    private void navigateBack(){
        // From the album grid, back closes the screen. From the photo grid it only swaps
        // visibility back and reuses the album adapter without querying again.
        if (showingAlbums){
            finish();
            AdManager.getInstance().showInterstitial(this,true);
        }
        else{
            inFolder=false;
            getSupportActionBar().setTitle("Select Image");
            showingAlbums=true;
            photoRecycler.setVisibility(View.GONE);
            albumRecycler.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onFileSelected(int position) {


        // position indexes photoPaths, markers included, and the path becomes a file URI that
        // CropActivity reads with getIntent().getData().
        File f= new File(photoPaths.get(position));

        Uri uri= Uri.fromFile(f);

        Intent i=new Intent(getApplicationContext(),CropActivity.class);
        i.setData(uri);
        startActivity(i);
        // Finishing takes the gallery off the back stack, so leaving CropActivity does not come
        // back here.
        finish();

    }
}
