/*
 * Kind 2 takes a SideSheetBehavior as target, reads a view from its p reference and passes that
 * view, the argument and false to z.
 */
package app.feed.viewmodel;

// Library arm cut from app/feed/viewmodel/EntryTask.java (not compiled): kind 2 (SideSheetBehavior settle to a state).

import android.view.View;
import com.google.android.material.sidesheet.SideSheetBehavior;

            case 2: {
                SideSheetBehavior sb = (SideSheetBehavior) target;
                View view = (View) sb.p.get();
                // Skips the call entirely when no view comes back.
                if (view != null) {
                    sb.z(view, argument, false);
                }
                return;
            }
