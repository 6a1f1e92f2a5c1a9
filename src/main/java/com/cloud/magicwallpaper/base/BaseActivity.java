/*
 * Base activity that sets up the status bar, locks portrait orientation and tracks every live
 * instance in the shared ActivityStack. onCreate reads two flags that onSaveInstanceState wrote.
 * When a non-recreated activity is restored with the kill flag set, it finishes all tracked
 * activities and relaunches MainActivity instead of joining the stack. Permission results for one
 * request code are split into granted and denied lists and passed to PermissionCallback, with a
 * dialog shown depending on permissionRationale. onDestroy dismisses shared views and stops the
 * worker before untracking the activity.
 */
package com.cloud.magicwallpaper.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cloud.magicwallpaper.R;
import com.cloud.magicwallpaper.d.ActivityStack;
import com.cloud.magicwallpaper.d.ViewManager;
import com.gyf.immersionbar.ImmersionBar;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Bundle keys under which onSaveInstanceState stores the two flags that onCreate reads back on
     * restore.
     */
    private static final String KILL_TAG = "cloud:magicwallpaper:kill";
    private static final String RECREATE_TAG = "cloud:magicwallpaper:recreate";
    protected Context activity;
    private boolean debug = false;
    /**
     * Set only by recreate(), so a bundle saved during recreation carries true and the next
     * onCreate skips the kill-and-relaunch path.
     */
    private boolean recreating = false;
    private ActivityStack activityStack;
    private PermissionCallback permissionCallback;
    /**
     * Optional background job; onDestroy dismisses the shared views and calls stop() only when it
     * is non-null.
     */
    public Stoppable worker;
    /**
     * Flag per denied permission: a false flag makes onRequestPermissionsResult show the dialog,
     * and a true flag makes the dialog's positive button finish the activity.
     */
    Map<String, Boolean> permissionRationale;

    /**
     * Positive button: if any denied permission is flagged true, the activity finishes with no
     * callback; otherwise the callback gets -1 with the granted list, unlike the no-dialog path,
     * which passes the denied list. Negative button opens this app's settings page.
     */
    private void showPermissionDialog(List<String> permissionsGranted, List<String> permissionsDenied) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.autho);
        builder.setMessage(R.string.permission_request_notice);
        builder.setPositiveButton(R.string.ok, (di, i) -> {
            if (permissionRationale != null) {
                for (String permissionDenied : permissionsDenied) {
                    if (permissionRationale.get(permissionDenied)) {
                        finish();
                        return;
                    }
                }
            }
            if (permissionCallback != null) {
                permissionCallback.onPermissionResult(-1, permissionsGranted);
            }
        });
        builder.setNegativeButton(R.string.app_permission_denied, (di, i) -> openAppSettings());
        builder.show();
    }

    private void openAppSettings() {
        // The details-settings action with a "package:<name>" URI opens the system settings page
        // for this app, where the user can grant permissions by hand.
        Intent mIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        mIntent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(mIntent);
    }

    @Override
    public void recreate() {
        // Must be set before super.recreate(), because the recreation calls onSaveInstanceState,
        // which writes this flag into the bundle.
        recreating = true;
        super.recreate();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs right after inflation, so subclasses can look up views in initLayout; its boolean
        // result is ignored here.
        initLayout();
    }

    public abstract boolean initLayout();

    public void dismissViews() {
        ViewManager.getInstance().dismiss();
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    protected void applyOrientation() {
        if (shouldFixOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Default true; subclasses return false to keep the requested orientation unlocked.
     */
    protected boolean shouldFixOrientation() {
        return true;
    }

    /**
     * Saved under KILL_TAG; true means a restore from saved state, other than a recreate(), tears
     * down all activities and restarts at MainActivity.
     */
    protected boolean shouldKillOnSave() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.orhanobut.logger.Logger.d("requestCode = " + requestCode + " resultCode = " + resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (debug) {
            com.orhanobut.logger.Logger.i("LIFE:%s onCreate:%s", getClass(), savedInstanceState);
        }
        initImmersionBar();
        applyOrientation();

        // Cleared only when MainActivity is relaunched, so a restored activity whose task is being
        // cleared is never added to the stack.
        boolean toStack = true;
        activityStack = ActivityStack.getInstance();
        activityStack.setCurrentActivity(this);

        // A non-null bundle means a restore. After recreate() the recreate flag is true and
        // nothing changes. After any other restore with the kill flag true, every tracked activity
        // is finished and MainActivity starts in a fresh task.
        if (savedInstanceState != null) {
            boolean killTag = savedInstanceState.getBoolean(KILL_TAG);
            boolean recreateTag = savedInstanceState.getBoolean(RECREATE_TAG);
            if (!recreateTag) {
                com.orhanobut.logger.Logger.d("savedInstanceState KILL_TAG:%b", killTag);
                if (killTag) {
                    activityStack.finishAll();
                    try {
                        // MainActivity is resolved by name at runtime; if the class cannot be
                        // found, the error is logged and rethrown unchecked with a localized
                        // message.
                        Intent intent = new Intent(this, Class.forName("com.cloud.magicwallpaper.MainActivity"));
                        // NEW_TASK with CLEAR_TASK removes the old task, this activity included,
                        // so MainActivity becomes its only activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        toStack = false;
                    } catch (ClassNotFoundException e) {
                        com.orhanobut.logger.Logger.e(e, e.getMessage());
                        throw new RuntimeException(getString(R.string.exception));
                    }
                }
            }
        }
        if (toStack) activityStack.push(this);
    }

    @Override
    protected void onDestroy() {
        // Views are dismissed before the worker stops.
        if (worker != null) {
            dismissViews();
            worker.stop();
        }
        super.onDestroy();
        // Untracks the activity by identity so finishAll never touches a destroyed instance.
        activityStack.remove(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (debug) {
            com.orhanobut.logger.Logger.i("LIFE:%s onNewIntent:%s", getClass(), intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (debug) {
            com.orhanobut.logger.Logger.i("LIFE:%s onPause", getClass());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final int REQUEST_PERMISSIONS_REQUEST_CODE = 0x1000;
        // Only results for request code 0x1000 are handled; the other request codes are left to
        // super.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            List<String> permissionsGranted = new LinkedList<>();
            List<String> permissionsDenied = new LinkedList<>();
            // Results are paired with permissions by index; any result other than
            // PERMISSION_DENIED counts as granted.
            for (int i = 0, run = permissions.length; i < run; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionsDenied.add(permissions[i]);
                } else {
                    permissionsGranted.add(permissions[i]);
                }
            }
            // All granted: the callback gets 0 with the full list. Otherwise, if any denied
            // permission is flagged false, the dialog is shown and the method returns. Example:
            // denied permissions flagged [true, false] show the dialog, while [true, true] send -1
            // with the denied list.
            if (permissionsDenied.size() == 0) {
                if (permissionCallback != null) {
                    permissionCallback.onPermissionResult(0, permissionsGranted);
                }
            } else {
                for (String permissionDenied : permissionsDenied) {
                    if (!permissionRationale.get(permissionDenied)) {
                        showPermissionDialog(permissionsGranted, permissionsDenied);
                        return;
                    }
                }
                if (permissionCallback != null) {
                    permissionCallback.onPermissionResult(-1, permissionsDenied);
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (debug) {
            com.orhanobut.logger.Logger.i("LIFE:%s onRestoreInstanceState:%s", getClass(), savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (debug) {
            com.orhanobut.logger.Logger.i("LIFE:%s onResume", getClass());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both flags are written on every save, so onCreate always finds them in a restored
        // bundle.
        outState.putBoolean(KILL_TAG, shouldKillOnSave());
        outState.putBoolean(RECREATE_TAG, recreating);
        if (debug) {
            com.orhanobut.logger.Logger.i("LIFE:%s onSaveInstanceState:%s", getClass(), outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (debug) {
            com.orhanobut.logger.Logger.i("LIFE:%s onStart", getClass());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (debug) {
            com.orhanobut.logger.Logger.i("LIFE:%s onStop", getClass());
        }
    }

    /**
     * resultCode is 0 when every permission was granted and -1 otherwise; the list holds granted
     * or denied permissions depending on the path taken.
     */
    public interface PermissionCallback {
        void onPermissionResult(int resultCode, List<String> permissions);
    }

}
