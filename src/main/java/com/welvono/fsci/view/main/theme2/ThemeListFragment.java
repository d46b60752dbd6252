/*
 * Shows themes in a three-column RecyclerView grid whose rows alternate between one full-width
 * item and a pair of items. onCreateView inflates the layout, then onViewCreated finds the
 * RecyclerView in it and attaches the grid manager and a ThemeAdapter.
 */
package com.welvono.fsci.view.main.theme2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvono.fsci.R;

import unnamed.ThemeAdapter;

public class ThemeListFragment extends Fragment {
    private ThemeAdapter adapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // The span count of 3 is the width of a row, and the lookup below divides those columns
        // between items.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 gets 3 spans and fills a row, position 1 gets 2 and position 2 gets
                // 1, which together make the next row; position 3 starts the cycle again.
                return 3 - position % 3;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);

        adapter = new ThemeAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theme, null);
    }
}
