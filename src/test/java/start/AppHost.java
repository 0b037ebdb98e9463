package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's host (scripts/start.sh): plays Android's part for the app under Robolectric, and no more.
 * It starts the manifest's launcher activity, follows each activity the app starts or finishes, prints each
 * screen (its class, its visible texts with their view id names, list rows by index) and plays the user's lines:
 * {@code tap <id> [<n>]}, {@code type <id> <text>}, {@code row [<list id>] <n>}, {@code menu <id>}, {@code back},
 * {@code link <url>} (a link opened outside the app, as the system hands it over),
 * {@code tap <id> <text>} (a finger on that text: a link), {@code notifications on|off [<channel>]} (the phone's settings),
 * and answers a permission request with {@code allow} / {@code deny}, and {@code wait [<seconds>]} (nothing but time passes), {@code offline} / {@code online} (the phone's network);
 * {@code camera [<file>]} and {@code location <lat> <lng>} set what the phone's camera sees and its position fix;
 * {@code other <e-mail> ...} plays another member's phone (message, typing, seen, favourite, view, photo, voice, video, call, answer, hangup).
 * In-process, inside a Robolectric test: {@code AppHost host = AppHost.launch(out); host.play("tap login_btn");}
 * then {@code host.top()} is the activity on top.
 */
public final class AppHost {

    /** Longest wait, in ms, for the app to settle after a step. */
    private static final long WAIT_MS = Long.getLong("host.wait", 20000);

    private final PrintStream out;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();
    private final Deque<Entry> stack = new ArrayDeque<>();
    private Activity current;
    private String printed = "";
    private int toasts;
    /** Full-screen ads (interstitial, rewarded) shown so far, counted from the host's start. */
    private int interstitials = com.google.android.gms.ads.interstitial.InterstitialAd.shown;
    private int rewarded = rewardedShown();
    /** A system picker or camera the app started for a result, waiting for a pick line or back. */
    private Activity pickCaller;
    private Intent pickRequest;
    private final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();
    private List<Notification> notifications = new ArrayList<>();
    /** The messaging services the system started for a push, at work until they stop themselves (a long-running
     *  service, such as the legacy call service, is not waited for). */
    private final List<Service> services = new ArrayList<>();

    /** An activity on the back stack (resumed on top, stopped below); caller and request: started for a result. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent request;

        Entry(ActivityController<? extends Activity> controller, Activity caller, Intent request) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** The start command: the server stand-in, then the app, played from standard input. */
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty("host.qualifiers", args[0]);
        }
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric needs its runner: the start command runs the app through this class. */
    @RunWith(RobolectricTestRunner.class)
    @LooperMode(LooperMode.Mode.PAUSED)
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public static class Run {
        @Test
        public void run() throws Exception {
            // Inside the app's sandbox, as in the tests: its pushes reach the app's own messaging classes.
            server.StubServer.start(Integer.getInteger("stub.port", 8443));
            if (System.getProperty("host.qualifiers") != null) {
                // The phone's screen, as Robolectric qualifiers (e.g. h800dp: a taller phone).
                RuntimeEnvironment.setQualifiers(System.getProperty("host.qualifiers"));
            }
            freshPhone();
            AppHost host = launch(System.out);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                try {
                    host.play(line);
                } catch (IllegalArgumentException e) {
                    System.out.println("! " + e.getMessage());
                }
            }
        }
    }

    private int photos;

    private AppHost(PrintStream out) {
        this.out = out;
    }

    /** A phone the app was just installed on (Android 13 and later): POST_NOTIFICATIONS not granted, so the app
     *  may not post notifications until {@code allow} answers its request. Tests start where it was allowed. */
    public static void freshPhone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
    }

    /** Starts the launcher activity (inside a Robolectric test) and waits until the app settles. */
    public static AppHost launch(PrintStream out) {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (main == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        return launch(out, main);
    }

    /** Starts the activity that the intent opens, as the phone does for a link tapped elsewhere (a deep link). */
    public static AppHost launch(PrintStream out, Intent intent) {
        AppHost host = new AppHost(out);
        System.clearProperty("stub.camera"); // a new phone: nothing before its camera
        // Android plays the sounds the app's resources hold (ringtones): each is a short clip here.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        host.installPlayServices();
        // a finger works the phone (touch mode): lists select no row until tapped
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        host.start(intent, -1);
        host.settle();
        return host;
    }

    /** The phone's part: Google Play services and the Play Store, installed as system apps at the version the Play
     *  services library asks for and signed with the first Google certificate the library knows, so its
     *  availability check finds them as on a phone. */
    private void installPlayServices() {
        Signature google;
        int version;
        try {
            Field known = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
            known.setAccessible(true);
            Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
            bytes.setAccessible(true);
            google = new Signature((byte[]) bytes.invoke(((Object[]) known.get(null))[0]));
            version = Class.forName("com.google.android.gms.common.GooglePlayServicesUtilLight")
                    .getField("GOOGLE_PLAY_SERVICES_VERSION_CODE").getInt(null);
        } catch (ReflectiveOperationException e) {
            out.println("(no Google Play services on this host: " + e + ")");
            return;
        }
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo p = new PackageInfo();
            p.packageName = name;
            p.versionCode = version;
            p.signatures = new Signature[] {google};
            p.applicationInfo = new ApplicationInfo();
            p.applicationInfo.packageName = name;
            p.applicationInfo.enabled = true;
            p.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_INSTALLED;
            shadowOf(app.getPackageManager()).installPackage(p);
        }
        // and a browser, which opens the web links the app hands out
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    /** The phone's network goes off or comes back: the state ConnectivityManager reports, the CONNECTIVITY_ACTION
     *  broadcast Android sends, and, while it is off, the app's connections, which then reach nothing. */
    private void network(boolean on) {
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(on
                ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
        if (!on && !(java.net.ProxySelector.getDefault() instanceof NoNetwork)) {
            java.net.ProxySelector.setDefault(new NoNetwork(java.net.ProxySelector.getDefault()));
        } else if (on && java.net.ProxySelector.getDefault() instanceof NoNetwork) {
            java.net.ProxySelector.setDefault(((NoNetwork) java.net.ProxySelector.getDefault()).before);
        }
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Offline: every connection goes through a closed port, and fails as one with no network does. */
    private static final class NoNetwork extends java.net.ProxySelector {
        final java.net.ProxySelector before;

        NoNetwork(java.net.ProxySelector before) {
            this.before = before;
        }

        @Override
        public List<java.net.Proxy> select(java.net.URI uri) {
            return List.of(new java.net.Proxy(java.net.Proxy.Type.HTTP,
                    new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 9)));
        }

        @Override
        public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {
        }
    }

    /** The activity on top, or null once the app has finished all of them. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().activity();
    }

    /** Plays one input line, waits until the app settles and prints the screen; a wrong line throws
     *  IllegalArgumentException. */
    public void play(String line) {
        String[] w = line.trim().split("\\s+", 3);
        if (w[0].isEmpty() || w[0].startsWith("#")) {
            return;
        }
        out.println("> " + line.trim());
        check(top() != null, "the app has no activity left");
        switch (w[0] + "/" + w.length) {
            case "tap/2": tap(find(w[1])); break;
            case "tap/3": if (w[2].matches("\\d{1,9}")) tap(find(w[1], w[2])); else touch(w[1], w[2]); break;
            case "type/2": type(find(w[1]), ""); break;
            case "type/3": type(find(w[1]), w[2]); break;
            case "row/2": row(View.NO_ID, w[1]); break;
            case "row/3": row(id(w[1]), w[2]); break;
            case "menu/2": menu(w[1]); break;
            case "back/1": back(); break;
            case "start/2": case "start/3": open(w[1], w.length > 2 ? w[2] : ""); break;
            case "swipe/3": if (w[1].matches("\\d{1,9}")) swipe(w[1], w[2]); else turn(find(w[1]), w[2]); break;
            case "link/2": start(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(w[1])), -1); break;
            case "share/1": share(); break;
            case "pick/2": case "pick/3": pick(line.trim().substring(5).trim().split("\\s+")); break;
            case "allow/1": answer(true); break;
            case "deny/1": answer(false); break;
            case "wait/1": break;
            case "offline/1": network(false); break;
            case "online/1": network(true); break;
            case "wait/2": pass(w[1]); break;
            case "notifications/2": case "notifications/3": notifications(w[1], w.length > 2 ? w[2] : null); break;
            case "hold/3": hold(find(w[1]), w[2]); break;
            case "notification/1": openNotification(); break;
            case "camera/1": case "camera/2": camera(w.length > 1 ? w[1] : null); break;
            case "location/3": location(w[1], w[2]); break;
            case "other/3": other(w[1], w[2]); break;
            case "rotate/1": rotate(); break;
            default: throw new IllegalArgumentException("unknown line: " + line.trim());
        }
        settle();
    }

    // ---- the user's part

    /** The user does nothing for some seconds: the phone's clock runs on, second by second (a call's timers). */
    private void pass(String seconds) {
        check(seconds.matches("\\d{1,4}"), "wait <seconds>");
        for (int i = Integer.parseInt(seconds); i > 0; i--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            follow();
        }
    }

    /** A touch reaches the view or its nearest clickable parent. */
    private void tap(View v) {
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target = target.isClickable() ? target : v;
        check(target.isEnabled(), name(v) + " is disabled");
        target.performClick();
    }

    /** A finger on the text shown in a view of that id (a link in a message): down and up on its first character, then
     *  the time a double tap would take passes, as a text's own touch handling (its movement method) waits for it. */
    private void touch(String name, String text) {
        int id = id(name);
        TextView v = (TextView) first(roots(), x -> x.getId() == id && x instanceof TextView && ((TextView) x).getText().toString().contains(text));
        check(v != null && v.getLayout() != null, "no text \"" + text + "\" in " + name + " on screen");
        int at = v.getText().toString().indexOf(text);
        android.text.Layout layout = v.getLayout();
        int line = layout.getLineForOffset(at);
        int px = 0; // the first point of the line that the text's layout puts on that text (its ends included)
        while (px < layout.getWidth() && (layout.getOffsetForHorizontal(line, px) < at || layout.getOffsetForHorizontal(line, px) > at + text.length())) {
            px++;
        }
        check(px < layout.getWidth(), "\"" + text + "\" is not on its first line's width in " + name);
        float x = px + v.getTotalPaddingLeft() - v.getScrollX();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f
                + v.getTotalPaddingTop() - v.getScrollY();
        long now = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    /** The phone's settings: the user turns the app's notifications, or one channel of them, on or off. */
    private void notifications(String state, String channel) {
        check(state.equals("on") || state.equals("off"), "notifications on|off [<channel>]");
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        if (channel == null) {
            shadowOf(nm).setNotificationsEnabled(state.equals("on"));
            return;
        }
        android.app.NotificationChannel c = nm.getNotificationChannel(channel);
        check(c != null, "the app has no notification channel " + channel);
        c.setImportance(state.equals("on") ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_NONE);
    }

    /** A finger pressed on the view for ms milliseconds, then lifted: its touch listener gets DOWN, then UP; on a
     *  list's row the list gets them (a long press). */
    private void hold(View v, String ms) {
        check(ms.matches("\\d{1,6}") && v.isEnabled(), "hold <id> <ms> on an enabled view");
        View target = v;
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            target = p.getParent() instanceof AbsListView && target == v ? (View) p.getParent() : target;
        }
        int[] at = new int[2];
        int[] base = new int[2];
        v.getLocationInWindow(at);
        target.getLocationInWindow(base);
        float x = at[0] - base[0] + v.getWidth() / 2f;
        float y = at[1] - base[1] + v.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (long end = System.currentTimeMillis() + Long.parseLong(ms); System.currentTimeMillis() < end; ) {
            LockSupport.parkNanos(50_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        long up = android.os.SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void type(View v, String text) {
        if (v instanceof android.widget.NumberPicker) { // a number picker turned to n, as a finger turns it: its listener hears
            android.widget.NumberPicker picker = (android.widget.NumberPicker) v;
            check(text.matches("\\d{1,9}") && Integer.parseInt(text) >= picker.getMinValue()
                    && Integer.parseInt(text) <= picker.getMaxValue(), "not a value of " + name(v) + ": " + text);
            try {
                Method turn = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                turn.setAccessible(true);
                turn.invoke(picker, Integer.parseInt(text), true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        check(v instanceof TextView, name(v) + " takes no text");
        if (v instanceof EditText) { // the finger that puts the cursor in the field first (its touch listener hears it)
            long now = android.os.SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
            }
        }
        v.requestFocus();
        ((TextView) v).setText(text);
    }

    private void row(int listId, String number) {
        View list = first(roots(), v -> isList(v) && (listId == View.NO_ID || v.getId() == listId));
        check(number.matches("\\d{1,9}"), "not a row number: " + number);
        int n = Integer.parseInt(number);
        int count = list instanceof AbsListView ? ((AbsListView) list).getCount() : list instanceof RecyclerView
                && ((RecyclerView) list).getAdapter() != null ? ((RecyclerView) list).getAdapter().getItemCount() : 0;
        check(n >= 0 && n < count, list == null ? "no list on screen" : "no row " + n + " in " + name(list));
        if (list instanceof AbsListView) {
            AbsListView lv = (AbsListView) list;
            if (n < lv.getFirstVisiblePosition() || n > lv.getLastVisiblePosition()) {
                lv.setSelection(n);
                idle();
            }
            lv.performItemClick(lv.getChildAt(n - lv.getFirstVisiblePosition()), n, lv.getItemIdAtPosition(n));
        } else {
            RecyclerView rv = (RecyclerView) list;
            if (rv.findViewHolderForAdapterPosition(n) == null) {
                rv.scrollToPosition(n);
                idle();
            }
            View item = rv.findViewHolderForAdapterPosition(n).itemView;
            View target = first(item, View::hasOnClickListeners);
            tap(target != null ? target : item);
        }
    }

    /** A swipe of row n of the RecyclerView on screen, left or right, ends as ItemTouchHelper ends one: in its callback. */
    private void swipe(String number, String side) {
        RecyclerView rv = (RecyclerView) first(roots(), v -> v instanceof RecyclerView && isList(v));
        check(rv != null && number.matches("\\d{1,9}") && (side.equals("left") || side.equals("right")), "swipe <row> left|right");
        ItemTouchHelper helper = null;
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            helper = rv.getItemDecorationAt(i) instanceof ItemTouchHelper ? (ItemTouchHelper) rv.getItemDecorationAt(i) : helper;
        }
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(Integer.parseInt(number));
        check(helper != null && holder != null, "no swipeable row " + number);
        try {
            java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
            callback.setAccessible(true);
            ItemTouchHelper.Callback c = (ItemTouchHelper.Callback) callback.get(helper);
            int dir = side.equals("left") ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT;
            check((c.getMovementFlags(rv, holder) >> 8 & dir) != 0, "row " + number + " does not swipe " + side);
            c.onSwiped(holder, dir);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger across a pager (ViewPager, ViewPager2) from one side to the other: left turns to the next page,
     *  right to the one before, as the pager's own touch handling decides. */
    private void turn(View pager, String side) {
        check(side.equals("left") || side.equals("right"), "swipe <id> left|right");
        float from = pager.getWidth() * (side.equals("left") ? 0.8f : 0.2f);
        float to = pager.getWidth() * (side.equals("left") ? 0.2f : 0.8f);
        float y = pager.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            pager.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    from + (to - from) * i / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to, y, 0));
    }

    /** Picks an options-menu item as Android does: through the window's panel, or the action bar's menu; the
     *  action bar's home (up) button hands the window an item of id android:home, as the action bar does. */
    private void menu(String name) {
        android.widget.PopupMenu popup = popup();
        if (popup != null) { // a popup menu on top: the item picked in it goes to its listener, and it closes
            MenuItem item = null;
            for (int i = 0; i < popup.getMenu().size(); i++) {
                item = name(popup.getMenu().getItem(i)).equals(name) ? popup.getMenu().getItem(i) : item;
            }
            check(item != null && item.isVisible(), "no item " + name + " in the popup menu");
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            popup.dismiss();
            return;
        }
        int id = id(name);
        Window window = top().getWindow();
        if (id == android.R.id.home) {
            window.getCallback().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(id));
            return;
        }
        View bar = first(roots(), v -> menuOf(v) != null && menuOf(v).findItem(id) != null);
        check(bar == null || menuOf(bar).findItem(id).isVisible(), "hidden: menu item " + name);
        if (window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0)) {
            return;
        }
        check(bar != null, "no menu item " + name);
        menuOf(bar).performIdentifierAction(id, 0);
    }

    /** The popup menu showing over the app (a list row's menu), if any. */
    private static android.widget.PopupMenu popup() {
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        return popup != null && shadowOf(popup).isShowing() ? popup : null;
    }

    private static Menu menuOf(View v) {
        return v instanceof Toolbar ? ((Toolbar) v).getMenu()
                : v instanceof android.widget.Toolbar ? ((android.widget.Toolbar) v).getMenu() : null;
    }

    /** The system picker hands back these files (the camera: the first, written where the app asked). */
    private void pick(String[] paths) {
        check(pickRequest != null, "no picker open");
        Intent data = new Intent();
        try {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(pickRequest.getAction())) {
                Uri output = pickRequest.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                try (java.io.OutputStream o = app.getContentResolver().openOutputStream(output)) {
                    o.write(java.nio.file.Files.readAllBytes(java.nio.file.Path.of(paths[0])));
                }
            } else {
                ClipData clip = null;
                for (String path : paths) {
                    Uri uri = Uri.fromFile(new java.io.File(path).getAbsoluteFile());
                    check(new java.io.File(path).isFile(), "no file " + path);
                    if (clip == null) {
                        clip = ClipData.newRawUri(null, uri);
                    } else {
                        clip.addItem(new ClipData.Item(uri));
                    }
                }
                data.setData(clip.getItemAt(0).getUri());
                data.setClipData(clip);
            }
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException(e.toString());
        }
        Activity caller = pickCaller;
        Intent request = pickRequest;
        pickRequest = null;
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, data);
    }

    /** What is before the phone's camera from now on: this image file (the camera stand-in takes it), or nothing. */
    private void camera(String path) {
        check(path == null || new java.io.File(path).isFile(), "no file " + path);
        if (path == null) {
            System.clearProperty("stub.camera");
        } else {
            System.setProperty("stub.camera", new java.io.File(path).getAbsolutePath());
        }
    }

    /** The phone's position fix from now on (GPS on, its last known location), as latitude and longitude. */
    private void location(String lat, String lng) {
        check(lat.matches("-?\\d+(\\.\\d+)?") && lng.matches("-?\\d+(\\.\\d+)?"), "location <latitude> <longitude>");
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(Double.parseDouble(lat));
        here.setLongitude(Double.parseDouble(lng));
        here.setTime(System.currentTimeMillis());
        android.location.LocationManager locations = app.getSystemService(android.location.LocationManager.class);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
    }

    /** The phone turns: the screen's orientation changes, and Android makes the activity on top again. */
    private void rotate() {
        boolean land = res.getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
        ActivityController<? extends Activity> controller = stack.peek().controller.configurationChange();
        firstFrame(controller.get());
        controller.visible().topActivityResumed(true);
    }

    /** Sessions (cookie sid) of the other members' phones, by member id. */
    private final Map<String, String> phones = new java.util.HashMap<>();

    /** Another member acts on that member's own phone: the requests its app sends the server stand-in (logged in
     *  once, with that phone's own cookies) and the Realtime Database writes its chat and call code make. */
    private void other(String email, String line) {
        String[] w = line.split("\\s+", 3);
        server.Member me = member(m -> m.get("email").equalsIgnoreCase(email));
        server.Member to = w.length > 1 ? member(m -> m.get("username").equalsIgnoreCase(w[1])) : null;
        check(me != null && (w.length == 1 || to != null), "no member " + (me == null ? email : w[w.length > 1 ? 1 : 0]));
        if (!phones.containsKey(me.id)) {
            post(me, "action=1"); // the member's app signs in
        }
        switch (w[0] + "/" + w.length) {
            case "message/3":
                post(me, "action=33&id=" + to.id + "&msg=" + java.net.URLEncoder.encode(w[2], java.nio.charset.StandardCharsets.UTF_8));
                kc.g_2.b().c("typing").f(to.id).f(me.id).i(null); // sent: no longer typing
                break;
            case "typing/2": kc.g_2.b().c("typing").f(to.id).f(me.id).i(me.id); break;
            case "seen/2": post(me, "action=38&id=" + to.id); break;
            case "favourite/2": post(me, "action=34&id=" + to.id); break;
            case "view/2": post(me, "action=40&id=" + to.id); break;
            case "call/3": call(me, to, w[2]); break;
            case "photo/3": case "voice/3": case "video/3": media(me, to, w[0], w[2]); break;
            case "answer/1": answer(me); break;
            case "hangup/1": hangup(me); break;
            case "login/1": break; // signed in above
            default: throw new IllegalArgumentException("other <e-mail> login | message <username> <text> | typing|seen|favourite|view <username> | photo|video <username> <file> | voice <username> <seconds> | call <username> voice|video | answer | hangup");
        }
    }

    /** What the member's app sends for a picture, a voice note (seconds of its microphone) or a film: the upload to the
     *  chat's bucket (a picture with its thumbnail; a film with its pictures, here one plain frame), then the message. */
    private void media(server.Member me, server.Member to, String kind, String what) {
        String name = me.id + "_" + System.currentTimeMillis();
        Map<String, byte[]> uploads = new java.util.LinkedHashMap<>();
        try {
            if (kind.equals("voice")) {
                uploads.put(name + ".mp4", Microphone.silence(8000 * Integer.parseInt(what)));
            } else if (kind.equals("photo")) {
                byte[] picture = java.nio.file.Files.readAllBytes(java.nio.file.Path.of(what));
                uploads.put(name + ".jpg", picture);
                uploads.put("tn/" + name + ".jpg", picture);
            } else {
                uploads.put(name + ".mp4", java.nio.file.Files.readAllBytes(java.nio.file.Path.of(what)));
                java.io.ByteArrayOutputStream frame = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", frame);
                uploads.put("tn/" + name + ".png", frame.toByteArray());
                uploads.put("v_" + name + ".png", frame.toByteArray());
            }
            for (Map.Entry<String, byte[]> upload : uploads.entrySet()) {
                java.nio.file.Path file = java.nio.file.Path.of(System.getProperty("stub.uploads", "target/uploads"), "chat-media", upload.getKey());
                java.nio.file.Files.createDirectories(file.getParent());
                java.nio.file.Files.write(file, upload.getValue());
            }
        } catch (java.io.IOException | NumberFormatException e) {
            check(false, kind.equals("voice") ? "voice <username> <seconds>" : "no file " + what);
        }
        // A film is named without its extension (the app adds .mp4 and .png).
        String key = kind.equals("video") ? name : uploads.keySet().iterator().next();
        post(me, "action=1600&id=" + to.id + "&has_recv=1&t=" + (kind.equals("photo") ? "2" : kind.equals("voice") ? "3&duration=" + what : "4")
                + "&d=" + java.net.URLEncoder.encode("[\"" + key + "\"]", java.nio.charset.StandardCharsets.UTF_8));
    }

    private static server.Member member(Predicate<server.Member> test) {
        return server.StubServer.running.members.values().stream().filter(test).findFirst().orElse(null);
    }

    /** One form the member's app posts, with its credentials as its app adds them; the server's refusal is printed. */
    private org.json.JSONObject post(server.Member me, String form) {
        java.net.CookieHandler phone = java.net.CookieHandler.getDefault();
        java.net.CookieHandler.setDefault(null); // another phone: not this one's cookies
        try {
            javax.net.ssl.HttpsURLConnection c = (javax.net.ssl.HttpsURLConnection) new java.net.URL("https://localhost:"
                    + Integer.getInteger("stub.port", 8443) + server.StubServer.SCRIPT_PATH).openConnection();
            c.setDoOutput(true);
            if (phones.get(me.id) != null) {
                c.setRequestProperty("Cookie", "sid=" + phones.get(me.id));
            }
            try (java.io.OutputStream o = c.getOutputStream()) {
                o.write((form + "&txtusername=" + java.net.URLEncoder.encode(me.get("email"), "UTF-8") + "&txtpassword="
                        + java.net.URLEncoder.encode(me.get("password"), "UTF-8")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            org.json.JSONObject answer = new org.json.JSONObject(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            String cookie = String.valueOf(c.getHeaderField("Set-Cookie"));
            phones.put(me.id, cookie.startsWith("sid=") ? cookie.substring(4, cookie.indexOf(';')) : phones.get(me.id));
            check(answer.optBoolean("success"), me.get("username") + "'s app: " + answer.optString("verrors", answer.toString()));
            return answer;
        } catch (java.io.IOException | org.json.JSONException e) {
            throw new IllegalStateException(e);
        } finally {
            java.net.CookieHandler.setDefault(phone);
        }
    }

    /** The Realtime Database node at path, as the app's code reaches it. */
    public static kc.e_2 node(String... path) {
        kc.e_2 ref = kc.g_2.b().c(path[0]);
        for (int i = 1; i < path.length; i++) {
            ref = ref.f(path[i]);
        }
        return ref;
    }

    /** The value the Realtime Database holds at path (null for none). */
    public static Object read(String... path) {
        kc.e_2 ref = node(path);
        return ref.a.read(ref.b());
    }

    /** What the member's call code writes: the request; on the callee's ack, the offer; on the answer, a candidate. */
    private void call(server.Member me, server.Member to, String kind) {
        check(kind.equals("voice") || kind.equals("video"), "call <username> voice|video");
        check(post(me, "action=900&id=" + to.id).optJSONObject("data").optBoolean("webrtc"), to.get("username") + " cannot be called");
        node("calls_req_ack", to.id, me.id).i(Map.of("from", me.id, "type", "req"));
        node("calls_outgoing", me.id).i(to.id);
        settle();
        Object ack = read("calls_req_ack", me.id, to.id);
        check(ack instanceof Map && "ack".equals(((Map<?, ?>) ack).get("type")), to.get("username") + "'s app answered " + ack);
        String sdp = "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:audio\r\na=sendrecv\r\n"
                + (kind.equals("video") ? "m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:video\r\na=sendrecv\r\n" : "");
        kc.e_2 answer = node("calls_data", me.id, to.id, "sdp");
        answer.a(new pc.y0_2(answer.a, new kc.m_2() {
            public void a(kc.b_2 snapshot) {
                if (snapshot.a() != null) { // answered: this phone's connection offers its candidate
                    answer.e(new pc.y0_2(answer.a, this, answer.b()));
                    offerCandidate(to.id, me.id);
                }
            }
        }, answer.b()));
        node("calls_data", to.id, me.id, "sdp").i(new java.util.HashMap<>(Map.of("data", Map.of("type", "offer", "sdp", sdp),
                "from", me.id, "video", String.valueOf(kind.equals("video")), "name", me.get("username"), "photo", "")));
        node("calls_outgoing", me.id).i(to.id);
    }

    /** The member's phone rings with the call coming in (its app acks the request) and the member answers the offer,
     *  then its connection offers its candidate. */
    private void answer(server.Member me) {
        Object asked = read("calls_req_ack", me.id);
        check(asked instanceof Map && !((Map<?, ?>) asked).isEmpty(), me.get("username") + " is called by no one");
        String caller = ((Map<?, ?>) asked).keySet().iterator().next().toString();
        node("calls_req_ack", caller, me.id).i(Map.of("from", me.id, "type", "ack"));
        settle();
        Object offer = read("calls_data", me.id, caller, "sdp");
        check(offer instanceof Map, "no offer from the caller's app");
        node("calls_data", caller, me.id, "sdp").i(new java.util.HashMap<>(Map.of("data", Map.of("type", "answer", "sdp",
                ((Map<?, ?>) ((Map<?, ?>) offer).get("data")).get("sdp")), "from", me.id, "video",
                String.valueOf(((Map<?, ?>) offer).get("video")), "name", me.get("username"), "photo", "")));
        settle();
        offerCandidate(caller, me.id);
    }

    /** The member's connection offers its (loopback) candidate to the peer's call data. */
    private static void offerCandidate(String peer, String me) {
        node("calls_data", peer, me, "candidates").push().i(Map.of("sdpMid", "audio", "sdpMLineIndex", 0L,
                "sdp", "candidate:1 1 udp 2122260223 127.0.0.1 50000 typ host"));
    }

    /** The member ends the call on their phone (or declines it): the hangup signal, then the call data cleared. */
    private void hangup(server.Member me) {
        Object peer = read("calls_outgoing", me.id);
        Object asked = read("calls_req_ack", me.id); // a call coming in
        peer = peer != null ? peer : asked instanceof Map && !((Map<?, ?>) asked).isEmpty() ? ((Map<?, ?>) asked).keySet().iterator().next() : null;
        check(peer != null, me.get("username") + " is in no call");
        node("calls_req_ack", peer.toString(), me.id).i(null);
        node("calls_req_ack", peer.toString(), me.id).i(Map.of("from", me.id, "type", "hangup"));
        node("calls_data", me.id).i(null);
        node("calls_req_ack", me.id).i(null);
        node("calls_data", peer.toString(), me.id).i(null);
        node("calls_req_ack", peer.toString(), me.id).i(null);
        node("calls_outgoing", me.id).i(null);
    }

    /** The phone's permission dialog: the top activity's newest request, until allowed or denied (each answer stays). */
    private ShadowActivity.PermissionsRequest asked() {
        ShadowActivity.PermissionsRequest asked = top() == null ? null : shadowOf(top()).getLastRequestedPermission();
        return answered.contains(asked) ? null : asked;
    }

    /** The user's answer to the permission dialog, handed to the activity as Android does. */
    private void answer(boolean allow) {
        ShadowActivity.PermissionsRequest asked = asked();
        check(asked != null, "no permission is asked");
        answered.add(asked);
        int[] results = new int[asked.requestedPermissions.length];
        if (allow) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(asked.requestedPermissions);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        if (Arrays.asList(asked.requestedPermissions).contains(android.Manifest.permission.POST_NOTIFICATIONS)) {
            shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(allow);
        }
        top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /** The phone's shade: a tap on the newest notification sends its intent and, if it cancels on tap, removes it. */
    private void openNotification() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        StatusBarNotification newest = null;
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            newest = shows(nm, n.getNotification()) && (newest == null || n.getPostTime() >= newest.getPostTime()) ? n : newest;
        }
        check(newest != null, "no notification");
        if ((newest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            nm.cancel(newest.getTag(), newest.getId());
        }
        try {
            newest.getNotification().contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalArgumentException("the notification's intent was cancelled");
        }
    }

    private void back() {
        List<Dialog> dialogs = dialogs();
        if (popup() != null) {
            popup().dismiss();
        } else if (pickRequest != null) {
            Intent request = pickRequest;
            pickRequest = null;
            shadowOf(pickCaller).receiveResult(request, Activity.RESULT_CANCELED, null);
        } else if (dialogs.isEmpty()) {
            top().onBackPressed();
        } else {
            dialogs.get(dialogs.size() - 1).onBackPressed();
        }
    }

    // ---- the host's part: activities

    /** `start <activity> [name=value ...]`: the system starts an activity of the app by its intent, as `am start`
     *  does (a bare name is taken from com.brireza.activities; true/false give boolean extras). */
    private void open(String name, String extras) {
        Intent intent = new Intent().setClassName(app, name.contains(".") ? name : "com.brireza.activities." + name);
        for (String pair : extras.trim().split("\\s+")) {
            String[] kv = pair.split("=", 2);
            check(pair.isEmpty() || kv.length == 2, "not name=value: " + pair);
            if (pair.isEmpty()) {
                continue;
            }
            if (kv[1].equals("true") || kv[1].equals("false")) {
                intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        check(app.getPackageManager().resolveActivity(intent, 0) != null, "no activity " + name + " in the manifest");
        start(intent, -1);
    }

    private void start(Intent intent, int requestCode) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // the permission dialog: shown with the screen, answered by allow / deny
        }
        ComponentName c = intent.getComponent();
        ResolveInfo info = c == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
        c = info == null ? c : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        if (c == null || !c.getPackageName().equals(app.getPackageName())) {
            out.println("(leaves the app: " + intent + (intent.getData() == null ? "" : " " + intent.getDataString()) + ")");
            String action = String.valueOf(intent.getAction());
            if (requestCode >= 0 && (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) || action.equals(MediaStore.ACTION_PICK_IMAGES)
                    || action.equals(Intent.ACTION_GET_CONTENT) || action.equals(Intent.ACTION_OPEN_DOCUMENT))) {
                out.println("(a system picker: answer with pick <file> ..., or back)");
                pickCaller = top();
                pickRequest = intent;
            }
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(c.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        int flags = intent.getFlags();
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                && stack.stream().anyMatch(e -> e.activity().getClass() == type);
        for (Entry e : new ArrayList<>(stack)) {
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || clearTop) {
                e.activity().finish();
                clearTop &= e.activity().getClass() != type;
            }
        }
        Entry below = stack.peek();
        if (below != null) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
        firstFrame(controller.get());
        controller.visible().topActivityResumed(true);
        stack.push(new Entry(controller, requestCode >= 0 && below != null ? below.activity() : null, intent));
        if (below != null) {
            below.controller.stop();
        }
        shown();
    }

    /** The phone's first frame, before any message the main thread has queued (a server's reply): the window and
     *  its action bar make the options menu the activity asked for (Window and AppCompat post this to that frame). */
    private static void firstFrame(Activity activity) {
        Object[] owners = {activity.getWindow(), activity instanceof androidx.appcompat.app.AppCompatActivity
                ? ((androidx.appcompat.app.AppCompatActivity) activity).getDelegate() : null};
        for (Object owner : owners) {
            try {
                Field posted = owner == null ? null : owner.getClass().getDeclaredField("mInvalidatePanelMenuPosted");
                Field menu = owner == null ? null : owner.getClass().getDeclaredField("mInvalidatePanelMenuRunnable");
                if (posted != null) {
                    posted.setAccessible(true);
                    menu.setAccessible(true);
                    if (posted.getBoolean(owner)) {
                        ((Runnable) menu.get(owner)).run();
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Another app (a gallery) shares a new photo: its share sheet starts the activity the manifest offers for it. */
    private void share() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, newPhoto());
        out.println("(a gallery shares " + send.getParcelableExtra(Intent.EXTRA_STREAM) + ")");
        start(send, -1);
    }

    /** A new photo in the device's gallery. */
    private android.net.Uri newPhoto() {
        java.io.File photo = new java.io.File(app.getExternalFilesDir(null).getParentFile(), "gallery-" + ++photos + ".jpg");
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3080c0 + photos * 0x102030);
        try (java.io.OutputStream file = new java.io.FileOutputStream(photo)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, file);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return android.net.Uri.fromFile(photo);
    }

    /** Ends the activities that finished; the one that comes on top again gets its result and resumes. */
    private boolean reap() {
        boolean changed = false;
        for (Entry e : new ArrayList<>(stack)) {
            if (e.activity().isFinishing()) {
                boolean wasTop = e == stack.peek();
                stack.remove(e);
                Entry under = wasTop && !stack.isEmpty() && !top().isFinishing() ? stack.peek() : null;
                if (wasTop) {
                    e.controller.pause();
                }
                if (under != null) {
                    under.controller.restart();
                }
                if (e.caller != null) {
                    ShadowActivity done = shadowOf(e.activity());
                    shadowOf(e.caller).receiveResult(e.request, done.getResultCode(), done.getResultIntent());
                }
                if (under != null) {
                    under.controller.resume();
                }
                (wasTop ? e.controller.stop() : e.controller).destroy();
                shown();
                changed = true;
            }
        }
        return changed;
    }

    /** Runs the main looper, then starts and ends activities as the app asked, until nothing is left to do. */
    private boolean follow() {
        boolean changed = false;
        for (boolean more = true; more; changed |= more) {
            idle();
            ads();
            more = false;
            // in the order the app asked for them, as Android starts them (Robolectric hands back the newest first)
            Deque<ShadowActivity.IntentForResult> asked = new ArrayDeque<>();
            for (ShadowActivity.IntentForResult next; top() != null
                    && (next = shadowOf(top()).getNextStartedActivityForResult()) != null; more = true) {
                asked.push(next);
            }
            for (ShadowActivity.IntentForResult next : asked) {
                start(next.intent, next.requestCode);
                idle();
            }
            more |= reap();
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; more = true) {
                startService(s);
            }
        }
        return changed;
    }

    /** The system runs a service the app's side asked to start (the messaging stand-in's delivery). */
    private void startService(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null || !info.serviceInfo.packageName.equals(app.getPackageName())) {
            out.println("(a service outside the app: " + intent + ")");
            return;
        }
        try {
            Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1).get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the screen when another activity has come on top. */
    private void shown() {
        if (top() != current) {
            current = top();
            idle();
            print(screen());
        }
    }

    /** Follows the app, as real time goes by, until the screen and activities settle and no work runs. */
    public void settle() {
        long end = System.currentTimeMillis() + WAIT_MS;
        String last = "";
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            boolean changed = follow();
            String screen = screen();
            boolean working = services.stream().anyMatch(s -> s instanceof com.google.firebase.messaging.FirebaseMessagingService
                    && !shadowOf(s).isStoppedBySelf());
            quiet = changed || busy() || working || moving() || !screen.equals(last) ? 0 : quiet + 1;
            last = screen;
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                out.println("  [toast] \"" + ShadowToast.getTextOfLatestToast() + "\"");
            }
            shade();
            LockSupport.parkNanos(50_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            frame();
        }
        if (!last.equals(printed)) {
            print(last);
        }
    }

    /** Prints each full-screen ad the app shows (it shows and closes at once): {@code [ad interstitial]}, {@code [ad rewarded]}. */
    private void ads() {
        for (; interstitials < com.google.android.gms.ads.interstitial.InterstitialAd.shown; interstitials++) {
            out.println("  [ad interstitial]");
        }
        for (; rewarded < rewardedShown(); rewarded++) {
            out.println("  [ad rewarded]");
        }
    }

    /** Rewarded ads (both APIs) shown so far in this process. */
    private static int rewardedShown() {
        return com.google.android.gms.ads.rewarded.RewardedAd.shown + com.google.android.gms.ads.reward.RewardedVideoAd.shown;
    }

    /** True while a drawer slides (partly on screen) or a pager's page has not come to rest. */
    private boolean moving() {
        return top() != null && first(roots(), v -> v instanceof androidx.drawerlayout.widget.DrawerLayout
                && first(v, d -> d.getLayoutParams() instanceof androidx.drawerlayout.widget.DrawerLayout.LayoutParams
                        && ((androidx.drawerlayout.widget.DrawerLayout.LayoutParams) d.getLayoutParams()).gravity != 0
                        && ((androidx.drawerlayout.widget.DrawerLayout) v).isDrawerVisible(d)
                        && (d.getLeft() < 0 || d.getRight() > v.getWidth())) != null
                || v instanceof ViewPager2 && ((ViewPager2) v).getScrollState() != ViewPager2.SCROLL_STATE_IDLE
                || v instanceof androidx.viewpager.widget.ViewPager && v.getScrollX() != ((androidx.viewpager.widget.ViewPager) v)
                        .getCurrentItem() * (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight()
                        + ((androidx.viewpager.widget.ViewPager) v).getPageMargin())) != null;
    }

    /** Draws the windows once, as Android draws a frame: scrolls that run in draw (a drawer sliding open) go on. */
    private void frame() {
        for (View root : top() == null ? new ArrayList<View>() : roots()) {
            try {
                if (root.getWidth() > 0 && root.getHeight() > 0) {
                    root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            } catch (RuntimeException e) {
                System.err.println("frame: " + e);
            }
        }
    }

    /** Whether the phone shows this notification: the app's notifications and its channel are on. */
    private static boolean shows(NotificationManager nm, Notification p) {
        android.app.NotificationChannel c = p.getChannelId() == null ? null : nm.getNotificationChannel(p.getChannelId());
        return nm.areNotificationsEnabled() && (c == null || c.getImportance() != NotificationManager.IMPORTANCE_NONE);
    }

    /** Prints each notification the app posts while the phone shows them (others Android drops): title, text (or its lines). */
    private void shade() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        List<Notification> now = new ArrayList<>();
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            Notification p = n.getNotification();
            now.add(p);
            if (!notifications.contains(p) && shows(nm, p)) {
                CharSequence[] lines = p.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
                out.println("  [notification] \"" + p.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                        + (lines != null ? String.join(" | ", lines) : p.extras.getCharSequence(Notification.EXTRA_TEXT)) + "\"");
            }
        }
        notifications = now;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True while a thread of the app (one started in the sandbox, the server stand-in's aside) runs or sleeps in
     *  its work: a request in flight, a task at work. Idle pool threads wait and don't count. */
    private static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            StackTraceElement[] stack = e.getValue();
            boolean sleeping = stack.length > 0 && stack[0].getClassName().equals("java.lang.Thread")
                    && stack[0].getMethodName().startsWith("sleep");
            if (t != Thread.currentThread() && t.getContextClassLoader() == Thread.currentThread().getContextClassLoader()
                    && (t.getState() == Thread.State.RUNNABLE || sleeping)
                    && Arrays.stream(stack).noneMatch(f -> f.getClassName().startsWith("sun.net.httpserver."))) {
                return true;
            }
        }
        return false;
    }

    // ---- the screen

    private void print(String screen) {
        out.print(screen);
        printed = screen;
    }

    private String screen() {
        Activity a = top();
        if (a == null) {
            return "== (no activity: the app has closed)\n";
        }
        StringBuilder b = new StringBuilder("== ").append(a.getClass().getName()).append('\n');
        for (View root : roots()) {
            b.append(root == a.getWindow().getDecorView() ? "" : "  [dialog]\n");
            dump(root, b);
        }
        if (popup() != null) {
            b.append("  [popup]\n");
            items(popup().getMenu(), b);
        }
        ShadowActivity.PermissionsRequest asked = asked();
        if (asked != null) {
            b.append("  [permission] ").append(String.join(", ", asked.requestedPermissions)).append(" (allow / deny)\n");
        }
        return b.toString();
    }

    private void dump(View v, StringBuilder b) {
        if (!onScreen(v)) {
            return;
        }
        if (isList(v)) {
            b.append("  list ").append(name(v)).append(":\n");
            ViewGroup list = (ViewGroup) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                int n = list instanceof AbsListView ? ((AbsListView) list).getFirstVisiblePosition() + i
                        : ((RecyclerView) list).getChildAdapterPosition(row);
                StringBuilder texts = new StringBuilder();
                dump(row, texts);
                b.append("    row ").append(n).append(": ").append(texts.toString().trim().replace("\n  ", " | "))
                        .append('\n');
            }
            return;
        }
        String image = image(v);
        if (ad(v)) { // an ad's placeholder, once filled
            b.append("  ").append(name(v)).append(" [ad banner]\n");
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = String.valueOf(t.getText());
            if (!text.isEmpty() || v instanceof EditText || v.isClickable()) {
                b.append("  ").append(name(v)).append(" \"").append(text).append('"');
                b.append(text.isEmpty() && t.getHint() != null ? " (hint \"" + t.getHint() + "\")" : "");
                b.append(checkable(v) ? ((Checkable) v).isChecked() ? " [x]" : " [ ]" : "").append('\n');
            }
        } else if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            b.append("  ").append(name(v)).append(" [page ").append(url).append(']').append(words(v, url)).append('\n');
        } else if (v.getId() != View.NO_ID && (v.isClickable() || !image.isEmpty() || checkable(v)) || image.startsWith(" [picture")) {
            // a button, image or on/off control: the drawable it shows, its checked or selected state
            b.append("  ").append(name(v)).append(v.isClickable() ? " [button]" : "").append(image)
                    .append(checkable(v) ? ((Checkable) v).isChecked() ? " [x]" : " [ ]" : v.isSelected() ? " [selected]" : "")
                    .append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            dump(((ViewGroup) v).getChildAt(i), b);
        }
        if (v instanceof androidx.appcompat.widget.ActionMenuView || v instanceof android.widget.ActionMenuView) {
            items(v instanceof android.widget.ActionMenuView ? ((android.widget.ActionMenuView) v).getMenu()
                    : ((androidx.appcompat.widget.ActionMenuView) v).getMenu(), b);
        }
    }

    /** A view with an on/off state (a switch, check box; a material button only when made checkable). */
    private static boolean checkable(View v) {
        return v instanceof Checkable && !(v instanceof com.google.android.material.button.MaterialButton
                && !((com.google.android.material.button.MaterialButton) v).isCheckable());
    }

    /** The drawable resource an image view shows, by name: {@code " [image <name>]"}; a picture loaded from an address
     *  by its file name: {@code " [picture <name>]"}; "" for none. */
    private String image(View v) {
        android.graphics.drawable.Drawable d = v instanceof android.widget.ImageView ? ((android.widget.ImageView) v).getDrawable() : null;
        int id = d == null ? 0 : ((org.robolectric.shadows.ShadowDrawable) org.robolectric.shadow.api.Shadow.extract(d)).getCreatedFromResId();
        return id > 0 ? " [image " + res.getResourceEntryName(id) + "]" : d instanceof android.graphics.drawable.BitmapDrawable ? picture(v, (android.graphics.drawable.BitmapDrawable) d) : "";
    }

    /** The file name of the picture Glide loaded into the view, where the view shows that load's bitmap (not a placeholder,
     *  an error image or an older picture): {@code " [picture <name>]"}, else "". */
    private static String picture(View v, android.graphics.drawable.BitmapDrawable shown) {
        Object request = v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (!(request instanceof com.bumptech.glide.request.SingleRequest)) {
            return "";
        }
        try {
            Field resource = com.bumptech.glide.request.SingleRequest.class.getDeclaredField("resource");
            Field model = com.bumptech.glide.request.SingleRequest.class.getDeclaredField("model");
            resource.setAccessible(true);
            model.setAccessible(true);
            Object loaded = resource.get(request) == null ? null : ((com.bumptech.glide.load.engine.Resource<?>) resource.get(request)).get();
            return loaded instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) loaded).getBitmap() == shown.getBitmap()
                    ? " [picture " + Uri.parse(String.valueOf(model.get(request))).getLastPathSegment() + "]" : "";
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An ad's placeholder view (a banner: AdMob, AppLovin MAX, Chartboost) that its ad filled. */
    private static boolean ad(View v) {
        return v instanceof com.google.android.gms.ads.AdView && ((com.google.android.gms.ads.AdView) v).loaded
                || v instanceof com.applovin.mediation.ads.MaxAdView && ((com.applovin.mediation.ads.MaxAdView) v).loaded
                || v instanceof com.chartboost.sdk.ChartboostBanner && ((com.chartboost.sdk.ChartboostBanner) v).shown;
    }

    /** A menu's visible items (an action bar's, shown or in its overflow; a popup's): {@code [menu] <id> "<title>"}. */
    private void items(Menu menu, StringBuilder b) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            b.append(item.isVisible() ? "  [menu] " + name(item) + " \"" + item.getTitle() + "\"\n" : "");
        }
    }

    /** A menu item's id name, or its number where the item has no resource id (a popup's entries). */
    private String name(MenuItem item) {
        try {
            return res.getResourceEntryName(item.getItemId());
        } catch (Resources.NotFoundException e) {
            return String.valueOf(item.getItemId());
        }
    }

    /** The words of a page of the app's assets (` "<text>"`), else nothing. */
    private static String words(View v, String url) {
        String asset = "file:///android_asset/";
        try (java.io.InputStream in = url.startsWith(asset) ? v.getContext().getAssets().open(url.substring(asset.length())) : null) {
            return in == null ? "" : " \"" + new String(in.readAllBytes(), "UTF-8")
                    .replaceAll("(?s)<head>.*</head>|<[^>]*>", " ").replaceAll("\\s+", " ").trim() + '"';
        } catch (java.io.IOException e) {
            return " (no such asset)";
        }
    }

    /** Visible, and not moved off the screen sideways (pager pages, closed drawers). */
    private static boolean onScreen(View v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return v.getVisibility() == View.VISIBLE
                && (v.getWidth() == 0 || xy[0] < v.getRootView().getWidth() && xy[0] + v.getWidth() > 0);
    }

    private static boolean isList(View v) {
        return v instanceof AbsListView || v instanceof RecyclerView && !(v.getParent() instanceof ViewPager2);
    }

    /** The activity's window, then the dialogs shown over it. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(top().getWindow().getDecorView());
        for (Dialog d : dialogs()) {
            roots.add(d.getWindow().getDecorView());
        }
        return roots;
    }

    /** The dialogs showing over the top activity. */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && (c == top() || !(c instanceof Activity)) && !shown.contains(d)) {
                shown.add(d);
            }
        }
        return shown;
    }

    private static void check(boolean ok, String problem) {
        if (!ok) {
            throw new IllegalArgumentException(problem);
        }
    }

    // ---- views by id name

    private int id(String name) {
        int id = name.startsWith("android:") ? res.getIdentifier(name.substring(8), "id", "android")
                : res.getIdentifier(name, "id", app.getPackageName());
        check(id != 0, "no id named " + name);
        return id;
    }

    private String name(View v) {
        try {
            return v.getId() == View.NO_ID ? "-" : (res.getResourcePackageName(v.getId()).equals("android")
                    ? "android:" : "") + res.getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return "-";
        }
    }

    /** The n-th view (from 0) of that id on screen, where several rows repeat one id outside a list. */
    private View find(String name, String number) {
        int id = id(name);
        check(number.matches("\\d{1,9}"), "not a number: " + number);
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            first(root, x -> x.getId() == id && found.add(x) && false);
        }
        check(Integer.parseInt(number) < found.size(), "no view " + name + " " + number + " on screen");
        return found.get(Integer.parseInt(number));
    }

    /** The view of that id on screen, dialogs first. */
    private View find(String name) {
        int id = id(name);
        View v = first(roots(), x -> x.getId() == id);
        check(v != null, "no view " + name + " on screen");
        return v;
    }

    /** The first view on screen that passes the test, in the last root (the dialog on top) first. */
    private static View first(List<View> roots, Predicate<View> test) {
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = first(roots.get(i), test);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View first(View v, Predicate<View> test) {
        if (!onScreen(v)) {
            return null;
        }
        if (test.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
