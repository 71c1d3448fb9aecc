/*
 * Shows the saved images from ImageLoader in a ViewPager, one page per image, and opens at the
 * index given in the intent's "position" extra. When that extra is absent it opens the first page.
 */
package com.aldeto.logomaker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import galnovan.ImageLoader;

/**
 * Pages through the saved images, opening at the "position" the gallery passes.
 */
public class SliderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slider_layout);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(this, new ImageLoader(this).getImageUris()));
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
