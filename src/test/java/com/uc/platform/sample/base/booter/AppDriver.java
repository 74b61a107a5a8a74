/*
 * Drives the app under Robolectric the way Android would, and serves as a JUnit rule that resets
 * process-wide static state before each test and tears it down after. A test starts the app
 * through start, restart, openPush or tap; each of these calls launch, then runBoot, then
 * startRequested. runBoot pumps the main looper until Booter's fields are cleared and collects the
 * finished task names into taskOrder. Every activity launched is kept in two parallel lists,
 * started and controllers, which shown, last, controller and destroy read. The static helpers
 * reach the Flutter engine, the UT tracker, bound services, location and the looper for
 * assertions.
 */
package com.uc.platform.sample.base.booter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.idlefish.flutterboost.c_2;
import com.idlefish.flutterboost.d_2;
import com.taobao.agoo.TaobaoRegister;
import com.uc.account.sdk.AccountEnv;
import com.uc.apollo.Settings2;
import com.uc.apollo.command.CommandDispatcher;
import com.uc.apollo.command.CommandServiceState;
import com.uc.apollo.media.base.MediaPlayerServiceSwitch;
import com.uc.apollo.media.service.BpMediaPlayerService;
import com.uc.apollo.media.service.MediaPlayerService;
import com.uc.account.sdk.AccountSdk;
import com.uc.base.net.sync.SyncManager;
import com.uc.base.net.unet.impl.UnetEngineProvider;
import com.uc.musuploader.MusUploaderHolder;
import com.uc.account.sdk.service.observer.AccountObservers;
import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.framework.base.registry.FrameworkRegistry;
import com.uc.platform.sample.LauncherActivity;
import com.uc.platform.sample.MainAppLike;
import com.uc.platform.sample.ThirdActivity;
import com.uc.platform.sample.base.AppConfig;
import com.uc.platform.sample.base.endpoints.NetworkEnv;
import com.uc.platform.sample.base.permission.PermissionManager;
import com.uc.platform.sample.base.router.FlutterRouter;
import com.uc.platform.sample.base.userguide.UserGuideActivity;
import com.uc.platform.sample.location.LocationHelper;
import com.uc.platform.sample.toolbox.DiagnosticsLogger;
import com.uc.push.bus.PushBusService;
import com.uc.push.dispatcher.PushHandlerService;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.oaid.OaidFetcher;
import com.ut.mini.UTAnalytics;
import com.ump.nezha.host.NezhaHost;

import io.flutter.plugin.common.MethodChannel;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Plays Android's part under Robolectric: launches an activity, runs the main looper while boot
 * tasks work on their threads, and starts every activity the app asked for. As a test rule it
 * starts each test as a fresh process and ends its activities and local servers afterwards (and takes back a
 * device OAID the test gave, with the UT property the app made of it).
 */
