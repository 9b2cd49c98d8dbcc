/*
 * Packs many unrelated background jobs into one Runnable. Each constructor stores a kind number
 * with a target and an argument, and the switch on kind casts those two fields and performs the
 * matching job. Kinds cover draining a one-worker-at-a-time queue (20, through runAndRecover and
 * drainQueue), measurement start-up (26, through initializeMeasurement), service and sign-in
 * callbacks (11, 12, 15, 16), ad fetching (13 posting 14), app set id storage (19) and trigger
 * registration (0 and the default kind). Several kinds reuse the same object: kind 1 reposts
 * itself every animation frame, kind 22 loads the next task into argument and resubmits itself,
 * and kind 24 may repost itself through a handler. For kind 20, argument is shared state:
 * drainQueue sets it to the running task and toString reads it, so it is non-null only while a
 * task runs.
 */
package app.work;

// Library parts cut from app/work/RunnableTask.java (not compiled): every kind but 2 (GMS measurement, Guava SequentialExecutor, Glide executor, AppCompat ActivityRecreator, SwipeDismissBehavior, WorkManager, admobadapter banner fetch 13/14, ...), their constructors and helpers, toString.

import B0.B_2;

import F1.c_2;

import J.f_2;

import K0.s_2;

import K1.u_2;

import X1.o_2;

import Y2.j_2;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import b3.A_2;
import b3.k_2;

import com.facebook.internal.e_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.api.internal.J_2;
import com.google.android.gms.common.api.internal.z_2;
import com.google.android.gms.internal.measurement.C_2;
import com.google.android.gms.internal.measurement.D1_2;
import com.google.android.gms.internal.measurement.J3_2;
import com.google.android.gms.internal.measurement.W_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.behavior.SwipeDismissBehavior;

import h8.T_2;
import h8.o0_2;
import h8.t_2;
import h8.x_2;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import app.model.v_2;

import l1.D_2;
import l1.d_2;

import l4.i;

import p1.m_2;

import app.concurrent.q_2;

import t3.A0_2;
import t3.B0_2;
import t3.C0_2;
import t3.F1_2;
import t3.F_2;
import t3.G_2;
import t3.I0_2;
import t3.J0_2;
import t3.L1_2;
import t3.M1_2;
import t3.N_2;
import t3.P0_2;
import t3.P_2;
import t3.U0_2;
import t3.V_2;
import t3.X_2;
import t3.e0_2;
import t3.f0_2;
import t3.g0_2;
import t3.g_2;
import t3.j1_2;
import t3.n0_2;
import t3.p_2;
import t3.q1_2;
import t3.u1_2;
import t3.v0_2;
import t3.x0_2;
import t3.y0_2;

import v3.h_2;

import app.security.l;

