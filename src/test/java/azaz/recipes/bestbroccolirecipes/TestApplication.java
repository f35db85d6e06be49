package azaz.recipes.bestbroccolirecipes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * The application under Robolectric: a phone without Google Play, whose billing service refuses the bind,
 * so every run is unpaid. Only a test's own call connects a Play billing binder.
 */
public class TestApplication extends MyApplication {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        super.onCreate();
    }

    // Lets other threads work and the main looper run until done holds, three seconds at most.
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 300 rounds of 10 ms give the three-second cap. On timeout it returns quietly, so callers
        // assert afterwards to fail with a clear message.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs main-looper work posted by other threads, such as Volley deliveries and filter
            // results.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
