/*
 * Base fragment for screens that include a progress area: it finds the progress layout, bar and
 * text in a given root view by fixed ids.
 */
package com.welvono.fsci.view.main;

import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvono.fsci.R;

abstract public class MyProgressFragment extends Fragment {
    /**
     * GONE hides the whole progress layout and frees its space; this needs the root view to
     * contain progressLayout.
     */
    protected void hideProgressBar(View rootView) {
        getProgressLayout(rootView).setVisibility(View.GONE);
    }

    protected TextView getProgressText(View rootView) {
        return rootView.findViewById(R.id.progressText);
    }

    protected ProgressBar getProgressBar(View rootView) {
       return rootView.findViewById(R.id.progressBar);
    }

    protected LinearLayout getProgressLayout(View rootView) {
        return rootView.findViewById(R.id.progressLayout);
    }
}
