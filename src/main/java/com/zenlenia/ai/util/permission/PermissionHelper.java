package com.zenlenia.ai.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Class that may be used to request permissions at runtime.
 */
public class PermissionHelper {

    /**
     * Created lazily by getInstance; construction reflects over Manifest.permission once.
     */
    private static PermissionHelper instance;
    /**
     * Set of pending permissions that are being processed.
     */
    private final Set<String> pendingPermissions = new HashSet<>(1);

    /**
     * Set of known permissions.
     */
    private final Set<String> knownPermissions = new HashSet<>(1);

    /**
     * List of active listeners that are notified when a result is available.
     */
    private final List<WeakReference<PermissionCallback>> listeners = new ArrayList<>(1);

    /**
     * Create a permission helper.
     */
    private PermissionHelper() {
        loadManifestPermissions();
    }

    /**
     * Singleton access.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /**
     * Collect a list of requestable permissions.
     *
     * @param context     The context.
     * @param permissions All requested permissions.
     * @return All known permissions that are not granted and not already pending.
     */
    private List<String> collectRequestable(Activity context, String[] permissions,
                                            PermissionCallback callback) {
        // Returns only the permissions to ask the system for. Unknown ones get NOT_FOUND and
        // granted ones GRANTED at once, but only when a callback exists.
        List<String> requestable = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            Permissions result;
            if (!knownPermissions.contains(permission)) {
                if (callback == null) {
                    continue;
                }
                result = Permissions.NOT_FOUND;
            } else if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // An already pending permission is neither asked again nor answered here; the
                // callback hears of it when the earlier request reaches onRequestResult.
                if (!pendingPermissions.contains(permission)) { // Skip if already pending
                    requestable.add(permission);
                }
                continue;
            } else if (callback != null) {
                result = Permissions.GRANTED;
            } else {
                continue;
            }
            callback.dispatchResult(permission, result);
        }
        return requestable;
    }

    /**
     * Load the list of known permissions.
     */
    private synchronized void loadManifestPermissions() {
        for (Field field : Manifest.permission.class.getFields()) {
            String value = null;
            try {
                // The fields are static, so the argument to get is ignored; on
                // IllegalAccessException, or a non-static field a host adds, null is added.
                value = (String) field.get("");
            } catch (IllegalAccessException | IllegalArgumentException e) {
            }
            knownPermissions.add(value);
        }
    }

    /**
     * Remove a listener from the listener list.
     *
     * @param listener The listener to remove.
     */
    private synchronized void removeListener(PermissionCallback listener) {
        Iterator<WeakReference<PermissionCallback>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<PermissionCallback> weakReference = iterator.next();
            // Also drops entries whose callback has been garbage collected.
            if (weakReference.get() == listener || weakReference.get() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Register a new permission listener.
     *
     * @param permissions The requested permissions.
     * @param listener    The listener to add.
     */
    private synchronized void registerListener(String[] permissions, PermissionCallback listener) {
        // Listeners are held weakly: the caller must keep its own reference, or the callback can
        // be collected and never notified.
        if (listener == null) return;
        // Must precede any dispatch, since PermissionCallback reports granted only once its
        // requested set is empty.
        listener.addRequested(permissions);
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Test whether a permission is granted.
     *
     * @param context     The context.
     * @param permission  The permission. E.g. {@link Manifest.permission#READ_CONTACTS}
     * @return Whether permission is granted.
     */
    public synchronized boolean hasPermission(Context context, String permission) {
        // Unknown permissions count as granted; a null context counts as not granted.
        return context != null && (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED ||
                !knownPermissions.contains(permission));
    }

    /**
     * Dispatch the result of a every permission request.
     *
     * @param permissions The permissions that are requested.
     * @param results     The result of the permission requests.
     */
    public synchronized void onRequestResult(String[] permissions, int[] results) {
        // Feed this from the Activity's permission result; extra entries in the longer array are
        // ignored.
        int limit = Math.min(permissions.length, results.length);
        // Inform listeners
        for (Iterator<WeakReference<PermissionCallback>> it = listeners.iterator(); it.hasNext(); ) {
            WeakReference<PermissionCallback> next = it.next();
            PermissionCallback listener = next.get();
            // Forward change to interested listeners
            for (int i = 0; i < limit; ++i) {
                // Each listener sees results in order until one reports done, then it is removed
                // and sees no more; cleared references are removed too.
                if (listener == null || listener.onPermissionResult(permissions[i], results[i])) {
                    it.remove();
                    break;
                }
            }
        }
        // Unregister permissions from the pending list
        for (int i = 0; i < limit; ++i) {
            pendingPermissions.remove(permissions[i]);
        }
    }

    /**
     * Request permissions and invoke the listener each time one is available.
     *
     * @param context     The context.
     * @param permissions The requested permissions. E.g. {@link Manifest.permission#READ_CONTACTS}
     * @param listener    The listener to notify.
     */
    public synchronized void request(Activity context,
                                     String[] permissions, PermissionCallback listener) {
        if (context == null) return;
        registerListener(permissions, listener);
        // Before API 23 permissions are fixed at install, so results are dispatched at once
        // without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dispatchPreM(context, permissions, listener);
        } else {
            List<String> requestable = collectRequestable(context, permissions, listener);
            // Empty means nothing is asked now; unless some are still pending from an earlier
            // request, every result was already dispatched, so the listener is dropped.
            if (requestable.isEmpty()) {
                // No permissions need to be requested
                if (Collections.disjoint(pendingPermissions, Arrays.asList(permissions))) removeListener(listener);
            } else {
                String[] requestableArray = requestable.toArray(new String[requestable.size()]);
                // Marked pending before asking, so overlapping requests do not ask twice.
                pendingPermissions.addAll(requestable);
                ActivityCompat.requestPermissions(context, requestableArray, 1);
            }
        }
    }

    /**
     * Directly dispatch a result for an API < 23.
     *
     * @param context     The context.
     * @param permissions The requested permissions. E.g. {@link Manifest.permission#READ_CONTACTS}
     * @param listener    The listener to notify.
     */
    private void dispatchPreM(
            Activity context, String[] permissions, PermissionCallback listener) {
        for (String permission : permissions) {
            if (listener != null) {
                Permissions result;
                result = !knownPermissions.contains(permission) ?
                        Permissions.NOT_FOUND : (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED ?
                        Permissions.DENIED : Permissions.GRANTED);
                listener.dispatchResult(permission, result);
            }
        }
    }
}
