/*
 * Shows the photos of one album in a grid and returns the tapped photo's URL. onCreate reads
 * ARG_FBALBUM_UID, sets the grid layout, shows an indeterminate loading state and asks
 * FacebookLinker for the photos with a PhotoListCallback bound to the grid. A tap puts the photo
 * URL under ARG_PICTURE_URL, sets RESULT_OK and finishes, and FBAlbumListActivity passes that
 * intent on unchanged.
 */
package com.welvono.fsci.view.main.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androminigsm.fscifree.R;
import com.welvono.fsci.controller.service.facebook.FacebookLinker;
import com.welvono.fsci.model.facebook.FacebookPhoto;
import com.welvono.fsci.view.BaseContactListActivity;
import com.welvono.fsci.view.facebook.FacebookPhotoAdapter;

/**
 * Shows the photos of a Facebook album in a grid and returns the URL
 * of the picked photo.
 */
public class FBPhotoListActivity extends BaseContactListActivity implements AdapterView.OnItemClickListener
{

    /**
     * Null when the intent has no ARG_FBALBUM_UID, and passed as-is to requestPhotos.
     */
    private String albumUid = null;

    // /////////////////////////////////////////////////////////////////////
    // ANDROID LIFECYCLE
    // /////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Extract arguments
        if (getIntent().hasExtra("ARG_FBALBUM_UID"))
            albumUid = getIntent().getStringExtra("ARG_FBALBUM_UID");

        // Set Layout
        setContentView(R.layout.fragment_picture_list);

        // Show loading activity
        showLoading();

        // Load photos
        loadPhotos();
    }

    // /////////////////////////////////////////////////////////////////////
    // PHOTOS
    // /////////////////////////////////////////////////////////////////////

    private void loadPhotos()
    {
        // Looks up gridView from fragment_picture_list, so the layout must be set in onCreate
        // first.
        final GridView  gridView= (GridView) findViewById(R.id.gridView);
        FacebookLinker.requestPhotos(this, new PhotoListCallback(this, gridView), albumUid);
    }

    // /////////////////////////////////////////////////////////////////////
    // PROGRESSION
    // /////////////////////////////////////////////////////////////////////

    private void showLoading()
    {
        ProgressBar progressBar = getProgressBar();

        // Progress
        progressBar.setIndeterminate(true);

        // Status
        TextView loadingStatus = getStatusText();
        // Reuses the same status text as the friend list.
        loadingStatus.setText(R.string.main_contact_progress_contacts);
    }

    @Override
    public void onItemClick(AdapterView listView, View view, int position, long id)
    {
        // The grid's adapter is cast to FacebookPhotoAdapter to get the photo at the tapped
        // position.
        FacebookPhoto photo = (FacebookPhoto) ((FacebookPhotoAdapter)listView.getAdapter()).getItem(position);

        Intent detailIntent = new Intent();
        detailIntent.putExtra("ARG_PICTURE_URL", photo.getUrl());
        setResult(RESULT_OK, detailIntent);
        finish();
    }
}
