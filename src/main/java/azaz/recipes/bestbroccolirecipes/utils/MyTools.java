/*
 * Static helper reporting whether the current configuration is in portrait orientation.
 */
package azaz.recipes.bestbroccolirecipes.utils;

import android.content.Context;
import android.content.res.Configuration;

public class MyTools {

    /**
     * Returns false for landscape and for an undefined orientation alike.
     */
    public static boolean isPotrait(Context context){
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
