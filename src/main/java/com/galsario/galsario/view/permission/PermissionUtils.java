/*
 * Wraps Android runtime permissions for an Activity or support Fragment. hasPermissions checks the
 * current state. requestPermissions may first show a rationale dialog before executeRequest asks
 * the system. The host forwards its own onRequestPermissionsResult to the matching method here,
 * which splits the answer into granted and denied lists. A host implementing PermissionCallback
 * receives those lists, and when nothing was denied, methods tagged @PermissionRequest with the
 * same request code are invoked. The request code is the only link between a request and its
 * tagged handler.
 */
package com.galsario.galsario.view.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限：检查、请求（需要时先说明理由）、分发结果
 */
public class PermissionUtils {

    /**
     * 请求权限的 Activity 或 Fragment 实现它来接收结果
     */
    public interface PermissionCallback {
        /**
         * Receives only the permissions that were granted, and is never called with an empty list.
         */
        void onPermissionsGranted(int requestCode, List<String> perms);

        /**
         * Also called from the rationale dialog's cancel button with the whole requested list,
         * without the system being asked.
         */
        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Returns false at the first permission that is not granted; with no permissions passed the
     * loop never runs and the result is true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * object 为 Activity 或 v4 Fragment；系统认为应说明理由时先弹出 rationale，确定后再请求
     */
    public static void requestPermissions(final Object object, String rationale, final int requestCode, final String... perms) {
        // The flag is ORed over every permission, so one permission that needs an explanation puts
        // the whole batch behind the dialog.
        boolean shouldShowRationale = false;
        for (String perm : perms) {
            if (object instanceof Activity) {
                shouldShowRationale |= ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, perm);
            } else {
                shouldShowRationale |= ((Fragment) object).shouldShowRequestPermissionRationale(perm);
            }
        }
        // Without a rationale the system request goes out at once, and no dialog is built.
        if (!shouldShowRationale) {
            executeRequest(object, requestCode, perms);
            return;
        }
        // The dialog needs an Activity context, so a Fragment host supplies the activity it is
        // attached to.
        Activity activity = object instanceof Activity ? (Activity) object : ((Fragment) object).getActivity();
        // The dialog cannot be dismissed by back or outside touch, so one of the two buttons
        // always decides the path.
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming sends the same request code and permissions that were passed
                        // in, so the result can still be matched to annotated methods.
                        executeRequest(object, requestCode, perms);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reports the full requested array as denied; annotated methods
                        // never run on this path, and a host that is not a PermissionCallback
                        // hears nothing.
                        if (object instanceof PermissionCallback) {
                            ((PermissionCallback) object).onPermissionsDenied(requestCode, Arrays.asList(perms));
                        }
                    }
                })
                .show();
    }

    /**
     * Fragments use their own requestPermissions so the result is delivered to the fragment's
     * onRequestPermissionsResult, not only to its activity.
     */
    private static void executeRequest(Object object, int requestCode, String[] perms) {
        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, perms, requestCode);
        } else {
            ((Fragment) object).requestPermissions(perms, requestCode);
        }
    }

    /**
     * 在 onRequestPermissionsResult 里调用：回调授予和拒绝的权限；全部授予时调用 object 上
     * 标有该请求码 @PermissionRequest 的方法
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object object) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // permissions and grantResults are parallel arrays paired by index. For example, [CAMERA,
        // STORAGE] with [GRANTED, DENIED] gives granted [CAMERA] and denied [STORAGE].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Each callback fires only for a non-empty list, so a mixed answer calls both, granted
        // first.
        if (object instanceof PermissionCallback) {
            if (!granted.isEmpty()) {
                ((PermissionCallback) object).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                ((PermissionCallback) object).onPermissionsDenied(requestCode, denied);
            }
        }
        // Annotated methods run only when at least one permission came back and none was denied;
        // an empty result array runs nothing.
        if (!granted.isEmpty() && denied.isEmpty()) {
            runAnnotatedMethods(object, requestCode);
        }
    }

    private static void runAnnotatedMethods(Object object, int requestCode) {
        // getDeclaredMethods covers the object's own class, private methods included, but not
        // inherited ones; every method with a matching code runs, in no guaranteed order.
        for (Method method : object.getClass().getDeclaredMethods()) {
            PermissionRequest annotation = method.getAnnotation(PermissionRequest.class);
            if (annotation != null && annotation.value() == requestCode) {
                try {
                    // Needed so private annotated methods can be invoked.
                    method.setAccessible(true);
                    // Invoked with no arguments, so a tagged method that declares parameters fails
                    // with IllegalArgumentException, which the catch below rethrows.
                    method.invoke(object);
                } catch (Exception e) {
                    // Reflection errors, and exceptions thrown by the method itself (wrapped in
                    // InvocationTargetException), reach the caller of onRequestPermissionsResult
                    // as an unchecked exception.
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
