/*
 * Collects constants shared across the app: ad unit ids and click thresholds, server and image
 * URLs, subscription product ids, preference and intent keys, transition names, animation
 * defaults, rating-prompt thresholds and notification names. The nested sites and images_sizes
 * classes hold site and image-size labels as plain static strings rather than final constants.
 */
package azaz.recipes.bestbroccolirecipes;

import android.view.animation.AccelerateDecelerateInterpolator;

public class MyConstants {

    public static final String developer_email = "developer@mail.example";
    /**
     * MyApplication.onCreate passes this to BillingProcessor as its license key.
     */
    public static final String my_app_base64_string = "";

    public static final String admob_interstitial_recipes_id = "ADMOB_INTERSTITIAL_RECIPES_ID";
    public static final String admob_interstitial_details_id = "ADMOB_INTERSTITIAL_DETAILS_ID";
    public static final String admob_app_id = "ADMOB_APP_ID";
    /**
     * Click counts at which an interstitial ad is shown: 5 on the recipe list and 6 on the recipe
     * detail screen.
     */
    public static final int NUMBER_OF_CLICKS_BEFORE_INTERSTITIAL_SHOWN_For_RECIPE_LIST = 5;
    public static final int NUMBER_OF_CLICKS_BEFORE_INTERSTITIAL_SHOWN_For_RECIPE_DETAIL = 6;

    public static final String firebase_invitation_deep_link = "https://invite.example/";
    public static final String invitation_custom_image = "https://images.example/invitation.png";

    public static final String cookpad_icons_thumbs_base_address = "https://recipes-server.example/WallsForApps/recipes/cookpad/icons???_thumbs/";
    public static final String cookpad_icons_full_base_address = "https://recipes-server.example/WallsForApps/recipes/cookpad/icons???_full/";
    public static final String allrecipes_thumbs_base_address = "https://recipes-server.example/WallsForApps/recipes/allrecipes/thumbs/";
    public static final String allrecipes_full_base_address = "https://recipes-server.example/WallsForApps/recipes/allrecipes/full/";
    /**
     * MyApplication.onBillingInitialized fetches listings for these two product ids, and
     * MyApplication.isSubscribed checks them.
     */
    public static final String YEARLY_SUB_ID = "azaz.recipes.bestbroccolirecipes.yearly";
    public static final String MONTHLY_SUB_ID = "azaz.recipes.bestbroccolirecipes.monthly";


    //APP CONSTANTS
    public static final String favoriteFileName = "favorite.json";
    public static final String storeSeparator = "..";
    public static final String suggestionsPHP = "https://recipes-server.example/AppsRelated/android/get_suggestions_in_json.php";
    public static final String singleRecipePHP = "https://recipes-server.example/serverutils/recipes/get_recipe.php";
    /**
     * 60 * 24 = 1440 minutes, one day between suggestion requests.
     */
    public static final int MINUTES_BETWEEN_SUGGESTIONS_REQUEST = 60 * 24 /* 1 day */;

    public static final String developer_name = "Sample Studio";
    public static final String default_store = "play";


    /**
     * Keys for values passed between screens. Sender and receiver must use the same constant.
     */
    public static final String KEY_SELECTED_RECIPE_STRING = "KEY_SELECTED_RECIPE_STRING";
    public static final String key_fav = "Favorites";
    public static final String key_shopping_list = "ShoppingList";

    public static final String KEY_ISFAVORITE = "isfavorite";
    public static final String KEY_POSITION = "position";
    public static final String KEY_ID = "KEY_ID";


    /**
     * Shared element transition names. Both the source view and the target view must carry the
     * same name for the animation to connect them.
     */
    public static final String transition_name_title = "titleTransition";
    public static final String transition_name_servings = "servingsTransition";
    public static final String transition_name_category = "categoryTransition";
    public static final String transition_name_icon = "iconTransition";

    /**
     * Keys for the position and size of a view, bundled together under VIEW_INFO_EXTRA.
     */
    public static final String view_x = "view_x";
    public static final String view_y = "view_y";
    public static final String view_w = "view_w";
    public static final String view_h = "view_h";
    public static final String VIEW_INFO_EXTRA = "VIEW_INFO_EXTRA";

    /**
     * Changing this key's text would leave previously saved suggestion times unread under the new
     * key.
     */
    public static final String KEY_SUGGESTIONS_TIME = "seggestionsTimeKey";
    public static final String KEY_SUGGESTIONS_ENTRIES_JSON = "suggestionEntries";

    //animations
    public static final int DEFAULT_DURATION = 100;
    /**
     * A single interpolator instance is created when the class loads and is reused wherever
     * DEFAULT_INTERPOLATOR is referenced.
     */
    public static final AccelerateDecelerateInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    // what is the minimum number of days
    // after install the prompt will show
    public static final int DAYS_UNTIL_PROMPT = 2;
    // what is the minimum number of launches
    // until the prompt will show
    public static final int LAUNCHES_UNTIL_PROMPT = 7;

    //NOTIFICATIONS
    public static final String PURCHASE_SUCCESS_NOTIFICATION = "PURCHASE_SUCCESS_NOTIFICATION";
    /**
     * Names used with NotificationCenter. MyApplication posts PURCHASE_SUCCESS_NOTIFICATION when a
     * purchase completes, and observers must register under the same string.
     */
    public static final String Notification_SuggestionEntriesUpdatedInPreferences = "Notification_SuggestionEntriesUpdatedInPreferences";

    //PREFERNECES KEYS
    public static final String RecipeListAppearCountKey = "RecipeListAppearCountKey";
    /**
     * Preference keys whose stored counts persist across launches.
     */
    public static final String RecipeDetailAppearCountKey = "RecipeDetailAppearCountKey";

    /**
     * These fields are not final, so any code can reassign them at runtime.
     */
    public static class sites{
        public static String allrecipes = "allrecipes";
        public static String cookpad = "cookpad";
    }

    public static class images_sizes{
        public static String thumbs = "thumbs";
        public static String full = "full";
    }
}
