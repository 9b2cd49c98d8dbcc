/*
 * Keeps a list of rollout assignments capped at maxEntries, 128 by default. Replacing the list
 * clears it first and keeps only the first maxEntries items of a longer input, logging a warning;
 * readers get an unmodifiable copy taken under the object's lock.
 */
package app.util2;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RolloutAssignments {

    public final ArrayList assignments;
    public int maxEntries;

    public RolloutAssignments() {
        assignments = new ArrayList();
        maxEntries = 128;
    }

    public synchronized List getAssignments() {
        return Collections.unmodifiableList(new ArrayList(assignments));
    }

    // true when more entries are held than allowed
    public boolean hasRoom() {
        // With the default cap of 128, this is true only once 129 or more entries are held.
        return maxEntries < assignments.size();
    }

    public synchronized boolean replaceAssignments(List list) {
        assignments.clear();
        int size = maxEntries;
        if (list.size() > size) {
            Log.w("FirebaseCrashlytics", "Ignored " + 0 + " entries when adding rollout assignments. Maximum allowable: " + size, null);
            return assignments.addAll(list.subList(0, size));
        }
        return assignments.addAll(list);
    }

    public RolloutAssignments(ArrayList assignments) {
        this.assignments = assignments;
    }
}