public final class AppDriver extends ExternalResource {
    /** The app's services that are bound, not started. */
    private static final List<Class<? extends Service>> BOUND_SERVICES = Arrays.asList(PushHandlerService.class,
            PushBusService.class, MediaPlayerService.class);
    /**
     * Activities in launch order; index i matches controllers at index i, and controller(Activity)
     * relies on that.
     */
    public final List<Activity> started = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * Names of boot tasks in the order their trackers recorded them, appended by each runBoot and
     * never cleared within a test.
     */
    public final List<String> taskOrder = new ArrayList<>();
    /**
     * Boot projects seen in Booter while booting; cleared at the end of each runBoot once their
     * tasks have been copied to taskOrder.
     */
    private final List<BootProject> projects = new ArrayList<>();
    private final List<LocalServer> servers = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        freshProcess();
    }

    @Override
    protected void after() {
        // Activities are destroyed first, so their teardown still runs against live servers and
        // upload sessions.
        destroy(true);
        for (LocalServer server : servers) server.stop();
        OaidFetcher.deviceOaid = null;
        UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty("oaid");
        try {
            endUploads();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends the upload sessions of this test's process (their threads and network receivers). */
    private static void endUploads() throws ReflectiveOperationException {
        com.uc.platform.upload.UploadManager manager =
                (com.uc.platform.upload.UploadManager) field(com.uc.platform.upload.UploadManager.class, "instance").get(null);
        if (manager == null) return;
        for (Object id : ((Map<?, ?>) field(com.uc.platform.upload.UploadManager.class, "sessions").get(manager)).keySet()) {
            // Each key of the sessions map is a session id passed to cancelSession.
            manager.cancelSession((String) id);
        }
        // Clearing the static instance makes the next test build a new manager.
        field(com.uc.platform.upload.UploadManager.class, "instance").set(null, null);
    }

    /**
     * Robolectric keeps static state between tests: puts back what a fresh process has (boot state, the framework's
     * activity tracking of this test's application, the permission manager's activity, settings, the diagnostics log,
     * the CMS and account stand-ins, the location helper's client: no fix yet, on this test's application; no Flutter
     * engine yet; Tinker's state; the unet engine, sync manager and media uploader config; the media SDK without its
     * context, media-player service or players; the Nezha host with no activity in front). An unbound service is not
     * told it is disconnected, as on Android.
     */
    public static void freshProcess() throws ReflectiveOperationException {
        // Both Booter fields null is the "boot has ended" signal runBoot waits for, so they must
        // start cleared.
        Booter.bootProject = null;
        Booter.bootListener = null;
        AppConfig.testMode = false;
        AppConfig.envTag = AccountEnv.RELEASE.getEvnTag();
        AppConfig.defaultEnvTag = "release";
        NetworkEnv.useTestEnv = false;
        DiagnosticsLogger.Holder.INSTANCE.logEntries.clear();
        DiagnosticsLogger.Holder.INSTANCE.reportedServices.clear();
        AccountSdk.logout();
        AccountObservers.getListeners().clear();
        field(c_2.class, "sInstance").set(null, null); // a new process gets a new engine (and plugins)
        field(d_2.class, "sInstance").set(null, null);
        field(PermissionManager.class, "instance").set(null, null);
        // An empty weak reference rather than null, so code that dereferences the holder sees no
        // activity instead of failing.
        field(PermissionManager.class, "mActivity").set(null, new WeakReference<Activity>(null));
        for (String name : new String[]{"configsByEnv", "listeners"}) {
            ((Map<?, ?>) field(CMSService.class, name).get(CMSService.getInstance())).clear();
        }
        // The registry's counters are zeroed before attach, so the activity tracking of this
        // test's new application starts from nothing.
        FrameworkRegistry registry = FrameworkRegistry.Holder.INSTANCE;
        field(FrameworkRegistry.class, "attached").set(registry, false);
        field(FrameworkRegistry.class, "startedCount").set(registry, 0);
        field(FrameworkRegistry.class, "currentActivity").set(registry, new WeakReference<Activity>(null));
        registry.activities.clear();
        registry.attach(RuntimeEnvironment.getApplication());
        com.uc.apollo.base.Config.setContext(null);
        field(Settings2.class, "serviceInitialized").set(null, false);
        field(Settings2.class, "mediaPlayerServiceClassName").set(null, null);
        field(Settings2.class, "littleWindowSupport").set(null, -1);
        field(MediaPlayerServiceSwitch.class, "failed").set(null, false);
        field(BpMediaPlayerService.class, "bound").set(null, false);
        BpMediaPlayerService.remoteService = BpMediaPlayerService.sService = null;
        BpMediaPlayerService.sPlayers.clear();
        CommandDispatcher.release();
        CommandServiceState.enabled = -1;
        // Robolectric's application, and therefore its bind table, is new for each test, so the
        // binders below must be registered again every time.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        // Android creates a service bound with BIND_AUTO_CREATE; Robolectric hands binds the binder set here.
        for (Class<? extends Service> service : BOUND_SERVICES) bindService(service);
        // Cleared again after the binds, so anything the services' onCreate left in this instance
        // is dropped too.
        field(c_2.class, "sInstance").set(null, null);
        LocationHelper location = LocationHelper.Holder.INSTANCE;
        location.mListeners.clear();
        // The old client was built on the previous test's application; a new one is built on this
        // test's application and given the helper's own listener and option.
        location.locationClient = new AMapLocationClient(RuntimeEnvironment.getApplication());
        location.locationClient.setLocationListener(location);
        location.locationClient.setLocationOption(
                (AMapLocationClientOption) field(LocationHelper.class, "locationOption").get(location));
        field(com.tencent.tinker.lib.e.a_2.class, "sInstance").set(null, null);
        // The unet engine and the sync manager of a fresh process (Robolectric quits the old engine's threads).
        field(UnetEngineProvider.class, "engine").set(UnetEngineProvider.SingletonHolder.INSTANCE, null);
        // The constructor is private, so it is opened reflectively to put a new instance in the
        // holder.
        Constructor<SyncManager> syncManager = SyncManager.class.getDeclaredConstructor();
        syncManager.setAccessible(true);
        SyncManager.Holder.INSTANCE = syncManager.newInstance();
        MusUploaderHolder.mInited = false;
        ((java.util.Set<?>) field(NezhaHost.class, "resumed").get(NezhaHost.Holder.INSTANCE)).clear();
        NezhaHost.Holder.INSTANCE.visible = false;
    }

    /**
     * Gets a declared (possibly private) field of cls and makes it accessible; throws
     * NoSuchFieldException when the name is absent.
     */
    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Cold start from the launcher: every boot task (the guide played on a first start), then the home page. */
    public AppDriver start() throws InterruptedException {
        // ACTION_MAIN with no category is how the launcher intent is built here; launch also notes
        // the boot project that onCreate set.
        launch(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        // The boot gets up to 20 s of wall-clock time; if it runs out, the loop simply stops with
        // no error.
        runBoot(20000);
        startRequested();
        // Only activities that finished themselves are destroyed; the home page stays resumed.
        // Returns this so calls can be chained.
        destroy(false);
        return this;
    }

    /** Ends every activity, then starts the app again as a new process would: MainApp's delegate first. */
    public AppDriver restart() throws Exception {
        destroy(true);
        freshProcess();
        // The application delegate's onCreate runs on this test's application before any activity,
        // as a process start does.
        new MainAppLike(RuntimeEnvironment.getApplication(), 15, false, 0, System.currentTimeMillis(), new Intent()).onCreate();
        return start();
    }

    /** Cold start with a local CMS server answering body; waits until the boot's CMS update has stored data. */
    public LocalServer startWithCms(String body) throws Exception {
        LocalServer server = serve(CMSService.SERVER_URL_PROPERTY, body);
        start();
        // Waits up to 5 s; if no CMS data arrives, the server is still returned and the test has
        // to check the data itself.
        await(() -> !CMSService.getInstance().getAllEffectiveCMSData().isEmpty());
        return server;
    }

    /** A local server named by property for this test (stopped after it). */
    public LocalServer serve(String property, String body) throws Exception {
        // Registered so after() stops it when the test ends.
        LocalServer server = new LocalServer(property, body);
        servers.add(server);
        return server;
    }

    /** Opens a push message as the push channel does (ThirdActivity) and lets the third-party boot finish. */
    public void openPush(String message) throws InterruptedException {
        // The action and extra key are what ThirdActivity reads to recognise a push open.
        Intent push = new Intent("uc_action_open_push");
        push.putExtra("key_push_msg", message);
        launch(ThirdActivity.class, push);
        runBoot(20000);
        startRequested();
    }

    public <A extends Activity> A launch(Class<A> cls, Intent intent) {
        // Only create runs before noteProject, so a boot project set up in onCreate is recorded
        // even if it ends before runBoot's first check.
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).create();
        noteProject();
        controller.start().postCreate(null).resume().visible();
        started.add(controller.get());
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Runs the looper until the boot project has ended (Booter is reset) or timeoutMs passes. A user guide the boot
     * opens (first start) is started and its last page tapped, as the user would.
     */
    public void runBoot(long timeoutMs) throws InterruptedException {
        // Wall-clock deadline: with 20000, the loop polls every 5 ms (plus the time idle takes)
        // for up to 20 s.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            // Booter clears both fields when the boot ends, so this is the normal exit.
            if (Booter.bootProject == null && Booter.bootListener == null) break;
            // The project is noted on every pass because a later boot step may replace it in
            // Booter.
            noteProject();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            // Only the guide is taken from the queue here; other started activities wait for the
            // caller's startRequested.
            if (next != null && UserGuideActivity.class.getName().equals(next.getComponent().getClassName())) {
                startRequested();
                // The guide is the newest launch, so last() is that activity; -1 taps its final
                // page.
                tapGuidePage(last(), -1);
            }
            Thread.sleep(5);
        }
        idle();
        for (BootProject project : projects) {
            // Tracker records are written by boot threads, so they are read under the tracker's
            // lock.
            synchronized (project.tracker) {
                for (TaskTracker.TaskRecord record : project.tracker.records) taskOrder.add(record.name);
            }
        }
        projects.clear();
    }

    private void noteProject() {
        if (Booter.bootProject != null && !projects.contains(Booter.bootProject)) projects.add(Booter.bootProject);
    }

    public ActivityController<? extends Activity> controller(Activity activity) {
        // An activity not launched through this driver gives index -1, and get then throws
        // IndexOutOfBoundsException.
        return controllers.get(started.indexOf(activity));
    }

    /** Stops and destroys, as Android would, each activity that has finished (or all of them). */
    public void destroy(boolean all) {
        for (ActivityController<? extends Activity> controller : controllers) {
            // Already destroyed controllers are skipped, so start followed by destroy(true) in
            // after() never destroys one twice.
            if ((all || controller.get().isFinishing()) && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Runs whatever the lifecycle callbacks posted to the main looper.
        idle();
    }

    /** Routes as the app's pages do (FlutterRouter) and returns the page of that type then shown, or null. */
    public <T> T open(String route, Map<String, Object> args, Class<T> page) {
        // A null args becomes an empty map; a new AppContextImpl is made for each route.
        FlutterRouter.route(new AppContextImpl(), route, args != null ? args : new HashMap<String, Object>());
        return shown(page);
    }

    /** Starts the activities asked for; the newest page of that type in an unfinished activity, or null. */
    public <T> T shown(Class<T> page) {
        startRequested();
        // Newest activity first, and within it the last fragment first, so the most recently shown
        // page of that type wins.
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i);
            if (a.isFinishing() || a.isDestroyed() || !(a instanceof FragmentActivity)) continue;
            List<Fragment> fragments = ((FragmentActivity) a).getSupportFragmentManager().getFragments();
            for (int j = fragments.size() - 1; j >= 0; j--) {
                if (page.isInstance(fragments.get(j))) return page.cast(fragments.get(j));
            }
        }
        return null;
    }

    /** The activity started last. */
    public Activity last() {
        return started.get(started.size() - 1);
    }

    /** Clicks view as the user would, runs the looper and starts the activities asked for. */
    public void click(View view) {
        view.performClick();
        startRequested();
    }

    /** Clicks the view showing text on page. */
    public void click(Fragment page, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Takes the first match in the view tree's order; with no match, get(0) throws
        // IndexOutOfBoundsException.
        page.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    /** Plays the user on the guide: swipes to the page (the last one for -1) and taps it. */
    public static void tapGuidePage(Activity guide, int page) {
        ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class);
        // For -1 with an adapter of 4 pages this selects item 3; without smooth scrolling the jump
        // is immediate.
        pager.setCurrentItem(page < 0 ? pager.getAdapter().getCount() - 1 : page, false);
        View decor = guide.getWindow().getDecorView();
        // Measuring and laying out at 480x800 gives the pages their real left edges; only after
        // that does a page's left equal the pager's scroll offset.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge matches the scroll offset is the one on screen, and only
            // that one is clicked.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        idle();
    }

    public static <V extends View> V find(View view, Class<V> cls) {
        // Depth-first, checking the node before its children, so view itself is returned if it
        // matches; null when nothing in the tree matches.
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Delivers a data push as the push channel does; the notification the app then shows (the first), or null. */
    public Notification deliverPush(String body) throws Exception {
        TaobaoRegister.sendData(RuntimeEnvironment.getApplication(), body, "accs");
        // Starts any service the push asked for, so the notification can be built.
        startRequested();
        ShadowNotificationManager manager = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        // Polls for up to 5 s; returns the first notification posted, or null if none appeared in
        // time.
        return await(() -> manager.getAllNotifications().isEmpty() ? null : manager.getAllNotifications().get(0));
    }

    /** Taps notification as the user would: opens the activity its content intent resolves to and lets its boot finish. */
    public void tap(Notification notification) throws Exception {
        // The shadow of the PendingIntent exposes the Intent it was built from.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // Resolved through the package manager, so the target must be an activity the app
        // declares.
        String activity = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        launch(Class.forName(activity).asSubclass(Activity.class), intent);
        runBoot(20000);
        startRequested();
    }

    /** Starts, as Android would, each activity and service of the app it has asked for so far (bound services aside). */
    public void startRequested() {
        idle();
        Intent next;
        // Services are drained before activities; a service requested by an activity launched
        // below stays queued until the next call.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> service = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
                // Already created by freshProcess through bindService.
                if (BOUND_SERVICES.contains(service)) continue;
                // Starts the service with flags 0 and start id 1.
                Robolectric.buildService(service, next).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Runs what the service posted before the next request is taken, so requests it makes
            // join this same loop.
            idle();
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue; // a system screen (e.g. the permission dialog), not the app's
            try {
                launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    /** The last UT hit the app sent whose field has that value, or null. */
    public static Map<String, String> lastHit(String field, String value) {
        // Scanned newest first; value must not be null, since equals is called on it.
        List<Map<String, String>> hits = UTAnalytics.getInstance().getDefaultTracker().getSentHits();
        for (int i = hits.size() - 1; i >= 0; i--) {
            if (value.equals(hits.get(i).get(field))) return hits.get(i);
        }
        return null;
    }

    /** Calls method on the platform channel as Dart does, through the engine the start created; returns the reply. */
    public static Object callFromDart(String channel, String method, Object arguments) throws Exception {
        Reply reply = replyFromDart(channel, method, arguments);
        // Waits up to 5 s for the platform side to answer.
        await(() -> reply.answered);
        // A call that was not answered, not implemented, or answered with an error becomes an
        // AssertionError carrying the code and message.
        if (!reply.answered || reply.notImplemented || reply.errorCode != null) {
            throw new AssertionError(method + " not answered: "
                    + (reply.notImplemented ? "notImplemented" : reply.errorCode + ": " + reply.errorMessage));
        }
        return reply.value;
    }

    /**
     * Calls method on channel of the engine the start created, as Dart code would; the reply is there when the
     * platform side has answered.
     */
    public static Reply replyFromDart(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        // The reply arrives through the engine's messenger, possibly after this returns.
        new MethodChannel(c_2.qi().aER.getDartExecutor().getDartMessenger(), channel).invokeMethod(method, arguments, reply);
        return reply;
    }

    /** A platform reply as Dart gets it: a value, an error (code and message) or not implemented. */
    public static final class Reply implements MethodChannel.Result {
        public volatile boolean answered;
        public volatile boolean notImplemented;
        public volatile Object value;
        public volatile String errorCode;
        public volatile String errorMessage;

        @Override
        public void success(Object result) {
            value = result;
            // answered is written last in each callback, so a thread that sees it true also sees
            // the value or error written before it.
            answered = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            errorCode = code;
            errorMessage = message;
            answered = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            answered = true;
        }
    }

    /** Plays Android for the app's service cls: creates it and hands its binder to each later bindService for it. */
    public static IBinder bindService(Class<? extends Service> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, cls.getName());
        // The service is created and bound once; its binder is given to the shadow application,
        // which hands it to every later bindService for that intent.
        IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), binder);
        return binder;
    }

    /** The arguments map a Dart call sends: key, value, key, value... */
    public static Map<String, Object> args(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Pairs are read two at a time: args("id", 7, "name", "a") gives {id=7, name=a}. An odd
        // count throws ArrayIndexOutOfBoundsException, and a key that is not a String throws
        // ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    /** A test video made with ffmpeg: seconds long, 160x120 at 10 fps, in dir. */
    public static java.io.File makeVideo(java.io.File dir, int seconds) throws Exception {
        java.io.File file = new java.io.File(dir, "video" + seconds + ".mp4");
        // Needs ffmpeg on the PATH. -y overwrites, so 3 seconds always writes video3.mp4 with 30
        // frames at 10 fps, from the lavfi test source in yuv420p.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=160x120:rate=10", "-pix_fmt", "yuv420p", file.getPath())
                .redirectErrorStream(true).start();
        // A non-zero exit status throws; stderr is merged into stdout and not read.
        if (ffmpeg.waitFor() != 0) throw new IllegalStateException("ffmpeg failed");
        return file;
    }

    /** Gives the device a last known fix on its network provider, as the platform's location service would. */
    public static void locateDevice(double latitude, double longitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stored on the shadow LocationManager as the network provider's last known location,
        // where a location request on this test's application can read it.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    public static void idle() {
        // Runs the tasks already queued on the main looper; work that other threads post after it
        // returns waits for the next call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until value gives non-null, non-false or 5 s pass (work on other threads); returns it. */
    public static <T> T await(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        T v;
        // A false result counts as not yet ready, just like null.
        while ((v = value.call()) == null || Boolean.FALSE.equals(v)) {
            // On timeout the last value (null or false) is returned rather than thrown, and
            // callers decide what that means.
            if (System.currentTimeMillis() > end) return v;
            idle();
            Thread.sleep(5);
        }
        return v;
    }
}
