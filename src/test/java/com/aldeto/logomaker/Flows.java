package com.aldeto.logomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Steps the tests share: running the main looper while the app's own threads work, and opening
 * the editor on a canvas the way a user does.
 */
final class Flows {

    private Flows() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The editor's open tool panel, or null. */
    static Fragment panel(DrawActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Each test has its own storage root, but FileProvider caches roots statically. */
    static void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Lets MainActivity's 70 splash ticks (about 7 s) arrive and run. */
    static void runSplash(MainActivity activity) throws InterruptedException {
        View main = activity.findViewById(R.id.main_layout);
        long end = System.currentTimeMillis() + 15000;
        while (main.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            idle();
        }
    }

    /** Starts the editor as the main menu's Start does; the canvas dialog is then showing. */
    static DrawActivity startEditor() {
        DrawActivity activity = Robolectric.buildActivity(DrawActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        return activity;
    }

    /** Taps the canvas preset with this name in the open canvas dialog. */
    static void pickPreset(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.parent_shapes_scroller).findViewWithTag(name).performClick();
        idle();
    }

    /** The editor on a square "Logo" canvas, with the background chooser open. */
    static DrawActivity editorOnLogoCanvas() {
        DrawActivity activity = startEditor();
        pickPreset("Logo");
        return activity;
    }
}
