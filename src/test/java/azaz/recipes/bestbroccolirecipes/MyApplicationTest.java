/*
 * Robolectric tests of the application's Volley request queue, its Google Play billing start-up
 * and its purchase notification. request() lazily starts a local HTTP server that echoes each
 * path, and successful responses collect in delivered. connectPlay hands the application a proxy
 * billing service through the service connection Robolectric recorded. Tests wait with
 * TestApplication.waitFor, which idles the main looper between sleeps so Volley deliveries and
 * billing callbacks can run.
 */
package azaz.recipes.bestbroccolirecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.android.vending.billing.IInAppBillingService;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * The application Robolectric created for this run, cast so its queue, billing fields and
     * callbacks can be reached.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * Response bodies in arrival order; each equals the path requested, since the server echoes
     * it.
     */
    private final List<String> delivered = new ArrayList<>();
    private HttpServer server;

    // A request to a server of the test's own, which answers with the path asked for.
    private StringRequest request(String path) throws Exception {
        // Started on the first call only; later requests in the same test reuse it, and stopServer
        // shuts it down afterwards.
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back when the URL is built.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // Echoes the path, so a request for "/kept" gets the body "/kept".
                byte[] body = exchange.getRequestURI().getPath().getBytes();
                // Declaring the exact byte length before writing lets the client read the whole
                // body.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
        }
        // Only successful responses reach delivered, because the error listener is null.
        return new StringRequest("http://127.0.0.1:" + server.getAddress().getPort() + path, delivered::add, null);
    }

    @After
    public void stopServer() {
        // Frees the port after each test; server stays null in tests that never sent a request.
        if (server != null) server.stop(0);
    }

    @Test
    public void requestQueueDeliversResponses() throws Exception {
        // One request goes in with an explicit tag and one through the overload without a tag;
        // both must arrive.
        app.addToRequestQueue(request("/tagged"), "tag");
        app.addToRequestQueue(request("/default"));
        // Volley delivers responses on the main looper, which waitFor idles between sleeps.
        TestApplication.waitFor(() -> delivered.size() == 2);
        assertTrue(delivered.containsAll(Arrays.asList("/tagged", "/default")));
    }

    @Test
    public void cancelledTagIsNotDeliveredAndEmptyTagFallsBackToDefault() throws Exception {
        AtomicInteger finished = new AtomicInteger();
        // Counts every request that finishes, cancelled ones included, so the wait below ends only
        // once all three have settled.
        app.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) finished.incrementAndGet();
        });
        app.addToRequestQueue(request("/cancelled"), "tag");
        // The test expects an empty tag to be stored under MyApplication.TAG, so cancelling that
        // tag below also drops this request.
        app.addToRequestQueue(request("/empty-tag"), "");
        app.addToRequestQueue(request("/kept"), "other");
        // Cancelled right after queueing; of the three requests, only "/kept" under the tag
        // "other" should be delivered.
        app.cancelPendingRequests("tag");
        app.cancelPendingRequests(MyApplication.TAG);
        TestApplication.waitFor(() -> finished.get() == 3);
        assertEquals(Collections.singletonList("/kept"), delivered);
    }

    // Connects a Google Play billing service of the test's own: it lists every product asked for,
    // supports subscription updates and holds the subscriptions `owned`.
    private void connectPlay(String... owned) throws Exception {
        // The dynamic proxy answers billing calls by method name, and any method not listed gets
        // an empty Bundle.
        IInAppBillingService play = (IInAppBillingService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IInAppBillingService.class}, (proxy, method, args) -> {
            Bundle answer = new Bundle(); // RESPONSE_CODE 0: OK
            ArrayList<String> list = new ArrayList<>();
            switch (method.getName()) {
                case "isBillingSupported":
                    // Answers 0 for every billing-support query; the test below expects this to
                    // switch on subscription update support.
                    return 0;
                case "getSkuDetails":
                    // args[3] is the query Bundle, and each requested id comes back as a
                    // subscription detail, so both the monthly and the yearly id are found.
                    for (String id : ((Bundle) args[3]).getStringArrayList("ITEM_ID_LIST")) {
                        list.add(new JSONObject().put("productId", id).put("type", "subs").toString());
                    }
                    answer.putStringArrayList("DETAILS_LIST", list);
                    break;
                case "getPurchases":
                    // args[2] is the item type: owned ids are listed only for "subs", and other
                    // types get an empty list.
                    for (String id : "subs".equals(args[2]) ? owned : new String[0]) {
                        list.add(new JSONObject().put("productId", id).toString());
                    }
                    answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", list);
                    break;
            }
            return answer;
        });
        Binder binder = new Binder();
        // attachInterface makes queryLocalInterface return the proxy itself, so the generated
        // Stub.asInterface hands it over without marshalling.
        binder.attachInterface(play, IInAppBillingService.class.getName());
        // Uses the first connection Robolectric recorded from the application's bindService call.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceConnected(null, binder);
        // Returns once the application has stored the monthly details, the sign that its start-up
        // query finished.
        TestApplication.waitFor(() -> app.monthlySubsDetails != null);
    }

    @Test
    public void billingStartTakesSubscriptionDetailsFromPlay() throws Exception {
        // Before any service connects, there are no details and no update support.
        assertNull(app.monthlySubsDetails);
        assertFalse(app.getIsSubsUpdateSupported());
        connectPlay();
        assertEquals(MyConstants.MONTHLY_SUB_ID, app.monthlySubsDetails.productId);
        assertEquals(MyConstants.YEARLY_SUB_ID, app.yearlySubsDetails.productId);
        assertTrue(app.getIsSubsUpdateSupported());
    }

    @Test
    public void notSubscribedWithoutPlayNorWithAPlayThatListsNoPurchase() throws Exception {
        // Not subscribed both before any billing service connects and after one that owns nothing.
        assertFalse(app.isSubscribed());
        connectPlay();
        assertFalse(app.isSubscribed());
    }

    @Test
    public void subscribedWhenPlayListsAnOwnedSubscription() throws Exception {
        // Owning only the yearly id is enough for isSubscribed to hold.
        connectPlay(MyConstants.YEARLY_SUB_ID);
        assertTrue(app.isSubscribed());
    }

    @Test
    public void purchasePostsNotificationToReceivers() {
        List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter(MyConstants.PURCHASE_SUCCESS_NOTIFICATION));
        app.onProductPurchased(MyConstants.MONTHLY_SUB_ID, null);
        // LocalBroadcastManager delivers later through the main looper, so the receiver sees
        // nothing until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one delivery is expected, with the notification name as the intent action.
        assertEquals(Collections.singletonList(MyConstants.PURCHASE_SUCCESS_NOTIFICATION), received);
    }
}
