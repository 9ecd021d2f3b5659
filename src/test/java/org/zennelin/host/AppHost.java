package org.zennelin.host;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.zennelin.notifications.NotificationsService;
import org.zennelin.server.PetitionsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the start command and the tests: runs the petitions API server from
 * stubs/, launches an activity from an intent under Robolectric, runs each service the app starts
 * and the main Looper, follows the activities the app opens, and shows what is on screen.
 *
 * Start command (see README): {@code mvn -q test -Dtest=AppHost} with optional
 * {@code -Dapp.link=<url>} (a deep link) or {@code -Dapp.push=key=value,...} (a push message's data).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private static PetitionsServer server;

    /** The activities this host has launched, the one on top last. */
    public static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    /** Starts the API server with its data as shipped, replacing a running one; forgets the activities. */
    public static void startServer() {
        activities.clear();
        if (server != null) {
            server.stop();
        }
        server = PetitionsServer.start(80);
    }

    /** Stops the API server, as when the phone is offline. */
    public static void stopServer() {
        server.stop();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher intent, as the home screen sends it. */
    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        return resolve(intent);
    }

    /** The intent a browser sends for a link that the app's filters accept. */
    public static Intent linkIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app().getPackageName());
        return resolve(intent);
    }

    private static Intent resolve(Intent intent) {
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalStateException("no activity for " + intent);
        }
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** Creates, starts and resumes the activity the intent names, and settles the app. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            activities.add(controller);
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the activity that the top activity started last, if any; returns the top one. */
    public static Activity follow() {
        Intent next = shadowOf(top()).getNextStartedActivity();
        return next == null ? top() : launch(next);
    }

    /**
     * Closes the top activity, which has finished, and hands its result to the activity below it,
     * as Android does for startActivityForResult; settles and returns the activity now on top.
     */
    public static Activity returnResult() {
        ActivityController<? extends Activity> finished = activities.remove(activities.size() - 1);
        Activity done = finished.get();
        finished.pause().stop().destroy();
        shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
        return top();
    }

    /**
     * Hands the intent the top activity started last to the top activity's onNewIntent, as Android
     * does for a FLAG_ACTIVITY_SINGLE_TOP intent naming the activity on top; settles, returns it.
     */
    public static Activity followSingleTop() {
        Intent next = shadowOf(top()).getNextStartedActivity();
        activities.get(activities.size() - 1).newIntent(next);
        settle();
        return top();
    }

    /** The API server's data as it is now, with what it has recorded (accounts, signers, consents). */
    public static JsonNode serverData() {
        try {
            Field data = PetitionsServer.class.getDeclaredField("data");
            data.setAccessible(true);
            return (JsonNode) data.get(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows the activities the app opens, one after another; returns the one on top. */
    public static Activity followAll() {
        while (shadowOf(top()).peekNextStartedActivity() != null) {
            follow();
        }
        return top();
    }

    /** The first view in the tree under view, itself included, that passes the test, or null. */
    public static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** Hands a push message with this data to the app's messaging service. */
    public static void push(Map<String, String> data) {
        NotificationsService service = Robolectric.buildService(NotificationsService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("petitions").setData(data).build());
        settle();
    }

    /**
     * Runs the main Looper and each service the app has started, until 1.5 s have passed with
     * nothing started and no other thread running the app's work (a RoboAsyncTask, an image load,
     * a request the API server is answering), or about ten seconds of real time. The Looper's clock
     * goes forward 100 ms a step, and stands while such work runs, so that no timeout passes
     * meanwhile. Background threads get a moment to post back.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        while (quiet < 15 && System.currentTimeMillis() < end) {
            boolean working = backgroundWorkRunning();
            if (working) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            Intent started = shadowOf(app()).getNextStartedService();
            if (started != null) {
                runService(started);
                quiet = 0;
            } else if (working) {
                quiet = 0;
                sleep(10);
            } else if (++quiet <= 3) {
                sleep(30);
            }
        }
    }

    /**
     * Whether a thread other than this one is running (not waiting) code of the app, its API
     * server, RoboGuice's tasks or Glide: a request, an image load or a RoboAsyncTask.
     */
    private static boolean backgroundWorkRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = thread.getKey().getState();
            if (thread.getKey() == Thread.currentThread() || (state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED)) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                String name = frame.getClassName();
                if (name.startsWith("org.zennelin.") || name.startsWith("roboguice.util.") || name.startsWith("com.bumptech.glide.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs one started service as Android would; an IntentService handles the intent here. */
    @SuppressWarnings("unchecked")
    private static void runService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service service = Robolectric.buildService(type, intent).create().get();
            if (service instanceof IntentService) {
                Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } else {
                service.onStartCommand(intent, 0, 1);
            }
            service.onDestroy();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts shown on the top activity and on the windows above it (dialogs, in-app banners), one per line. */
    public static String screenText() {
        StringBuilder text = new StringBuilder();
        collectText(top().getWindow().getDecorView(), text);
        ShadowWindowManagerImpl windowManager = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        for (View window : windowManager.getViews()) {
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                collectText(window, text);
            }
        }
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }

    /** Saves a PNG of the top activity's window. */
    public static void screenshot(File file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The start: launcher intent, a deep link, or a push message, then the screen on top. */
    @Test
    public void start() throws Exception {
        startServer();
        String link = System.getProperty("app.link");
        String push = System.getProperty("app.push");
        launch(link != null ? linkIntent(link) : launcherIntent());
        if (push != null) {
            Map<String, String> data = new HashMap<>();
            for (String pair : push.split(",")) {
                String[] keyValue = pair.split("=", 2);
                data.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
            push(data);
        }
        followAll();
        File png = new File("target/screen.png");
        screenshot(png);
        System.out.println("Screen: " + top().getClass().getSimpleName());
        System.out.print(screenText());
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }
}
