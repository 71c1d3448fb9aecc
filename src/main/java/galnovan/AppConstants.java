package galnovan;

import com.aldeto.logomaker.R;

/**
 * Ad placement ids, bundle keys and the asset tables the panels and dialogs read. Image names
 * are asset paths without the ".webp" that the callers add.
 */
public class AppConstants {

    public static final String mainBannerId = "main_banner";
    public static final String galleryBannerId = "gallery_banner";
    public static final String BANNER_AD_ID = "editor_banner";
    public static final String INTERSTITIAL_ID = "interstitial";

    public static final String SHADOW_X_KEY = "SHADOW_X";
    public static final String SHADOW_Y_KEY = "SHADOW_Y";
    public static final String SHADOW_DENSITY_KEY = "SHADOW_DENSITY";
    public static final String SHADOW_COLOR_KEY = "SHADOW_COLOR";

    public static final String[] BACKGROUNDS = {"backgrounds/bg_1", "backgrounds/bg_2", "backgrounds/bg_3"};
    public static final String[] FOREGROUNDS = {"foregrounds/fg_1", "foregrounds/fg_2"};
    public static final String[] PATTERN_NAMES = {"patterns/pattern_1", "patterns/pattern_2", "patterns/pattern_3"};
    public static final String[] TRANSFORM_PATTERN_NAMES = {"patterns/pattern_4", "patterns/pattern_5"};
    public static final String[] FONT_PATHS = {"fonts/font_sans.ttf", "fonts/font_serif.ttf"};

    /**
     * Sticker images, one row per category; both sticker dialogs index it by category.
     */
    public static final String[][] categoryImages = {
            {"stickers/shape_1", "stickers/shape_2", "stickers/shape_3"},
            {"stickers/badge_1", "stickers/badge_2"},
            {"stickers/label_1", "stickers/label_2"}};
    public static final String[] backgroundCategoryNames = {"Shapes", "Badges", "Labels"};
    public static final int[] backgroundCategoryLogos = {R.drawable.cat_shapes, R.drawable.cat_badges, R.drawable.cat_labels};
    public static final String[] imageCategoryNames = backgroundCategoryNames;
    public static final int[] imageCategoryLogos = backgroundCategoryLogos;

    /**
     * Template categories: name, icon and the template logos of each.
     */
    public static final String[] categoryNames = {"Business", "Sports"};
    public static final int[] categoryIcons = {R.drawable.cat_business, R.drawable.cat_sports};
    public static final String[][] templatePaths = {
            {"templates/business_1", "templates/business_2", "templates/business_3"},
            {"templates/sports_1", "templates/sports_2"}};
}
