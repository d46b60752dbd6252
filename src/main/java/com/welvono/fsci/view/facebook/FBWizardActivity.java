/*
 * Shows the device's contacts as a list split into letter sections with a fast-scroll bar, while
 * Facebook account linking and a sync run in the background. It also ranks Facebook candidates
 * against a local contact by counting shared name words. onCreate shows the loading view, then
 * starts account linking and an FBSyncTask thread that share one FBSyncCallback. Contacts flow
 * from ContactQueryService through groupByInitial and loadContacts into buildSectionedList, which
 * puts a section header string before each section's contacts. A result for request code 11 stores
 * the chosen Facebook id on the contact and links it again.
 */
package com.welvono.fsci.view.facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androminigsm.fscifree.R;
import com.welvono.fsci.controller.util.NameNormalizer;
import com.welvono.fsci.controller.service.ContactPreferences;
import com.welvono.fsci.controller.service.facebook.FacebookLinker;
import com.welvono.fsci.controller.service.contacts.ContactQueryService;
import com.welvono.fsci.model.ContactEntity;
import com.welvono.fsci.model.Group;
import com.welvono.fsci.model.MiniContact;
import com.welvono.fsci.model.facebook.ContactCandidate;
import com.welvono.fsci.view.BaseContactListActivity;
import com.welvono.fsci.view.list.fastforward.FastForwardListener;
import com.welvono.fsci.view.contactlist.FastForwardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public class FBWizardActivity extends BaseContactListActivity {

    /**
     * Assigned by showContacts and null before the first call.
     */
    protected FBContactAdapter adapter;
    ArrayList contacts = null;

    /**
     * Returns one flat list in which each non-empty section starts with its key as a String,
     * followed by its contacts. Keys come out in TreeMap order, so "#" (character 35) sorts before
     * "A" (65). Within a section, contacts keep the order loadContacts gave them.
     */
    protected ArrayList buildSectionedList() {
        ArrayList contacts = loadContacts();
        ArrayList items = new ArrayList();
        TreeMap sections = new TreeMap();

        String str;
        String lowerCase;

        Iterator<ContactEntity> iter = contacts.iterator();

        while (iter.hasNext()) {
            ContactEntity name = iter.next();
            // groupByInitial skips empty names, so there is always a first character to take here.
            lowerCase = name.getName().substring(0, 1).toUpperCase();

            // Entries whose id matches the favorite or hidden group's id are filed under "#"
            // whatever their name. Both groups are looked up again on every iteration.
            if (name.getId().equals(Group.getFavoriteGroup(this).getId()) || name.getId().equals(Group.getHiddenGroup(this).getId())) {
                lowerCase = "#";
            } else {
                // The first character of the alphabet resource is skipped. A key missing from the
                // rest of it goes to "#", so "1-800" lands under "#".
                if (getString(R.string.alphabet).substring(1).toUpperCase().contains(lowerCase) == false) {
                    lowerCase = "#";
                }
            }

            // Fetches the section's list or creates it; putting it back is harmless when it
            // already existed.
            ArrayList contactssection = (ArrayList) sections.get(lowerCase);

            if (contactssection == null) {
                contactssection = new ArrayList();
            }

            contactssection.add(name);
            sections.put(lowerCase, contactssection);

        }

        Iterator<String> i = sections.keySet().iterator();

        while (i.hasNext()) {
            str = i.next();
            ArrayList contactssection = (ArrayList) sections.get(str);
            if (contactssection != null && contactssection.size() > 0) {
                // The header is a plain String, so the returned list mixes String headers with
                // contact objects.
                items.add(new String(str));
                items.addAll(contactssection);
            }
        }
        return items;
    }

    protected ArrayList loadContacts() {
        // Values come out in key order, and contacts that share a key are reduced to the last one
        // seen.
        TreeMap maps = groupByInitial(ContactQueryService.getInstance().getContacts(this));
        final ArrayList entries = new ArrayList(maps.size());
        for (final Object entry : maps.values()) {
            entries.add((MiniContact) entry);
        }
        return entries;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactlist_main_with_fastforward);
        getLoadingView().setVisibility(View.VISIBLE);

        // Configuring progress bar
        ProgressBar pb = getProgressBar();
        pb.setIndeterminate(true);

        // Configuring progress details
        TextView text = getProgressText();
        text.setText(getProgressTitleRes());

        // The same callback is handed to linkAccount and to the sync task, so both report to one
        // progress bar and one text view.
        FBSyncCallback cb = new FBSyncCallback(this, pb, text);
        FacebookLinker.linkAccount(this, true, cb);
        Runnable r = new FBSyncTask(this, cb);
        // The sync runs on its own thread, so onCreate returns without waiting for it.
        new Thread(r).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 11 is handled; with RESULT_OK the data intent is read without a null
        // check.
        switch (requestCode) {
            case 11:
                if (resultCode == RESULT_OK) {
                    String fbUid = data.getStringExtra("fbuid");
                    long contactId = data.getLongExtra("ARG_CONTACT_ID", -1);
                    // A missing contact id reads as -1, and then nothing is stored.
                    if (contactId != -1) {
                        ContactEntity contact = ContactQueryService.getInstance().getContactById(this,contactId);
                        ContactPreferences.setString(this, contact, "fbuid", fbUid);
                        // Get fb details at the next refresh
                        ContactPreferences.setLong(this, contact, "fbLastUpdate", 0L);
                        // Links the contact again so the newly stored uid takes effect.
                        FacebookLinker.linkContact(this, contact, new FBUpdateCallback(this));
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the sectioned list on the calling thread each time. The matches are passed to the
     * adapter unchanged. onContactsLoaded runs before the fast-forward view is bound.
     */
    protected void showContacts(ArrayList matches) {
        ListView contactList = (ListView) findViewById(R.id.ListViewContacts);

        ArrayList miniContacts = buildSectionedList();
        adapter = new FBContactAdapter(this,
                R.layout.contact_item,
                this,
                miniContacts,
                matches);

        contactList.setAdapter(adapter);

        onContactsLoaded();

        bindFastForward(adapter);
    }

    /**
     * Returns the candidates scored by scoreNameMatches. If the contact has a stored "fbuid" that
     * appears in the response, an entry for it with score 0 is inserted at index 0, even when its
     * name shared no words. Example: stored uid "42" scored 2 at index 1; a score-0 entry for 42
     * goes in first, and the earlier scored entry is then removed. If the uid is not in the
     * response, the list is returned as scored.
     */
    protected static ArrayList prioritizeFbMatch(Context context, ContactEntity contact, final ArrayList<ContactCandidate> response) {
        ArrayList<ScoredCandidate> array = scoreNameMatches(context, contact.getName(), response);

        String fbUid = ContactPreferences.getString(context, contact, "fbuid", null);
        if (fbUid != null) {
            ContactCandidate prioritizedCandidate = null;
            for (ContactCandidate candidate : response) {
                if (fbUid.equals(candidate.getId())) {
                    prioritizedCandidate = candidate;
                    break;
                }
            }

            ScoredCandidate scoredPrioritizedCandidate = null;
            for (ScoredCandidate candidate : array) {
                if (fbUid.equals(candidate.getId()))
                    scoredPrioritizedCandidate = candidate;
            }

            // Insertion happens before the removal, and the scored entry was found earlier, so the
            // index shift does not matter.
            if (prioritizedCandidate != null)
                array.add(0, new ScoredCandidate(0, prioritizedCandidate));

            if (scoredPrioritizedCandidate != null) {
                array.remove(scoredPrioritizedCandidate);
            }
        }
        return array;
    }

    /**
     * A candidate's score is the number of equal (local word, remote word) pairs after normalizing
     * and lowercasing. For example, "anna maria" against "maria anna smith" scores 2, and "anna
     * anna" against "anna" also scores 2. Zero scores are dropped, and the result is sorted with
     * ScoreComparator.
     */
    private static ArrayList<ScoredCandidate> scoreNameMatches(Context context, String name, ArrayList<ContactCandidate> response) {
        final ArrayList<ScoredCandidate> array = new ArrayList<ScoredCandidate>();
        for (ContactCandidate candidate : response) {
            try {
                int score = 0;
                // Splitting on single spaces turns a double space into an empty token, and empty
                // tokens on both sides match each other. The local name is normalized again for
                // every candidate.
                String localToken[] = NameNormalizer.normalize(name.toLowerCase()).split(" ");
                String webToken[] = NameNormalizer.normalize(candidate.getName().toLowerCase()).split(" ");

                for (String ltoken : localToken) {
                    for (String wtoken : webToken) {
                        if (ltoken.equals(wtoken))
                            score++;
                    }
                }

                if (score > 0) {
                    array.add(new ScoredCandidate(score, candidate));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Collections.sort(array, new ScoreComparator());
        return array;
    }

    @Override
    protected int getProgressTitleRes() {
        return R.string.main_contact_progress_contacts;
    }

    @Override
    protected int getProgressItemRes() {
        return R.string.main_contact_progress_contact;
    }

    /**
     * The adapter drives the fast-forward view for the same ListView the list uses.
     */
    protected void bindFastForward(FastForwardListener adapter) {
        FastForwardView ffv = (FastForwardView) findViewById(R.id.fastForwardView);
        ffv.attach(adapter, (ListView) findViewById(R.id.ListViewContacts));
    }

    /**
     * Keys each contact by its full name with the first letter uppercased, or by "#" plus the name
     * when that letter is outside the alphabet, so "#" entries sort first. Example: "bob" and
     * "Bob" both become "Bob", and only the later one is kept; "3 Stars" becomes "#3 Stars". Empty
     * names are skipped.
     */
    private TreeMap groupByInitial(ArrayList list) {
        String initials = getString(R.string.alphabet).substring(1).toUpperCase();
        String lowerCase;
        TreeMap sections = new TreeMap();
        Iterator<MiniContact> iter = list.iterator();

        while (iter.hasNext()) {
            MiniContact contact = iter.next();
            if (contact.getName().length() > 0) {
                contact.getName();
                String initial = contact.getName().substring(0, 1).toUpperCase();
                lowerCase = initial;
                if (contact.getName().length() > 1)
                    lowerCase += contact.getName().substring(1);

                if (initials.contains(initial) == false) {
                    lowerCase = "#" + contact.getName();
                }
                sections.put(lowerCase, contact);
            }
        }
        return sections;
    }
}
