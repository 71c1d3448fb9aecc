/*
 * Robolectric tests that drive MainActivity from the splash to each main-menu entry. start()
 * builds and sets up the activity and keeps it in a field, so the @After hook runs the splash out
 * on that same instance. tap() clicks a view and pops the intent it started from the activity's
 * shadow. The editor tests then build DrawActivity from that intent, to see which dialog it shows
 * first.
 */
package com.aldeto.logomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

import galnovan.ShapeSelectDialog;
import galnovan.TemplateCategoryDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The splash and the main menu's four entries.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Set by start(), which every test here calls, so it is set by the time runOutTheSplash reads
     * it.
     */
    private MainActivity started;

    private MainActivity start() {
        return started = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The splash thread outlives the test; its last tick must not land in the next test. */
    @After
    public void runOutTheSplash() throws InterruptedException {
        Flows.runSplash(started);
    }

    /** Taps a main-menu entry and returns the intent it started. */
    private Intent tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Pops the next started intent; if the click started none this is null and the caller
        // fails on it.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashRunsOutIntoTheMenuAndAsksForStorage() throws Exception {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_layout).getVisibility());
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        // The activity must have put the banner view into the container during setup().
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // Before this call the splash is showing and the menu is hidden; afterwards the two are
        // swapped.
        Flows.runSplash(activity);

        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout).getVisibility());
        // The storage request is checked only after the splash has run, so it must be made by
        // then.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void startOpensTheEditorOnTheCanvasDialog() {
        Intent intent = tap(start(), R.id.start_button);
        assertEquals(DrawActivity.class.getName(), intent.getComponent().getClassName());
        // A missing extra also reads as false here, so the test only rules out the extra being
        // true.
        assertFalse(intent.getBooleanExtra("IS_T_S", false));
        Robolectric.buildActivity(DrawActivity.class, intent).setup();
        // getLatestDialog is the most recently shown dialog, so the editor's first dialog must be
        // this one.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShapeSelectDialog);
    }

    @Test
    public void templatesOpenTheEditorOnTheTemplateDialog() {
        Intent intent = tap(start(), R.id.template_button);
        assertEquals(DrawActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(DrawActivity.class, intent).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TemplateCategoryDialog);
    }

    @Test
    public void galleryOpensTheGallery() {
        Intent intent = tap(start(), R.id.gallery);
        assertEquals(Gallery.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void privacyViewsThePolicy() {
        MainActivity activity = start();
        Intent intent = tap(activity, R.id.privacy);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Both sides are parsed Uris, so the comparison is exact against the string resource.
        assertEquals(Uri.parse(activity.getString(R.string.privacy_policy_url)), intent.getData());
    }
}
