/*
 * Holds a fixed catalogue of named canvas presets, each mapped to a pixel width and height, filled
 * once by a static initializer when the class loads. The names array lists the same labels in a
 * set display order, since the HashMap keeps no order, and a label taken from it can be looked up
 * in sizes to get its dimensions.
 */
package galnovan;

import java.util.HashMap;

public class CanvasSizes {
    /**
     * Keyed by the exact label text, including any embedded newline, so a lookup must pass the
     * same string; a label never put here returns null.
     */
    public static final HashMap<String, CanvasSize> sizes = new HashMap<>();

    static {
        // Twenty-nine presets are registered, each given width first and then height in pixels, so
        // 851, 315 is a wide landscape canvas.
        sizes.put("Logo", new CanvasSize(720, 720));
        sizes.put("Facebook Cover", new CanvasSize(851, 315));
        sizes.put("Twitter Cover", new CanvasSize(1500, 500));
        sizes.put("Youtube Cover", new CanvasSize(2560, 1440));
        sizes.put("Youtube Thumbnail", new CanvasSize(1280, 720));
        sizes.put("Google + Cover", new CanvasSize(1080, 608));
        sizes.put("LinkedIn Cover", new CanvasSize(1440, 425));
        sizes.put("Twitch Cover", new CanvasSize(900, 480));
        sizes.put("Twitter Post", new CanvasSize(1024, 512));
        sizes.put("Facebook Post", new CanvasSize(940, 788));
        sizes.put("Facebook App Image", new CanvasSize(810, 450));
        // The \n is part of the key itself, so the same text with a space in its place would not
        // match.
        sizes.put("Facebook Profile\nPicture", new CanvasSize(360, 360));
        sizes.put("Instagram Post", new CanvasSize(1080, 1080));
        sizes.put("Tumblr Graphic", new CanvasSize(540, 810));
        sizes.put("Pinterest Pin", new CanvasSize(735, 600));
        sizes.put("Twitch Video Image", new CanvasSize(1206, 708));
        sizes.put("LinkedIn Banner", new CanvasSize(646, 220));
        sizes.put("A4 Paper 72 Dpi", new CanvasSize(595, 842));
        sizes.put("A4 Paper 200 Dpi", new CanvasSize(1654, 2339));
        sizes.put("Letter 72 dpi", new CanvasSize(612, 792));
        sizes.put("Letter 200 Dpi", new CanvasSize(1700, 2200));
        sizes.put("Presentation", new CanvasSize(1024, 768));
        sizes.put("Info Graphics", new CanvasSize(800, 2000));
        sizes.put("Facebook Ad Image", new CanvasSize(1200, 627));
        sizes.put("Device Wallpaper\nPortrait", new CanvasSize(720, 1280));
        sizes.put("Device Wallpaper\nLandscape", new CanvasSize(1280, 720));
        sizes.put("Desktop Wallpaper\n1920 X 1080", new CanvasSize(1920, 1080));
        sizes.put("Desktop Wallpaper\n1366 X 768", new CanvasSize(1366, 768));
        sizes.put("Desktop Wallpaper\n1280 X 800", new CanvasSize(1280, 800));

    }

    /**
     * Display order, which differs from the insertion order above: Facebook Ad Image sits after
     * the profile picture entry here. It has thirty entries, and the last, Custom Editor Canvas,
     * has no entry in sizes, so looking it up yields null.
     */
    static final String names[] = new String[]{
            "Logo",
            "Facebook Cover",
            "Twitter Cover",
            "Youtube Cover",
            "Youtube Thumbnail",
            "Google + Cover",
            "LinkedIn Cover",
            "Twitch Cover",
            "Twitter Post",
            "Facebook Post",
            "Facebook App Image",
            "Facebook Profile\nPicture",
            "Facebook Ad Image",
            "Instagram Post",
            "Tumblr Graphic",
            "Pinterest Pin",
            "Twitch Video Image",
            "LinkedIn Banner",
            "A4 Paper 72 Dpi",
            "A4 Paper 200 Dpi",
            "Letter 72 dpi",
            "Letter 200 Dpi",
            "Presentation",
            "Info Graphics",
            "Device Wallpaper\nPortrait",
            "Device Wallpaper\nLandscape",
            "Desktop Wallpaper\n1920 X 1080",
            "Desktop Wallpaper\n1366 X 768",
            "Desktop Wallpaper\n1280 X 800",
            "Custom Editor Canvas"
    };

    public static void reportEvent(String string) {
    }
}
