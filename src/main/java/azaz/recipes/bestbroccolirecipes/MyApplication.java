/*
 * Application subclass that, once created, stores a static reference to itself, the default shared
 * preferences and an in-app billing processor that reports its events back to this same object.
 * Other code reaches these through getInstance(), which returns null until onCreate has run.
 * Network requests share one lazily created Volley queue and are tagged so they can be cancelled
 * together. Once billing is ready, the monthly and yearly subscription listings are cached. A
 * completed purchase is broadcast through NotificationCenter, and isSubscribed checks both
 * subscription ids.
 */
package azaz.recipes.bestbroccolirecipes;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import azaz.recipes.bestbroccolirecipes.model.RecipeManager;
import azaz.recipes.bestbroccolirecipes.model.ShoppingListManager;
import azaz.recipes.bestbroccolirecipes.utils.MyServerInfo;
import azaz.recipes.bestbroccolirecipes.utils.NotificationCenter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

public class MyApplication extends Application implements BillingProcessor.IBillingHandler{

    public static final String TAG = MyApplication.class.getSimpleName();
    private static MyApplication mInstance;

    //My Vars
    public RecipeManager recipeManager;
    public ShoppingListManager shoppingListManager;
    public MyServerInfo myServerInfo;
    public SharedPreferences sharedPreferences;

    //In App Billing
    public BillingProcessor billingProcessor;
    /**
     * Stays false until onBillingInitialized reads the real value from the billing processor.
     */
    private boolean isSubsUpdateSupported = false;
    /**
     * Both listing fields stay null until onBillingInitialized fills them.
     */
    public SkuDetails monthlySubsDetails;
    public SkuDetails yearlySubsDetails;

    @Override
    public void onCreate() {
        super.onCreate();

        // Any exception here is printed and swallowed. Fields assigned after the failing line then
        // stay null.
        try {
            //other Data
            mInstance = this;
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Passes this object as the handler, so the billing callbacks below are invoked on the
            // application itself.
            billingProcessor = new BillingProcessor(this, MyConstants.my_app_base64_string, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    private RequestQueue mRequestQueue;

    /**
     * The queue is built on the first call using the application context, so it is not tied to any
     * activity. Later calls return the same queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels these
        // requests.
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If no request was ever queued, the queue does not exist yet and there is nothing to
        // cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /*
        INAPP BILLING INTERFACE implementation
     */

    @Override
    public void onBillingInitialized() {
        /*
         * Called when BillingProcessor was initialized and it's ready to purchase
         */
        isSubsUpdateSupported = billingProcessor.isSubscriptionUpdateSupported();

        monthlySubsDetails = billingProcessor.getSubscriptionListingDetails(MyConstants.MONTHLY_SUB_ID);
        yearlySubsDetails = billingProcessor.getSubscriptionListingDetails(MyConstants.YEARLY_SUB_ID);
    }

    public boolean getIsSubsUpdateSupported(){
        return  isSubsUpdateSupported;
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        /*
         * Called then requested PRODUCT ID was successfully purchased
         */

        NotificationCenter.defaultCenter().postNotification(MyConstants.PURCHASE_SUCCESS_NOTIFICATION);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        /*
         * Called when some error occurred, including the user canceling the buy dialog.
         * Errors are ignored here.
         */
    }

    @Override
    public void onPurchaseHistoryRestored() {
        /*
         * Called when purchase history was restored and the list of all owned PRODUCT ID's
         * was loaded from Google Play
         */
        Log.e(TAG,"onPurchaseHistoryRestored called");
    }

    public boolean isSubscribed(){
        // Returns true if either the monthly or the yearly subscription is active. It needs
        // billingProcessor to have been created in onCreate.
        boolean value = billingProcessor.isSubscribed(MyConstants.MONTHLY_SUB_ID) || billingProcessor.isSubscribed(MyConstants.YEARLY_SUB_ID);

        return value;
    }
}
