package org.zennelin.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.zennelin.R;

/**
 * Show progress bar as a fragment
 */

public class ProgressDialogFragment extends DialogFragment {

    /**
     * Creates a new instance of this fragment.
     */
    public static ProgressDialogFragment newInstance() {
        // An empty bundle is still set, so getArguments() returns a bundle rather than null.
        Bundle args = new Bundle();
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless with the DialogLight style. The style must be set here in onCreate, before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogLight);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_progress_dialog, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Back and outside touches are meant not to close it. LoadingView removes it through
        // dismissAllowingStateLoss(). Set on the fragment, which applies its own flag to the dialog
        // when it starts.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

}
