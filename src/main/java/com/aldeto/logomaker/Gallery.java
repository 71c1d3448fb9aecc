/*
 * Shows saved images in a grid and lets the user open, multi-select, delete or share them. The
 * image list comes from ImageLoader and is wrapped in a new GalleryAdapter on each reload. That
 * adapter holds the selection, which the popup menu reads when deleting or sharing. A long click
 * enters selection mode and shows the select-all box in place of the title; Back or a confirmed
 * delete leaves it. onResume reloads the list except while in selection mode, so coming back to
 * the screen keeps the current selection.
 */
package com.aldeto.logomaker;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.FileProvider;

import com.aldeto.logomaker.helper.AdManager;

import java.io.File;
import java.util.ArrayList;

import galnovan.AppConstants;
import galnovan.GalleryAdapter;
import galnovan.ImageLoader;

public class Gallery extends AppCompatActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Grid positions index into this list, and each reload replaces the list rather than editing
     * it.
     */
    ArrayList<Uri> imageUris;
    /**
     * True from a long click until Back or a confirmed delete; while it is true, onResume leaves
     * the adapter in place.
     */
    boolean selectionMode = false;
    /**
     * Set after the share chooser is started and reset to false on the next onResume.
     */
    boolean sharePending = false;
    public AdManager helper;
    private GridView gridView;
    private GalleryAdapter imageAdapter;

    @Override
    public void onBackPressed(){
        // Leaving selection mode rebuilds the adapter through reloadImages, which drops the
        // selection held by the old adapter; a second Back then closes the screen.
        if (selectionMode){
            selectionMode = false;
            findViewById(R.id.bar_select_all).setVisibility(View.GONE);
            findViewById(R.id.title).setVisibility(View.VISIBLE);
            reloadImages();
        }else{
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, including ids the switch below ignores.
        helper.showInterstitial();
        switch (v.getId()){

            case R.id.bar_select_all:
                //box hu ya nahi dekho
                final AppCompatCheckBox checkBox = findViewById(R.id.bar_select_all);
                // The box has already toggled by the time onClick runs, so its new state decides
                // between selecting every image and clearing them all.
                if (checkBox.isChecked()){
                    imageAdapter.selectAll();
                }else{
                    imageAdapter.clearSelection();
                }
                break;
            // The popup is anchored to the tapped button, and its delete and share items are
            // handled in onMenuItemClick.
            case R.id.menu_button:
                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(getApplicationContext(), v);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.activity_main_drawer, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.show();
                popup.setOnMenuItemClickListener(this);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.gallery_layout);

        gridView = findViewById(R.id.image_gallery_grid_view);
        // The list is loaded here, again by reloadImages after a delete or Back, and on resume.
        imageUris = new ImageLoader(this).getImageUris();
        // The adapter gets the same list object, so grid positions and imageUris indexes match.
        imageAdapter = new GalleryAdapter(this, imageUris);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemLongClickListener(this);
        gridView.setOnItemClickListener(this);
        findViewById(R.id.bar_select_all).setOnClickListener(this);
        findViewById(R.id.menu_button).setOnClickListener(this);
        helper = new AdManager(this);
        helper.showBanner(AppConstants.galleryBannerId);
        helper.loadInterstitial();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the tapped grid index is passed, under the extra "position"; the list itself is not
        // sent.
        Intent intent = new Intent(this, SliderActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the pressed item as selected and swaps the title for the select-all box. Returning
        // true consumes the press, so onItemClick does not also fire.
        imageAdapter.addSelection(true, position);
        findViewById(R.id.bar_select_all).setVisibility(View.VISIBLE);
        findViewById(R.id.title).setVisibility(View.GONE);
        selectionMode = true;
        return true;
    }

    private void reloadImages(){
        // Sets a new adapter on a freshly loaded list, so deleted files disappear and any
        // selection in the old adapter is discarded.
        imageUris = new ImageLoader(this).getImageUris();
        imageAdapter = new GalleryAdapter(this, imageUris);
        gridView.setAdapter(imageAdapter);
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        helper.showInterstitial();
        // The selection is read once here and shared by both the delete and share branches.
        final ArrayList<Uri> selected = this.imageAdapter.getSelectedUris();
        ArrayList<Uri> shareImage = new ArrayList<Uri>();

        switch (item.getItemId()) {
            case R.id.bar_delete:
                if (selected.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Delete Select Files ?");

                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // deleted starts true and is ANDed with each result, and &=
                                    // does not short-circuit, so every file is attempted. With
                                    // three files where the second fails, true & true & false &
                                    // true leaves false and the partial-failure toast is shown.
                                    boolean deleted = true;
                                     {
                                        for (int i=0; i< selected.size(); i++) {
                                            File file = new File(selected.get(i).getPath());
                                            deleted &= file.delete();
                                        }
                                        // Reloads only after every deletion has been attempted, so
                                        // the grid shows what was actually removed.
                                        reloadImages();
                                    }
                                    dialog.cancel();
                                    Toast.makeText(getApplicationContext(), deleted ? "Files Deleted" : "Some Files Could Not Be Deleted", Toast.LENGTH_LONG).show();
                                    selectionMode = false;
                                    findViewById(R.id.bar_select_all).setVisibility(View.GONE);
                                    findViewById(R.id.title).setVisibility(View.VISIBLE);
                                }
                            });

                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    builder.show();

                } else {
                    Toast.makeText(getApplicationContext(), "Select To Delete", Toast.LENGTH_LONG).show();

                    // With nothing selected, only a toast is shown and the item is reported as not
                    // handled.
                    return false;
                }
                return true;

            case R.id.bar_share:
                if (selected.size() > 0) {
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("image/*");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    for (Uri file: selected) {
                        shareImage.add(FileProvider.getUriForFile(this, getPackageName()+".provider", new File(file.getPath())));
                    }
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareImage);

                }
                else
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selected);

                    startActivity(Intent.createChooser(intent, "Where Would you like to share?"));
                    sharePending = true;
                    return true;

                } else {
                    Toast.makeText(getApplicationContext(), "Select To Share", Toast.LENGTH_LONG).show();

                    return false;
                }
            default:
                break;
        }

        return false;
    }

    @Override
    protected void onResume() {
        if (sharePending){
            sharePending = false;
        }
        // In selection mode the reload is skipped, so the adapter and its selection survive a
        // return from the share chooser or another screen.
        if (selectionMode){
            super.onResume();
            return;
        }

        reloadImages();
        super.onResume();
    }


}
