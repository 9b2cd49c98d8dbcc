// Firebase Analytics' logEvent(), as the minifier inlined it into ActionClickListener.onClick (which now calls firebaseAnalytics.logEvent):
import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.internal.measurement.m0_2;
                m0_2 measurement = firebaseAnalytics.a;
                /**
                 * Logs a "file_download" event carrying bundle, and break ends this case.
                 */
                measurement.b(new g0_2(measurement,null,"file_download",bundle,false)); break;
