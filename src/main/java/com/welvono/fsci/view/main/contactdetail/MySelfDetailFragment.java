/*
 * Lets the user manage their own contact's media. It shows a menu in a RecyclerView under a
 * full-screen parallax header that previews the current picture, and offers picture or video
 * replacement and deletion, a call preview and contact invitations. Every editing action goes
 * through runWithSignIn, which runs it at once when a Firebase user is known. Otherwise it stores
 * the action in pendingAction and launches Google Sign-In; the auth state listener runs the action
 * after Firebase sign-in completes. Picked media returns through onActivityResult by request code,
 * passes through cropping or an external editor, then a consent dialog and an upload, after which
 * refresh rebuilds the menu and the header.
 */
package com.welvono.fsci.view.main.contactdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.BitmapService;
import com.welvono.fsci.controller.service.FSCIService;
import com.welvono.fsci.controller.service.FirebaseService;
import com.welvono.fsci.controller.service.PreferenceService;
import com.welvono.fsci.controller.service.ViewService;
import com.welvono.fsci.controller.service.fscisync.FSCISyncDeleteProfilFile;
import com.welvono.fsci.controller.service.fscisync.FSCISyncUploadPicture;
import com.welvono.fsci.controller.service.fscisync.FSCISyncUploadVideo;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.controller.tool.Tool;
import com.welvono.fsci.model.CallContext;
import com.welvono.fsci.model.CallPreEvent;
import com.welvono.fsci.model.ContactEntity;
import com.welvono.fsci.model.Group;
import com.welvono.fsci.model.MiniContact;
import com.welvono.fsci.view.facebook.FacebookPickFriendActivity;
import com.rey.material.widget.CheckBox;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MySelfDetailFragment extends Fragment implements ContactDetailMenuAdapter.OnClickEvent {

    /**
     * Extra key under which the friend picker started by pickFacebookPicture returns the chosen
     * picture URL; it is read in onActivityResult for request code 10.
     */
    public static final String ARG_PICTURE_URL = "ARG_PICTURE_URL";

    /**
     * Obtained in onCreate; the listener below is attached to it only between onStart and onStop.
     */
    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authStateListener;
    private GoogleApiClient googleApiClient;
    /**
     * Current Firebase user, written only by the auth state listener, so it stays null until the
     * first callback. runWithSignIn treats null as signed out, and the upload and delete callbacks
     * read user.getEmail() from it.
     */
    FirebaseUser user;

    /**
     * Holds at most one action waiting for sign-in; a second runWithSignIn call while signed out
     * replaces the earlier action.
     */
    private Runnable pendingAction;

    private RecyclerView recyclerView;

    /**
     * The user's own contact, loaded in onViewCreated; the menu, header preview, uploads and
     * deletions all read or update it.
     */
    ContactEntity contact;

    /**
     * Temp file given to the camera app as its output. It is kept in a field because the capture
     * result arrives later, under request code 9, and needs the same file to rebuild the content
     * URI for cropping.
     */
    File photoFile;

    /**
     * Created in onViewCreated and used as the parallax header; it is null before that, which
     * loadHeaderBitmap checks.
     */
    private ImageView headerImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment manager attaches the returned view, so attachToRoot is false.
        return inflater.inflate(R.layout.fragment_contact_detail, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is created here but registered only in onStart, so auth changes are
        // delivered only while the fragment is started.
        firebaseAuth = FirebaseAuth.getInstance();

        //Authstatelistener is call on sigin or singout from firebase
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                // Overwritten on every auth change, so a sign-out sets it back to null and later
                // actions go through sign-in again.
                user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    // User is signed in
                    LOG.i("onAuthStateChanged:signed_in:" + user.getUid());
                    // if a pending actionw as waiting
                    if (pendingAction != null) {
                        // Sign-in finishes asynchronously after request code 2233. This is where
                        // the action the user first tapped actually runs. The field is reset
                        // before it runs, so it runs only once.
                        Runnable action = pendingAction;
                        pendingAction = null;
                        action.run();
                    }
                } else {
                    // User is signed out
                    LOG.i("onAuthStateChanged:signed_out");
                }
            }
        };
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loaded before the menu is built because buildMenuItems and the action bar title both
        // read it.
        contact = Group.getMySelfContact(getContext());

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(contact.getName());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the initial menu and routes row taps back to this fragment's
        // onClick through setOnClickEvent.
        ContactDetailMenuAdapter adapter = new ContactDetailMenuAdapter((ContactDetailActivity) getActivity(), getContext(), recyclerView, buildMenuItems());
        adapter.setOnClickEvent(this);

        headerImage = new ImageView(getContext());
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //The header is at least as tall as the screen
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // The header is given the full screen height so the menu starts below the fold and appears
        // only once the user scrolls.
        headerImage.setMinimumHeight(screenHeight);
        // The bitmap is requested before the header is attached, and the data provider draws
        // straight into headerImage once the image is ready.
        loadHeaderBitmap();

        adapter.setParallaxHeader(headerImage, recyclerView);
        recyclerView.setAdapter(adapter);

        //Scroll towards the end of the menu
        int firstVisibleItemPosition = recyclerView.getAdapter().getItemCount() - 2;
        recyclerView.smoothScrollToPosition(firstVisibleItemPosition);
    }

    /**
     * Rebuilds the menu from the contact's current state, because uploads and deletions change
     * which picture and video rows exist and whether they are active. It then reloads the header
     * preview. It is called after deletions, after successful uploads, and when a gallery pick is
     * cancelled.
     */
    final void refresh () {
        ((ContactDetailMenuAdapter)recyclerView.getAdapter()).setData(buildMenuItems());
        recyclerView.getAdapter().notifyDataSetChanged();
        loadHeaderBitmap();
    }

    /**
     * Builds an incoming, preview-mode CallPreEvent forced to this contact with a fixed number.
     * ViewService turns it into a CallContext, and that context's data provider loads the bitmap
     * the call screen would show into the header.
     */
    private void loadHeaderBitmap () {
        CallPreEvent callPreEvent = new CallPreEvent();
        callPreEvent.setForcedContact(contact);
        callPreEvent.setNumber("123");
        callPreEvent.setOutgoing(false);
        callPreEvent.setPreview(true);

        CallContext callContext = ViewService.createCallContextFromCallPreEvent(getContext(), callPreEvent);
        // The call context is still built when the header does not exist yet; only the bitmap load
        // is skipped.
        if (headerImage != null) {
            callContext.getDataProvider().getBitmap(getContext(), headerImage);
        }
    }

    @NonNull
    private ArrayList<DrawerItem> buildMenuItems() {
        boolean hasVideo = contact != null && contact.isVideoAvailable(getContext());

        // Picture and video editing are disabled only when the contact is a MiniContact whose
        // isFacebookSynced returns true; any other contact type stays editable.
        boolean isFbPictureSynced = contact != null && contact instanceof MiniContact && contact.isFacebookSynced(getActivity());
        boolean isMiniWallpaperEditable = !isFbPictureSynced;
        ArrayList<DrawerItem> drawerItems = new ArrayList<>();
        if (contact != null) drawerItems.add(new TextDrawerItem(7, getString(R.string.preview), R.drawable.ic_action_preview, true));
        // The picture row is also inactive while a video exists. For example, with hasVideo true
        // and no sync, item 0 is inactive and item 8 (delete video) is active.
        drawerItems.add(new TextDrawerItem(0, getString(R.string.contactEditPicture), R.drawable.ic_action_camera, isMiniWallpaperEditable && !hasVideo));
        if (contact != null) {
            if (contact.isHDPictureAvailable(getContext())) drawerItems.add(new TextDrawerItem(5, getString(R.string.contactFXPicture), R.drawable.ic_action_picture, isMiniWallpaperEditable && !hasVideo));
        }
        // Exactly one video row is added: delete when a video exists, otherwise add.
        if (hasVideo) {
            drawerItems.add(new TextDrawerItem(8, getString(R.string.deleteVideo), R.drawable.ic_action_video, isMiniWallpaperEditable));
        } else {
            drawerItems.add(new TextDrawerItem(1, getString(R.string.contactEditVideo), R.drawable.ic_action_video, isMiniWallpaperEditable));
        }
        drawerItems.add(new SeparatorDrawerItem());
        // The share row appears only when there is an HD picture or a video to share.
        if (contact.isHDPictureAvailable(getContext()) || contact.isVideoAvailable(getContext())) drawerItems.add(new TextDrawerItem(9, getString(R.string.sharePicture), R.drawable.ic_action_share, true));
        // The filler always comes last, after the separator and the optional share row.
        drawerItems.add(new FillerDrawerItem());
        return drawerItems;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view, int position) {
        ContactDetailMenuAdapter adapter = (ContactDetailMenuAdapter) recyclerView.getAdapter();
        if (adapter.getData().get(position) instanceof SwitchDrawerItem) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.switchView);
            checkBox.setChecked(!checkBox.isChecked());
        } else {
            int id = adapter.getData().get(position).getId();
            if (adapter.getData().get(position) instanceof TextDrawerItem) {
                if (((TextDrawerItem) adapter.getData().get(position)).isActive()) {
                    switch (id) {
                        case 0:
                            // The picture dialog runs inside runWithSignIn, so when signed out it
                            // opens only after Google and Firebase sign-in have completed.
                            runWithSignIn(new Runnable() {
                                @Override
                                public void run() {
                                    // The delete option is appended only when an HD picture
                                    // exists, so selection index 3 exists only then; case 3 checks
                                    // availability again before deleting.
                                    ArrayList<String> items = new ArrayList<>();
                                    items.add(getString(R.string.pickCamera));
                                    items.add(getString(R.string.pickPhone));
                                    items.add(getString(R.string.pickFacebook));
                                    if (contact.isHDPictureAvailable(getContext())) items.add(getString(R.string.delete));
                                    new MaterialDialog.Builder(getContext())
                                            .title(R.string.contactEditPicture)
                                            .iconRes(R.drawable.ic_action_camera)
                                            .items(items.toArray(new CharSequence[items.size()]))
                                            .itemsCallback(new MaterialDialog.ListCallback() {
                                                @Override
                                                public void onSelection(MaterialDialog dialog, View view, int i, CharSequence text) {
                                                    switch (i) {
                                                        case 0:
                                                            LOG.logEvent("Assign picture from camera (self)");
                                                            FirebaseService.logAction(getContext(), "onEditPictureCamera (self)", "assign picture from camera");
                                                            try {
                                                                // The camera-facing extra value 1 asks the camera
                                                                // app to start on the front camera, which not every
                                                                // camera app honours.
                                                                Intent photoCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                                                photoCaptureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                                                                try {
                                                                    // When creating the file throws, photoFile keeps
                                                                    // whatever value it already held, and the capture
                                                                    // starts only if that value is non-null.
                                                                    photoFile = Tool.getTmpImageFile(getContext());
                                                                    LOG.i("photoFile = %s", photoFile.getAbsolutePath());
                                                                } catch (IOException e) {
                                                                    Crashlytics.logException(e);
                                                                    e.printStackTrace();
                                                                }
                                                                if (photoFile != null) {
                                                                    // A FileProvider content URI lets the camera app
                                                                    // write into this app's file. The authority string
                                                                    // must match the provider declared in the manifest,
                                                                    // or getUriForFile throws. The result returns under
                                                                    // request code 9.
                                                                    photoCaptureIntent.putExtra("output", FileProvider.getUriForFile(getContext(), "com.androminigsm.fscifree.fileprovider", photoFile));
                                                                    startActivityForResult(photoCaptureIntent, 9);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                Crashlytics.logException(e);
                                                                LOG.logEvent("noCameraIntent");
                                                                Toast.makeText(getContext(), getString(R.string.errNoCameraIntent), Toast.LENGTH_LONG).show();
                                                            }
                                                            break;
                                                        case 1:
                                                            LOG.logEvent("Assign picture from sd card (self)");
                                                            FirebaseService.logAction(getContext(), "onEditPictureSDCard (self)", "assign picture from sdcard");
                                                            // Gallery pick of any image type; the result returns
                                                            // under request code 1 and goes on to cropping.
                                                            Intent intent = new Intent(Intent.ACTION_PICK);
                                                            intent.setType("image/*");
                                                            startActivityForResult(intent, 1);
                                                            break;
                                                        case 2:
                                                            // Starts the friend picker; its chosen URL comes
                                                            // back under request code 10.
                                                            pickFacebookPicture();
                                                            break;
                                                        case 3:
                                                            if (contact.isHDPictureAvailable(getContext())) {
                                                                FirebaseService.logAction(getContext(), "onEditPictureDelete (Self)", "delete picture");
                                                                // The remote picture is deleted first. The local
                                                                // copy is removed and the menu refreshed only in the
                                                                // completion callback, so local state follows the
                                                                // remote deletion.
                                                                FSCISyncDeleteProfilFile syncDeleteProfilFile = new FSCISyncDeleteProfilFile();
                                                                syncDeleteProfilFile.deletePicture(getContext(), user.getEmail(), new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        contact.deletePicture(getContext());
                                                                        refresh();
                                                                    }
                                                                });
                                                            }
                                                            break;
                                                    }
                                                }
                                            })
                                            .show();
                                }
                            });
                            break;

                        case 1:
                            // Opens a two-option video dialog, again only after sign-in.
                            runWithSignIn(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<String> items = new ArrayList<>();
                                    items.add(getString(R.string.pickCamera));
                                    items.add(getString(R.string.pickPhone));
                                    new MaterialDialog.Builder(getContext())
                                            .title(R.string.contactEditVideo)
                                            .iconRes(R.drawable.ic_action_video)
                                            .items(items.toArray(new CharSequence[items.size()]))
                                            .itemsCallback(new MaterialDialog.ListCallback() {
                                                @Override
                                                public void onSelection(MaterialDialog dialog, View view, int i, CharSequence text) {
                                                    switch (i) {
                                                        case 0:
                                                            // Both sources need the external video editor,
                                                            // checked through isVideoEditorInstalled; when it is
                                                            // missing, the user is offered a download instead.
                                                            if (!isVideoEditorInstalled()) {
                                                                showDownloadAviaryDialog();
                                                            } else {
                                                                FirebaseService.logAction(getContext(), "onEditVideoCamera (self)", "assign video from camera");
                                                                LOG.logEvent("assign video from camera");
                                                                // The source value is passed on as FSCIFX_SOURCE: 0
                                                                // for camera and 1 for a file already on the device.
                                                                startVideoCapture(0);
                                                            }
                                                            break;
                                                        case 1:
                                                            if (!isVideoEditorInstalled()) {
                                                                showDownloadAviaryDialog();
                                                            } else {
                                                                FirebaseService.logAction(getContext(), "onEditVideoSDCard (self)", "assign video from sdcard");
                                                                LOG.logEvent("assign video from sdcard");
                                                                startVideoCapture(1);
                                                            }
                                                            break;
                                                    }
                                                }
                                            })
                                            .show();
                                }

                            });
                            break;
                        case 5:
                            runWithSignIn(new Runnable() {
                                @Override
                                public void run () {
                                    try {
                                        // Sends the contact's current picture file, as a file URI
                                        // string, to the activity registered for this action, with
                                        // the result under request code 21. When no activity
                                        // handles the action, startActivityForResult throws and
                                        // the download dialog is offered instead.
                                        Intent intent = new Intent ("com.welvono.fscifx.picture");
                                        File pictureFile = new File (contact.getFileName(getContext()));
                                        Uri pictureUri = Uri.fromFile(pictureFile);
                                        intent.putExtra("uri", pictureUri.toString());
                                        startActivityForResult(intent, 21);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        showDownloadAviaryDialog();
                                    }
                                }
                            });
                            break;
                        case 7:
                            // The preview needs no sign-in; it hands an incoming, preview-mode
                            // event forced to this contact straight to FSCIService.onCall.
                            CallPreEvent callPreEvent = new CallPreEvent();
                            callPreEvent.setForcedContact(contact);
                            try {
                                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                                String currentRegion = Locale.getDefault().getCountry();
                                phoneUtil.getExampleNumber(currentRegion);
                            } catch (Exception ex) {
                                callPreEvent.setNumber("123");
                            }
                            callPreEvent.setOutgoing(false);
                            callPreEvent.setPreview(true);
                            FSCIService.onCall(getContext(), callPreEvent);
                            break;
                        case 8:
                            runWithSignIn(new Runnable() {
                                @Override
                                public void run() {
                                    // Deletes the remote video first; the local video is removed
                                    // and the menu rebuilt only in the completion callback.
                                    new FSCISyncDeleteProfilFile()
                                            .deleteVideo(getContext(), user.getEmail(), new Runnable() {
                                                @Override
                                                public void run() {
                                                    contact.deleteVideo(getContext());
                                                    refresh();
                                                }
                                            });
                                }
                            });
                            break;
                        case 9:
                            // Sharing opens the invitation flow directly, without requiring
                            // sign-in.
                            inviteContacts();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Runs the action at once when a user is known. Otherwise it checks Play services: a
     * resolvable error shows the resolution dialog under request code 3322, and an unresolvable
     * one finishes the activity. It then stores the action and launches Google Sign-In under
     * request code 2233.
     */
    private void runWithSignIn (Runnable afterSignin) {
        if (user != null ) {
            afterSignin.run();
        } else {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();

            final int status = apiAvailability.isGooglePlayServicesAvailable(getContext());
            if (status != ConnectionResult.SUCCESS) {
                if(apiAvailability.isUserResolvableError(status)) {
                    Dialog dialog = apiAvailability.getErrorDialog(getActivity(), status, 3322);
                    dialog.show();
                } else {
                    LOG.i("This device is not supported.");
                    getActivity().finish();
                }
            }

            // The ID token is requested because the 2233 result turns it into a Firebase
            // credential; the web client id string must belong to the same project as the Firebase
            // app.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();

            // Build a GoogleApiClient with access to the Google Sign-In API and the
            // options specified by gso.
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

            // The action is stored before the intent starts because sign-in completes
            // asynchronously, and the auth listener picks the action up from this field.
            pendingAction = afterSignin;

            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            startActivityForResult(signInIntent, 2233);
        }
    }

    /**
     * Reports whether any activity handles the editor action. MATCH_DEFAULT_ONLY restricts the
     * query to activities that an implicit startActivity could reach, and any exception during the
     * query counts as not installed.
     */
    final boolean isVideoEditorInstalled () {
        try {
            Intent intent = new Intent("com.welvono.fscifx.video");
            List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return list.size() > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Shows a cancel-or-download dialog; download dismisses it and opens the store listing through
     * Tool.runPlayStore with the given package and referrer query.
     */
    final void showDownloadAviaryDialog() {
        new MaterialDialog.Builder(getContext())
                .title(R.string.app_name)
                .content(R.string.downloadAviaryInfo)
                .positiveText(R.string.download)
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        Tool.runPlayStore(getContext(), "com.welvono.fsci.aviary&referrer=utm_source%3Dfsci%26utm_medium%3Dapp%26utm_campaign%3Dfsci");
                    }
                })
                .show();
    }

    /**
     * Passes the editor two output paths, one for the video and one for a picture, together with
     * the source and a flag marking the capture as being for the user's own contact. The result
     * returns under request code 22, and that handler uploads from the same two paths.
     */
    private void startVideoCapture(int source) {
        Intent videoCaptureIntent = new Intent("com.welvono.fscifx.video");
        String videoOutputPath = getVideoOutputPath();
        videoCaptureIntent.putExtra("FSCIFX_VIDEO_OUTPUT_PATH", videoOutputPath);
        String pictureOutputPath = getPictureOutputPath();
        videoCaptureIntent.putExtra("FSCIFX_PICTURE_OUTPUT_PATH", pictureOutputPath);
        videoCaptureIntent.putExtra("FSCIFX_SOURCE", source);
        videoCaptureIntent.putExtra("FSCIFX_FOR_MYSELF", true);
        startActivityForResult(videoCaptureIntent, 22);
    }

    final String getPictureOutputPath () {
        // Fixed file names in the external temp directory, so each capture overwrites the previous
        // one, and launch and result agree on the path without any stored state.
        return Tool.getExternalTmpPath(getContext()) + "profil.fsci";
    }

    final String getVideoOutputPath () {
        return Tool.getExternalTmpPath(getContext()) + "profil.mp4";
    }

    //Start the CropActivity
    private void startCrop(Uri imageUri) {
        Intent intent = new Intent (getContext(), CropActivity.class);
        intent.putExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE, imageUri);
        // Default crop options are used; the cropped result comes back under
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE and goes to uploadPictureWithConsent.
        intent.putExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS, new CropImageOptions());
        startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    final void pickFacebookPicture () {
        LOG.logEvent("Assign picture from facebook (self)");
        FirebaseService.logAction(getContext(), "onEditPictureFacebook (self)", "assign picture from facebook");
        Intent intent = new Intent(getContext(), FacebookPickFriendActivity.class);
        // EXTRA_SELF marks the pick as being for the user's own contact; the result returns under
        // request code 10.
        intent.putExtra("EXTRA_SELF", true);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Firebase calls a newly added listener with the current auth state, so a sign-in that
        // completed while stopped can still run the pending action here.
        firebaseAuth.addAuthStateListener(authStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is always set by onCreate, so this check only protects against onStop
        // running without it.
        if (authStateListener != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Some pickers return the image as the intent data and others as an
                    // EXTRA_PHOTO_URL string, so both are tried. A failure to start the cropper
                    // shows a loading error.
                    if (data.getData() != null) {
                        try {
                            startCrop( data.getData());
                        } catch (Exception e1) {
                            Toast.makeText(getContext(), getString(R.string.errorLoading), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        String pictureUrlPath = data.getStringExtra("EXTRA_PHOTO_URL");
                        try {
                            startCrop(Uri.parse(pictureUrlPath));
                        } catch (Exception e1) {
                            Toast.makeText(getContext(), getString(R.string.errorLoading), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // A cancelled or failed pick still rebuilds the menu and the header.
                    refresh();
                }
                break;
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    // Uses the file stored before the camera launched. The same authority gives
                    // the same content URI that the camera app wrote to.
                    if (photoFile != null) {
                        Uri uri = FileProvider.getUriForFile(getContext(), "com.androminigsm.fscifree.fileprovider", photoFile);
                        startCrop(uri);
                    }
                }
                break;
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    String pictureUrl = data.getStringExtra(ARG_PICTURE_URL);
                    // The picture at the URL is first downloaded into a temp file, and cropping
                    // starts in the completion callback with that file's URI.
                    BitmapService.loadBitmapFromUrlToTempFile(getContext(), pictureUrl, new BitmapService.OnLoadBitmapComplete() {
                        @Override
                        public void complete(Uri uri) {
                            startCrop(uri);
                        }
                    });
                }
                break;

            case 17:
                if (resultCode == Activity.RESULT_OK) {
                    // A successful result under this code opens the friend picker again.
                    pickFacebookPicture();
                }
                break;

            case 21:
                if (resultCode == Activity.RESULT_OK) {
                    // The editor returns the edited picture as its intent data, which goes
                    // straight to the consent dialog and upload without cropping.
                    Uri data1 = data.getData();
                    uploadPictureWithConsent(data1);
                }
                break;

            case 22:
                if (resultCode == Activity.RESULT_OK) {
                    // The editor has written both output files. Nothing is uploaded until the user
                    // accepts cloud storage in this dialog.
                    new MaterialDialog.Builder(getContext())
                            .title(R.string.backupSavingToCloud)
                            .content(R.string.fsciSyncConsent)
                            .positiveText(R.string.accept)
                            .negativeText(R.string.cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    FSCISyncUploadPicture syncUploadPicture = new FSCISyncUploadPicture();
                                    // The picture is uploaded first. The video upload starts only
                                    // in the picture's success callback, so the video is never
                                    // uploaded without its picture.
                                    syncUploadPicture.uploadPicture(getContext(), user.getEmail(), getPictureOutputPath(), contact, new Runnable() {
                                        @Override
                                        public void run() {
                                            FSCISyncUploadVideo uploadVideo = new FSCISyncUploadVideo();
                                            uploadVideo.uploadVideo(getContext(), user.getEmail(), getVideoOutputPath(), contact, new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Success
                                                    Toast.makeText(getContext(), getString(R.string.uploadVideoSuccess), Toast.LENGTH_LONG).show();
                                                    refresh();
                                                    // The invitation prompt is skipped once the user has
                                                    // ticked "don't ask again"; the checkbox only ever
                                                    // sets the preference to true.
                                                    Boolean dontAsk = PreferenceService.getBoolean(getContext(), "pDontAskShareSync", false);
                                                    if (!dontAsk) {
                                                        new MaterialDialog.Builder(getContext())
                                                                .limitIconToDefaultSize()
                                                                .title(R.string.inviteContacts)
                                                                .content(R.string.inviteAfterUpload)
                                                                .positiveText(android.R.string.yes)
                                                                .negativeText(android.R.string.no)
                                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                                    @Override
                                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                        inviteContacts();
                                                                    }
                                                                })
                                                                .checkBoxPromptRes(R.string.dont_ask_again, false, new CompoundButton.OnCheckedChangeListener() {
                                                                    @Override
                                                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                                        if (isChecked) {
                                                                            PreferenceService.setBoolean(getContext(), "pDontAskShareSync", true);
                                                                        }
                                                                    }
                                                                })
                                                                .show();
                                                    }
                                                }
                                            });                                        }
                                    });
                                }
                            })
                            .show();
                }
                break;

            case 23:
                if (resultCode == Activity.RESULT_OK) {
                    // Reports the outcome of the invitation screen started with request code 23;
                    // any result other than OK counts as an error.
                    Toast.makeText(getContext(), getString(R.string.inviteSuccess), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), getString(R.string.inviteError), Toast.LENGTH_LONG).show();
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    CropImage.ActivityResult activityResult = CropImage.getActivityResult(data);
                    Uri resultUri = activityResult.getUri();
                    // The cropped image URI goes to the consent dialog, which uploads it only if
                    // the user accepts.
                    uploadPictureWithConsent(resultUri);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(getContext(), getString(R.string.errSavePicture), Toast.LENGTH_LONG).show();
                }
                break;
            case 2233:
                // Result returned from launching the Google Sign-In intent
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    // Google Sign In was successful, authenticate with Firebase
                    GoogleSignInAccount account = result.getSignInAccount();
                    LOG.i("firebaseAuthWithGoogle:" + account.getId());
                    AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                    firebaseAuth.signInWithCredential(credential)
                            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    LOG.i("signInWithCredential:onComplete:" + task.isSuccessful());
                                    if (!task.isSuccessful()) {
                                        LOG.i("signInWithCredential", task.getException());
                                        Toast.makeText(getContext(), getString(R.string.errSignin), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    e.printStackTrace();
                                }
                            });
                } else {
                    Toast.makeText(getContext(), getString(R.string.errSignin), Toast.LENGTH_SHORT).show();
                }

                break;
            case 3322:
                // Result of the Play services resolution dialog shown by runWithSignIn; anything
                // other than OK finishes the host activity.
                if (resultCode == Activity.RESULT_OK) {
                    //If the resolution is successful we should continue processing the intent
                    LOG.i("resultOk sur resolution request");
                } else {
                    //If Google Play services resolution cannot be fixed, the app should stop processing
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * Asks for cloud-storage consent, then copies the image at the given URI into a fresh temp
     * file and uploads it for the contact. On success it shows a toast, refreshes, and may offer
     * invitations. When creating the temp file throws, the error is only printed and nothing is
     * uploaded.
     */
    private void uploadPictureWithConsent(final Uri data1) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.backupSavingToCloud)
                .content(R.string.fsciSyncConsent)
                .positiveText(R.string.accept)
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        try {
                            File tmpImageFile = Tool.getTmpImageFile(getContext());
                            new FSCISyncUploadPicture()
                                    .uploadPicture(getContext(), user.getEmail(), data1, tmpImageFile, contact, new Runnable() {
                                        @Override
                                        public void run() {
                                            // Success
                                            Toast.makeText(getContext(), getString(R.string.uploadSuccess), Toast.LENGTH_LONG).show();
                                            refresh();
                                            Boolean dontAsk = PreferenceService.getBoolean(getContext(), "pDontAskShareSync", false);
                                            if (!dontAsk) {
                                                new MaterialDialog.Builder(getContext())
                                                        .limitIconToDefaultSize()
                                                        .title(R.string.inviteContacts)
                                                        .content(R.string.inviteAfterUpload)
                                                        .positiveText(android.R.string.yes)
                                                        .negativeText(android.R.string.no)
                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                inviteContacts();
                                                            }
                                                        })
                                                        .checkBoxPromptRes(R.string.dont_ask_again, false, new CompoundButton.OnCheckedChangeListener() {
                                                            @Override
                                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                                if (isChecked) {
                                                                    PreferenceService.setBoolean(getContext(), "pDontAskShareSync", true);
                                                                }
                                                            }
                                                        })
                                                        .show();
                                            }
                                        }
                                    });
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                })
                .show();
    }

    /**
     * Builds an app invitation intent with the sync message and deep link and starts it under
     * request code 23. Any exception while building or launching the intent shows the same error
     * toast as a failed invitation.
     */
    final void inviteContacts() {
        try {
            Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.inviteContacts))
                    .setMessage(getString(R.string.invitationMessageSync))
                    .setDeepLink(Uri.parse(getString(R.string.inviteDeepLinkSync)))
                    .build();
            startActivityForResult(intent, 23);
        } catch (Exception ex) {
            Toast.makeText(getContext(), getString(R.string.inviteError), Toast.LENGTH_LONG).show();
        }
    }
}
