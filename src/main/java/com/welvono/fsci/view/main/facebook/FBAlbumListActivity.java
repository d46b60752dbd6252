/*
 * Shows a friend's Facebook albums and relays a picked photo back up the chain of screens.
 * onCreate reads the friend id, sets the layout, shows an indeterminate loading state and asks
 * FacebookLinker for the albums, handing it an AlbumListCallback bound to the list view. Tapping a
 * row starts FBPhotoListActivity with request code 0 for that album. When that screen returns
 * RESULT_OK, onActivityResult copies its result intent onto this activity and finishes, so the
 * photo data reaches whichever activity started this one. groupByLetter turns an album list into
 * letter headers followed by their albums for the fast-forward index.
 */
package com.welvono.fsci.view.main.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androminigsm.fscifree.R;
import com.welvono.fsci.controller.service.facebook.FacebookLinker;
import com.welvono.fsci.model.facebook.FacebookAlbum;
import com.welvono.fsci.view.adapter.fastforward.FastForwardListener;
import com.welvono.fsci.view.contactlist.FastForwardView;
import com.welvono.fsci.view.BaseContactListActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Lists the Facebook albums of a friend. Picking an album opens its photo list,
 * and the picked photo is passed back to the caller.
 */
public class FBAlbumListActivity extends BaseContactListActivity implements AdapterView.OnItemClickListener
{


    /**
     * Stays null when the intent has no ARG_FBFRIEND_ID extra, and is then passed to requestAlbums
     * as null.
     */
    String friendId = null;

    // /////////////////////////////////////////////////////////////////////
    // ANDROID LIFECYCLE
    // /////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before loadAlbums runs, since loadAlbums looks up
        // ListViewContacts in it.
        super.onCreate(savedInstanceState);

        // Extract arguments
        if (getIntent().hasExtra("ARG_FBFRIEND_ID"))
            friendId = getIntent().getStringExtra("ARG_FBFRIEND_ID");

        // Set Layout
        setContentView(R.layout.contactlist_main_with_fastforward);

        // Show loading activity
        showLoading();

        // Load albums
        loadAlbums();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // Request code 0 is the one onItemClick uses for the photo list. On RESULT_OK the
            // child's intent, holding the picked photo, is returned unchanged and this screen
            // closes; a cancelled pick leaves the album list open.
            case 0:
                if (resultCode == RESULT_OK)
                {
                    setResult(resultCode, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }




    // /////////////////////////////////////////////////////////////////////
    // ALBUMS
    // /////////////////////////////////////////////////////////////////////

    private void loadAlbums()
    {
        // requestAlbums gets the list view only through AlbumListCallback; this method fills
        // nothing itself.
        final ListView listView = (ListView) findViewById(R.id.ListViewContacts);
        FacebookLinker.requestAlbums(this, new AlbumListCallback(this, listView),
                friendId);
    }

    // /////////////////////////////////////////////////////////////////////
    // FAST-FORWARD
    // /////////////////////////////////////////////////////////////////////

    protected void setFastForwardAdapter(FastForwardListener adapter)
    {
        // Links the fast-forward bar to the given adapter and to the same ListViewContacts list.
        FastForwardView fastForwardView = (FastForwardView) findViewById(R.id.fastForwardView);
        fastForwardView.attach(adapter, (ListView) findViewById(R.id.ListViewContacts));
    }

    /**
     * Returns a flat list in which each bucket key, a one-letter String, is followed by its
     * albums. For example, "beach", "Bikes" and "9 lives" give ["#", 9 lives, "B", beach, Bikes]
     * when B is in the alphabet resource and 9 is not. The TreeMap sorts keys in String order,
     * which puts "#" before uppercase letters, and albums keep their input order within a bucket.
     * Every album name must be non-null and non-empty because of substring(0, 1).
     */
    protected ArrayList groupByLetter(List albums)
    {
        ArrayList       speciesGroupedfriendList    = new ArrayList();
        TreeMap         alphabetical                = new TreeMap();

        // Split into buckets
        for (Iterator i = albums.iterator(); i.hasNext();)
        {
            FacebookAlbum album = (FacebookAlbum) i.next();
            // The first character, uppercased with the default locale, is the bucket key. It
            // becomes "#" when it is absent from the alphabet resource after that resource's first
            // character.
            String name = album.getName().substring(0, 1).toUpperCase();

            // Special char/number
            if (!getString(R.string.alphabet).substring(1).toUpperCase().contains(name))
                name = "#";

            // A missing bucket is created and then stored; putting an existing bucket back just
            // replaces it with itself.
            ArrayList buf = (ArrayList) alphabetical.get(name);
            if (buf == null)
                buf = new ArrayList();
            buf.add(album);
            alphabetical.put(name, buf);
        }

        Set keys = alphabetical.keySet();
        for (Iterator i = keys.iterator(); i.hasNext();)
        {
            String name = (String) i.next();
            ArrayList buf = (ArrayList) alphabetical.get(name);
            // Every stored bucket holds at least one album, so this check always passes here.
            if (buf != null && buf.size() > 0)
            {
                speciesGroupedfriendList.add(new String(name));
                speciesGroupedfriendList.addAll(buf);
            }
        }
        return speciesGroupedfriendList;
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
        loadingStatus.setText(R.string.loadingAlbumList);
    }

    @Override
    public void onItemClick(AdapterView listView, View view, int position, long id)
    {
        // The adapter is read back from the clicked list as a FastForwardListener, and its item at
        // the tapped position is taken as the album.
        FacebookAlbum album = (FacebookAlbum) ((FastForwardListener)listView.getAdapter()).getItem(position);

        Intent detailIntent = new Intent(this, FBPhotoListActivity.class);
        detailIntent.putExtra("ARG_FBALBUM_UID", album.getUid());
        // Request code 0 ties the reply to the case handled in onActivityResult.
        startActivityForResult(detailIntent, 0);
    }
}
