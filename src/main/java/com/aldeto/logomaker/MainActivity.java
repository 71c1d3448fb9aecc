/*
 * Opening screen: a ring progress bar fills behind a splash layout, then the main menu appears and
 * storage write permission is checked. A background thread posts 70 ticks, 100 ms apart, to a
 * Handler that advances the bar. The bar's completion listener then swaps the layouts. Menu
 * buttons open the drawing screen, the drawing screen with a template flag, the gallery, or the
 * privacy policy page, each after a call to the ad helper.
 */
package com.aldeto.logomaker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.facebook.ads.AdSettings;
import com.aldeto.logomaker.helper.AdManager;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import galnovan.AppConstants;

public class MainActivity extends Activity implements View.OnClickListener {

    RingProgressBar progressBar;
    RelativeLayout splashLayout;
    LinearLayout mainLayout;
    public AdManager helper;
    /**
     * Count of ticks applied to the bar; it only grows and stops at 70.
     */
    int progress = 0;

    private boolean checkStoragePermission() {
        // Below Android M, permissions are granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Uses request code 1 and returns false until the permission is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    private void bindClickListeners() {
        findViewById(R.id.start_button).setOnClickListener(this);
        findViewById(R.id.gallery).setOnClickListener(this);
        findViewById(R.id.template_button).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
    }


    public void startLoading(){
            // Created on the main thread from onCreate, so handleMessage runs there and may update
            // the progress bar.
            Handler h = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            // The cap holds progress at 70 even if more tick messages arrive, for
                            // example when startLoading runs twice.
                            if (progress < 70){
                                progress++;
                                progressBar.setProgress(progress);
                            }
                            break;
                    }
                }
            };

            // The bar is looked up before the thread starts, so it is set by the time the first
            // tick is handled.
            progressBar = findViewById(R.id.loading);
            progressBar.setOnProgressListener(new RingProgressBar.OnProgressListener() {
                @Override
                public void progressToComplete() {
                    // The layouts are looked up in onCreate before startLoading, so they are
                    // non-null here.
                    splashLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                    checkStoragePermission();

                }
            });

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 70 ticks of 100 ms take about 7 seconds; after 35 ticks the bar shows 35.
                    for (int i = 0; i < 70; i++) {
                        try {
                            Thread.sleep(100);
                            h.sendEmptyMessage(0);
                        } catch (InterruptedException e) {
                            // An interrupted sleep skips that tick's message, and the loop moves
                            // on to the next tick.
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        helper.showInterstitial();
        Intent intent;
        switch (v.getId()) {
            case R.id.start_button:
                intent = new Intent(this, DrawActivity.class);
                break;
            case R.id.gallery:
                intent = new Intent(this, Gallery.class);
                break;
            case R.id.template_button:
                intent = new Intent(this, DrawActivity.class);
                // Opens the same drawing screen as Start, with the boolean extra "IS_T_S" set to
                // true.
                intent.putExtra("IS_T_S", true);
                break;
            case R.id.privacy:
                intent = new Intent(Intent.ACTION_VIEW);
                // The policy address comes from a string resource and is opened by whichever app
                // handles ACTION_VIEW.
                intent.setData(Uri.parse(getResources().getString(R.string.privacy_policy_url)));
                break;
            default:
                // Unknown ids return without starting anything.
                return;
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_main);
        splashLayout = findViewById(R.id.splash);
        mainLayout = findViewById(R.id.main_layout);

        startLoading();
        TextView textView = findViewById(R.id.privacy);
        // ORing in the underline flag keeps the text's existing paint flags.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        bindClickListeners();

        AdSettings.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER");
        helper = new AdManager(this);
        helper.loadInterstitial();
        helper.showBanner(AppConstants.mainBannerId);



    }
}
