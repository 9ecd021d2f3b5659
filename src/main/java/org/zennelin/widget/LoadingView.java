/*
 * Shows and hides one progress dialog fragment on an activity that is held only through a weak
 * reference, so this object does not keep the activity alive. The dialog is created on first show
 * and reused afterwards. The isDisplayed flag turns repeated show or hide calls into no-ops, and
 * the public methods swallow any exception raised while showing or dismissing.
 */
package org.zennelin.widget;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import javax.inject.Provider;

import roboguice.util.Ln;

/**
 * This is a proxy to show loading progress
 */

public class LoadingView {

    WeakReference<AppCompatActivity> activityRef;
    boolean isDisplayed;
    Provider<FragmentManager> fragmentManager;
    private ProgressDialogFragment progressDialog;

    public LoadingView(AppCompatActivity activity) {
        activityRef = new WeakReference<>(activity);
        // The provider looks the activity up on each call and returns null once the activity has
        // been collected.
        fragmentManager = new Provider<FragmentManager>() {

            @Override
            public FragmentManager get() {
                FragmentActivity activity = activityRef.get();
                return activity != null ? activity.getSupportFragmentManager() : null;
            }
        };
    }

    private ProgressDialogFragment getDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance();
        }
        return progressDialog;
    }

    private FragmentManager getFragmentManager() {
        try {
            return fragmentManager.get();
        } catch (Exception e) {
            Ln.e(e, "failed to get fragment manager");
        }
        return null;
    }

    private void showProgress(boolean show) {

        // isDisplayed is set only after show succeeds, so a missing fragment manager leaves it
        // false and a later show tries again.
        if (show && !isDisplayed) {

            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                getDialog().show(fm, "progress_dialog");
                isDisplayed = true;
            }

        } else if (!show && isDisplayed) {

            DialogFragment dialog = progressDialog;
            if (dialog != null) {
                // dismissAllowingStateLoss lets hide run even after the activity has saved its
                // state.
                dialog.dismissAllowingStateLoss();
                isDisplayed = false;
            }
        }
    }

    public void show() {
        try {
            showProgress(true);
        }catch (Exception e){

        }
    }

    public void hide() {
        try {
            showProgress(false);
        }catch (Exception e){

        }
    }
}
