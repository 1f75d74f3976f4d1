/*
 * Asks at runtime for the permissions an Activity still lacks and reports the outcome to a
 * listener. A PermissionRequest is built with with(), requestCode(), permissions() and callback(),
 * then start() runs it. When nothing is missing, the listener hears onSucceed at once. Otherwise a
 * headless RequestFragment is added to the activity; it asks in its onCreate, passes the answer
 * back to onResult and removes itself. The activity must be a FragmentActivity, and a listener
 * must be set before start().
 */
package com.pridador.app.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests: asks for the permissions not yet granted and reports the granted
 * and the denied ones to a listener.
 */
public class Permission {

    public interface PermissionListener {
        void onSucceed(int requestCode, List<String> grantedList);

        void onFailed(int requestCode, List<String> deniedList);
    }

    public static class PermissionRequest {
        private final Activity activity;
        private int requestCode;
        /**
         * Empty by default, so start() without permissions() reports onSucceed with an empty list.
         */
        private String[] permissions = new String[0];
        private PermissionListener listener;

        private PermissionRequest(Activity activity) {
            this.activity = activity;
        }

        public static PermissionRequest with(Activity activity) {
            return new PermissionRequest(activity);
        }

        public PermissionRequest requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PermissionRequest permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionRequest callback(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public void start() {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                // Duplicates are dropped, e.g. asking for CAMERA twice requests it once.
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                        && !denied.contains(permission)) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                // On this synchronous path the list holds every permission given, duplicates
                // included.
                listener.onSucceed(requestCode, Arrays.asList(permissions));
                return;
            }
            RequestFragment fragment = new RequestFragment();
            // The fragment keeps a reference to this request so that its answer can reach
            // onResult.
            fragment.request = this;
            fragment.denied = denied.toArray(new String[0]);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "permission_request").commitAllowingStateLoss();
        }

        private void onResult(String[] asked, int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // A missing result, as when the arrays come back shorter, counts as denied.
            for (int i = 0; i < asked.length; i++) {
                (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(asked[i]);
            }
            if (denied.isEmpty()) {
                // Only the permissions asked for this time appear in granted, not those already
                // held before start().
                listener.onSucceed(requestCode, granted);
            } else {
                listener.onFailed(requestCode, denied);
            }
        }

        /** True when one of the denied permissions was denied for good ("don't ask again"). */
        public static boolean hasAlwaysDenied(Activity activity, List<String> deniedList) {
            for (String permission : deniedList) {
                // An empty list returns false; the check is only meaningful for permissions that
                // were just denied.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true;
                }
            }
            return false;
        }

        /** Offers to open the app's system settings, where the permissions can be granted. */
        public static void showSettingDialog(final Activity activity) {
            new AlertDialog.Builder(activity)
                    .setMessage("请在设置中打开所需权限")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system details screen of this app's own package.
                            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null)));
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /** A view-less fragment that receives the answer to the request for its request. */
    public static class RequestFragment extends Fragment {
        private PermissionRequest request;
        private String[] denied;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has no request and asks for nothing.
            if (request == null) {
                return;
            }
            // Only the low 8 bits are passed, e.g. 300 becomes 44; the listener still gets the
            // full code from the request.
            requestPermissions(denied, request.requestCode & 0xff);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (request != null) {
                // The fragment's denied array is used because it holds what was actually asked, in
                // that order.
                request.onResult(denied, grantResults);
            }
            // The fragment is removed after each answer; the manager is null once the fragment is
            // detached.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