import app.ads.AdDataSet;
import app.ads.AdLoader;
    /**
     * Kind 20: target is the object whose b queue drainQueue empties and whose c state it sets.
     * argument starts null and later holds the running task, which toString shows.
     */
    public RunnableTask(i executor) {
        this.kind = 20;
        this.target = executor;
    }

    /**
     * Kind 25: target supplies the package name in b and, through c, the service. argument is the
     * C_2 the request is sent through. The third parameter is not stored.
     */
    public RunnableTask(com.facebook.internal.c_2 target, C_2 argument, com.facebook.internal.c_2 unused) {
        this.kind = 25;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Kind 1: the target's drag helper is polled on each run, and the view is where the task
     * reposts itself. The boolean is not stored.
     */
    public RunnableTask(SwipeDismissBehavior behavior, View view, boolean unused) {
        this.kind = 1;
        this.target = behavior;
        this.argument = view;
    }

    /**
     * If a task throws an Error, the executor is reset to IDLE (state 1) before the Error is
     * rethrown. Without this reset the executor would stay in RUNNING, and every later submit
     * would believe a worker already exists.
     */
    private final void runAndRecover() {
        try {
            drainQueue();
        } catch (Error e) {
            // The reset takes the same b lock that drainQueue uses to claim and release the queue,
            // so it cannot interleave with another worker's claim.
            synchronized (((i) this.target).b) {
                ((i) this.target).c = 1;
            }
            throw e;
        }
    }

    /**
     * Kind 23: target is the tracker and argument the work id. The spec is looked up under the
     * processor's k lock. If it is found and its c() returns true, both the spec and the result of
     * m_2.a are stored in f and g under the key l.f(spec).
     */
    private final void registerPending() {
        d_2 processor = ((s1.a_2) this.target).a.f;
        String id = (String) this.argument;
        q_2 workSpec = null;
        // k is held only while the wrapper is read. The spec found is used after the lock is
        // released, and a missing wrapper leaves it null, so nothing is recorded.
        synchronized (processor.k) {
            D_2 wrapper = processor.c(id);
            if (wrapper != null) {
                workSpec = wrapper.a;
            }
        }
        q_2 spec = workSpec;
        if (spec != null && spec.c()) {
            // Both puts happen under one hold of the target's c lock, so code that also locks c
            // sees the spec and its g entry together.
            synchronized (((s1.a_2) this.target).c) {
                s1.a_2 tracker = (s1.a_2) this.target;
                tracker.f.put(l.f(spec), spec);
                s1.a_2 scheduler = (s1.a_2) this.target;
                o0_2 job = m_2.a(scheduler.h, spec, (t_2) ((t1.i) scheduler.b).b, scheduler);
                s1.a_2 owner = (s1.a_2) this.target;
                owner.g.put(l.f(spec), job);
            }
        }
    }

    /**
     * Builds and initializes the measurement components in a fixed order: storage, identity,
     * pending, sessions, utils, prefs, app identity and jobs. After that it resolves consent and
     * the app id, then schedules the trigger fetch. Later steps read state set by earlier ones, so
     * the order matters.
     */
    private final void initializeMeasurement() {
        // Kind 26: target is the measurement service whose fields receive every component.
        // argument is the startup config: its c and h values seed the identity component, and its
        // h bundle later feeds consent.
        t3.o0_2 service = (t3.o0_2) this.target;
        B_2 config = (B_2) this.argument;
        n0_2 scheduler = service.j;
        X_2 logger = service.i;
        f0_2 prefs = service.h;
        L1_2 utils = service.l;
        // The scheduler is passed to o0_2.k and its i() is called before any component is built.
        // The same static call before use precedes every logger and manager use below.
        t3.o0_2.k(scheduler);
        scheduler.i();
        g_2 settings = service.g;
        // Each component is built, given its own init call and only then stored on the service.
        // The stores must come first because the app identity step further down reads service.w,
        // and batch scheduling reads service.x.
        t3.q_2 storage = new t3.q_2(service);
        storage.l();
        service.v = storage;
        W_2 params = (W_2) config.h;
        // A missing params object contributes 0. For example, with config.h null the identity is
        // built as N_2(service, config.c, 0).
        long paramsValue = params == null ? 0L : params.a;
        long configValue = config.c;
        N_2 identity = new N_2(service, configValue, paramsValue);
        identity.k();
        service.w = identity;
        P_2 pending = new P_2(service);
        pending.k();
        service.t = pending;
        j1_2 sessions = new j1_2(service);
        sessions.k();
        service.u = sessions;

        boolean utilsInitialized = utils.b;
        t3.o0_2 utilsOwner = (t3.o0_2) utils.a;
        if (utilsInitialized) {
            // Each component may be initialized once. Each sets its b flag and bumps the owner's F
            // counter. Later, F is compared with D to detect components that never initialized.
            throw new IllegalStateException("Can't initialize twice");
        }
        utils.i();
        // A zero id is treated as unset, so a zero draw is retried once. If the second draw is
        // also zero, only a warning is logged and zero is stored.
        Random random = new SecureRandom();
        long nextLong = random.nextLong();
        if (nextLong == 0L) {
            nextLong = random.nextLong();
            if (nextLong == 0L) {
                X_2 utilsLogger = ((t3.o0_2) utils.a).i;
                t3.o0_2.k(utilsLogger);
                utilsLogger.i.b("Utils falling back to Random for random id");
            }
        }
        // The random id is stored before F is incremented and b is set, so the once-only flag
        // turns true only after the id is in place. The same store, increment, flag order closes
        // prefs, app identity and jobs below.
        utils.d.set(nextLong);
        utilsOwner.F.incrementAndGet();
        utils.b = true;

        if (prefs.b) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The first run is detected through has_been_opened. The flag is written right after being
        // read, so s is true only on the very first launch.
        prefs.c = ((t3.o0_2) prefs.a).a.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
        prefs.s = prefs.c.getBoolean("has_been_opened", false);
        if (!prefs.s) {
            SharedPreferences.Editor editor = prefs.c.edit();
            editor.putBoolean("has_been_opened", true);
            editor.apply();
        }
        // A negative flag value is clamped to 0. A value of 0 then fails the max > 0 check on the
        // next lines.
        long max = Math.max(0L, ((Long) G_2.d.a(null)).longValue());
        c_2 healthMonitor = new c_2();
        healthMonitor.e = prefs;
        A_2.e("health_monitor");
        A_2.b(max > 0L);
        // The three keys share the health_monitor prefix and differ only by the start, count and
        // value suffix. a holds the clamped limit, and prefs.f keeps the finished monitor.
        healthMonitor.b = "health_monitor:start";
        healthMonitor.c = "health_monitor:count";
        healthMonitor.d = "health_monitor:value";
        healthMonitor.a = max;
        prefs.f = healthMonitor;
        ((t3.o0_2) prefs.a).F.incrementAndGet();
        prefs.b = true;

        // This reads service.w, which was set to identity at the start of this method. Its
        // once-only check guards the fields filled below.
        N_2 appIdentity = service.w;
        if (appIdentity.b) {
            throw new IllegalStateException("Can't initialize twice");
        }
        t3.o0_2 identityOwner = (t3.o0_2) appIdentity.a;
        X_2 identityLogger = identityOwner.i;
        g_2 identitySettings = identityOwner.g;
        t3.o0_2.k(identityLogger);
        identityLogger.n.d(appIdentity.j, appIdentity.i, "sdkVersion bundled with app, dynamiteVersion");
        Context context = identityOwner.a;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        String appVersion = "Unknown";
        // Each default below survives when its lookup fails. For example, if
        // getInstallerPackageName throws, installer stays "unknown". That value is neither null
        // nor com.android.vending, so it is stored as "unknown" rather than manual_install.
        String installer = "unknown";
        String appName = "Unknown";
        // Integer.MIN_VALUE marks a version code that could not be read, for example when
        // PackageManager is null or the package lookup fails.
        int versionCode = Integer.MIN_VALUE;
        if (packageManager != null) {
            try {
                installer = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException e) {
                t3.o0_2.k(identityLogger);
                identityLogger.f.c(X_2.q(packageName), "Error retrieving app installer package name. appId");
            }
            // A null installer becomes "manual_install". The Play Store package name is stored as
            // an empty string.
            if (installer == null) {
                installer = "manual_install";
            } else if ("com.android.vending".equals(installer)) {
                installer = "";
            }
            try {
                // getPackageInfo is asked for this package with flags 0. A null result leaves the
                // name, version and code at their defaults.
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    // An empty or null label keeps "Unknown". versionName and versionCode are
                    // copied whether or not the label was usable.
                    if (!TextUtils.isEmpty(applicationLabel)) {
                        appName = applicationLabel.toString();
                    }
                    appVersion = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // getPackageInfo throws before any field is assigned, so appVersion and
                // versionCode also keep their defaults on this path.
                appName = "Unknown";
                t3.o0_2.k(identityLogger);
                identityLogger.f.d(X_2.q(packageName), appName, "Error retrieving package info. appId, appName");
            }
        } else {
            t3.o0_2.k(identityLogger);
            identityLogger.f.c(X_2.q(packageName),
                    "PackageManager is null, app identity information might be inaccurate. appId");
        }
        // These assignments run on every path, so each field ends up with the looked-up value or
        // its default, and h is always reset to 0.
        appIdentity.c = packageName;
        appIdentity.f = installer;
        appIdentity.d = appVersion;
        appIdentity.e = versionCode;
        appIdentity.g = appName;
        appIdentity.h = 0L;
        // The next expression checks p1 twice. The ternary is reached only when the first check
        // was false, so the origin compared with "am" is always identityOwner.c, never null.
        F_2 appIdFlag = G_2.p1;
        // This uses the override AdMob id only when the p1 flag is off, an override value exists
        // and the origin c is "am".
        boolean useOverrideAdmobId = !identitySettings.v(null, appIdFlag) && !TextUtils.isEmpty(identityOwner.s())
                && "am".equals(identitySettings.v(null, appIdFlag) ? null : identityOwner.c);
        int measurementState = identityOwner.l();
        String customAppId = identityOwner.s;
        // The state only selects a log message. Values with no case, such as 2 or 5, take the
        // default branch and log both the disabled message and an invalid-state error.
        switch (measurementState) {
            case 0:
                t3.o0_2.k(identityLogger);
                identityLogger.n.b("App measurement collection enabled");
                break;
            case 1:
                t3.o0_2.k(identityLogger);
                identityLogger.l.b("App measurement deactivated via the manifest");
                break;
            case 3:
                t3.o0_2.k(identityLogger);
                identityLogger.l.b("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                break;
            case 4:
                t3.o0_2.k(identityLogger);
                identityLogger.l.b("App measurement disabled via the manifest");
                break;
            case 6:
                t3.o0_2.k(identityLogger);
                identityLogger.k.b("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                break;
            case 7:
                t3.o0_2.k(identityLogger);
                identityLogger.l.b("App measurement disabled via the global data collection setting");
                break;
            case 8:
                t3.o0_2.k(identityLogger);
                identityLogger.l.b("App measurement disabled due to denied storage consent");
                break;
            default:
                t3.o0_2.k(identityLogger);
                identityLogger.l.b("App measurement disabled");
                t3.o0_2.k(identityLogger);
                identityLogger.g.b("Invalid scion state in identity");
                break;
        }
        // Both ids start empty. o takes the override id only when useOverrideAdmobId came out
        // true, and the resource lookup inside the try can replace it again.
        appIdentity.n = "";
        appIdentity.o = "";
        if (useOverrideAdmobId) {
            appIdentity.o = identityOwner.s();
        }
        try {
            // C0_2.g receives the custom app id. A null or empty result leaves n as the empty
            // string, which makes the resource lookup below skip.
            String googleAppId = C0_2.g(context, customAppId);
            appIdentity.n = !TextUtils.isEmpty(googleAppId) ? googleAppId : "";
            // When p1 is off and a Google app id was found, the admob_app_id resource replaces o.
            // A missing resource leaves o null, not an empty string.
            if (!identitySettings.v(null, appIdFlag) && !TextUtils.isEmpty(googleAppId)) {
                Resources resources = context.getResources();
                // The resource package is the custom app id when one is set, otherwise the name
                // from C0_2.b. An identifier of 0 means no such resource, and o then gets null.
                int identifier = resources.getIdentifier("admob_app_id", "string",
                        TextUtils.isEmpty(customAppId) ? C0_2.b(context) : customAppId);
                String admobAppId = null;
                if (identifier != 0) {
                    try {
                        admobAppId = resources.getString(identifier);
                    } catch (Resources.NotFoundException e) {
                        admobAppId = null;
                    }
                }
                appIdentity.o = admobAppId;
            }
            // Only state 0 logs the enabled message. It names n, or o when n is empty.
            if (measurementState == 0) {
                t3.o0_2.k(identityLogger);
                identityLogger.n.d(appIdentity.c, TextUtils.isEmpty(appIdentity.n) ? appIdentity.o : appIdentity.n,
                        "App measurement enabled for app package, google app id");
            }
        } catch (IllegalStateException e) {
            // The catch only logs, so n and o keep whatever they held when the exception was
            // thrown. If C0_2.g threw, n is empty and o holds either the empty string or the
            // override id.
            t3.o0_2.k(identityLogger);
            identityLogger.f.d(X_2.q(packageName), e, "Fetching Google App Id failed with exception. appId");
        }

        // k is cleared first and is set only in the all-valid branch below, so every other outcome
        // leaves it null.
        appIdentity.k = null;
        t3.o0_2 settingsOwner = (t3.o0_2) identitySettings.a;
        A_2.e("analytics.safelisted_events");
        BaseBundle metadata = identitySettings.r();
        Integer safelistResource;
        // A null metadata bundle logs an error, while a bundle without the key silently gives no
        // resource. Both leave safelist null.
        if (metadata == null) {
            X_2 settingsLogger = settingsOwner.i;
            t3.o0_2.k(settingsLogger);
            settingsLogger.f.b("Failed to load metadata: Metadata bundle is null");
            safelistResource = null;
        } else if (metadata.containsKey("analytics.safelisted_events")) {
            // The metadata holds an int, which is used as a string-array resource id.
            safelistResource = metadata.getInt("analytics.safelisted_events");
        } else {
            safelistResource = null;
        }
        List<String> safelist = null;
        if (safelistResource != null) {
            try {
                // getStringArray throws NotFoundException for an unknown id. That is logged,
                // safelist stays null and k is cleared just below.
                String[] stringArray = settingsOwner.a.getResources().getStringArray(safelistResource);
                if (stringArray != null) {
                    safelist = Arrays.asList(stringArray);
                }
            } catch (Resources.NotFoundException e) {
                X_2 settingsLogger = settingsOwner.i;
                t3.o0_2.k(settingsLogger);
                settingsLogger.f.c(e, "Failed to load string array from metadata: resource not found");
            }
        }
        // The safelist is kept only if it is non-empty and every name passes validation. One bad
        // name discards the whole list, and k stays null.
        if (safelist == null) {
            appIdentity.k = null;
        } else if (safelist.isEmpty()) {
            // An empty list only logs a warning, and k already holds null from the assignment
            // above.
            t3.o0_2.k(identityLogger);
            identityLogger.k.b("Safelisted event list is empty. Ignoring");
        } else {
            // The list is only kept when every event name is valid.
            boolean allValid = true;
            for (String eventName : safelist) {
                L1_2 ownerUtils = identityOwner.l;
                t3.o0_2.i(ownerUtils);
                if (!ownerUtils.U("safelisted event", eventName)) {
                    allValid = false;
                    break;
                }
            }
            if (allValid) {
                appIdentity.k = safelist;
            }
        }
        // m is 1 only when a PackageManager was available and h3.b_2.k returns true for the
        // context. Otherwise it is 0.
        if (packageManager != null) {
            appIdentity.m = h3.b_2.k(context) ? 1 : 0;
        } else {
            appIdentity.m = 0;
        }
        ((t3.o0_2) appIdentity.a).F.incrementAndGet();
        // b is set after F is incremented and after every appIdentity field is filled, in the same
        // order used for utils and prefs.
        appIdentity.b = true;

        // jobs is stored on service.x before its own once-only check, so the batch decision below
        // can read service.x.m().
        U0_2 jobs = new U0_2(service);
        jobs.k();
        service.x = jobs;
        if (jobs.b) {
            throw new IllegalStateException("Can't initialize twice");
        }
        jobs.c = (JobScheduler) ((t3.o0_2) jobs.a).a.getSystemService("jobscheduler");
        ((t3.o0_2) jobs.a).F.incrementAndGet();
        jobs.b = true;

        t3.o0_2.k(logger);
        V_2 debugLog = logger.m;
        V_2 infoLog = logger.l;
        V_2 verboseLog = logger.n;
        V_2 errorLog = logger.f;
        settings.p();
        infoLog.c(119002L, "App measurement initialized, version");
        t3.o0_2.k(logger);
        infoLog.b("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        // debugAppId comes from o() on the identity built at the start. The hints are logged only
        // when service.b is empty.
        String debugAppId = identity.o();
        if (TextUtils.isEmpty(service.b)) {
            // X compares debugAppId with settings.c to choose between the disable hint and the
            // enable hint, which appends the id.
            if (utils.X(debugAppId, settings.c)) {
                t3.o0_2.k(logger);
                infoLog.b("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
            } else {
                t3.o0_2.k(logger);
                infoLog.b("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                        .concat(String.valueOf(debugAppId)));
            }
        }
        t3.o0_2.k(logger);
        debugLog.b("Debug-level message logging enabled");
        int expectedComponents = service.D;
        AtomicInteger initializedComponents = service.F;
        // D is the number of components expected, and F counts those that finished. A mismatch is
        // only logged, and startup goes on.
        if (expectedComponents != initializedComponents.get()) {
            t3.o0_2.k(logger);
            errorLog.d(service.D, initializedComponents.get(), "Not all components initialized");
        }
        service.y = true;

        W_2 initParams = (W_2) config.h;
        // G is only read here. It reaches prefs further down through firstOpen.b, when the stored
        // first-open time is 0 or the app id changes.
        long firstOpenTime = service.G;
        P0_2 consentManager = service.p;
        t3.o0_2.k(scheduler);
        scheduler.i();
        F_2 batchesFlag = G_2.R0;
        // Batch scheduling needs both the R0 flag and a job-scheduler mode of 2.
        boolean scheduleBatches;
        if (settings.v(null, batchesFlag)) {
            t3.o0_2.h(service.x);
            // Only a mode of 2 enables batches. For example, R0 on with m() returning 1 leaves
            // scheduleBatches false.
            scheduleBatches = service.x.m() == 2;
        } else {
            scheduleBatches = false;
        }
        J3_2.b();
        boolean triggersEnabled = false;
        // Triggers need the W0 flag and p0() equal to 1. The same test is repeated at the end of
        // the method before the trigger fetch is scheduled.
        if (settings.v(null, G_2.W0)) {
            utils.i();
            if (utils.p0() == 1L) {
                triggersEnabled = true;
            }
        }
        // The receiver is registered once if either triggers or batches are in use. The batches
        // action is added to the filter only when the R0 flag is on.
        if (triggersEnabled || scheduleBatches) {
            utils.i();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
            // This R0 check reads the flag through utilsOwner.g and ignores scheduleBatches. With
            // triggers enabled and R0 on, the batches action is added even when m() returned
            // something other than 2 and no batch job is scheduled.
            if (utilsOwner.g.v(null, batchesFlag)) {
                filter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
            }
            e_2 receiver = new e_2(11, utilsOwner, false);
            K.g_2.d(utilsOwner.a, receiver, filter);
            X_2 ownerLogger = utilsOwner.i;
            t3.o0_2.k(ownerLogger);
            ownerLogger.m.b("Registered app receiver");
            // The batch job is scheduled with the value of flag C only when batches were chosen.
            // Triggers alone only register the receiver.
            if (scheduleBatches) {
                t3.o0_2.h(service.x);
                service.x.n((Long) G_2.C.a(null));
            }
        }

        s_2 appInstanceIdPref = prefs.h;
        B0_2 storedConsent = prefs.p();
        int storedConsentSource = storedConsent.b;
        // Storage defaults are read with false as the second argument, while the ad
        // personalization and ad user data defaults below pass true.
        y0_2 adStorageDefault = settings.s("google_analytics_default_allow_ad_storage", false);
        y0_2 analyticsStorageDefault = settings.s("google_analytics_default_allow_analytics_storage", false);
        y0_2 uninitialized = y0_2.UNINITIALIZED;
        A0_2 analyticsStorage = A0_2.ANALYTICS_STORAGE;
        B0_2 consent = null;
        // Consent is resolved in priority order. First come the manifest defaults, which apply
        // only if the stored source allows overriding at priority -10. Next, a reset applies when
        // an app id exists and the stored source is one of the listed values. Last come the
        // init-parameter values at priority 30, used only if at least one value is set. If none of
        // these applies, the stored consent is used.
        if ((adStorageDefault != uninitialized || analyticsStorageDefault != uninitialized)
                && B0_2.l(-10, prefs.n().getInt("consent_source", 100))) {
            // The map holds both storage values at source -10. A missing consent_source reads as
            // 100, and that is the value B0_2.l is checked against when nothing was stored.
            EnumMap map = new EnumMap<>(A0_2.class);
            map.put(A0_2.AD_STORAGE, adStorageDefault);
            map.put(analyticsStorage, analyticsStorageDefault);
            consent = new B0_2(map, -10);
        } else if (!TextUtils.isEmpty(service.n().p())
                && (storedConsentSource == 0 || storedConsentSource == 30 || storedConsentSource == 10
                || storedConsentSource == 30 || storedConsentSource == 30 || storedConsentSource == 40)) {
            // This reset saves B0_2(-10) through B with false and leaves consent null. The stored
            // consent, not the reset one, is then applied by A below.
            t3.o0_2.j(consentManager);
            consentManager.B(new B0_2(-10), false);
        } else if (!settings.v(null, G_2.p1) && TextUtils.isEmpty(service.n().p()) && initParams != null) {
            // With p1 on this branch is skipped, so init parameters never set storage consent in
            // that case.
            Bundle paramsBundle = initParams.g;
            if (paramsBundle != null && B0_2.l(30, prefs.n().getInt("consent_source", 100))) {
                B0_2 paramsConsent = B0_2.d(30, paramsBundle);
                // Only used when at least one value is set.
                for (Object value : paramsConsent.a.values()) {
                    if ((y0_2) value != uninitialized) {
                        consent = paramsConsent;
                        break;
                    }
                }
            }
        }
        // Only a newly chosen consent is written back. The stored consent is applied with A but is
        // not rewritten.
        if (consent != null) {
            t3.o0_2.j(consentManager);
            consentManager.B(consent, true);
        } else {
            consent = storedConsent;
        }
        t3.o0_2.j(consentManager);
        t3.o0_2 managerOwner = (t3.o0_2) consentManager.a;
        // A is called on every path, with either the newly chosen consent or the stored one.
        consentManager.A(consent);
        prefs.i();
        // The DMA source is field a of the p_2 parsed from dma_consent_settings. A missing entry
        // is passed to p_2.b as null.
        int dmaSource = p_2.b(prefs.n().getString("dma_consent_settings", null)).a;
        y0_2 adPersonalizationDefault = settings.s("google_analytics_default_allow_ad_personalization_signals", true);
        // The ad personalization default is only logged here and is never put into any consent
        // object.
        if (adPersonalizationDefault != uninitialized) {
            t3.o0_2.k(logger);
            verboseLog.c(adPersonalizationDefault, "Default ad personalization consent from Manifest");
        }
        y0_2 adUserDataDefault = settings.s("google_analytics_default_allow_ad_user_data", true);
        // DMA consent follows the same order. Manifest default first, then a reset when an app id
        // exists, then init parameters.
        if (adUserDataDefault != uninitialized && B0_2.l(-10, dmaSource)) {
            // Only AD_USER_DATA goes into the map. The other p_2 arguments are null, the source is
            // -10, and the write passes true, unlike the storage reset above.
            t3.o0_2.j(consentManager);
            EnumMap map = new EnumMap<>(A0_2.class);
            map.put(A0_2.AD_USER_DATA, adUserDataDefault);
            consentManager.z(new p_2(map, -10, null, null), true);
        } else if (!TextUtils.isEmpty(service.n().p()) && (dmaSource == 0 || dmaSource == 30)) {
            t3.o0_2.j(consentManager);
            // The DMA reset writes a p_2 with every value null at source -10 and, unlike the
            // storage reset, passes true.
            consentManager.z(new p_2((Boolean) null, -10, (Boolean) null, (String) null), true);
        } else {
            // Both init-parameter steps sit in this else, so they are skipped when a manifest
            // default or a reset applied. Unlike storage consent, they do not depend on the p1
            // flag.
            if (TextUtils.isEmpty(service.n().p()) && initParams != null) {
                Bundle paramsBundle = initParams.g;
                if (paramsBundle != null && B0_2.l(30, dmaSource)) {
                    p_2 paramsDma = p_2.a(30, paramsBundle);
                    for (Object value : paramsDma.e.values()) {
                        if ((y0_2) value != uninitialized) {
                            t3.o0_2.j(consentManager);
                            consentManager.z(paramsDma, true);
                            break;
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(service.n().p()) && initParams != null) {
                Bundle paramsBundle = initParams.g;
                // allow_personalized_ads is set from init parameters only when no value is stored
                // yet, so a stored value is never overwritten.
                if (paramsBundle != null && prefs.n.m() == null) {
                    Boolean allowAds = p_2.d(paramsBundle);
                    if (allowAds != null) {
                        t3.o0_2.j(consentManager);
                        // The origin is init param e, the value is "true" or "false", and the time
                        // is the current wall clock. false is passed as C's fourth argument.
                        String origin = initParams.e;
                        String allowAdsValue = allowAds.toString();
                        consentManager.C(origin, "allow_personalized_ads", allowAdsValue, false,
                                System.currentTimeMillis());
                    }
                }
            }
        }
        Boolean tcfEnabled = settings.t("google_analytics_tcf_data_enabled");
        // A null setting means "not set", and TCF is then enabled.
        if (tcfEnabled == null || tcfEnabled) {
            t3.o0_2.k(logger);
            debugLog.b("TCF client enabled.");
            t3.o0_2.j(consentManager);
            consentManager.i();
            X_2 managerLogger = managerOwner.i;
            t3.o0_2.k(managerLogger);
            managerLogger.m.b("Register tcfPrefChangeListener.");
            // The listener is created once and reused, so a second pass registers the same
            // instance.
            if (consentManager.u == null) {
                // v is created with mode 2 together with u, and both only when u is still null, so
                // repeated runs keep the first pair.
                consentManager.v = new J0_2(consentManager, managerOwner, 2);
                consentManager.u = new I0_2(consentManager);
            }
            f0_2 managerPrefs = managerOwner.h;
            t3.o0_2.i(managerPrefs);
            // The listener is registered on the preferences from managerOwner.h.m(), and r() runs
            // only after that registration.
            managerPrefs.m().registerOnSharedPreferenceChangeListener(consentManager.u);
            t3.o0_2.j(consentManager);
            consentManager.r();
        }
        e0_2 firstOpen = prefs.g;
        // The first-open time is written only while the stored value is 0. It is overwritten later
        // only if the app id changes.
        if (firstOpen.a() == 0L) {
            t3.o0_2.k(logger);
            verboseLog.c(firstOpenTime, "Persisting first open");
            firstOpen.b(firstOpenTime);
        }
        t3.o0_2.j(consentManager);
        g0_2 monitor = consentManager.r;
        // x is cleared only when both b() and c() of the monitor return true. Otherwise it keeps
        // its stored value.
        if (monitor.b() && monitor.c()) {
            f0_2 monitorPrefs = ((t3.o0_2) monitor.a).h;
            t3.o0_2.i(monitorPrefs);
            monitorPrefs.x.n(null);
        }

        // With g() false nothing below is stored or published. Only missing permissions and
        // components are logged, and only when f() is true.
        if (!service.g()) {
            if (service.f()) {
                if (!utils.W("android.permission.INTERNET")) {
                    t3.o0_2.k(logger);
                    errorLog.b("App is missing INTERNET permission");
                }
                if (!utils.W("android.permission.ACCESS_NETWORK_STATE")) {
                    t3.o0_2.k(logger);
                    errorLog.b("App is missing ACCESS_NETWORK_STATE permission");
                }
                Context appContext = service.a;
                // The receiver and service checks are skipped when h3.c_2.a(appContext).i() or
                // settings.l() is true.
                if (!h3.c_2.a(appContext).i() && !settings.l()) {
                    if (!L1_2.d0(appContext)) {
                        t3.o0_2.k(logger);
                        errorLog.b("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!L1_2.e0(appContext)) {
                        t3.o0_2.k(logger);
                        errorLog.b("AppMeasurementService not registered/enabled");
                    }
                }
                t3.o0_2.k(logger);
                // This closing error is logged whenever f() is true on this branch, even when no
                // permission or component was reported missing.
                errorLog.b("Uploading is not possible. App measurement disabled");
            }
        } else {
            // The app-id block runs when a GMP app id exists, or, with p1 off, when the admob id
            // from n() exists.
            if (!TextUtils.isEmpty(service.n().p())
                    || !settings.v(null, G_2.p1) && !TextUtils.isEmpty(service.n().n())) {
                F_2 gmpAppIdFlag = G_2.p1;
                boolean appIdChanged;
                if (settings.v(null, gmpAppIdFlag)) {
                    String gmpAppId = service.n().p();
                    prefs.i();
                    String storedAppId = prefs.n().getString("gmp_app_id", null);
                    boolean noAppId = TextUtils.isEmpty(gmpAppId);
                    boolean noStoredAppId = TextUtils.isEmpty(storedAppId);
                    // With the p1 flag on, a change is counted only when both ids are present and
                    // differ. A missing id on either side is never treated as a change.
                    if (!noAppId && !noStoredAppId) {
                        A_2.h(gmpAppId);
                        appIdChanged = !gmpAppId.equals(storedAppId);
                    } else {
                        appIdChanged = false;
                    }
                } else {
                    String gmpAppId = service.n().p();
                    prefs.i();
                    String storedAppId = prefs.n().getString("gmp_app_id", null);
                    String admobAppId = service.n().n();
                    prefs.i();
                    // With p1 off, f0 receives the current and stored values of both ids and alone
                    // decides whether they changed.
                    appIdChanged = utils.f0(gmpAppId, storedAppId, admobAppId,
                            prefs.n().getString("admob_app_id", null));
                }
                if (appIdChanged) {
                    t3.o0_2.k(logger);
                    infoLog.b("Rechecking which service to use due to a GMP App Id change");
                    prefs.i();
                    prefs.i();
                    Boolean measurementEnabled;
                    // Clearing the preferences would also drop measurement_enabled. Its value is
                    // read first and written back afterwards, so the user's choice survives an
                    // app-id change.
                    if (prefs.n().contains("measurement_enabled")) {
                        measurementEnabled = prefs.n().getBoolean("measurement_enabled", true);
                    } else {
                        measurementEnabled = null;
                    }
                    // clear wipes every key in this preferences file, including gmp_app_id and
                    // admob_app_id, which are written again right after this branch.
                    SharedPreferences.Editor editor = prefs.n().edit();
                    editor.clear();
                    editor.apply();
                    if (measurementEnabled != null) {
                        prefs.i();
                        SharedPreferences.Editor restoreEditor = prefs.n().edit();
                        restoreEditor.putBoolean("measurement_enabled", measurementEnabled);
                        restoreEditor.apply();
                    }
                    // After an app-id change, the stored data is reset, the first-open time is
                    // recorded again and the app instance id is cleared.
                    service.o().n();
                    service.u.n();
                    service.u.m();
                    firstOpen.b(firstOpenTime);
                    appInstanceIdPref.n(null);
                }
                // The current ids are stored on every pass through this block, changed or not, so
                // the next start compares against them.
                String gmpAppId = service.n().p();
                prefs.i();
                SharedPreferences.Editor editor = prefs.n().edit();
                editor.putString("gmp_app_id", gmpAppId);
                editor.apply();
                // With p1 on, admob_app_id is written as null, which SharedPreferences treats as
                // removing the key.
                if (settings.v(null, gmpAppIdFlag)) {
                    prefs.i();
                    SharedPreferences.Editor admobEditor = prefs.n().edit();
                    admobEditor.putString("admob_app_id", null);
                    admobEditor.apply();
                } else {
                    String admobAppId = service.n().n();
                    prefs.i();
                    SharedPreferences.Editor admobEditor = prefs.n().edit();
                    admobEditor.putString("admob_app_id", admobAppId);
                    admobEditor.apply();
                }
            }
            // Without analytics-storage consent, the app instance id is cleared before it is
            // published.
            if (!prefs.p().k(analyticsStorage)) {
                appInstanceIdPref.n(null);
            }
            t3.o0_2.j(consentManager);
            // g is set from m() after any clear above, so it reflects a reset made for missing
            // consent or an app-id change.
            String appInstanceId = appInstanceIdPref.m();
            consentManager.g.set(appInstanceId);
            // If the Remote Config class is absent at runtime, any stored rollout state is
            // dropped.
            try {
                utilsOwner.a.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            } catch (ClassNotFoundException e) {
                s_2 rollouts = prefs.w;
                if (!TextUtils.isEmpty(rollouts.m())) {
                    t3.o0_2.k(logger);
                    logger.i.b("Remote config removed with active feature rollouts");
                    rollouts.n(null);
                }
            }
            // This repeats the test of the app-id block above, after the instance id and rollout
            // steps.
            if (!TextUtils.isEmpty(service.n().p())
                    || !settings.v(null, G_2.p1) && !TextUtils.isEmpty(service.n().n())) {
                boolean collectionEnabled = service.f();
                SharedPreferences storedPrefs = prefs.c;
                // The deferred-collection flag is written only when it has never been stored and
                // the setting j is off.
                if ((storedPrefs == null ? true : !storedPrefs.contains("deferred_analytics_collection"))
                        && !settings.j()) {
                    // q receives the inverse of f(). For example, collection off stores true.
                    prefs.q(!collectionEnabled);
                }
                if (collectionEnabled) {
                    t3.o0_2.j(consentManager);
                    consentManager.n();
                }
                q1_2 sessionTracker = service.k;
                t3.o0_2.j(sessionTracker);
                sessionTracker.e.g();
                // These steps run whether or not the app id changed: sessionTracker.e.g() runs,
                // then r() is given a fresh empty AtomicReference and then prefs.z.e().
                service.r().o(new AtomicReference<>());
                service.r().r(prefs.z.e());
            }
        }
        J3_2.b();
        if (settings.v(null, G_2.W0)) {
            utils.i();
            if (utils.p0() == 1L) {
                long bootDelaySeconds = ((Integer) G_2.w0.a(null)).intValue();
                int jitter = new Random().nextInt(5000);
                // The trigger fetch is delayed until the flag's number of seconds after boot, plus
                // up to 5 s of random jitter, with a floor of 500 ms. For example, with 30 s
                // configured, 2000 ms jitter and 10,000 ms since boot: 30,000 + 2,000 - 10,000 =
                // 22,000 ms.
                long delay = Math.max(500L, bootDelaySeconds * 1000L + jitter - SystemClock.elapsedRealtime());
                // Only a delay above the floor is logged. For example, 30 s configured, 2000 ms
                // jitter and 40,000 ms since boot give -8,000, which is clamped to 500 and logs
                // nothing.
                if (delay > 500L) {
                    t3.o0_2.k(logger);
                    verboseLog.c(delay, "Waiting to fetch trigger URIs until some time after boot. Delay in millis");
                }
                t3.o0_2.j(consentManager);
                consentManager.i();
                // The delayed runnable is created once and reused for later schedules.
                if (consentManager.l == null) {
                    consentManager.l = new J0_2(consentManager, managerOwner, 0);
                }
                // l is created once with mode 0, and c is called on it with the new delay each
                // time this block runs.
                consentManager.l.c(delay);
            }
        }
        // This marks startup as complete. It is the last step, after all the state above has been
        // set.
        prefs.p.a(true);
    }

    /**
     * Runs on the thread that calls runAndRecover. An Error from a task is not caught here:
     * argument is cleared, the interrupt flag is restored, and the Error leaves with c still 4,
     * which runAndRecover then resets.
     */
    public void drainQueue() {
        // Drains the executor queue on the calling thread. Only one worker may drain at a time,
        // and state 4 (RUNNING) marks that one exists. The interrupt flag is cleared before each
        // task so one task's interrupt does not leak into the next. If any interrupt was seen, it
        // is restored once at the end.
        boolean interrupted = false;
        boolean started = false;
        try {
            while (true) {
                Runnable runnable;
                synchronized (((i) this.target).b) {
                    // The claim happens only on the first pass. Later passes only poll, so the d
                    // counter rises once per drain, not once per task.
                    if (!started) {
                        i executor = (i) this.target;
                        // Another worker is already running the queue.
                        if (executor.c == 4) {
                            break;
                        }
                        executor.d++;
                        executor.c = 4;
                        started = true;
                    }
                    // this.argument holds the running task so that toString and the error log can
                    // name it. It is cleared in the finally block after each task.
                    runnable = (Runnable) ((i) this.target).b.poll();
                    this.argument = runnable;
                    // The state goes back to IDLE inside the same lock that saw the empty queue. A
                    // task added after the unlock will then start a new worker rather than being
                    // missed.
                    if (runnable == null) {
                        ((i) this.target).c = 1;
                        break;
                    }
                }
                interrupted |= Thread.interrupted();
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    // A RuntimeException is logged with the task's name, and the loop goes on with
                    // the next task. Only an Error ends the drain early.
                    i.f.log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) this.argument), (Throwable) e);
                } finally {
                    this.argument = null;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
            /**
             * Kind 0: argument is a pending future, and target is the callback whose f receives
             * any failure.
             */
            case 0: {
                PendingFuture future = (PendingFuture) this.argument;
                try {
                    // Only if the future succeeded is the trigger marked registered. Any failure,
                    // including an Error, goes to f and returns early.
                    o2.e_2.o(future);
                } catch (ExecutionException e) {
                    ((l7.c_2) this.target).f(e.getCause());
                    return;
                } catch (RuntimeException e) {
                    ((l7.c_2) this.target).f(e);
                    return;
                } catch (Error e) {
                    ((l7.c_2) this.target).f(e);
                    return;
                }
                // On success, the consent manager's i() and the callback's l() run first. Then i
                // is cleared, j is set to 1, and w() is called. The logged value is field a of the
                // callback's b.
                P0_2 consentManager = (P0_2) ((l7.c_2) this.target).c;
                consentManager.i();
                ((l7.c_2) this.target).l();
                consentManager.i = false;
                consentManager.j = 1;
                X_2 logger = ((t3.o0_2) consentManager.a).i;
                t3.o0_2.k(logger);
                logger.m.c(((u1_2) ((l7.c_2) this.target).b).a, "Successfully registered trigger URI");
                consentManager.w();
                return;
            }
            case 1: {
                // If the drag helper is null or its g() is false, the task ends without reposting,
                // which stops the frame loop.
                f0.g_2 dragHelper = ((SwipeDismissBehavior) this.target).a;
                if (dragHelper != null && dragHelper.g()) {
                    View view = (View) this.argument;
                    WeakHashMap weakHashMap = V.V_2.a;
                    // The task reposts itself on each animation frame until the drag helper
                    // reports that it has settled.
                    view.postOnAnimation(this);
                    return;
                }
                return;
            }
            case 3: {
                // Kind 3: argument runs on the current thread, under the network policy when the
                // executor's d is set.
                G1.b_2 executor = (G1.b_2) this.target;
                // When d is set, network access on this thread kills the process, via StrictMode
                // penaltyDeath.
                if (executor.d) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.argument).run();
                    return;
                } catch (Throwable th) {
                    // Every Throwable, Errors included, is swallowed. It is logged only when the
                    // GlideExecutor tag allows the error level (6).
                    executor.c.getClass();
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", th);
                        return;
                    }
                    return;
                }
            }
            /**
             * Kind 4 copies target into argument's a field.
             */
            case 4:
                ((f_2) this.argument).a = this.target;
                return;
            /**
             * Kind 5 unregisters target as activity lifecycle callbacks from the Application held
             * in argument.
             */
            case 5:
                ((Application) this.argument).unregisterActivityLifecycleCallbacks((f_2) this.target);
                return;
            case 6: {
                // Kind 6: argument is the object the reflected method is invoked on, and target is
                // passed to it with false.
                Object target = this.target;
                Object argument = this.argument;
                try {
                    Method method = J.g_2.d;
                    // The three-argument method is preferred when present. Otherwise the
                    // two-argument one is used.
                    if (method != null) {
                        method.invoke(argument, target, Boolean.FALSE, "AppCompat recreation");
                        return;
                    } else {
                        J.g_2.e.invoke(argument, target, Boolean.FALSE);
                        return;
                    }
                } catch (RuntimeException e) {
                    // A plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Any other RuntimeException, and any other Throwable, is swallowed.
                    if (e.getClass() != RuntimeException.class || e.getMessage() == null || !e.getMessage().startsWith("Unable to stop")) {
                        return;
                    }
                    throw e;
                } catch (Throwable th) {
                    // Exceptions that Method.invoke wraps, such as InvocationTargetException, land
                    // here and are only logged.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th);
                    return;
                }
            }
            /**
             * Kind 7: the Throwable in target is turned into a result by e2.i.c, which is passed
             * to resumeWith on what D1_2.g returns for argument.
             */
            case 7:
                D1_2.g((O8.t_2) this.argument).resumeWith(e2.i.c((Throwable) this.target));
                return;
            case 8: {
                // Kind 8: the shared u_2 instance gets its d flag set after o_2.a(). Then
                // target.b.b is set true before the draw listener in argument is removed and
                // target.b.a is cleared.
                u_2 instance = u_2.a();
                instance.getClass();
                o_2.a();
                instance.d.set(true);
                ((Q1.d_2) this.target).b.b = true;
                ((Q1.d_2) this.target).a.getViewTreeObserver().removeOnDrawListener((Q1.d_2) this.argument);
                ((Q1.d_2) this.target).b.a.clear();
                return;
            }
            case 9: {
                T4.c_2 fontRequest = (T4.c_2) this.argument;
                Typeface typeface = (Typeface) this.target;
                M.b_2 callback = (M.b_2) fontRequest.b;
                // The typeface reaches callback i only when the request has a callback. Otherwise
                // it is dropped.
                if (callback != null) {
                    callback.i(typeface);
                    return;
                }
                return;
            }
            /**
             * Kind 10 hands target to the consumer in argument.
             */
            case 10:
                ((S.d_2) this.argument).accept(this.target);
                return;
            case 11: {
                Y2.k_2 connection = (Y2.k_2) this.argument;
                IBinder service = (IBinder) this.target;
                synchronized (connection) {
                    // A null binder fails the connection. Otherwise the state becomes 2 and the
                    // follow-up work is handed to the executor while the lock is held.
                    if (service == null) {
                        connection.a("Null service connection");
                    } else {
                        try {
                            // If building the l7.q_2 wrapper throws RemoteException, a() gets the
                            // message and the state never becomes 2.
                            connection.c = new l7.q_2(service);
                        } catch (RemoteException e) {
                            connection.a(e.getMessage());
                            return;
                        }
                        connection.a = 2;
                        connection.f.b.execute(new j_2(connection, 0));
                    }
                }
                return;
            }
            case 12: {
                Y2.k_2 connection = (Y2.k_2) this.argument;
                // Kind 12: only the request id is taken from target. The request is looked up
                // again under the connection lock, so the lookup and removal cannot interleave
                // with other code that locks the connection.
                int requestId = ((Y2.l) this.target).a;
                synchronized (connection) {
                    Y2.l request = (Y2.l) connection.e.get(requestId);
                    // The timeout takes effect only if the request is still pending. A request
                    // already answered and removed is left alone.
                    if (request != null) {
                        Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                        connection.e.remove(requestId);
                        request.b(new R4.t_2("Timed out waiting for response", null));
                        // After the pending request is failed with a timeout error, c() is called
                        // on the connection.
                        connection.c();
                    }
                }
                return;
            }
            case 13: {
                AdDataSet dataSet = ((AdLoader) this.target).dataSet;
                AdView adView = (AdView) this.argument;
                synchronized (dataSet) {
                    // Nothing is fetched once attempts exceeds 4. Attempts rises only when the
                    // context has been collected.
                    if (dataSet.attempts <= 4) {
                        Context context = (Context) dataSet.contextRef.get();
                        if (context != null) {
                            Log.i(dataSet.tag, "Fetching Ad now");
                            // loadAd is posted to the main looper as kind 14.
                            new Handler(context.getMainLooper()).post(new RunnableTask(14, dataSet, adView, false));
                        } else {
                            // For example, five runs with a collected context raise attempts from
                            // 0 to 5. The sixth run sees 5 > 4 and does nothing.
                            dataSet.attempts++;
                            Log.i(dataSet.tag, "Context is null, not fetching Ad");
                        }
                    }
                }
                return;
            }
            case 14: {
                BaseAdView adManagerAdView = (AdView) this.argument;
                AdRequest request;
                synchronized (((AdDataSet) this.target)) {
                    request = new AdRequest.Builder().build();
                }
                // Only building the request holds the data set lock. loadAd runs after the lock is
                // released.
                adManagerAdView.loadAd(request);
                return;
            }
            case 15: {
                Z2.b_2 result = (Z2.b_2) this.argument;
                com.google.android.gms.common.api.internal.B_2 callbacks = (com.google.android.gms.common.api.internal.B_2) this.target;
                com.google.android.gms.common.api.internal.d_2 manager = callbacks.f;
                a3.c_2 client = callbacks.a;
                z_2 apiClient = (z_2) manager.j.get(callbacks.b);
                // If the manager's j map has no client for key b, the result is dropped.
                if (apiClient != null) {
                    // On success, a client that needs sign-in waits for the account accessor that
                    // kind 16 stores. It connects now only if that accessor is already present.
                    if (result.c()) {
                        // e is set before the sign-in check. Kind 16 checks e on its B_2 and
                        // connects at once when it is already true.
                        callbacks.e = true;
                        if (client.requiresSignIn()) {
                            if (callbacks.e) {
                                k_2 accountAccessor = callbacks.c;
                                if (accountAccessor != null) {
                                    ((b3.g_2) client).getRemoteService(accountAccessor, callbacks.d);
                                    return;
                                }
                            }
                            return;
                        }
                        try {
                            b3.j_2 signInClient = (b3.j_2) client;
                            // requiresSignIn returned false for this client to reach here, so the
                            // scopes passed are the empty set unless that answer changed.
                            Set scopes = signInClient.requiresSignIn() ? signInClient.F : Collections.EMPTY_SET;
                            ((b3.g_2) client).getRemoteService(null, scopes);
                            return;
                        } catch (SecurityException e) {
                            Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                            ((b3.g_2) client).disconnect("Failed to get service from broker.");
                            // If the broker refuses, the client is disconnected and the connection
                            // fails with result code 10.
                            apiClient.k(new Z2.b_2(10), null);
                            return;
                        }
                    }
                    // A failed result goes straight to k with no attempt to connect.
                    apiClient.k(result, null);
                    return;
                }
                return;
            }
            case 16: {
                J_2 coordinator = (J_2) this.target;
                h_2 signInResponse = (h_2) this.argument;
                Z2.b_2 connectionResult = signInResponse.b;
                k_2 accountAccessor = null;
                // A failure of either the connection or the account resolution is passed to g.b
                // with that result. f is disconnected afterwards on every path.
                if (connectionResult.c()) {
                    b3.u_2 resolveAccountResponse = signInResponse.c;
                    A_2.h(resolveAccountResponse);
                    Z2.b_2 resolveResult = resolveAccountResponse.c;
                    if (resolveResult.c()) {
                        com.google.android.gms.common.api.internal.B_2 apiCallbacks = coordinator.g;
                        IBinder binder = resolveAccountResponse.b;
                        if (binder != null) {
                            int unusedValue = b3.a_2.a;
                            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            // A local interface of type k_2 is used directly. Otherwise the binder
                            // is wrapped in b3.N_2 with the same descriptor and mode 2.
                            accountAccessor = queryLocalInterface instanceof k_2 ? (k_2) queryLocalInterface : new b3.N_2(binder, "com.google.android.gms.common.internal.IAccountAccessor", 2);
                        }
                        Set scopes = coordinator.d;
                        apiCallbacks.getClass();
                        // A successful sign-in with no accessor or no scopes is treated as failure
                        // code 4.
                        if (accountAccessor == null || scopes == null) {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            apiCallbacks.b(new Z2.b_2(4));
                        } else {
                            // The accessor and scopes are stored even when e is false, so kind 15
                            // can connect with them once its successful result arrives.
                            apiCallbacks.c = accountAccessor;
                            apiCallbacks.d = scopes;
                            if (apiCallbacks.e) {
                                ((b3.g_2) apiCallbacks.a).getRemoteService(accountAccessor, scopes);
                            }
                        }
                    } else {
                        String valueOf = String.valueOf(resolveResult);
                        Exception exception = new Exception();
                        StringBuilder messageBuilder = new StringBuilder();
                        messageBuilder.append("Sign-in succeeded with resolve account failure: ");
                        messageBuilder.append(valueOf);
                        Log.wtf("SignInCoordinator", messageBuilder.toString(), exception);
                        coordinator.g.b(resolveResult);
                    }
                } else {
                    coordinator.g.b(connectionResult);
                }
                ((b3.g_2) coordinator.f).disconnect();
                return;
            }
            /**
             * Kinds 17 and 18 both call B on an h8.g_2. They differ in which field holds it and
             * which field holds the value passed.
             */
            case 17:
                ((h8.g_2) this.target).B((T_2) this.argument);
                return;
            case 18:
                ((h8.g_2) this.argument).B((i8.d_2) this.target);
                return;
            case 19: {
                l3.e_2 store = (l3.e_2) this.argument;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
                Context context = (Context) store.a;
                // A missing id reads as null and forces a new id, even when a last-used time
                // exists.
                String string = l3.e_2.i(context).getString("app_set_id", null);
                long lastUsedTime = l3.e_2.i(context).getLong("app_set_id_last_used_time", -1L);
                // The stored id counts as fresh only for 33,696,000,000 ms after its last-used
                // time, which is 390 days. A last-used time of -1 means it was never recorded. The
                // expiry is then -1, which is always in the past, so a new id is generated.
                long expiryTime = lastUsedTime != -1 ? lastUsedTime + 33696000000L : -1L;
                // For example, a last-used time of 1,000 gives an expiry of 33,696,001,000, and
                // the stored id is kept while the current time is at or below it.
                if (string != null && System.currentTimeMillis() <= expiryTime) {
                    try {
                        // On the reuse path l3.e_2.j still runs. If it throws l3.d_2, the task
                        // fails instead of returning the stored id.
                        l3.e_2.j(context);
                    } catch (l3.d_2 e) {
                        taskCompletionSource.setException(e);
                        return;
                    }
                } else {
                    String uuid = UUID.randomUUID().toString();
                    try {
                        // commit() is used rather than apply() because its boolean result decides
                        // success. If the write fails, the task completes with an exception
                        // instead of handing out an id that was never saved.
                        if (context.getSharedPreferences("app_set_id_storage", 0).edit().putString("app_set_id", uuid).commit()) {
                            l3.e_2.j(context);
                            SharedPreferences sharedPreferences = context.getSharedPreferences("app_set_id_storage", 0);
                            long currentTimeMillis = System.currentTimeMillis();
                            // The creation time is written only after the id itself is stored. If
                            // this second write fails, the whole call fails, even though the new
                            // id has already been saved.
                            if (!sharedPreferences.edit().putLong("app_set_id_creation_time", currentTimeMillis).commit()) {
                                String packageName = String.valueOf(context.getPackageName());
                                Log.e("AppSet", packageName.length() != 0 ? "Failed to store app set ID creation time for App ".concat(packageName) : new String("Failed to store app set ID creation time for App "));
                                throw new l3.d_2("Failed to store the app set ID creation time.");
                            }
                            // string switches to the new id only after both writes succeed.
                            string = uuid;
                        } else {
                            String packageName = String.valueOf(context.getPackageName());
                            Log.e("AppSet", packageName.length() != 0 ? "Failed to store app set ID generated for App ".concat(packageName) : new String("Failed to store app set ID generated for App "));
                            throw new l3.d_2("Failed to store the app set ID.");
                        }
                    } catch (l3.d_2 e) {
                        taskCompletionSource.setException(e);
                        return;
                    }
                }
                // Both the reuse path and the new-id path end here. Every failure path has already
                // set an exception and returned.
                taskCompletionSource.setResult(new AppSetIdInfo(string, 1));
                return;
            }
            /**
             * Kind 20 drains the queue through runAndRecover, so an Error also resets the state.
             */
            case 20:
                runAndRecover();
                return;
            case 21:
                /**
                 * Kind 21 logs the spec's a value under tag m1.a_2.e, then passes the spec to
                 * target.a.a.
                 */
                v_2.e().a(m1.a_2.e, "Scheduling work " + ((q_2) this.argument).a);
                ((m1.a_2) this.target).a.a((q_2) this.argument);
                return;
            case 22: {
                m8.i limitedDispatcher = (m8.i) this.target;
                t_2 dispatcher = limitedDispatcher.c;
                // Runs the current task, then keeps pulling tasks from the limited dispatcher on
                // this same worker. The loop exits at once when the queue is empty. After 16 runs
                // it checks after each further task whether the dispatcher wants this worker back.
                // If it does, the worker is resubmitted and the loop ends, so one busy queue
                // cannot hold a thread forever.
                int count = 0;
                // After 16 tasks the worker is handed back if the dispatcher wants to dispatch.
                do {
                    try {
                        ((Runnable) this.argument).run();
                    } catch (Throwable th) {
                        // A task's Throwable is reported through x_2.n with M7.l.a and does not
                        // end the loop.
                        x_2.n(M7.l.a, th);
                    }
                    Runnable nextRunnable = limitedDispatcher.a0();
                    if (nextRunnable == null) {
                        return;
                    }
                    this.argument = nextRunnable;
                    // For example, with 20 tasks queued and Z always true, this worker runs tasks
                    // 1 to 16 and then resubmits itself with task 17 in argument.
                    count++;
                } while (count < 16 || !dispatcher.Z(limitedDispatcher));
                // Resubmits this same object. this.argument already holds the next task to run, so
                // nothing is lost.
                dispatcher.X(limitedDispatcher, this);
                return;
            }
            case 23:
                registerPending();
                return;
            case 24: {
                x0_2 component = (x0_2) this.argument;
                // Kind 24: a() runs on the component first on both paths.
                component.a();
                if (!e5.a_2.b()) {
                    t3.o_2 delayedTask = (t3.o_2) this.target;
                    // c is non-zero while a run is scheduled. It is cleared first, and b() runs
                    // only if a run had been pending.
                    boolean wasScheduled = delayedTask.c != 0;
                    delayedTask.c = 0L;
                    if (wasScheduled) {
                        delayedTask.b();
                        return;
                    }
                    return;
                }
                // This branch re-posts the same task through the component's handler instead of
                // running it here.
                component.e().s(this);
                return;
            }
            case 25: {
                // Kind 25: the package name comes from connection.b, and the service comes from
                // field a of connection.c.
                com.facebook.internal.c_2 connection = (com.facebook.internal.c_2) this.target;
                String packageName = (String) connection.b;
                t3.o0_2 service = (t3.o0_2) ((q4.i) connection.c).a;
                n0_2 scheduler = service.j;
                t3.o0_2.k(scheduler);
                scheduler.i();
                Bundle bundle = new Bundle();
                bundle.putString("package_name", packageName);
                C_2 referrerService = (C_2) this.argument;
                try {
                    com.google.android.gms.internal.measurement.x_2 proxy = (com.google.android.gms.internal.measurement.A_2) referrerService;
                    Parcel request = proxy.z1();
                    com.google.android.gms.internal.measurement.z_2.c(request, bundle);
                    // The bundle is written into the parcel from z1 and sent through A1 with code
                    // 1. The reply is recycled once the response bundle is read.
                    Parcel reply = proxy.A1(request, 1);
                    Bundle response = (Bundle) com.google.android.gms.internal.measurement.z_2.a(reply, Bundle.CREATOR);
                    reply.recycle();
                    if (response == null) {
                        X_2 logger = service.i;
                        t3.o0_2.k(logger);
                        logger.f.b("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    X_2 logger = service.i;
                    t3.o0_2.k(logger);
                    logger.f.c(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                // i() is called on the scheduler again after the call, whether or not it failed.
                n0_2 schedulerAgain = service.j;
                t3.o0_2.k(schedulerAgain);
                schedulerAgain.i();
                // This path always ends by throwing, after logging the referrer reply or its
                // failure.
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 26:
                initializeMeasurement();
                return;
            case 27: {
                // Kind 27: j() runs on the uploader first. P is used when c.b() is null, otherwise
                // U, and either is skipped when z finds no app info for the property's a.
                F1_2 uploader = ((v0_2) this.target).a;
                uploader.j();
                t3.e_2 conditionalProperty = (t3.e_2) this.argument;
                if (conditionalProperty.c.b() == null) {
                    A_2.h(conditionalProperty.a);
                    M1_2 appInfo = uploader.z(conditionalProperty.a);
                    if (appInfo != null) {
                        uploader.P(conditionalProperty, appInfo);
                        return;
                    }
                    return;
                }
                A_2.h(conditionalProperty.a);
                M1_2 appInfo = uploader.z(conditionalProperty.a);
                if (appInfo != null) {
                    uploader.U(conditionalProperty, appInfo);
                    return;
                }
                return;
            }
            case 28: {
                t3.o0_2 service = (t3.o0_2) ((P0_2) this.argument).a;
                N_2 identity = service.n();
                String newValue = (String) this.target;
                String oldValue = identity.r;
                // A refresh happens only when a previous value existed and differs. The first
                // value set never triggers one.
                boolean changed = oldValue != null && !oldValue.equals(newValue);
                // The new value is stored in every case. For example, old "x" and new "y" trigger
                // q(), old null and new "y" store "y" without it, and equal values are only
                // overwritten.
                identity.r = newValue;
                if (changed) {
                    service.n().q();
                    return;
                }
                return;
            }
            default: {
                // Default kind: argument is the consent manager, and target is the trigger list.
                P0_2 consentManager = (P0_2) this.argument;
                consentManager.i();
                // Trigger registration runs only on API 30 and above. On older versions the list
                // is ignored.
                if (Build.VERSION.SDK_INT >= 30) {
                    List<u1_2> triggerList = (List) this.target;
                    f0_2 prefs = ((t3.o0_2) consentManager.a).h;
                    t3.o0_2.i(prefs);
                    // o() gives the stored times keyed by each trigger's c value.
                    SparseArray<Long> registered = prefs.o();
                    Iterator<u1_2> it = triggerList.iterator();
                    while (it.hasNext()) {
                        u1_2 trigger = it.next();
                        int triggerKey = trigger.c;
                        // A trigger is queued when its key was never registered, or when its
                        // stored time is older than the trigger's b value.
                        if (!registered.contains(triggerKey) || ((Long) registered.get(triggerKey)).longValue() < trigger.b) {
                            // For example, a stored time of 100 and a trigger b of 150 queue the
                            // trigger again. A stored time of 150 or more does not.
                            consentManager.G().add(trigger);
                        }
                    }
                    // w() runs once after the whole list is checked, even when nothing was queued.
                    consentManager.w();
                    return;
                }
                return;
            }

    /**
     * Only kinds 0 and 20 have their own text. Every other kind falls back to Object's default.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 0: {
                // A t1.l holder with b set to the target is linked after helper.d and becomes the
                // new d. Then helper's toString builds the text.
                l7.m_2 helper = new l7.m_2(RunnableTask.class.getSimpleName());
                l7.c_2 callback = (l7.c_2) this.target;
                t1.l holder = new t1.l();
                ((t1.l) helper.d).c = holder;
                helper.d = holder;
                holder.b = callback;
                return helper.toString();
            }
            case 20: {
                Runnable currentlyExecuting = (Runnable) this.argument;
                // While a task is running, it is shown in place of the state.
                if (currentlyExecuting != null) {
                    return "SequentialExecutorWorker{running=" + currentlyExecuting + "}";
                }
                StringBuilder builder = new StringBuilder("SequentialExecutorWorker{state=");
                int workerState = ((i) this.target).c;
                String state;
                // Worker states: 1 IDLE, 2 QUEUING, 3 QUEUED, 4 RUNNING.
                if (workerState == 1) {
                    state = "IDLE";
                } else if (workerState == 2) {
                    state = "QUEUING";
                } else if (workerState == 3) {
                    state = "QUEUED";
                } else if (workerState == 4) {
                    state = "RUNNING";
                } else {
                    // Any value outside 1 to 4 prints null.
                    state = "null";
                }
                builder.append(state);
                builder.append("}");
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }
