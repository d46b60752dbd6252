/*
 * Detail screen for a single contact, falling back to the default group when no contact can be
 * loaded. It builds a list of option rows under picture, video and misc headers. Picture and video
 * actions launch other activities with the request codes below. onActivityResult chains those
 * results: pick or capture, then crop, then sync. Along the way it writes per-contact preferences
 * such as "fbuid", "fbLastUpdate" and the theme keys. Every change ends with refresh(), which
 * rebuilds the list so toggle rows match the new state. The contact is saved in onDestroy.
 */
package com.welvono.fsci.view.main.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.androminigsm.fscifree.R;
import com.welvono.fsci.controller.constants.AppConstants;
import com.welvono.fsci.controller.util.AppUtils;
import com.welvono.fsci.controller.util.FullVersionChecker;
import com.welvono.fsci.controller.util.Logger;
import com.welvono.fsci.controller.service.CacheCleaner;
import com.welvono.fsci.controller.service.ContactPreferences;
import com.welvono.fsci.controller.service.ContactSaver;
import com.welvono.fsci.controller.service.FacebookPhotoSync;
import com.welvono.fsci.controller.service.ServerConfig;
import com.welvono.fsci.controller.service.SettingsHelper;
import com.welvono.fsci.controller.service.facebook.FacebookLinker;
import com.welvono.fsci.controller.service.contact.ContactQueryService;
import com.welvono.fsci.model.ContactEntity;
import com.welvono.fsci.model.Group;
import com.welvono.fsci.model.MiniContact;
import com.welvono.fsci.model.option.OptionItem;
import com.welvono.fsci.view.ad.ActivityAdView;
import com.welvono.fsci.view.camera.TakePictureActivity;
import com.welvono.fsci.view.crop.CropActivity;
import com.welvono.fsci.view.crop.MissingAviaryActivity;
import com.welvono.fsci.view.fullversion.GetFullActivity;
import com.welvono.fsci.view.gallery.GalleryListActivity;
import com.welvono.fsci.view.main.facebook.FBFriendListActivity;
import com.welvono.fsci.view.main.theme.ThemeListActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContactDetailActivity extends android.support.v7.app.e {

    /**
     * Request codes for startActivityForResult. onActivityResult branches on them, so they must
     * stay distinct from each other. They are a separate channel from the MENU ids, so the number
     * overlaps between the two sets do not clash.
     */
    private final static int REQUEST_ID_CAMERA_PICTURE              = 0;
    private final static int REQUEST_ID_PHONE_PICTURE               = 1;
    private final static int REQUEST_ID_CROP_PICTURE                = 2;
    private final static int REQUEST_ID_FACEBOOK_CONTACT_SELECTION  = 11;
    private final static int REQUEST_ID_BROWSE_FACEBOOK             = 10;
    private final static int REQUEST_ID_CAMERA_PICTURE_INTENT       = 9;
    private final static int REQUEST_ID_PHONE_VIDEO                 = 4;
    private final static int REQUEST_ID_FSCIFX_VIDEO                = 6;
    private final static int REQUEST_ID_THEME                       = 7;

    // Extras
    ContactEntity contact = null;
    
    // Menu

    public final static int MENU_DELETE_PICTURE                     = 10;
    /**
     * Ids attached to the OptionItem rows built below, so each row tells which action it stands
     * for. These values must stay distinct from one another.
     */
    public final static int MENU_PICK_FACEBOOK                      = 9;
    public final static int MENU_FACEBOOK_LINK                      = 12;
    public final static int MENU_FACEBOOK_UNLINK                    = 11;
    public final static int MENU_TAKE_PICTURE                       = 7;
    public final static int MENU_PICK_IMAGE                         = 8;
    public final static int MENU_REMOVE_THEME                       = 22;
    public final static int MENU_ASSIGN_THEME                       = 4;

    public final static int MENU_CAPTURE_VIDEO                      = 13;
    public final static int MENU_PICK_VIDEO                         = 14;
    public final static int MENU_DELETE_VIDEO                       = 15;

    public final static int MENU_UNBLOCK_CONTACT                    = 17;
    public final static int MENU_BLOCK_CONTACT                      = 5;

    public final static int MENU_IGNORE_CONTACT                     = 19;
    public final static int MENU_UNIGNORE_CONTACT                   = 20;
    public final static int MENU_PICK_STOCK_IMAGE                   = 21;

    public final static int MENU_EDIT_CONTACT                       = 6;

    // Members
    private final AdapterView.OnItemClickListener itemClickListener = new OptionItemClickListener(this);

    final void openMissingAviary() {
        startActivity(new Intent(this, MissingAviaryActivity.class));
    }

    /**
     * Returns true if at least one activity answers the "com.welvono.fscifx.video" action with
     * MATCH_DEFAULT_ONLY. This is the same action used to process a picked video. Any exception
     * while querying yields false.
     */
    final boolean isVideoAppInstalled() {
        boolean result = false;
        try {
            final Intent intent = new Intent("com.welvono.fscifx.video");
            final PackageManager manager = getPackageManager();
            final List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (infos.size() > 0) {
                result = true;
            }
        } catch (final Exception e) {
            // Nothing to do
        }
        return result;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_detail);

        // loadContact can throw, for example when the intent has no extras. Both a throw and a
        // null result fall back to the default group, so the contact is non-null from here on.
        try {
            contact = loadContact();
        } catch (final Exception e) {
            contact = (ContactEntity)Group.getDefaultGroup(getContext());
        }
        if (contact == null) {
            // Default default contact
            contact = (ContactEntity)Group.getDefaultGroup(getContext());
        }

        if (SettingsHelper.shouldShowPreviewHint(getContext())) {
            Toast.makeText(getContext(), getString(R.string.previewHint), Toast.LENGTH_LONG).show();
        }

        // refresh() already calls populateOptionList(). The second call therefore finds the
        // adapter in place and only updates its items.
        refresh();
        populateOptionList();
        setTitle(contact.getDisplayName());

        showAd();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contact_detail, menu);

        // Users of the full version don't see the unlock entry.
        if (FullVersionChecker.isFullVersion(this)) {
            menu.removeItem(R.id.unlock);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;

        // Only the unlock item is handled here. Every other id returns false so the framework's
        // default handling applies.
        switch (item.getItemId()) {
        case R.id.unlock:
            startActivity(new Intent(this, GetFullActivity.class));
            result = true;
            break;

        default:
            result = false;
        }
        return result;
    }

    final Context getContext() {
        return this;
    }

    protected ContactEntity loadContact() {
        // Bundle.getLong returns 0 when "EXTRA_CONTACT_ID" is absent. Missing extras entirely make
        // getExtras() null, which is caught in onCreate.
        return ContactQueryService.getInstance().getContact(getContext(), getIntent().getExtras().getLong("EXTRA_CONTACT_ID"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Changes made on this screen are saved only here, when the activity is destroyed.
        if (contact != null) {
            ContactSaver.saveContact(getContext(), contact);
        }
    }

    /**
     * The list mixes three kinds of entry in a fixed order: the contact header, a String section
     * title, then that section's OptionItems, for picture, video and misc in turn. The first call
     * creates the adapter; later calls replace its items and notify it.
     */
    protected void populateOptionList() {
        final ArrayList list = new ArrayList();

        // Contact Header
        list.add(contact);
        list.add(getString(R.string.contactEditPicture));
        list.addAll(buildPictureMenu());
        list.add(getString(R.string.contactEditVideo));
        list.addAll(buildVideoMenu());

        list.add(getString(R.string.miscMenu));
        list.addAll(buildMiscMenu());

        final ListView listView = (ListView)findViewById(R.id.ListViewOption);
        if (listView != null) {
            if (listView.getAdapter() == null) {
                listView.setAdapter(new OptionListAdapter(getContext(), list));
            } else {
                ((OptionListAdapter)listView.getAdapter()).setItems(list);
                ((OptionListAdapter)listView.getAdapter()).notifyDataSetChanged();
            }
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    private List buildMiscMenu() {
        final List<OptionItem> list = new ArrayList();
        // Only a MiniContact gets the edit row.
        if (contact != null && contact instanceof MiniContact) {
            list.add(new OptionItem(getString(R.string.editContact), getResources().getDrawable(R.drawable.ic_action_edit), MENU_EDIT_CONTACT));
        }

        // The theme row needs all of these: the feature is enabled, the SDK is above 3, there is
        // no restriction, and themes are not disabled.
        if (contact != null
                && AppUtils.isThemeFeatureEnabled() && AppUtils.getSdkVersion() > 3
                && !AppUtils.hasThemeRestriction(getContext()) && !AppUtils.isThemeDisabled(getContext())) {

            if (contact.hasTheme(getContext())) {
                list.add(new OptionItem(getString(R.string.themeUnassignContact), getResources().getDrawable(R.drawable.ic_action_design), MENU_REMOVE_THEME));
            } else {
                list.add(new OptionItem(getString(R.string.themeAssignContact), getResources().getDrawable(R.drawable.ic_action_design), MENU_ASSIGN_THEME));
            }
        }

        if (contact != null) {
            // Each pair shows the action opposite to the current state. For example, a blocked
            // contact that isn't ignored gets rows 17 (unblock) and 19 (ignore).
            if (contact.isBlocked(getContext())) {
                list.add(new OptionItem(getString(R.string.unblockContact), getResources().getDrawable(R.drawable.ic_action_accept), MENU_UNBLOCK_CONTACT));
            } else {
                list.add(new OptionItem(getString(R.string.blockContact), getResources().getDrawable(R.drawable.ic_action_cancel), MENU_BLOCK_CONTACT));
            }

            if (contact.isIgnored(getContext())) {
                list.add(new OptionItem(getString(R.string.unignoreContact), getResources().getDrawable(R.drawable.ic_action_flash_on), MENU_UNIGNORE_CONTACT));
            } else {
                list.add(new OptionItem(getString(R.string.ignoreContact), getResources().getDrawable(R.drawable.ic_action_flash_off), MENU_IGNORE_CONTACT));
            }
        }

        return list;
    }

    /**
     * The single rebuild point after any change, so every toggle row re-reads the contact's
     * current state.
     */
    final void refresh() {
        populateOptionList();
    }

    final void openFullVersion() {
        startActivity(new Intent(getContext(), GetFullActivity.class));
    }

    protected void pickFromGallery() {
        // Without the full version, this opens the upgrade screen instead.
        if (!FullVersionChecker.isFullVersion(getContext())) {
            openFullVersion();
        } else {
            // Reuses REQUEST_ID_BROWSE_FACEBOOK. The gallery's result therefore goes through the
            // same branch and must carry "ARG_PICTURE_URL".
            startActivityForResult(new Intent(this, GalleryListActivity.class), REQUEST_ID_BROWSE_FACEBOOK);
        }
    }

    protected void selectFacebookFriend() {
        final Intent intent = new Intent(this, FBFriendListActivity.class);
        // Mode 1 selects a friend to link, and its result goes to handleFacebookResult. Mode 0, in
        // browseFacebookFriends, returns a picture URL instead.
        intent.putExtra("ARG_MODE", 1);
        startActivityForResult(intent, REQUEST_ID_FACEBOOK_CONTACT_SELECTION);
    }

    protected void browseFacebookFriends() {
        final Intent intent = new Intent(this, FBFriendListActivity.class);
        intent.putExtra("ARG_MODE", 0);
        startActivityForResult(intent, REQUEST_ID_BROWSE_FACEBOOK);

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case REQUEST_ID_PHONE_PICTURE:
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The MediaStore path is resolved so the picked image can be passed to the
                    // crop screen as a file URI.
                    Logger.log("ACTIVITY_SELECT_IMAGE " + getPathFromUri(data.getData()));
                    final Uri imageFileUri = Uri.fromFile(new File(getPathFromUri(data.getData())));
                    final File imageFile = new File(contact.getPicturePath(getContext(), true));
                    // Creates the folder of the contact's picture path before cropping, so the
                    // crop output has somewhere to be written.
                    new File(imageFile.getParent()).mkdirs();
                    cropPicture(imageFileUri);
                } catch (final Exception e) {
                    Toast.makeText(getContext(), getContext().getString(R.string.errorLoading), Toast.LENGTH_LONG).show();
                }
            } else {
                refresh();
            }
            break;

        case REQUEST_ID_CAMERA_PICTURE:
        case REQUEST_ID_CROP_PICTURE:
            // Both codes share this branch. A finished crop resets "fbLastUpdate" to 0, then syncs
            // the new photo for a MiniContact and rebuilds the list.
            if (resultCode == Activity.RESULT_OK) {
                ContactPreferences.putLong(getContext(), contact, "fbLastUpdate", 0L);
                if (contact instanceof MiniContact) {
                    FacebookPhotoSync.sync(getContext(), (MiniContact) contact);
                }
                refresh();
                reloadAd();
            }
            break;

        case REQUEST_ID_CAMERA_PICTURE_INTENT:
            if (resultCode == Activity.RESULT_OK) {
                // The image is read from the shared capture file, not from data, because both
                // camera launches use this code and launchCameraCapture points EXTRA_OUTPUT at
                // that file. Cropping then continues through REQUEST_ID_CROP_PICTURE.
                cropPicture(Uri.fromFile(AppUtils.getCameraCaptureFile(getContext())));
            }
            break;

        case REQUEST_ID_PHONE_VIDEO:
            if (resultCode == Activity.RESULT_OK) {
                final Uri selectedVideo = data.getData();
                // Hands the chosen video to the external app along with the contact's output path.
                // The list is refreshed whatever the result code.
                final Intent extVideoIntent = new Intent("com.welvono.fscifx.video");
                extVideoIntent.putExtra("FSCIFX_VIDEO_OUTPUT_PATH", contact.getVideoPath(this));
                extVideoIntent.putExtra("FSCIFX_VIDEO_SOURCE_PATH", getVideoPathFromUri(selectedVideo));
                startActivityForResult(extVideoIntent, REQUEST_ID_FSCIFX_VIDEO);
            }
            refresh();
            break;

        case REQUEST_ID_FSCIFX_VIDEO:
            // Always refresh
            refresh();
            reloadAd();
            break;

        case REQUEST_ID_THEME:
            if (resultCode == Activity.RESULT_OK) {
                // Stores the package and class name returned by the theme list. clearTheme
                // reverses this by writing null to the same two keys.
                ContactPreferences.putString(getContext(), contact, "pContactThemePackage", data.getStringExtra("pContactThemePackage"));
                ContactPreferences.putString(getContext(), contact, "pContactThemeClass", data.getStringExtra("pContactThemeClass"));
                refresh();
            }
            break;

        case REQUEST_ID_BROWSE_FACEBOOK:
            if (resultCode == Activity.RESULT_OK) {
                final String url = data.getStringExtra("ARG_PICTURE_URL");
                // The URL is passed on to CropActivity, which takes the place of a local file.
                cropUrlPicture(url);
            }
            break;

        case REQUEST_ID_FACEBOOK_CONTACT_SELECTION:
            handleFacebookResult(resultCode, data);
            break;
        }

    }

    private void reloadAd() {
        ((ActivityAdView)findViewById(R.id.ad_activity)).reload();
    }

    private void showAd() {
        ((ActivityAdView)findViewById(R.id.ad_activity)).show();
    }

    public void cropPicture(final Uri imageUri) {
        final Intent intent = new Intent(getContext(), CropActivity.class);
        // The contact goes along as an extra and the image as the intent data. The result returns
        // as REQUEST_ID_CROP_PICTURE.
        intent.putExtra(AppConstants.EXTRA_CONTACT, contact);
        intent.setData(imageUri);
        startActivityForResult(intent, REQUEST_ID_CROP_PICTURE);

    }

    public void handleFacebookResult(final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            final String fbuid = data.getStringExtra("fbuid");
            // Stores the chosen uid and resets "fbLastUpdate" to 0 before linking. The handler is
            // bound to this activity, and refresh runs right away without waiting for it.
            ContactPreferences.putString(getContext(), contact, "fbuid", fbuid);
            ContactPreferences.putLong(getContext(), contact, "fbLastUpdate", 0L);
            final FacebookLinkResultHandler h = new FacebookLinkResultHandler(this);
            FacebookLinker.link(getContext(), contact, h);
            refresh();
        }
    }

    public String getPathFromUri(final Uri data) {
        final Uri imageUri = data;
        final String[] filePathColumn = {MediaStore.Images.Media.DATA};

        // managedQuery ties the cursor to this activity's lifecycle. Only the first row's DATA
        // column is read, and an empty cursor or a missing column throws.
        final Cursor cursor = managedQuery(imageUri, filePathColumn, null, null, null);
        final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();

        final String picturePath = cursor.getString(columnIndex);
        return picturePath;
    }

    public String getVideoPathFromUri(final Uri data) {
        final Uri imageUri = data;
        final String[] filePathColumn = {MediaStore.Video.Media.DATA};

        // Same lookup as getPathFromUri, but against the video DATA column.
        final Cursor cursor = managedQuery(imageUri, filePathColumn, null, null, null);
        final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();

        final String picturePath = cursor.getString(columnIndex);
        return picturePath;
    }

    protected ArrayList buildPictureMenu() {
        final ArrayList list = new ArrayList();

        // Pictures
        list.add(new OptionItem(getString(R.string.pickCamera), getResources().getDrawable(R.drawable.ic_action_camera), ContactDetailActivity.MENU_TAKE_PICTURE));
        list.add(new OptionItem(getString(R.string.pickPhone), getResources().getDrawable(R.drawable.ic_action_storage), ContactDetailActivity.MENU_PICK_IMAGE));

        // The stock gallery row is left out when the default locale's language contains "zh". For
        // example, "zh" hides it and "en" shows it.
        if (java.util.Locale.getDefault() != null && java.util.Locale.getDefault().getLanguage() != null && !java.util.Locale.getDefault().getLanguage().contains("zh")) {
            list.add(new OptionItem(getString(R.string.pickGallery), getResources().getDrawable(R.drawable.ic_action_cloud), ContactDetailActivity.MENU_PICK_STOCK_IMAGE));
        }

        list.add(new OptionItem(getString(R.string.pickFacebook), getResources().getDrawable(R.drawable.ic_action_group), ContactDetailActivity.MENU_PICK_FACEBOOK));

        // Link or unlink appears only for a MiniContact, chosen by its current sync state.
        if (contact != null && contact instanceof MiniContact) {
            if (!contact.isFacebookSynced(getContext())) {
                list.add(new OptionItem(getString(R.string.syncFacebook), getResources().getDrawable(R.drawable.ic_action_group_sync), ContactDetailActivity.MENU_FACEBOOK_LINK));
            } else {
                list.add(new OptionItem(getString(R.string.unsyncFacebook), getResources().getDrawable(R.drawable.ic_action_group_sync), ContactDetailActivity.MENU_FACEBOOK_UNLINK));
            }
        }

        // Delete is offered only when a picture exists.
        if (contact.hasPicture(getContext())) {
            list.add(new OptionItem(getString(R.string.delete), getResources().getDrawable(R.drawable.ic_action_discard), ContactDetailActivity.MENU_DELETE_PICTURE));
        }

        return list;
    }

    final void takePicture() {
        if (AppUtils.canAccessMedia(getContext())) {
            // Camera mode 0 tries the system camera first. If that launch throws, the built-in
            // TakePictureActivity is used instead. Any other mode goes straight to the built-in
            // screen.
            if (SettingsHelper.getCameraMode(getContext()) == 0) {
                try {
                    launchCameraCapture();
                } catch (final Exception e) {
                    launchTakePictureActivity();
                }
            } else {
                launchTakePictureActivity();
            }
        } else {
            AppUtils.notifyMediaUnavailable(getContext());
        }
    }

    @SuppressLint("NewApi")
    public void launchCameraCapture() throws IOException {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final File file = AppUtils.getCameraCaptureFile(getContext());
        // The file is created in advance. On SDK 9 and above it is made writable by everyone
        // (ownerOnly false) so the external camera app can write into it.
        file.createNewFile();
        if (AppUtils.getSdkVersion() >= 9) {
            file.setWritable(true, false);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

        startActivityForResult(intent, REQUEST_ID_CAMERA_PICTURE_INTENT);
    }

    public void launchTakePictureActivity() {
        final Intent intent = new Intent(getContext(), TakePictureActivity.class);
        final Bundle extras = new Bundle();
        extras.putParcelable(AppConstants.EXTRA_CONTACT, contact);
        intent.putExtras(extras);
        // Uses the same request code as the system camera, so its output is also cropped from the
        // capture file.
        startActivityForResult(intent, REQUEST_ID_CAMERA_PICTURE_INTENT);
    }

    protected void pickImage() {
        if (AppUtils.canAccessMedia(getContext())) {
            final Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, REQUEST_ID_PHONE_PICTURE);
        } else {
            AppUtils.notifyMediaUnavailable(getContext());
        }
    }

    protected void deletePictures() {
        try {
            // Deletes both picture variants, for the true and false flag, then resets
            // "fbLastUpdate". Failures are only logged, and cache clearing and refresh still run.
            File file = new File(contact.getPicturePath(getContext(), true));
            if (file.exists()) {
                file.delete();
            }

            file = new File(contact.getPicturePath(getContext(), false));
            if (file.exists()) {
                file.delete();
            }

            ContactPreferences.putLong(getContext(), contact, "fbLastUpdate", 0L);
        } catch (final Exception e) {
            Logger.logTagged("mytag", e.getMessage());
        }

        // The default contact and groups are served from caches, which are cleared so the deleted
        // picture isn't shown from memory.
        if (contact.isDefaultContact()) {
            CacheCleaner.clearDefaultContactCache();
        }
        if (contact.isGroup()) {
            CacheCleaner.clearGroupCache();
        }

        refresh();
    }

    protected ArrayList buildVideoMenu() {
        final ArrayList list = new ArrayList();

        // Videos
        list.add(new OptionItem(getString(R.string.pickCamera), getResources().getDrawable(R.drawable.ic_action_video), MENU_CAPTURE_VIDEO));
        list.add(new OptionItem(getString(R.string.pickPhone), getResources().getDrawable(R.drawable.ic_action_storage), MENU_PICK_VIDEO));

        // Delete is offered only when a video exists.
        if (contact.hasVideo(getContext())) {
            list.add(new OptionItem(getString(R.string.deleteVideo), getResources().getDrawable(R.drawable.ic_action_discard), ContactDetailActivity.MENU_DELETE_VIDEO));
        }

        return list;
    }

    protected void captureVideo() {
        if (AppUtils.canAccessMedia(getContext())) {
            // Uses REQUEST_ID_PHONE_VIDEO, so a captured video goes through the same external-app
            // step as a picked one.
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_ID_PHONE_VIDEO);
        } else {
            AppUtils.notifyMediaUnavailable(getContext());
        }
    }

    protected void pickVideo() {
        if (AppUtils.canAccessMedia(getContext())) {
            final Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("video/*");
            startActivityForResult(photoPickerIntent, REQUEST_ID_PHONE_VIDEO);
        } else {
            AppUtils.notifyMediaUnavailable(getContext());
        }
    }

    protected void deleteVideo() {
        try {
            final String videoPath = contact.getVideoPath(getContext());
            final File file = new File(videoPath);
            // A missing file is skipped, and any exception is logged, but refresh still runs.
            if (videoPath != null && new File(videoPath).exists()) {
                file.delete();
            }
        } catch (final Exception e) {
            Logger.logTagged("mytag", e.getMessage());
        }
        refresh();
    }

    protected void unlinkFacebook() {
        // Clears the linked uid and resets "fbLastUpdate", which reverses handleFacebookResult.
        ContactPreferences.putString(getContext(), contact, "fbuid", null);
        ContactPreferences.putLong(getContext(), contact, "fbLastUpdate", 0L);
        refresh();
    }

    protected void cropUrlPicture(final String url) {
        final File imageFile = new File(contact.getPicturePath(getContext(), true));
        // Ensures the picture folder exists before CropActivity writes into it.
        new File(imageFile.getParent()).mkdirs();

        final Intent intent = new Intent(getContext(), CropActivity.class);
        intent.putExtra("INTENT_URL", url);
        intent.putExtra(AppConstants.EXTRA_CONTACT, contact);
        startActivityForResult(intent, REQUEST_ID_CROP_PICTURE);
    }

    protected void openThemeList() {
        startActivityForResult(new Intent(this, ThemeListActivity.class), REQUEST_ID_THEME);
    }

    protected void clearTheme() {
        ContactPreferences.putString(getContext(), contact, "pContactThemePackage", null);
        ContactPreferences.putString(getContext(), contact, "pContactThemeClass", null);
        refresh();
    }

    protected void editContact() {
        // Builds the edit URI as the base URI, a slash and the contact id. For example, id 42
        // gives "<base>/42". NEW_TASK starts the editor in its own task.
        final Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(ServerConfig.getBaseUri() + "/" + contact.getId()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

}
