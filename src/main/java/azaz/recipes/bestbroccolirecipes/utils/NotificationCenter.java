package azaz.recipes.bestbroccolirecipes.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import azaz.recipes.bestbroccolirecipes.MyApplication;

/**
 * Posts named notifications as local broadcasts: a receiver registered
 * with LocalBroadcastManager for the notification's name gets it.
 */
public class NotificationCenter {

    /**
     * Built eagerly, so defaultCenter always returns this one instance.
     */
    private static final NotificationCenter mInstance = new NotificationCenter();

    public static NotificationCenter defaultCenter(){
        return mInstance;
    }

    public void postNotification(String notificationName){
        // Sent through the application context, so posting needs no activity. The notification
        // name becomes the intent action that receivers' IntentFilters match. Delivery happens
        // later on the main looper.
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent(notificationName));
    }
}
