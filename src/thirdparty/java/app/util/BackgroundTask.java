/*
 * Runs background work chosen by a case number. Case 1 queues case 2 on a one-thread pool, and
 * case 2 writes a profile with its callbacks run inline. On API 33 and later, case 5 copies stored
 * language tags into the platform's app locales, but only when the platform holds none. Case 5
 * uses a component's enabled state as its once-only marker, and it sets AppDelegate.localesSynced
 * on every path.
 */
package app.util;

// Library arms cut from app/util/BackgroundTask.java (not compiled): cases 1, 2 (ProfileInstaller) and 5 (AppCompat app locales).

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import app.ads.SwitchingExecutor;
import app.collection.SmallSetIterator;
import app.compat.AppDelegate;
import app.compat.AppDelegateImpl;
import app.compat.LocaleManagerCalls;
import app.compat.LocaleTags;
import app.locale.LocaleSet;
import app.locale.PlatformLocales;
import app.profile.ProfileWriter;
import app.storage.LocaleStorage;
import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
        case 1: // runs task 2 on a single background thread
            // With zero core threads and zero keep-alive, the single worker exits as soon as the
            // queue drains. Queued tasks run one at a time.
            var executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>());
            /**
             * The new task carries the same context with case 2, so the profile write runs off the
             * calling thread.
             */
            executor.execute(new BackgroundTask(context, 2));
            break;
        case 2:
            // Mode 0 runs every callback inline on this pool thread.
            ProfileWriter.writeProfile(context, new SwitchingExecutor(0), ProfileWriter.SILENT_DIAGNOSTICS, false);
            break;
        case 5: // apply the stored app locales once the locale service is not yet enabled
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 33) {
                ComponentName component = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                PackageManager pm = context.getPackageManager();
                // Both the default and the disabled state count as not yet done, so only an
                // explicitly enabled component skips the block.
                int state = pm.getComponentEnabledSetting(component);
                // The enabled state of this component acts as a once-only marker. After it is
                // enabled below, later runs skip this whole block.
                if (state != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    LocaleSet locales;
                    found: {
                        if (sdk >= 33) {
                            var delegates = AppDelegate.activeDelegates;
                            // Walks the weakly held delegates in set order, looking for the first
                            // one that is still alive and has a context.
                            var iterator = new SmallSetIterator(delegates);
                            while (true) {
                                Object localeManager;
                                if (iterator.hasNext()) {
                                    // Delegates whose weak reference was cleared are skipped.
                                    AppDelegate delegate = (AppDelegate) ((WeakReference) iterator.next()).get();
                                    if (delegate == null) {
                                        continue;
                                    }
                                    Context delegateContext = ((AppDelegateImpl) delegate).context;
                                    if (delegateContext == null) {
                                        continue;
                                    }
                                    localeManager = delegateContext.getSystemService("locale");
                                } else {
                                    // An exhausted iterator gives a null service. With no live
                                    // delegates, locales becomes EMPTY and the stored tags are
                                    // applied.
                                    localeManager = null;
                                }
                                // The first live delegate with a context decides the result. If
                                // its locale service is null, the search ends with EMPTY rather
                                // than trying the next delegate.
                                if (localeManager != null) {
                                    LocaleList list = LocaleManagerCalls.getApplicationLocales(localeManager);
                                    locales = new LocaleSet(new PlatformLocales(list));
                                    break found;
                                }
                                break;
                            }
                            // Reached when no live delegate was found, or when the first live
                            // delegate has no locale service.
                            locales = LocaleSet.EMPTY;
                        } else {
                            locales = AppDelegate.requestedLocales;
                            if (locales == null) {
                                locales = LocaleSet.EMPTY;
                            }
                        }
                    }
                    // Stored language tags are pushed only when the platform holds no app locales,
                    // so a choice already made there is never overwritten.
                    if (locales.wrapper.localeList.isEmpty()) {
                        // Reads the stored tags only after the platform is known to hold no app
                        // locales.
                        String languageTags = LocaleStorage.read(context);
                        var localeManager = context.getSystemService("locale");
                        // When the locale service is null, nothing is written, but the component
                        // is still enabled below, so later runs do not try again.
                        if (localeManager != null)
                            LocaleManagerCalls.setApplicationLocales(localeManager, LocaleTags.toLocaleList(languageTags));
                    }
                    // DONT_KILL_APP keeps the process running while the component state changes.
                    pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                }
            }
            // Set on every path, including below API 33 and when the component was already
            // enabled.
            AppDelegate.localesSynced = true;
            /**
             * Ends case 5 after the sync flag is set.
             */
            break;
