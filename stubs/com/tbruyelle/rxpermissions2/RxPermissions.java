// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (not served): request(..) emits true when every
// permission is granted. Already granted ones answer at once (ContextCompat.checkSelfPermission); else a
// headless fragment asks the activity and emits the user's answer.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            if (granted(permissions)) {
                return Observable.just(true);
            }
            FragmentManager fm = activity.getFragmentManager();
            PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new PermissionsFragment();
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            PublishSubject<Boolean> answer = PublishSubject.create();
            // Each request replaces the fragment's one pending answer, so an earlier request still
            // waiting never emits. The library keeps a subject for each permission and shares it
            // between requests.
            fragment.answer = answer;
            fragment.requestPermissions(permissions, 42);
            return answer;
        });
    }

    private boolean granted(String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Receives the activity's answer to the permission request. */
    public static class PermissionsFragment extends Fragment {
        PublishSubject<Boolean> answer;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean all = grantResults.length > 0;
            for (int r : grantResults) {
                all &= r == PackageManager.PERMISSION_GRANTED;
            }
            if (answer != null) {
                answer.onNext(all);
                answer.onComplete();
                answer = null;
            }
        }
    }
}
