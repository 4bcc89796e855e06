package com.zenlenia.ai.util.permission;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Helper which allows users to invoke actions when a permission was granted.
 * <p>
 * Does allow grouping of permissions.
 */
public abstract class PermissionCallback {

    /**
     * The main looper for handler callbacks.
     */
    private Looper mainLooper = Looper.getMainLooper();

    /**
     * List of permissions that are pending.
     */
    private final Set<String> requested = new HashSet<>(1);

    /**
     * Action that is invoked when all permissions are available.
     */
    public abstract void onGranted();

    /**
     * Action that is invoked when a single permission is denied.
     *
     * @param permission The permission E.g. {@link Manifest.permission#READ_CONTACTS}
     */
    public abstract void onDenied(String permission);

    /**
     * Dispatch the result of a permission to this instance.
     *
     * @param permission The permission that is currently processed.
     * @param result     The result of the permission.
     * @return Whether the instance is done processing.
     */
    protected final synchronized boolean dispatchResult(String permission, Permissions result) {
        // Removing first lets the emptiness checks below see whether this was the last outstanding
        // permission; removing an unrequested one is harmless.
        requested.remove(permission);

        // Callbacks are posted to the main looper, so they run later on the main thread, after
        // this returns.
        if (result == Permissions.GRANTED) {
            // A grant that is not the last returns false, so onRequestResult keeps the listener
            // for the remaining results.
            if (requested.isEmpty()) {
                new Handler(mainLooper).post(new Runnable() {
                    @Override
                    public void run() {
                        onGranted();
                    }
                });
                return true;
            }
        } else if (result == Permissions.DENIED) {
            // Returning true marks this listener done, and onRequestResult then removes it.
            new Handler(mainLooper).post(new Runnable() {
                @Override
                public void run() {
                    onDenied(permission);
                }
            });
            return true;
        } else if (result == Permissions.NOT_FOUND) {
            // handleNotFound decides: true treats the permission as granted, false as denied.
            if (!handleNotFound(permission)) {
                new Handler(mainLooper).post(() -> onDenied(permission));
                return true;
            } else if (requested.isEmpty()) {
                new Handler(mainLooper).post(new Runnable() {
                    @Override
                    public void run() {
                        onGranted();
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Handle the case that a permission is not a known Android permission.
     *
     * @param permission The permission.
     * @return Whether the permission is treated as granted.
     */
    public synchronized boolean handleNotFound(final String permission) {
        // By default unknown permissions count as granted; override returning false to report them
        // through onDenied.
        return true;
    }

    /**
     * Add requested permissions.
     *
     * @param permissions All requested permissions.
     */
    protected final synchronized void addRequested(
            String[] permissions) {
        Collections.addAll(requested, permissions);
    }

    /**
     * Called when a run time permission has been requested.
     *
     * @param permission The requested permission.
     * @param result     The result of the request.
     * @return Whether the listener is done processing.
     */
    protected final synchronized boolean onPermissionResult(String permission, int result) {
        // Any code other than PERMISSION_GRANTED counts as a denial.
        if (result == PackageManager.PERMISSION_GRANTED) {
            return dispatchResult(permission, Permissions.GRANTED);
        } else {
            return dispatchResult(permission, Permissions.DENIED);
        }
    }
}
