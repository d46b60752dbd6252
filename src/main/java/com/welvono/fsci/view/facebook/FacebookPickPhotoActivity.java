/*
 * Lets the user pick one photo from a Facebook profile and returns it to the caller as an activity
 * result. onCreate reads the profile id from the intent and logs in through SimpleFacebook if
 * needed. loadPhotos then fetches that profile's photos with their picture and images fields and
 * shows them in a three-column grid through FacebookPhotoAdapter. The fetched list is kept in the
 * photos field, which onItemClick indexes by position. Cancel, failure and exception paths finish
 * with RESULT_CANCELED; a pick finishes with RESULT_OK, the photo id and the URL of its largest
 * image.
 */
package com.welvono.fsci.view.facebook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.facebook.FacebookService;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.view.main.MyListItemClickListener;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Album;
import com.sromku.simple.fb.entities.Image;
import com.sromku.simple.fb.entities.Page;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.listeners.OnAlbumsListener;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPhotosListener;

import java.util.List;

public class FacebookPickPhotoActivity extends AppCompatActivity implements MyListItemClickListener {
    public static final String EXTRA_PROFILE_ID = "EXTRA_PROFILE_ID";
    public static final String EXTRA_PHOTO_ID = "EXTRA_PHOTO_ID";
    private SimpleFacebook facebook;
    private String profileId;
    public List<Photo> photos;

    /**
     * Scores each image by height plus width and keeps the highest. The comparison is strict, so
     * the first image wins a tie. For example, 1280x720 (2000) beats 960x720 (1680). An empty list
     * returns null, because out starts null and the loop body never runs.
     */
    private Image findLargestImage(List<Image> images) {
        Image out = null;
        int max = Integer.MIN_VALUE;
        for (Image i : images) {
            int pixel = i.getHeight() + i.getWidth();
            if (pixel > max) {
                max = pixel;
                out = i;
            }
        }
        return out;
    }

    /**
     * Shows a progress dialog and sets the layout, then sends two independent requests. The album
     * request only logs a count; the photo request drives the UI. On failure the dialog is
     * dismissed; on success it is hidden.
     */
    private void loadPhotos() {
        ProgressDialog dialog = ProgressDialog.show(this, getString(R.string.pleaseWait),
                getString(R.string.facebookGetPhotosList));
        dialog.setIndeterminate(true);
        dialog.show();

        // The layout must be set before showPhotos runs, because that method looks up recyclerView
        // by id.
        setContentView(R.layout.activity_facebook_pickphoto);

        facebook.getAlbums(profileId, new OnAlbumsListener() {
            @Override
            public void onComplete(List<Album> response) {
                logAlbums(response);
            }

            private void logAlbums(List<Album> albums) {
                LOG.i("found %d albums", albums.size());
            }


        });

        // Requests only two fields: picture, which the adapter loads as the thumbnail, and images,
        // which onItemClick searches for the largest size.
        Page.Properties properties = new Page.Properties.Builder()
                .add("picture")
                .add("images")
                .build();

        facebook.getPhotos(profileId, properties, new OnPhotosListener() {
            @Override
            public void onComplete(List<Photo> response) {
                showPhotos(response);
            }

            @Override
            public void onException(Throwable throwable) {
                dialog.dismiss();
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onFail(String reason) {
                LOG.i("onPhotosFail" + reason);
                dialog.dismiss();
                setResult(RESULT_CANCELED);
                finish();
            }


            // On an empty or null response a toast is shown and the photos field is left as it
            // was, so it stays null if nothing was loaded before.
            private void showPhotos(List<Photo> ph) {
                dialog.hide();
                if (ph == null || ph.size() == 0) {
                    Toast.makeText(FacebookPickPhotoActivity.this, getString(R.string.facebookNoPhotoFound), Toast.LENGTH_LONG).show();
                } else {
                    photos = ph;
                    FacebookPhotoAdapter adapter = new FacebookPhotoAdapter(FacebookPickPhotoActivity.this, photos, FacebookPickPhotoActivity.this, facebook);

                    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
                    GridLayoutManager llm = new GridLayoutManager(FacebookPickPhotoActivity.this, 3);
                    recyclerView.setLayoutManager(llm);
                    recyclerView.setAdapter(adapter);
                }

                // Passes the field, not the argument, on to the superclass listener's onComplete.
                super.onComplete(photos);
            }
        });
    }

    /**
     * Results go to SimpleFacebook first so its login flow, started in onCreate, can finish and
     * call back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        facebook.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LOG.logContentView(this, "Pick a facebook album");

        Intent intent = getIntent();
        profileId = intent.getStringExtra(EXTRA_PROFILE_ID);
        // Falls back to a fixed profile id when the caller gives none.
        if (profileId == null) profileId = "100000000000001";

        facebook = FacebookService.getSimpleFacebook(this);
        // loadPhotos is reached either at once when a session already exists, or from onLogin
        // after login succeeds.
        if (!facebook.isLogin()) {
            facebook.login(new OnLoginListener() {

                @Override
                public void onCancel() {
                    setResult(RESULT_CANCELED);
                    finish();
                }

                @Override
                public void onException(Throwable throwable) {
                    setResult(RESULT_CANCELED);
                    finish();
                }

                @Override
                public void onFail(String reason) {
                    LOG.i("onLoginFail" + reason);
                    setResult(RESULT_CANCELED);
                    finish();
                }

                @Override
                public void onLogin(String arg0, List<Permission> arg1, List<Permission> arg2) {

                    loadPhotos();
                }
            });

        } else {
            loadPhotos();
        }

    }

    /**
     * The adapter calls this with the tapped position, which indexes the same list it was built
     * from. The photo URL goes under the literal key "EXTRA_PHOTO_URL", so callers must read that
     * exact string.
     */
    @Override
    public void onItemClick(int itemPosition) {
        Photo photo = photos.get(itemPosition);

        LOG.i("I pick photo id %s", photo.getId());

        Image image = findLargestImage(photo.getImages());

        LOG.i("image %d/%d (%s)", image.getWidth(), image.getHeight(), image.getSource());

        Intent intent = new Intent();
        intent.putExtra(EXTRA_PHOTO_ID, photo.getId());
        intent.putExtra("EXTRA_PHOTO_URL", image.getSource());

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches the SimpleFacebook instance again on each resume, replacing the one obtained
        // from FacebookService in onCreate.
        facebook = SimpleFacebook.getInstance(this);
    }

}
