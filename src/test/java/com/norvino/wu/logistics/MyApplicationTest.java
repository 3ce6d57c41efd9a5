/*
 * Robolectric tests of MyApplication: image loader and push set-up at start, the app's push
 * handlers, disablePush, the stored login session, and the shipper check in fetchInfo. Robolectric
 * creates the application and runs its onCreate before each test. setUp then makes sure the local
 * backend is running and fetches the push agent and the "umeng_push" preferences, where the push
 * classes keep their state. Results are read from those preferences, from toasts and from
 * callbacks, with the main looper idled until an answer from the backend has arrived.
 */
package com.norvino.wu.logistics;

import android.app.Notification;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvino.wu.logistics.bean.DriverBean;
import com.norvino.wu.logistics.bean.ShipperBean;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private MyApplication app;
    private PushAgent agent;
    private SharedPreferences push;

    @Before
    public void setUp() throws Exception {
        // Idempotent: the server lives on across tests, and only the fetchInfo test stops it,
        // restarting it on the way out.
        TestBackend.start();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // The agent class makes a new agent for each new application context, so any handlers seen
        // on it were set by this test's application at start.
        agent = PushAgent.getInstance(app);
        push = app.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    /**
     * builder_id picks the notification style: the tests expect the app's own layout for 1 and a
     * standard notification for 0.
     */
    private static UMessage message(int builderId) {
        UMessage msg = new UMessage();
        msg.title = "新订单";
        msg.custom = "订单已接";
        msg.builder_id = builderId;
        return msg;
    }

    @Test
    public void startSetsUpImageLoaderAndPush() {
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(agent.getMessageHandler());
        assertNotNull(agent.getNotificationClickHandler());
        // On the default device nothing is stored. After onCreate runs again with the manufacturer
        // set to Xiaomi, MiPushRegistar.register must have written the app id.
        assertFalse(push.contains("mipush_app_id"));

        ShadowBuild.setManufacturer("Xiaomi");
        app.onCreate();
        assertEquals("YOUR_MIPUSH_APP_ID", push.getString("mipush_app_id", null));
    }

    @Test
    public void customMessageIsTrackedAndToasted() throws Exception {
        agent.getMessageHandler().dealWithCustomMessage(app, message(0));
        // The toast may only appear after the handler returns, so the looper is idled until one
        // shows.
        TestBackend.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("订单已接", ShadowToast.getTextOfLatestToast());
        // The custom message must also be tracked as exactly one click through UTrack. The count
        // starts at zero because each test has fresh preferences.
        assertEquals(1, push.getInt("track_click", 0));
    }

    @Test
    public void notificationUsesTheAppsViewForBuilderOne() {
        Notification custom = agent.getMessageHandler().getNotification(app, message(1));
        assertEquals(R.layout.notification_view, custom.contentView.getLayoutId());
        // Inflates the RemoteViews into a real view so the title TextView can be read.
        TextView title = custom.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notification_title);
        assertEquals("新订单", title.getText().toString());

        Notification plain = agent.getMessageHandler().getNotification(app, message(0));
        // The base handler's defaults are the app icon and no large icon, so these checks show
        // that the app's handler supplies its own logo and a large icon.
        assertEquals(R.mipmap.logo, plain.getSmallIcon().getResId());
        assertNotNull(plain.getLargeIcon());
        assertEquals("新订单", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void notificationClickToastsCustomText() {
        // Unlike the custom message, the click toast is expected at once, without idling.
        agent.getNotificationClickHandler().dealWithCustomAction(app, message(0));
        assertEquals("订单已接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disablePushOnlyWhenEnabledOrRegistered() {
        List<String> unregistered = new ArrayList<>();
        // List::add fits the callback's single String parameter, so every reported registration id
        // is collected in order.
        app.mUnregisterCallback = unregistered::add;
        // Neither enabled nor registered: disable must not run, so no callback arrives.
        app.disablePush();
        assertTrue(unregistered.isEmpty());

        push.edit().putBoolean("enabled", true).apply();
        // Enabled but without a registration: disable runs, switches push off and reports a null
        // id.
        app.disablePush();
        assertFalse(agent.isEnabled());

        push.edit().putString("registration_id", "device-1").apply();
        // Push is now off, but a registration id exists, so disable runs again and reports it; the
        // list becomes [null, "device-1"].
        app.disablePush();
        assertEquals(Arrays.asList(null, "device-1"), unregistered);
    }

    @Test
    public void sessionIsReadBackAfterRestart() throws Exception {
        ShipperBean shipper = new ShipperBean();
        shipper.ID = 7;
        DriverBean driver = new DriverBean();
        driver.ID = 3;
        app.setShipperBean(shipper);
        app.setDriverBean(driver);
        app.setIsLogin(true);

        // A second instance attached to the first one's base context shares its preferences, as
        // after a restart in the same process; attachBaseContext is protected in ContextWrapper,
        // hence the reflection.
        MyApplication restarted = new MyApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(restarted, app.getBaseContext());
        assertEquals(7, restarted.getShipperBean().ID);
        assertEquals(3, restarted.getDriverBean().ID);
        assertTrue(restarted.isLogin());
    }

    /**
     * Sets the shipper id, runs fetchInfo and returns the callbacks received, joined with commas,
     * so a second callback that has arrived by then also shows in the result.
     */
    private String check(String shipperId) throws Exception {
        List<String> checks = new ArrayList<>();
        app.setId(shipperId);
        app.fetchInfo(new MyApplication.CheckInterface() {
            public void onCheckSuccess() { checks.add("success"); }
            public void onCheckFailed() { checks.add("failed"); }
            public void onCheckError() { checks.add("error"); }
        });
        TestBackend.idleUntil(() -> !checks.isEmpty());
        return String.join(",", checks);
    }

    @Test
    public void fetchInfoChecksTheShipper() throws Exception {
        // Expected per id: 7 succeeds; 8 fails but keeps the login and updates the shipper to ID
        // 8; 99 ends in error and clears both login and shipper.
        assertEquals("success", check("7"));
        assertEquals("failed", check("8"));
        assertTrue(app.isLogin());
        assertEquals(8, app.getShipperBean().ID);
        assertEquals("error", check("99"));
        assertFalse(app.isLogin());
        assertNull(app.getShipperBean());

        // With the server down, an id that succeeded before must also end in error. The finally
        // block restarts the server for later tests, on the same port.
        TestBackend.stop();
        try {
            assertEquals("error", check("7"));
        } finally {
            TestBackend.start();
        }
    }
}
