/*
 * Shows one contact's detail screen: the contact is loaded from the fragment arguments in
 * onCreateView, its phone numbers are listed with call and SMS actions, and a tappable preview of
 * its call screen is drawn. Picture, video and theme buttons either open option lists or navigate
 * to crop, theme or video-list destinations, passing the contact id and a type flag (1 for
 * InternalContact, 0 otherwise). Activities launched for a result report back through
 * onActivityResult, keyed by request code, and most paths end in refreshViews, which reruns
 * setupButtons and showPreview. The companion object holds the click handlers, each taking the
 * fragment as an argument, and photoFile carries the camera output file from
 * assignPictureFromCamera to the REQUEST_TAKE_PHOTO result.
 */
package com.welvono.fsci.view.main.contactdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.androminigsm.fscifree.R
import com.afollestad.materialdialogs.b
import com.afollestad.materialdialogs.f
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.welvono.fsci.controller.util.AppUtils
import com.welvono.fsci.controller.util.Dialer
import com.welvono.fsci.controller.util.Logger
import com.welvono.fsci.controller.util.PermissionUtils
import com.welvono.fsci.controller.service.ActionHandler
import com.welvono.fsci.controller.service.ContactCache
import com.welvono.fsci.controller.service.ContactLoader
import com.welvono.fsci.controller.service.ContactPrefs
import com.welvono.fsci.controller.service.ImageService
import com.welvono.fsci.controller.service.InviteHelper
import com.welvono.fsci.controller.service.PrefsHelper
import com.welvono.fsci.controller.service.Tracker
import com.welvono.fsci.controller.service.facebook.FacebookSync
import com.welvono.fsci.model.PhoneLine
import com.welvono.fsci.model.contact.BaseContact
import com.welvono.fsci.model.contact.Contact
import com.welvono.fsci.model.contact.ImageContact
import com.welvono.fsci.model.contact.InternalContact
import com.welvono.fsci.model.preview.CallPreview
import com.welvono.fsci.view.facebook.FacebookPickFriendActivity
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main.PreviewActivity
import com.welvono.fsci.view.view.TopMaterialButton
import java.io.File
import java.io.IOException

/**
 * Every member below reads contact, so it must be assigned in onCreateView before anything else in
 * this class runs.
 */
