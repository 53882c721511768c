package cn.jalnevik.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions by request code: the code names the permission and comes back to the
 * PermissionGrant once the permission is held.
 */
public class PermissionUtils {

    public static final int CODE_CALL_PHONE = 3;
    public static final int CODE_CAMERA = 4;
    public static final int CODE_LOCATION = 6;

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    static String permission(int requestCode) {
        switch (requestCode) {
            case CODE_CALL_PHONE:
                return Manifest.permission.CALL_PHONE;
            case CODE_CAMERA:
                return Manifest.permission.CAMERA;
            case CODE_LOCATION:
                return Manifest.permission.ACCESS_FINE_LOCATION;
            default:
                throw new IllegalArgumentException("unknown permission request code " + requestCode);
        }
    }

    /**
     * Reports a held permission at once; otherwise asks the user, and the activity's
     * onRequestPermissionsResult hands the answer to requestPermissionsResult.
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        String permission = permission(requestCode);
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        }
    }
}
