/*
 * Runtime-permission helper for callers that are an Activity, a support Fragment, or a platform
 * Fragment on API 23+. requestPermissions shows a rationale dialog when any requested permission
 * needs one; otherwise it asks the system right away. The caller forwards its permission result
 * into handlePermissionResult, which sorts grants and denials and reports them through
 * PermissionCallbacks if the caller implements it. showPermanentlyDeniedDialog offers a jump to
 * the app's settings page and keeps the chosen activity in a static field for its button listener.
 */
package com.lordavio.game.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper {
    /**
     * Written by showPermanentlyDeniedDialog and read later when its positive button is clicked. A
     * second call before that click replaces the activity whose package name is used.
     */
    private static Activity activity;

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onAllPermissionsGranted();

        void onPermissionsDenied(int requestCode, List<String> perms);

        void onPermissionsGranted(int requestCode, List<String> perms);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static Activity findActivity(Object object) {
        Activity activity = null;
        if (object instanceof Activity) {
            activity = (Activity) object;
        } else if (object instanceof Fragment) {
            activity = ((Fragment) object).getActivity();
        } else if (object instanceof android.app.Fragment) {
            activity = ((android.app.Fragment) object).getActivity();
        }
        return activity;
    }

    /**
     * Expects grantResults to be index-aligned with permissions.
     * Callbacks run in this order: granted, denied, then all-granted. Empty arrays trigger no
     * callback.
     */
    public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults, Object caller) {
        // Unsupported callers throw IllegalArgumentException before any result is processed.
        checkCaller(caller);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        int index = 0;
        int length = permissions.length;
        while (index < length) {
            String permission = permissions[index];
            if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
            index++;
        }
        if (!granted.isEmpty() && (caller instanceof PermissionCallbacks)) {
            ((PermissionCallbacks) caller).onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty() && (caller instanceof PermissionCallbacks)) {
            ((PermissionCallbacks) caller).onPermissionsDenied(requestCode, denied);
        }
        // Example: CAMERA granted and STORAGE denied calls onPermissionsGranted with [CAMERA] and
        // onPermissionsDenied with [STORAGE], but not onAllPermissionsGranted.
        if (!granted.isEmpty() && denied.isEmpty() && (caller instanceof PermissionCallbacks)) {
            ((PermissionCallbacks) caller).onAllPermissionsGranted();
        }
    }

    public static void requestPermissionsWithDialog(final Object caller, String message, @StringRes int positiveButton,
            @StringRes int negativeButton, final int requestCode, final String... permissions) {
        checkCaller(caller);
        boolean showRationale = false;
        int length = permissions.length;
        int index = 0;
        while (index < length) {
            // Short-circuits: after the first permission that needs a rationale, the rest are not
            // queried.
            if (showRationale || shouldShowRationale(caller, permissions[index])) {
                showRationale = true;
            }
            index++;
        }
        if (showRationale) {
            Activity activity = findActivity(caller);
            // With no activity, the method still returns below, so nothing is requested and no
            // callback fires.
            if (activity != null) {
                Activity topActivity = activity;
                // The dialog must be attached to the top-level parent activity
                while (topActivity.getParent() != null) {
                    topActivity = topActivity.getParent();
                }
                new AlertDialog.Builder(topActivity).setMessage(message).setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        // The positive button sends the real system request with the same request
                        // code, so the result still arrives in handlePermissionResult.
                        requestPermissionsForCaller(caller, permissions, requestCode);
                    }
                }).setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        // The negative button reports every requested permission as denied without
                        // asking the system.
                        if ((caller instanceof PermissionCallbacks)) {
                            ((PermissionCallbacks) caller).onPermissionsDenied(requestCode, Arrays.asList(permissions));
                        }
                    }
                }).create().show();
            }
            return;
        }
        requestPermissionsForCaller(caller, permissions, requestCode);
    }

    public static void requestPermissions(Object caller, String message, int requestCode, String... permissions) {
        // Uses the platform's OK and Cancel strings for the rationale dialog buttons.
        requestPermissionsWithDialog(caller, message, android.R.string.ok, android.R.string.cancel, requestCode, permissions);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 permissions are granted at install time, so this is true; an empty
        // permission list is also true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        return allGranted;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean shouldShowRationale(Object caller, String permission) {
        if (caller instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) caller, permission);
        }
        if (caller instanceof Fragment) {
            return ((Fragment) caller).shouldShowRequestPermissionRationale(permission);
        }
        if (caller instanceof android.app.Fragment) {
            return ((android.app.Fragment) caller).shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    public static boolean showPermanentlyDeniedDialog(final Object caller, String message, @StringRes int positiveButton,
            @StringRes int negativeButton, @Nullable DialogInterface.OnClickListener onClickListener, List<String> list) {
        // Returns true at the first permission for which the system no longer asks for a
        // rationale, after at most one dialog. Returns false when every permission still wants a
        // rationale or the list is empty.
        for (String permission : list) {
            if (!shouldShowRationale(caller, permission)) {
                activity = findActivity(caller);
                if (activity == null) {
                    return true;
                }
                while (activity.getParent() != null) {
                    activity = activity.getParent();
                }
                new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        // Open this app's system settings page
                        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        // The settings screen is started with request code 16061, which the
                        // caller's activity-result handling receives on return.
                        startForResult(caller, localIntent);
                    }
                }).setNegativeButton(negativeButton, onClickListener).create().show();
                return true;
            }
        }
        return false;
    }

    private static void checkCaller(Object caller) {
        boolean isPlatformFragment;
        boolean isAtLeastM = true;
        boolean isActivity = caller instanceof Activity;
        boolean isSupportFragment = caller instanceof Fragment;
        if (caller instanceof android.app.Fragment) {
            isPlatformFragment = true;
        } else {
            isPlatformFragment = false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isAtLeastM = false;
        }
        // Accepts an Activity, a support Fragment, or a platform Fragment on API 23+. A platform
        // Fragment on older versions gets the specific message, and anything else, including null,
        // gets the generic one.
        if (!isSupportFragment && !isActivity && (!isPlatformFragment || !isAtLeastM)) {
            if (isPlatformFragment) {
                throw new IllegalArgumentException("Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            }
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void startForResult(Object caller, Intent intent) {
        if (caller instanceof Activity) {
            ((Activity) caller).startActivityForResult(intent, 16061);
        } else if (caller instanceof Fragment) {
            ((Fragment) caller).startActivityForResult(intent, 16061);
        } else if (caller instanceof android.app.Fragment) {
            ((android.app.Fragment) caller).startActivityForResult(intent, 16061);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void requestPermissionsForCaller(Object caller, String[] permissions, int requestCode) {
        checkCaller(caller);
        if (caller instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) caller, permissions, requestCode);
        } else if (caller instanceof Fragment) {
            ((Fragment) caller).requestPermissions(permissions, requestCode);
        } else if (caller instanceof android.app.Fragment) {
            ((android.app.Fragment) caller).requestPermissions(permissions, requestCode);
        }
    }
}
