// Firebase Analytics' logEvent(), as the minifier inlined it into MavModuleFragment.onResume (which now calls mFirebaseAnalytics.logEvent):
import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.internal.measurement.m0_2;
			m0_2 measurement = mFirebaseAnalytics.a;
			/**
			 * The event name, the bundle, a null and false are packed into one g0_2, which is then
			 * handed to b on the same m0_2 object it was built from.
			 */
			measurement.b(new g0_2(measurement, null, FirebaseAnalytics.Event.SCREEN_VIEW, bundle, false));

// WorkManager's Data.Builder.build() size check, as the minifier inlined it into MavModuleFragment.onViewCreated (which now calls Data.Builder().putAll(map).build()):
import com.google.android.gms.internal.measurement.D1_2;
			D1_2.m(inputData);
