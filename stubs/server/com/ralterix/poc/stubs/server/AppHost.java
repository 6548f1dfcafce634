/*
 * Host side of a run of the app under Robolectric (stand-in for the device and the person using it):
 * starts the stand-in web service, saves its URL the way ConfigureNetworkActivity does, gives the
 * device a location fix, launches the manifest's launcher activity and follows the screens the app
 * itself starts. It asserts nothing and skips none of the app's code.
 */
package com.ralterix.poc.stubs.server;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.useronboarding.SplashActivity;
import com.ralterix.poc.database.roomdatabase.DatabaseClient;
import com.ralterix.poc.database.roomdatabase.UrlModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public final class AppHost {
    public static StubServer server;
    private static Application serverApp;
    /** The screen the app shows now: the last one it started. */
    public static Activity current;
    /** The device's hold on current: what pauses, stops and destroys it. */
    public static ActivityController<? extends Activity> controller;

    private AppHost() {
    }

    /** Starts the stand-in service (once per test), saves its URL in the app's Room table and gives a fix. */
    public static void prepare() throws Exception {
        // The device's VM: Retrofit then delivers answers on the main looper, as on a phone
        System.setProperty("java.vm.name", "Dalvik");
        Application app = RuntimeEnvironment.getApplication();
        // Each test (a new Application) gets the service fresh from its seed
        if (app != serverApp) {
            if (server != null) server.stop();
            server = new StubServer();
            server.start();
            serverApp = app;
        }
        // A launch before this one: the URL saved by ConfigureNetworkActivity, first-run flag written.
        UrlModel model = new UrlModel();
        model.setSaveUrl(server.url());
        com.ralterix.poc.activities.map.module.DirectionFinder.directionsUrl = server.url() + "/directions";
        Thread save = new Thread(() -> DatabaseClient.getInstance(app).getAppDatabase().urlSavedDao().insert(model));
        save.start();
        save.join();
        app.getSharedPreferences("first_time", Context.MODE_PRIVATE).edit().putBoolean("firstTime", false).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location fix = new Location(provider);
            fix.setLatitude(40.7128);
            fix.setLongitude(-74.0060);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(fix);
        }
    }

    /** Launches the launcher activity and follows the app until it rests. */
    public static Activity launch() throws Exception {
        prepare();
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        current = controller.get();
        return settle();
    }

    /** Signs in as a person does: the code on the login screen, then the four PIN boxes. */
    public static Activity signIn(String code, String pin) throws Exception {
        launch();
        ((EditText) current.findViewById(R.id.et_dcs_code)).setText(code);
        current.findViewById(R.id.tv_login).performClick();
        settle();
        int[] boxes = {R.id.et_dcs_pin_one, R.id.et_dcs_pin_two, R.id.et_dcs_pin_three, R.id.et_dcs_pin_four};
        for (int i = 0; i < boxes.length; i++) ((EditText) current.findViewById(boxes[i])).setText(pin.substring(i, i + 1));
        current.findViewById(R.id.tv_login).performClick();
        return settle();
    }

    /** Signs in and continues past the day's banner to the main screen (NavigationActivity). */
    public static Activity home(String code, String pin) throws Exception {
        signIn(code, pin).findViewById(R.id.continueTv).performClick();
        return settle();
    }

    /**
     * Taps the main screen's drawer item titled item: the menu icon, then the row. The drawer's
     * slide is not drawn here, so its rows stay hidden and the row is tapped by its title.
     */
    public static Activity drawer(Activity nav, String item) throws Exception {
        nav.findViewById(R.id.iv_bar).performClick();
        settle();
        ListView items = nav.findViewById(R.id.left_drawer);
        for (int i = 0; i < items.getChildCount(); i++)
            if (((TextView) items.getChildAt(i).findViewById(R.id.textViewName)).getText().toString().equals(item)) items.getChildAt(i).performClick();
        return settle();
    }

    /**
     * Runs the main looper (timers included) and the app's background work until no new screen has
     * been started for a while; each screen the app starts is created and shown.
     */
    public static Activity settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                controller = Robolectric.buildActivity(type, next).setup();
                current = controller.get();
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(20);
            }
        }
        return current;
    }

    /** One thing the person does, such as a tap. */
    public interface Step {
        void run() throws Exception;
    }

    /**
     * Takes the step, then turns the device (the activity is made anew) before the service answers
     * what the step asked for; then lets the answers come and follows the app.
     */
    public static Activity turnBeforeTheAnswer(Activity activity, Step step) throws Exception {
        // The service answers under its own lock: holding it keeps every answer back
        synchronized (server) {
            step.run();
            activity.recreate();
        }
        return settle();
    }

    /**
     * Signs in as worker 1001; once the service has ended the session, taps the drawer item and
     * turns the device before its answer comes. Returns the screen reached.
     */
    public static Activity drawerTurnedBeforeTheAnswer(String item) throws Exception {
        Activity nav = home("1001", "1234");
        server.endSessions();
        return turnBeforeTheAnswer(nav, () -> drawer(nav, item));
    }

    /** The activity's name and the texts a person sees on it. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getSimpleName() + " " + texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) text = ((EditText) view).getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Draws the screen into a PNG file. */
    public static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
