/*
 * Lists Facebook friends and, depending on an int mode from the intent, either drills into a
 * friend's albums or returns the friend's id for a contact. onCreate sets the layout, reads
 * ARG_MODE and ARG_CONTACT_ID, shows an indeterminate loading state and requests the friends from
 * FacebookLinker with a FriendListCallback bound to the list view. In mode 0 a tap starts
 * FBAlbumListActivity with request code 0, and a RESULT_OK reply from it is passed straight up to
 * this activity's caller. In mode 1 a tap returns at once. groupByLetter builds the lettered list
 * used by the fast-forward index.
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
import com.welvono.fsci.model.facebook.ContactCandidate;
import com.welvono.fsci.view.adapter.fastforward.FastForwardListener;
import com.welvono.fsci.view.contactlist.FastForwardView;
import com.welvono.fsci.view.BaseContactListActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Lists the Facebook friends. Depending on the mode, picking a friend either opens
 * the friend's albums or returns the friend's id for the given contact.
 */
public class FBFriendListActivity extends BaseContactListActivity implements AdapterView.OnItemClickListener
{

    /**
     * Mode 0, also the value when ARG_MODE is missing, opens the albums of the tapped friend, and
     * mode 1 returns its uid. Any other value makes a tap do nothing.
     */
    private int                         mode;
    /**
     * Only used in mode 1, where it is echoed back unchanged under ARG_CONTACT_ID. It stays 0 when
     * the extra is missing.
     */
    private long                        contactId               = 0;


    // /////////////////////////////////////////////////////////////////////
    // ANDROID LIFECYCLE
    // /////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before loadFriends looks up ListViewContacts in it.
        super.onCreate(savedInstanceState);

        // Set Layout
        setContentView(R.layout.contactlist_main_with_fastforward);

        // Extract arguments
        if (getIntent().hasExtra("ARG_MODE"))
            mode = getIntent().getIntExtra("ARG_MODE", 0);
        if (getIntent().hasExtra("ARG_CONTACT_ID"))
            contactId = getIntent().getLongExtra("ARG_CONTACT_ID", 0);

        // Show loading activity
        showLoading();

        // Load friends
        loadFriends();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // Code 0 is the album list started in mode 0. On RESULT_OK its intent, which
            // FBAlbumListActivity copied from the photo list, is handed on as this activity's
            // result and the screen closes; otherwise the friend list stays open.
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
    // FRIENDS
    // /////////////////////////////////////////////////////////////////////

    private void loadFriends()
    {
        // requestFriends gets the list view only through FriendListCallback, and the true flag is
        // passed through unchanged; this method fills nothing itself.
        final ListView listView = (ListView) findViewById(R.id.ListViewContacts);
        FacebookLinker.requestFriends(this, true, new FriendListCallback(this, listView));
    }

    // /////////////////////////////////////////////////////////////////////
    // FAST-FORWARD
    // /////////////////////////////////////////////////////////////////////

    protected void setFastForwardAdapter(FastForwardListener adapter)
    {
        // Connects the fast-forward bar to the given adapter and to ListViewContacts.
        FastForwardView fastForwardView = (FastForwardView) findViewById(R.id.fastForwardView);
        fastForwardView.attach(adapter, (ListView) findViewById(R.id.ListViewContacts));
    }

    /**
     * Works like the album version but is keyed on each candidate's name. For example, "anna",
     * "Ben" and "_x" give ["#", _x, "A", anna, "B", Ben] when A and B are in the alphabet resource
     * past its first character and _ is not. Names must be non-null and non-empty because of
     * substring(0, 1), and "#" sorts first in the TreeMap.
     */
    protected ArrayList groupByLetter(List candidates)
    {
        ArrayList       speciesGroupedfriendList    = new ArrayList();
        TreeMap         alphabetical                = new TreeMap();

        // Split into buckets
        for (Iterator i = candidates.iterator(); i.hasNext();)
        {
            ContactCandidate candidate = (ContactCandidate) i.next();
            String name = candidate.getName().substring(0, 1).toUpperCase();

            // Special char/number
            if (!getString(R.string.alphabet).substring(1).toUpperCase().contains(name))
                name = "#";

            // Buckets are created on first use, and each holds candidates in input order.
            ArrayList buf = (ArrayList) alphabetical.get(name);
            if (buf == null)
                buf = new ArrayList();
            buf.add(candidate);
            alphabetical.put(name, buf);
        }

        Set keys = alphabetical.keySet();
        for (Iterator i = keys.iterator(); i.hasNext();)
        {
            String name = (String) i.next();
            ArrayList buf = (ArrayList) alphabetical.get(name);
            // Buckets are never empty here, so every key yields exactly one header.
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
        loadingStatus.setText(R.string.main_contact_progress_contacts);
    }

    @Override
    public void onItemClick(AdapterView listView, View view, int position, long id)
    {
        // The tapped item is cast to ContactCandidate through the adapter's FastForwardListener
        // view.
        ContactCandidate contactCandidate = (ContactCandidate) ((FastForwardListener)listView.getAdapter()).getItem(position);

        Intent detailIntent;

        switch (mode)
        {
            case 0:
                detailIntent = new Intent(this, FBAlbumListActivity.class);
                detailIntent.putExtra("ARG_FBFRIEND_ID", contactCandidate.getUid());
                startActivityForResult(detailIntent, 0);
                break;
            // Returns the uid under fbuid together with the contact id, then closes. No child
            // screen is started, so onActivityResult is not involved.
            case 1:
                detailIntent = new Intent();
                detailIntent.putExtra("fbuid", contactCandidate.getUid());
                detailIntent.putExtra("ARG_CONTACT_ID", contactId);
                setResult(RESULT_OK, detailIntent);
                finish();
                break;
        }
    }
}