class ContactDetailFragment : Fragment(), BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contact: BaseContact
    /**
     * Written by assignPictureFromCamera and read again in onActivityResult for
     * REQUEST_TAKE_PHOTO, so that the content URI rebuilt there points at the same file the camera
     * app wrote to.
     */
    private var photoFile: File? = null

    /**
     * Runs on every refreshViews, so each listener set here replaces the previous one rather than
     * stacking on it.
     */
    private fun setupButtons() {
        // True when the contact has no video; the picture button below needs this as well as
        // showButtons.
        val isNumberHD = !contact.hasVideo(requireContext())
        // True for any contact that is not a Contact, or for a Contact that is not synced with
        // Facebook. For example, a synced Contact hides both the picture and video buttons, while
        // an unsynced Contact that has a video shows only the video button.
        val isFacebookSynced = contact !is Contact || !(contact as Contact).isFacebookSynced(requireContext())
        val showButtons = isFacebookSynced

        // The invite button is only made visible here for Contact; for other types it keeps
        // whatever visibility the layout gives it.
        if (contact is Contact) {
            requireView().findViewById<TextView>(R.id.inviteButton).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.inviteButton).setOnClickListener {
                InviteHelper.invite(activity as MainActivity)
            }
        }

        if (showButtons && isNumberHD) {
            requireView().findViewById<TopMaterialButton>(R.id.pictureButton).visibility = View.VISIBLE
            requireView().findViewById<TopMaterialButton>(R.id.pictureButton).setOnClickListener { onPictureButtonClick(this) }
        } else {
            requireView().findViewById<TopMaterialButton>(R.id.pictureButton).visibility = View.GONE
        }

        if (showButtons) {
            requireView().findViewById<TopMaterialButton>(R.id.videoButton).visibility = View.VISIBLE
            requireView().findViewById<TopMaterialButton>(R.id.videoButton).setOnClickListener { onVideoButtonClick(this) }
        } else {
            requireView().findViewById<TopMaterialButton>(R.id.videoButton).visibility = View.GONE
        }

        requireView().findViewById<TopMaterialButton>(R.id.themeButton).setOnClickListener { onThemeButtonClick(this) }

        // The block switch, the Facebook switch and the edit button are only wired up for Contact
        // instances.
        if (contact is Contact) {
            //Block
            requireView().findViewById<Switch>(R.id.switchBlock).isChecked = (contact as Contact).isBlocked(requireContext())
            // Each toggle writes the "blocked" preference for this contact immediately, with no
            // confirmation step.
            requireView().findViewById<Switch>(R.id.switchBlock).setOnCheckedChangeListener { _, isChecked -> ContactPrefs.setBoolean(requireContext(), contact, "blocked", isChecked) }

            //Facebook
            requireView().findViewById<Switch>(R.id.switchFacebook).isChecked = contact.isFacebookSynced(requireContext())
            // Checking the switch opens the friend picker, whose result returns as
            // REQUEST_FACEBOOK_SYNC; unchecking it clears "fbuid" and refreshes the screen.
            requireView().findViewById<Switch>(R.id.switchFacebook).setOnCheckedChangeListener { _, isChecked -> if (isChecked) onFacebookSyncEnabled(this) else onFacebookSyncDisabled(this) }
            // When Facebook is unavailable, the whole Facebook row is hidden, not just the switch.
            if (!AppUtils.isFacebookAvailable(activity as MainActivity)) {
                requireView().findViewById<LinearLayout>(R.id.linearLayoutFacebook).visibility = View.GONE
            }

            //Button Edit
            requireView().findViewById<FloatingActionButton>(R.id.floating_action_button).setOnClickListener {
                ContactActions.edit(requireContext(), contact)
            }
        }
    }

    /**
     * setHasOptionsMenu(true) makes onCreateOptionsMenu run, and that method clears the menu.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        // The contact is loaded here, before the layout is inflated, so that onViewCreated and
        // onResume can rely on it.
        contact = ContactLoader.loadContact(requireActivity(), arguments)
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) actionBar.a(contact.name)
        return inflater.inflate(R.layout.fragment_contact_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views tagged "contactOnly" are hidden for InternalContact.
        if (contact is InternalContact) {
            for (v in AppUtils.findViewsByTag(view as ViewGroup, "contactOnly")) {
                v.visibility = View.GONE
            }
        }

        //Requested action: "do not ask" dialog
        val requestedExtraAction = requireActivity().intent.extras
        // EXTRA_ACTION is read from the host activity's intent, not from the fragment arguments. A
        // value of 2 opens the do-not-ask dialog and a value of 1 opens the picture dialog with
        // its extra do-not-ask button; the two checks are independent of each other.
        if (requestedExtraAction != null && requestedExtraAction.getInt("EXTRA_ACTION") == 2) {
            showDoNotAskDialog()
            ActionHandler.handleAction(requireContext())
        }

        //Requested action: picture dialog
        val requestedExtraAction1 = requireActivity().intent.extras
        if (requestedExtraAction1 != null && requestedExtraAction1.getInt("EXTRA_ACTION") == 1) {
            showPictureDialog(true)
            ActionHandler.handleAction(requireContext())
        }

        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.c()

        //Numbers
        for (line in contact.getNumbers(requireContext())) {
            // The row is inflated against cardViewNumbers so that it gets that parent's layout
            // params, but with attachToRoot false; it is then added explicitly a few lines below.
            val rowView = LayoutInflater.from(requireContext()).inflate(R.layout.item_detail_phone, requireView().findViewById<LinearLayout>(R.id.cardViewNumbers), false) as ConstraintLayout

            //Number
            rowView.findViewById<TextView>(R.id.textViewPhoneNumber).text = line.displayNumber

            //Label
            rowView.findViewById<TextView>(R.id.textViewPhoneLabel).text = line.label

            //Add row to layout
            requireView().findViewById<LinearLayout>(R.id.cardViewNumbers).addView(rowView)

            //On click on the card, call
            rowView.findViewById<ConstraintLayout>(R.id.constraintLayout).setOnClickListener(NumberCardClickListener(line))

            //Button call
            rowView.findViewById<ImageButton>(R.id.imageButtonCall).setOnClickListener(CallButtonClickListener(line))

            // The SMS frame and its button are only shown and wired when the line reports hasSms.
            if (line.hasSms) {
                rowView.findViewById<FrameLayout>(R.id.layoutSMS)!!.visibility = View.VISIBLE
                rowView.findViewById<FrameLayout>(R.id.layoutSMS)!!.setOnClickListener(SmsCardClickListener(line))
                rowView.findViewById<ImageButton>(R.id.imageButtonSMS2).setOnClickListener(SmsButtonClickListener(line))
            } else {
                rowView.findViewById<FrameLayout>(R.id.layoutSMS)!!.visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing when the fragment is detached. Existing preview views are removed first, so
     * repeated refreshes do not stack previews.
     */
    private fun showPreview() {
        if (activity != null) {
            requireView().findViewById<FrameLayout>(R.id.previewLayout).removeAllViews()
            val factory = CallPreview.PreviewBuilder(requireContext())
        val preview = factory
            .setContact(contact)
            .setDefaults()
            .setTheme(AppUtils.getPreviewTheme())
            .build()
            preview.load(requireContext())

            //Size of preview
            val metrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
            // The preview keeps the screen's aspect ratio and is centred horizontally. For
            // example, on a 1080x1920 screen the ratio is 0.5625, so a preview 800 high becomes
            // 450 wide, and translationX = -225 + 540 = 315 puts its centre at x = 540.
            val ratio = metrics.widthPixels.toFloat() / metrics.heightPixels.toFloat()

            //Center alignment
            requireView().findViewById<FrameLayout>(R.id.previewLayout).layoutParams.width = (requireView().findViewById<FrameLayout>(R.id.previewLayout).layoutParams.height * ratio).toInt()
            requireView().findViewById<FrameLayout>(R.id.previewLayout).translationX = -0.5f * requireView().findViewById<FrameLayout>(R.id.previewLayout).layoutParams.width + 0.5f * metrics.widthPixels
            requireView().findViewById<FrameLayout>(R.id.previewLayout).addView(preview.previewView)

            // A transparent overlay is placed in the container above the preview to take taps, and
            // opens PreviewActivity with the contact id and type.
            val previewClickOverlay = FrameLayout(requireContext())
            previewClickOverlay.setOnClickListener {
                val intent = Intent(requireContext(), PreviewActivity::class.java)
                intent.putExtra("EXTRA_CONTACT_ID", contact.id)
                intent.putExtra("EXTRA_CONTACT_TYPE", contact.type)
                startActivity(intent)
            }

            requireView().findViewById<FrameLayout>(R.id.previewContainerLayout).addView(previewClickOverlay)
        }
    }

    /**
     * Rebuilds the buttons and preview on each resume, so changes made on screens opened from here
     * show up on return. The drawer is locked closed while this screen is visible.
     */
    override fun onResume() {
        super.onResume()
        refreshViews()
        (activity as AppCompatActivity).findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * The first choice turns off "pAskHDPic" for this contact only, and the second turns it off
     * app-wide through PrefsHelper. Both then finish the host activity.
     */
    private fun showDoNotAskDialog() {
        f.a(requireContext())
            .a(R.string.userNotificationDoNotAsk)
            .a(contact.name)
            .b(true)
            .d(R.string.userNotificationDoNotAskForContact)
            .a(f.i { dialog, _ ->
                ContactPrefs.setBoolean(requireContext(), contact, "pAskHDPic", false)
                // activity!! throws if the fragment has already been detached when the choice is
                // made.
                activity!!.finish()
                dialog.dismiss()
            })
            .e(R.string.userNotificationDoNotAskForEveryone)
            .b(f.i { dialog, _ ->
                PrefsHelper.setBoolean(requireContext(), "pAskHDPic", false)
                activity!!.finish()
                dialog.dismiss()
            })
            .d()
    }

    /**
     * Show preview and set listeners on buttons
     */
    private fun refreshViews() {
        setupButtons()
        showPreview()
    }

    /**
     * The option list is built conditionally, so positions vary; the handler therefore matches on
     * the option text, not on the index. For example, with Facebook unavailable and a picture
     * present, the list is camera, phone, FX picture, delete.
     */
    private fun showPictureDialog(showDoNotShowThisAgainButton: Boolean) {
        val actions = ArrayList<CharSequence>(10)
        actions.add(getString(R.string.pickCamera))
        actions.add(getString(R.string.pickPhone))
        if (AppUtils.isFacebookAvailable(activity as MainActivity)) actions.add(getString(R.string.pickFacebook))
        // The edit and delete entries are only offered when the contact already has a picture.
        if (contact.isPictureAvailable(requireContext())) actions.add(getString(R.string.contactFXPicture))
        if (contact.isPictureAvailable(requireContext())) actions.add(getString(R.string.delete))

        val builder = f.a(requireContext())
            .a(R.string.contactEditPicture)
            .b(R.drawable.ic_action_camera)
            .a(*actions.toTypedArray<CharSequence>())
            .a(f.d { _, text ->
                if (text == getString(R.string.pickCamera)) {
                    assignPictureFromCamera()
                } else if (text == getString(R.string.pickPhone)) {
                    onSdCardPickClick(this)
                } else if (text == getString(R.string.pickFacebook)) {
                    assignPictureFromFacebook()
                } else if (text == getString(R.string.contactFXPicture)) {
                    onEditPictureInApp(this)
                } else if (text == getString(R.string.delete)) {
                    onDeletePictureClick(this)
                }
            })

        // The extra do-not-ask button is only added when the dialog is opened through EXTRA_ACTION
        // 1.
        if (showDoNotShowThisAgainButton) {
            builder
                .e(R.string.userNotificationDoNotAsk)
                .b(f.i { _, _ -> onDoNotAskClick(this) })
        }

        builder.d()
    }

    /**
     * Returns true if at least one activity resolves the custom video action; any exception during
     * the query counts as false.
     */
    private fun queryVideoApp(): Boolean {
        return try {
            val intentService = Intent("com.welvono.fscifx.video")
            val list = activity!!.packageManager.queryIntentActivities(intentService, PackageManager.MATCH_DEFAULT_ONLY)
            list.size > 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The confirming choice dismisses the dialog and passes the fixed string to AppUtils.openUrl;
     * the other choice uses the shared dismiss listener.
     */
    private fun showAviaryDialog() {
        f.a(requireContext())
            .a(R.string.app_name)
            .c(R.string.downloadAviaryInfo)
            .d(R.string.download)
            .e(R.string.cancel)
            .b(DismissDialogListener.instance)
            .a(f.i { dialog, _ ->
                dialog.dismiss()
                AppUtils.openUrl(requireContext(), "com.welvono.fsci.aviary&referrer=utm_source%3Dfsci%26utm_medium%3Dapp%26utm_campaign%3Dfsci")
            })
            .d()
    }

    /**
     * Holds no state, so a single shared instance in the companion object serves every dialog that
     * uses it.
     */
    private class DismissDialogListener : f.i {
        override fun a(dialog: f, which: b) {
            dialog.dismiss()
        }

        companion object {
            val instance = DismissDialogListener()
        }
    }

    /**
     * The crop destination receives the contact id, the type flag (1 for InternalContact, 0
     * otherwise) and the image URI as a string.
     */
    private fun navigateToCrop(uri: Uri) {
        val actionToCrop = ContactDetailFragmentDirections.actionDetailToCrop()
        val navController = Navigation.findNavController(requireActivity(), R.id.mainNavFragment)
        actionToCrop.setContactId(contact.id)
        actionToCrop.setContactType(if (contact is InternalContact) 1 else 0)
        actionToCrop.setPhotoUri(uri.toString())
        navController.navigate(actionToCrop)
    }

    /**
     * Without the CAMERA permission, this requests it with code 23556, and
     * onRequestPermissionsResult calls this method again once it is granted.
     */
    private fun assignPictureFromCamera() {
        Logger.debug("Assign picture from camera")
        Tracker.track(requireContext(), "onEditPictureCamera", "assign picture from camera")
        if (PermissionUtils.hasPermission(requireContext(), android.Manifest.permission.CAMERA)) {
            try {
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                try {
                    photoFile = AppUtils.createImageFile(requireContext())
                    Logger.log("photoFile = %s", photoFile!!.absolutePath)
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }

                if (photoFile != null) {
                    // The authority must match the FileProvider declared for the app; the content
                    // URI lets the camera app write into photoFile.
                    val photoURI = FileProvider.getUriForFile(requireContext(), "com.androminigsm.fscifree.fileprovider", photoFile!!)
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.debug("noCameraIntent")
                Snackbar.a(requireView(), R.string.errNoCameraIntent).b()
            }
        } else {
            requestPermissions(arrayOf(android.Manifest.permission.CAMERA), 23556)
        }
    }

    /**
     * Only code 23556 is handled. The permission is checked again rather than reading
     * grantResults, so a denial simply does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            23556 -> if (PermissionUtils.hasPermission(requireContext(), android.Manifest.permission.CAMERA)) {
                assignPictureFromCamera()
            }
        }
    }

    /**
     * The chosen friend's picture URL comes back under REQUEST_PICK_FACEBOOKFRIEND as
     * ARG_PICTURE_URL.
     */
    private fun assignPictureFromFacebook() {
        Logger.debug("Assign picture from facebook")
        Tracker.track(requireContext(), "onEditPictureFacebook", "assign picture from facebook")
        val picPickIntent = Intent(requireContext(), FacebookPickFriendActivity::class.java)
        startActivityForResult(picPickIntent, REQUEST_PICK_FACEBOOKFRIEND)
    }

    /**
     * Dispatches on request code. Codes 21 and 22 come from the external picture and video editors
     * started in the companion object, and 13514 is handled the same way as REQUEST_SET_THEME.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        when (requestCode) {
            // A picked image arrives as the intent's data URI; when there is no data, a URL string
            // under EXTRA_PHOTO_URL is used instead. Either way the image goes to crop. A
            // cancelled pick only refreshes the screen.
            REQUEST_PICK_PHONE_PHOTO -> {
                if (resultCode == Activity.RESULT_OK) {
                    // intent!! throws if a result of RESULT_OK comes back with no intent.
                    if (intent!!.data != null) {
                        try {
                            val selectedImage = intent.data
                            navigateToCrop(selectedImage!!)
                        } catch (e: Exception) {
                            Snackbar.a(requireView(), R.string.errorLoading).b()
                        }
                    } else {
                        val facebookUrl = intent.getStringExtra("EXTRA_PHOTO_URL")

                        try {
                            val uri = Uri.parse(facebookUrl!!)
                            navigateToCrop(uri)
                        } catch (e: Exception) {
                            Snackbar.a(requireView(), R.string.errorLoading).b()
                        }
                    }
                } else {
                    refreshViews()
                }
            }
            // Stores the chosen theme id for this contact under "pContactThemeId", then redraws
            // the preview.
            REQUEST_SET_THEME -> if (resultCode == Activity.RESULT_OK) {
                ContactPrefs.setString(requireContext(), contact, "pContactThemeId", intent!!.getStringExtra("theme_id"))
                refreshViews()
            }
            REQUEST_PICK_FACEBOOKFRIEND -> {
                if (resultCode != Activity.RESULT_OK) {
                    //Fail
                    return
                }
                val imageUrl = intent!!.getStringExtra("ARG_PICTURE_URL")
                // ImageService loads the image from the URL and hands back a URI, which is then
                // sent to crop.
                ImageService.loadFromUrl(requireContext(), imageUrl!!, ImageService.Listener { uri -> navigateToCrop(uri) })
            }
            // The file URI is rebuilt from photoFile, because the capture intent's result carries
            // no data when EXTRA_OUTPUT was set.
            REQUEST_TAKE_PHOTO -> {
                if (resultCode == Activity.RESULT_OK && photoFile != null) {
                    val photoURI = FileProvider.getUriForFile(requireContext(), "com.androminigsm.fscifree.fileprovider", photoFile!!)
                    navigateToCrop(photoURI)
                }
            }
            // The profile id is stored under "fbuid" before the sync starts, and
            // FacebookPictureRunnable redraws the screen when the sync finishes. refreshViews runs
            // here for every result code, including a cancel.
            REQUEST_FACEBOOK_SYNC -> {
                if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_OK) {
                    val profileId = intent!!.getStringExtra("EXTRA_PROFILE_ID")
                    val pictureUrl = intent.getStringExtra("ARG_PICTURE_URL")
                    ContactPrefs.setString(requireContext(), contact, "fbuid", profileId)
                    FacebookSync.sync(requireContext(), pictureUrl!!, contact, FacebookPictureRunnable())
                }
                refreshViews()
            }
            // After an OK from the HD prompt, the Facebook friend picker is opened.
            REQUEST_FRAGMENT_ASK_HD -> if (resultCode == Activity.RESULT_OK) {
                assignPictureFromFacebook()
            }
            13514 -> if (resultCode == Activity.RESULT_OK) {
                ContactPrefs.setString(requireContext(), contact, "pContactThemeId", intent!!.getStringExtra("theme_id"))
                refreshViews()
            }
            // requireNotNull throws IllegalArgumentException if the editor returns no data URI.
            // The edited image is loaded into the contact and the screen refreshes through
            // GalleryRefreshRunnable.
            21 -> if (resultCode == Activity.RESULT_OK) {
                val photoUri = requireNotNull(intent?.data)
                ImageService.loadFromUri(requireContext(), photoUri, contact, GalleryRefreshRunnable())
            }
            // The video editor also writes a picture to the contact's picture path, which is
            // decoded here and stored on the contact. decodeFile returns null if that file is
            // missing or cannot be decoded.
            22 -> if (resultCode == Activity.RESULT_OK) {
                val bitmap = BitmapFactory.decodeFile(contact.getPicturePath(requireContext()), null)
                contact.setPicture(requireContext(), bitmap)
                refreshViews()
            }
        }
    }

    /**
     * Given to FacebookSync.sync. It posts the refresh to the UI thread, and the inner runnable
     * skips it when the view is gone, because refreshViews calls requireView.
     */
    private inner class FacebookPictureRunnable : Runnable {
        override fun run() {
            // Nothing is posted if the fragment has been detached when the sync finishes.
            activity?.runOnUiThread(InnerRefreshRunnable())
        }

        private inner class InnerRefreshRunnable : Runnable {
            override fun run() {
                if (view != null) refreshViews()
            }
        }
    }

    /**
     * Run by ImageService.loadFromUri once the edited picture has been stored on the contact.
     */
    private inner class GalleryRefreshRunnable : Runnable {
        override fun run() {
            refreshViews()
        }
    }

    /**
     * Clears the menu so that no menu items are shown while this fragment is displayed.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        return true
    }

    /**
     * Dispatches by position in the list built by onVideoButtonClick. Positions 0 and 1 need the
     * video app and otherwise offer the download dialog. Position 2 means gallery when Facebook is
     * available and delete when it is not, because the gallery entry is only added in the first
     * case. For example, with no Facebook, the list is camera, phone, delete video.
     */
    private class VideoOptionListener(private val fragment: ContactDetailFragment) : f.d {
        override fun a(which: Int, text: CharSequence) {
            when (which) {
                0 -> if (!isVideoAppInstalled(fragment)) {
                    onAviaryDownloadClick(fragment)
                } else {
                    onCameraVideoClick(fragment)
                }
                1 -> if (!isVideoAppInstalled(fragment)) {
                    onAviaryDownloadClick(fragment)
                } else {
                    onSdCardVideoClick(fragment)
                }
                2 -> if (AppUtils.isFacebookAvailable(fragment.activity as MainActivity)) {
                    onGalleryVideoClick(fragment)
                } else {
                    onDeleteVideoClick(fragment)
                }
                3 -> onDeleteVideoClick(fragment)
            }
        }
    }

    /**
     * The card and the call button both dial telNumber, while the SMS listeners below use
     * displayNumber.
     */
    private inner class NumberCardClickListener(private val line: PhoneLine) : View.OnClickListener {
        override fun onClick(view: View) {
            Dialer.call(requireContext(), line.telNumber)
        }
    }

    private inner class CallButtonClickListener(private val line: PhoneLine) : View.OnClickListener {
        override fun onClick(view: View) {
            Dialer.call(requireContext(), line.telNumber)
        }
    }

    /**
     * The SMS card and the SMS button both open an SMS to the line's displayNumber through
     * ContactActions.sendSms.
     */
    private inner class SmsCardClickListener(private val line: PhoneLine) : View.OnClickListener {
        override fun onClick(view: View) {
            ContactActions.sendSms(requireContext(), line.displayNumber)
        }
    }

    private inner class SmsButtonClickListener(private val line: PhoneLine) : View.OnClickListener {
        override fun onClick(view: View) {
            ContactActions.sendSms(requireContext(), line.displayNumber)
        }
    }

    /**
     * The request codes here must stay distinct from each other and from the literal codes 21, 22,
     * 13514 and 23556 used elsewhere, because onActivityResult and onRequestPermissionsResult
     * dispatch on them alone.
     */
    companion object {
        //Request codes
        const val REQUEST_PICK_PHONE_PHOTO = 1
        private const val REQUEST_PICK_FACEBOOKFRIEND = 10
        private const val REQUEST_TAKE_PHOTO = 9
        private const val REQUEST_SET_THEME = 7
        private const val REQUEST_FACEBOOK_SYNC = 12
        private const val REQUEST_FRAGMENT_ASK_HD = 17
        /**
         * The button opens the picture dialog without the do-not-ask button; only EXTRA_ACTION 1
         * adds it.
         */
        fun onPictureButtonClick(fragment: ContactDetailFragment) {
            fragment.showPictureDialog(false)
        }

        /**
         * The positions in this list must stay in step with the index cases in
         * VideoOptionListener. The delete entry is only added when the contact already has a
         * video.
         */
        fun onVideoButtonClick(fragment: ContactDetailFragment) {
            val actions: MutableList<CharSequence> = ArrayList()
            actions.add(fragment.getString(R.string.pickCamera))
            actions.add(fragment.getString(R.string.pickPhone))
            if (AppUtils.isFacebookAvailable(fragment.activity as MainActivity)) actions.add(fragment.getString(R.string.pickGallery))
            if (fragment.contact.hasVideo(fragment.requireContext())) actions.add(fragment.getString(R.string.deleteVideo))

            f.a(fragment.requireContext())
                .a(R.string.contactEditVideo)
                .b(R.drawable.ic_action_video)
                .a(*actions.toTypedArray<CharSequence>())
                .a(VideoOptionListener(fragment))
                .d()
        }

        /**
         * Navigates to the theme destination with the contact id and type flag, rather than
         * starting an activity for a result.
         */
        fun onThemeButtonClick(fragment: ContactDetailFragment) {
            val actionToTheme = ContactDetailFragmentDirections.actionDetailToTheme()
            val navController = Navigation.findNavController(fragment.requireActivity(), R.id.mainNavFragment)
            actionToTheme.setContactId(fragment.contact.id)
            actionToTheme.setContactType(if (fragment.contact is InternalContact) 1 else 0)
            navController.navigate(actionToTheme)
        }

        /**
         * The friend picker's result comes back as REQUEST_FACEBOOK_SYNC, where the profile id is
         * stored and the sync starts.
         */
        fun onFacebookSyncEnabled(fragment: ContactDetailFragment) {
            Logger.debug("Assign sync from facebook")
            Tracker.track(fragment.requireContext(), "onSyncFacebook", "set sync from facebook")

            val picPickIntent = Intent(fragment.requireContext(), FacebookPickFriendActivity::class.java)
            fragment.startActivityForResult(picPickIntent, REQUEST_FACEBOOK_SYNC)
        }

        /**
         * Clears the stored "fbuid", so the contact no longer counts as synced once the screen is
         * redrawn.
         */
        fun onFacebookSyncDisabled(fragment: ContactDetailFragment) {
            ContactPrefs.setString(fragment.requireContext(), fragment.contact, "fbuid", null)
            fragment.refreshViews()
        }

        fun onSdCardPickClick(fragment: ContactDetailFragment) {
            Logger.debug("Assign picture from sd card")
            Tracker.track(fragment.requireContext(), "onEditPictureSDCard", "assign picture from sdcard")
            try {
                val picPickIntent = Intent(Intent.ACTION_PICK)
                picPickIntent.type = "image/*"
                fragment.startActivityForResult(picPickIntent, REQUEST_PICK_PHONE_PHOTO)
            } catch (e: Exception) {
                Snackbar.a(fragment.requireView(), R.string.errNoAppForAction).b()
            }
        }

        /**
         * Starts the custom picture action with the current picture's file URI. If no app handles
         * the action, startActivityForResult throws and the download dialog is shown instead. The
         * result returns as code 21.
         */
        fun onEditPictureInApp(fragment: ContactDetailFragment) {
            try { //Editer l'image avec FSCIFX / Aviary
                val picEditIntent = Intent("com.welvono.fscifx.picture")
                picEditIntent.putExtra("uri", Uri.fromFile(File(fragment.contact.getPicturePath(fragment.requireContext()))).toString())
                fragment.startActivityForResult(picEditIntent, 21)
            } catch (e: Exception) {
                e.printStackTrace()
                fragment.showAviaryDialog()
            }
        }

        /**
         * The picture file is deleted and the contact's cache cleared. File.delete returns false
         * rather than throwing when the file is missing, so the catch only sees exceptions from
         * the path lookup or the cache clear.
         */
        fun onDeletePictureClick(fragment: ContactDetailFragment) {
            Tracker.track(fragment.requireContext(), "onEditPictureDelete", "delete picture")
            val contact = fragment.contact
            val context = fragment.requireContext()

            try {
                File(contact.getPicturePath(context)).delete()
                Logger.info("suppression du cache pour contact")
                ContactCache.clear(context, contact)
            } catch (e: Exception) {
                Logger.error("erreur de suppression pour " + contact.name, e)
            }
            // For ImageContact, ContactLoader.cachedBitmap is replaced with a freshly decoded
            // default picture.
            if (fragment.contact is ImageContact) {
                ContactLoader.cachedBitmap = decodeDefaultPicture(fragment.requireContext())
            }
            fragment.refreshViews()
        }

        /**
         * Decodes in two passes. The first pass, with inJustDecodeBounds set, only reads the image
         * size, ImageService.calculateSampleSize turns that into a sample size for the screen, and
         * the second pass decodes the full bitmap. It uses the ImageContact picture path when that
         * file exists, and the unknown_contact drawable otherwise.
         */
        private fun decodeDefaultPicture(context: Context): Bitmap {

            val path = ImageContact(context).getPicturePath(context)

            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val SCREEN_WIDTH = display.width
            val SCREEN_HEIGHT = display.height
            val outputClip = Rect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT)
            val options = BitmapFactory.Options()
            val output: Bitmap

            options.inJustDecodeBounds = true
            // RGB_565 uses 2 bytes per pixel instead of 4; a 1080x1920 bitmap takes about 4.1 MB
            // instead of 8.3 MB.
            options.inPreferredConfig = Bitmap.Config.RGB_565

            if (File(path).exists()) {
                BitmapFactory.decodeFile(path, options)
                options.inSampleSize = ImageService.calculateSampleSize(options, outputClip.width(), outputClip.height())
                options.inJustDecodeBounds = false
                output = BitmapFactory.decodeFile(path, options)
                return output
            } else {
                val r = context.resources
                BitmapFactory.decodeResource(r, R.drawable.unknown_contact, options)
                options.inSampleSize = ImageService.calculateSampleSize(options, outputClip.width(), outputClip.height())
                options.inJustDecodeBounds = false
                output = BitmapFactory.decodeResource(r, R.drawable.unknown_contact, options)
                return output
            }
        }

        /**
         * Sends the video and picture output paths to the external video action with FSCIFX_SOURCE
         * 0; the result returns as code 22.
         */
        fun onCameraVideoClick(fragment: ContactDetailFragment) {
            Tracker.track(fragment.requireContext(), "onEditVideoCamera", "assign video from camera")
            Logger.debug("assign video from camera")

            val videoEditIntent = Intent("com.welvono.fscifx.video")
            videoEditIntent.putExtra("FSCIFX_VIDEO_OUTPUT_PATH", fragment.contact.getVideoPath(fragment.requireContext()))
            videoEditIntent.putExtra("FSCIFX_PICTURE_OUTPUT_PATH", fragment.contact.getPicturePath(fragment.requireContext()))
            videoEditIntent.putExtra("FSCIFX_SOURCE", 0)
            fragment.startActivityForResult(videoEditIntent, 22)
        }

        /**
         * Same as onCameraVideoClick, except that FSCIFX_SOURCE is 1.
         */
        fun onSdCardVideoClick(fragment: ContactDetailFragment) {
            Tracker.track(fragment.requireContext(), "onEditVideoSDCard", "assign video from sdcard")
            Logger.debug("assign video from sdcard")

            val videoEditIntent = Intent("com.welvono.fscifx.video")
            videoEditIntent.putExtra("FSCIFX_VIDEO_OUTPUT_PATH", fragment.contact.getVideoPath(fragment.requireContext()))
            videoEditIntent.putExtra("FSCIFX_PICTURE_OUTPUT_PATH", fragment.contact.getPicturePath(fragment.requireContext()))
            videoEditIntent.putExtra("FSCIFX_SOURCE", 1)
            fragment.startActivityForResult(videoEditIntent, 22)
        }

        /**
         * Navigates to the video list with the contact id and type flag; no result code is
         * involved.
         */
        fun onGalleryVideoClick(fragment: ContactDetailFragment) {
            Tracker.track(fragment.requireContext(), "onEditVideoGalery", "assign video from galery")
            Logger.debug("assign video from gallery")

            val actionToVideoList = ContactDetailFragmentDirections.actionDetailToVideoList()
            val navController = Navigation.findNavController(fragment.requireActivity(), R.id.mainNavFragment)
            actionToVideoList.setContactId(fragment.contact.id)
            actionToVideoList.setContactType(if (fragment.contact is InternalContact) 1 else 0)
            navController.navigate(actionToVideoList)

        }

        /**
         * Deletes the contact's video file, then redraws the screen, which updates the picture and
         * video buttons through hasVideo.
         */
        fun onDeleteVideoClick(fragment: ContactDetailFragment) {
            try {
                File(fragment.contact.getVideoPath(fragment.requireContext())).delete()
                Logger.info("suppression du fichier video")
            } catch (e: Exception) {
                Logger.error("erreur de suppression pour " + fragment.contact.name, e)
            }
            fragment.refreshViews()
        }

        /**
         * Delegates to queryVideoApp, which is private to the fragment.
         */
        fun isVideoAppInstalled(fragment: ContactDetailFragment): Boolean {
            return fragment.queryVideoApp()
        }

        fun onAviaryDownloadClick(fragment: ContactDetailFragment) {
            fragment.showAviaryDialog()
        }

        /**
         * Opens the same dialog as EXTRA_ACTION 2, which finishes the host activity once a choice
         * is made.
         */
        fun onDoNotAskClick(fragment: ContactDetailFragment) {
            fragment.showDoNotAskDialog()
        }
    }
}
