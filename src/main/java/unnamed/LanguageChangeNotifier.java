/*
 * Keeps one lazily created, shared list of Runnable observers and runs each of them in
 * notifyObservers. Callers register through the live list that getObservers returns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells registered observers that the app language changed. With no observer registered, the
 * change is remembered as pending.
 */
public class LanguageChangeNotifier {

    public static LanguageChangeNotifier instance;

    public List<Runnable> observers = new ArrayList<>();

    public boolean pendingNotify;

    public static LanguageChangeNotifier getInstance() {
        if (instance == null) {
            synchronized (LanguageChangeNotifier.class) {
                if (instance == null) {
                    instance = new LanguageChangeNotifier();
                }
            }
        }
        return instance;
    }

    public List<Runnable> getObservers() {
        return observers;
    }

    public void notifyObservers() {
        // This is set before the run, so the flag ends up true only when a notification found no
        // observer.
        pendingNotify = observers.isEmpty();
        // Iterating a copy lets an observer add or remove entries while it runs.
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }

    public void setPendingNotify(boolean pending) {
        pendingNotify = pending;
    }
}
