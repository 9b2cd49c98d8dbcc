/*
 * The default click case is handed to a OneSignal registration helper with the host, the activity
 * taken from data, the dialog and the clicked index.
 */
package app.ui.listeners;

// Library arm cut from app/ui/listeners/ContactClickListener.java (not compiled): default (OneSignal Play-services prompt).

import android.app.Activity;
import com.onesignal.notifications.internal.registration.impl.a_2$b;
            default: {
                a_2$b.e((com.onesignal.notifications.internal.registration.impl.a_2) host, (Activity) data, dialogInterface, i);
                return;
            }
