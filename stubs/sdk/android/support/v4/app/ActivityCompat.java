/*
 * Stand-in for the support library's android.support.v4.app.ActivityCompat, which no registry here
 * serves: the permission calls go to the framework's own (API 23 and up).
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/**
 * Both calls need API 23, unlike the support library's.
 */
public class ActivityCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
