/*
 * Runs the whole app under Robolectric, from the launcher intent onward, and reports what ends up
 * on screen. startServer runs once before the Application is created. start then launches the app,
 * hands it to run and, after each step, calls run again for four seconds. run and the back step
 * share SHOWN: run pushes the current activity whenever the app starts another, and back pops
 * activities while the shown one is finishing. first walks the visible view tree with tap or
 * search, and printTexts walks it again at the end before the window is drawn.
 */
package feed.reader.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.onesignal.OneSignal;

import app.dispatch.PrefsNameHelper;

import feed.reader.app.db.FeedCatalogue;
import localserver.FeedEndpoints;
import localserver.LocalServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start command (README, "Start"): the local server up, the app started as Android starts it
 * (the manifest's Application, then the launcher intent), its main looper and WorkManager run for a
 * while, then the text of the visible views is printed and the window saved as target/start.png.
 * Options: -Dstart.seconds (default 8), -Dstart.url (the launchURL extra of a push),
 * -Dstart.layout (the entry layout the user picked: layout_type_compact, _staggered_grid, _grid, _large),
 * -Dstart.steps (what the user then does, comma-separated, each followed by a run of the looper:
 * menu:ID picks the options-menu item of that id name, tap:TEXT taps the view showing that text,
 * search:TEXT submits TEXT in the shown search field, back presses back,
 * post:TITLE adds a post to the local WordPress site, push:TITLE hands OneSignal a push without a
 * CTA, click:URL hands it a push with that launchURL ({base}: the local server) and clicks it, notification taps the newest
 * notification). Enqueued work has its constraints met, as on
 * a device that is online.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class StartApp {
    // the activities under the shown one, for back
    private static final Deque<Activity> SHOWN = new ArrayDeque<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // before the Application is created, so its first-start catalogue points at the server
        System.setProperty(FeedCatalogue.BASE_PROPERTY, LocalServer.start());
    }

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // WorkManager gets its test setup with a two-thread executor, so workers run beside the
        // main looper that run idles.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(Executors.newFixedThreadPool(2)).build());
        // the user has allowed the app's notifications (the app does not ask)
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Takes the first activity the manifest registers for the launcher intent, as a home
        // screen would start it.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(app, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String url = System.getProperty("start.url", "");
        if (!url.isEmpty()) intent.putExtra("launchURL", url);
        String layout = System.getProperty("start.layout", "");
        // The layout choice is written with commit, not apply, so it is on disk before the first
        // activity reads it.
        if (!layout.isEmpty()) app.getSharedPreferences(PrefsNameHelper.getPrefsName(app), 0).edit()
                .putString("entry_layout_type", layout).commit();

        // Long.getLong falls back to 8 when the property is missing or not a number.
        Activity activity = run(app, launch(intent), Long.getLong("start.seconds", 8));
        // With no steps, split yields a single empty string, which matches no branch and skips the
        // extra run.
        for (String step : System.getProperty("start.steps", "").split(",")) {
            if (step.startsWith("menu:")) {
                System.out.println("== menu " + step.substring(5));
                // getIdentifier gives 0 for an unknown id name, and that 0 is passed to
                // clickMenuItem as it is.
                shadowOf(activity).clickMenuItem(app.getResources().getIdentifier(step.substring(5), "id", app.getPackageName()));
            } else if (step.startsWith("tap:")) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A showing dialog takes the tap instead of the activity beneath it.
                View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                        : activity.getWindow().getDecorView();
                System.out.println("== tap " + step.substring(4) + ": " + first(window, v -> tap(v, step.substring(4))));
            } else if (step.startsWith("search:")) {
                // Search looks only in the activity window, never in a dialog.
                System.out.println("== search " + step.substring(7) + ": " + first(activity.getWindow().getDecorView(), v -> search(v, step.substring(7))));
            } else if (step.equals("back")) {
                System.out.println("== back");
                // The loop below pops past every finishing activity, so backing out of a chain
                // lands on the first one still alive.
                activity.onBackPressed();
                while (activity.isFinishing() && !SHOWN.isEmpty()) activity = SHOWN.pop();
            } else if (step.startsWith("post:")) {
                System.out.println("== post " + step.substring(5));
                FeedEndpoints.addWordpressPost(step.substring(5));
            } else if (step.startsWith("push:")) {
                // A push without a launchURL, used to see whether OneSignal displays it.
                System.out.println("== push " + step.substring(5) + ", displayed: " + OneSignal.receivePush(
                        new org.json.JSONObject().put("notificationId", "start").put("title", step.substring(5)).toString()).displayed);
            } else if (step.startsWith("click:")) {
                // {base} is replaced with the server base that startServer stored in the system
                // property. For example, click:{base}/x becomes that base followed by /x.
                String launchUrl = step.substring(6).replace("{base}", System.getProperty(FeedCatalogue.BASE_PROPERTY));
                System.out.println("== push with launchURL " + launchUrl + " clicked");
                // The received push's notification is clicked at once, and the next run follows
                // whatever activity that starts.
                OneSignal.clickNotification(OneSignal.receivePush(new org.json.JSONObject().put("notificationId", "start")
                        .put("title", "Push").put("launchURL", launchUrl).toString()).notification);
            } else if (step.equals("notification")) {
                StatusBarNotification newest = null;
                for (StatusBarNotification n : ((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
                    // The >= comparison means that, on equal post times, the later one in the
                    // array wins.
                    if (newest == null || n.getPostTime() >= newest.getPostTime()) newest = n;
                }
                System.out.println("== notification " + (newest == null ? "none" : newest.getNotification().extras.get(Notification.EXTRA_TITLE)
                        + " / " + newest.getNotification().extras.get(Notification.EXTRA_TEXT)));
                // Sending the content intent acts like tapping the notification. Any activity it
                // starts is picked up by the run that follows.
                if (newest != null) newest.getNotification().contentIntent.send();
            } else {
                // Unknown or empty steps skip the four-second run.
                continue;
            }
            activity = run(app, activity, 4);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        // createBitmap rejects a width or height of 0, so a window that was never laid out still
        // gets a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // Creates the target directory when it does not exist yet, so the stream can be opened.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window saved as " + png.getAbsolutePath());
    }

    // runs the main looper for a while, following the activities the app starts as the system would
    private static Activity run(android.app.Application app, Activity activity, long seconds) throws Exception {
        // The deadline is wall-clock time, so the number of looper rounds depends on how fast each
        // round runs.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        while (System.currentTimeMillis() < end) {
            // Every round marks all enqueued work as having its constraints met, so work enqueued
            // between rounds is also released.
            for (WorkInfo work : WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()) {
                WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(work.getId());
            }
            // Each round moves the looper clock on by 100 ms but sleeps only 50 ms of real time,
            // which lets worker threads post results.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Activities started from the application context are looked for first, then those
            // started by the shown activity. At most one is taken per round.
            if (next == null) next = shadowOf(activity).getNextStartedActivity();
            // an implicit intent goes to the activity that the manifest lets handle it
            ResolveInfo handler = next == null || next.getComponent() != null ? null : app.getPackageManager().resolveActivity(next, 0);
            if (handler != null) next.setClassName(app, handler.activityInfo.name);
            // a link the app hands on to the browser (no browser here)
            if (handler != null && handler.activityInfo.name.equals(activity.getClass().getName())) {
                System.out.println("== to the browser: " + next.getDataString());
                next = null;
            }
            // An implicit intent that no manifest activity resolves is only printed and dropped.
            if (next != null && next.getComponent() == null) {
                System.out.println("== to another app: " + next.getAction() + " " + next.getDataString());
            } else if (next != null) {
                SHOWN.push(activity);
                // The new activity becomes the shown one, and the previous one stays on SHOWN for
                // back.
                activity = launch(next);
            }
        }
        return activity;
    }

    // runs act on the shown views, depth first, until it is taken; says whether one took it
    private static boolean first(View view, Predicate<View> act) {
        // A hidden view hides its whole subtree, so nothing under it is tried.
        if (!view.isShown()) return false;
        // Order is pre-order: a parent is tried before its children, and the first true ends the
        // walk.
        if (act.test(view)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (first(((ViewGroup) view).getChildAt(i), act)) return true;
            }
        }
        return false;
    }

    // submits the query if the view is a search field
    private static boolean search(View view, String query) {
        if (!(view instanceof SearchView)) return false;
        ((SearchView) view).setQuery(query, true);
        return true;
    }

    // taps the view if it shows this text (a list row through its list), and says whether the tap was taken
    private static boolean tap(View view, String text) {
        // Only an exact text match counts. For example, "Home" does not match "Home page".
        if (!(view instanceof TextView && text.contentEquals(((TextView) view).getText()))) return false;
        // Walks up from the text view itself. The first ancestor that is a list row gets an item
        // click, otherwise the first clickable view gets a plain click.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                return list.performItemClick(v, position, list.getItemIdAtPosition(position));
            }
            if (v.isClickable()) return v.performClick();
        }
        // Reached when no ancestor was clickable or inside a list, so the text view itself gets
        // the click and its result is returned.
        return view.performClick();
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component; run sets one from the manifest before calling this.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("== start " + type.getName());
        // setup takes the activity through create, start, resume and a visible window before it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            // For HTML loaded as data, only the src attributes are printed, for example the image
            // and script sources. Otherwise the loaded URL is printed.
            System.out.println("web page: " + (page == null ? ((WebView) view).getUrl() : Jsoup.parse(page.data).select("[src]").eachAttr("src")));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
