package com.dortefen.wmda.autobury;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The resumed activities, in order, held weakly so that a finished activity is not kept alive.
 */
public class WeakActivityList<T> {
    private final ArrayList<WeakReference<T>> items = new ArrayList<>();

    public synchronized void add(T item) {
        // Removing first keeps each item listed once, at the end. It also prunes cleared
        // references.
        remove(item);
        items.add(new WeakReference<>(item));
    }

    public synchronized void remove(T item) {
        for (Iterator<WeakReference<T>> it = items.iterator(); it.hasNext(); ) {
            T held = it.next().get();
            // Matching is by identity, not equals.
            if (held == null || held == item) {
                it.remove();
            }
        }
    }

    /** The most recently resumed one still alive, or null. */
    public synchronized T getLast() {
        // The search goes newest first and skips cleared references without removing them.
        for (int i = items.size() - 1; i >= 0; i--) {
            T held = items.get(i).get();
            if (held != null) {
                return held;
            }
        }
        return null;
    }
}
