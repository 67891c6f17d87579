/*
 * A singleton that tracks the app's live activities through the lifecycle callbacks registered in
 * init. Activities are added when created and moved to the end when resumed, so the last entry is
 * the most recently resumed one. openActivity launches from that entry, and finishAllActivities
 * closes every tracked activity outside the kept classes. init must run before openActivity is
 * used with no activity open.
 */
package com.hy.check.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hy.check.app.AppApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the application and its open activities (registered through {@link #init(Application)}).
 */
public final class AppManager implements Application.ActivityLifecycleCallbacks {

    private static final AppManager INSTANCE = new AppManager();

    /**
     * Most recently resumed activity last; only the lifecycle callbacks below change this list.
     */
    private final List<Activity> activities = new ArrayList<>();

    private Application application;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        // Falls back to AppApplication's instance when init has not run yet.
        return application != null ? application : AppApplication.getInstance();
    }

    /**
     * Starts the activity from the top activity, or from the application in a new task.
     */
    public void openActivity(Class<? extends Activity> clazz) {
        // With no open activity this uses the application set by init, so init must have run
        // first.
        Context context = activities.isEmpty() ? application : activities.get(activities.size() - 1);
        Intent intent = new Intent(context, clazz);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Finishes every open activity except those of the given classes.
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... keep) {
        List<Class<? extends Activity>> kept = Arrays.asList(keep);
        // Iterates over a copy, because finishing an activity can lead to onActivityDestroyed
        // removing entries from the live list.
        for (Activity activity : new ArrayList<>(activities)) {
            // Matches exact classes, so a subclass of a kept class is still finished.
            if (!kept.contains(activity.getClass())) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Removing and then adding moves the activity to the end. Removing an activity that is not
        // in the list does nothing.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Dropping destroyed activities keeps finished ones out of openActivity's choice.
        activities.remove(activity);
    }
}
