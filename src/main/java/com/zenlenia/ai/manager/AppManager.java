package com.zenlenia.ai.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the app's open activities, newest last; BaseActivity adds and removes itself.
 */
public class AppManager {
    /**
     * Eager singleton. The list is not synchronized.
     */
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Adding the same activity twice keeps it twice.
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // remove drops only the first match.
        activities.remove(activity);
    }

    /**
     * The newest open activity, or null when none is open.
     */
    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean isActivityExist(Class<?> cls) {
        for (Activity activity : activities) {
            // The class must match exactly, so subclasses of cls do not count.
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    public void finishActivity(Class<?> cls) {
        // Iterates over a copy, because finish may lead to removeActivity changing the list.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * Closes every open activity, which ends the app's screens.
     */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared at once, without waiting for each activity to remove itself.
        activities.clear();
    }
}
