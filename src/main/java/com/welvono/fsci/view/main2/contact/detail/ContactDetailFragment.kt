package com.welvono.fsci.view.main2.contact.detail

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.avatar.AvatarSource
import app.avatar.CachedPhotoSource
import app.avatar.ContactAvatar
import base.BaseFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.theming.showThemedDialog
import contactdetail.ContactActionItem
import contactdetail.ContactDetailAdapter
import contactdetail.ContactDetailScrollListener
import contactdetail.ContactExtraItem
import contactdetail.DetailSuccessCallback
import contactdetail.DownloadPlaceholderItem
import contactdetail.FeatureVideoInstallItem
import contactdetail.InstallStateListener
import contactdetail.PhotoSourceOptionListener
import contactdetail.PreviewImageLoader
import com.afollestad.materialdialogs.list.listItems
import databinding.FragmentSlideshowBinding
import utils.DimensionUtils
import java.io.File

/**
 * The per-contact set-up screen (arguments ContactID and ContactType, see
 * ContactDetailFragmentArgs): the contact's picture with call, SMS and preview buttons, the
 * picture/slideshow/video/theme actions, the numbers, and the ringtone, block, speed-dial and SIM
 * settings.
 */
class ContactDetailFragment : BaseFragment() {
    /**
     * Null after onDestroyView; the !! uses are valid only between onCreateView and onDestroyView.
     */
    var binding: FragmentSlideshowBinding? = null
    lateinit var contact: AvatarSource
    private var adapter: ContactDetailAdapter? = null
    private val items = ArrayList<Any>()
    private var photoFile: File? = null

    /** The download row's progress bar while the video feature installs. */
    @JvmField var progressBar: ProgressBar? = null
    /** Session id of the running video feature install. */
    @JvmField var pendingAction: Int? = null
    @JvmField var manager: SplitInstallManager? = null
    @JvmField val installListener: SplitInstallStateUpdatedListener = InstallStateListener(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSlideshowBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Falls back to a ContactAvatar so that contact is always set before the adapter and
        // scroll listener take it.
        contact = DimensionUtils.load(requireContext(), arguments) ?: ContactAvatar("", 0)
        manager = SplitInstallManagerFactory.create(requireContext())
        // The fragment and its list outlive the view. When the view is made again, for example on
        // return from the back stack, the rows would otherwise be added twice.
        items.clear()
        // The order added is the order the rows appear on screen.
        items.add(PreviewImageLoader())
        items.add(DownloadPlaceholderItem())
        items.add(ContactActionItem())
        items.add(ContactExtraItem())
        adapter = ContactDetailAdapter(this, items, contact)
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.addOnScrollListener(
            ContactDetailScrollListener(this, resources.displayMetrics.heightPixels / 2, contact))
    }

    override fun onResume() {
        super.onResume()
        // Install updates are received only while resumed; onPause unregisters the listener.
        manager?.registerListener(installListener)
    }

    override fun onPause() {
        super.onPause()
        manager?.unregisterListener(installListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so the binding is dropped to release it.
        binding = null
    }

    override fun setupToolbar() {
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.CLASSIC)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes: 32125 is the ringtone picker, 9 the camera, and 1 and 21 the gallery and
        // edit.
        when (requestCode) {
            // Ringtone picker opened by the ringtone switch.
            32125 -> if (resultCode == Activity.RESULT_OK && data != null) {
                // No URI picked is stored as an empty string rather than null.
                val uri: Uri? = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
                (contact as? ContactAvatar)?.setRingtone(requireContext(), uri?.toString() ?: "")
            }
            // A camera given EXTRA_OUTPUT may return no data, so the file from startPhotoCapture
            // is used, not the intent.
            9 -> if (resultCode == Activity.RESULT_OK && photoFile != null) {
                navigate(ContactDetailFragmentDirections.actionDetailToCrop()
                    .setContactID(contact.id).setContactType(contactType())
                    .setImageSource(Uri.fromFile(photoFile).toString()))
            }
            // Picture picked from the gallery, or edited: on to the crop screen.
            1, 21 -> if (resultCode == Activity.RESULT_OK && data?.data != null) {
                navigate(ContactDetailFragmentDirections.actionDetailToCrop()
                    .setContactID(contact.id).setContactType(contactType())
                    .setImageSource(data.data.toString()))
            }
        }
        // Runs after every result, including cancelled ones and unknown codes.
        refreshAdapter()
    }

    /**
     * Passed on as ContactType: 1 for CachedPhotoSource, 0 for every other source.
     */
    private fun contactType() = if (contact is CachedPhotoSource) 1 else 0

    fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * The picture sources: camera, gallery, edit, reset; asked for an HD picture ([hd]), also
     * "don't ask again" (ThemeChangeCallback's dialog).
     */
    fun showImageSourceDialog(hd: Boolean) {
        // PhotoSourceOptionListener receives only the index, and the options after the first two
        // are present only for some contacts, so the same index can mean different options.
        val options = arrayListOf<CharSequence>(getString(2132017655), getString(2132017658))
        if (contact.hasPicture(requireContext(), 0)) {
            options.add(getString(2132017264))
            options.add(getString(2132017272))
        }
        // The HD option is offered only when asked for and only for a ContactAvatar.
        if (hd && contact is ContactAvatar) options.add(getString(2132017814))
        val listener = PhotoSourceOptionListener(this)
        MaterialDialog(requireContext(), MaterialDialog.DEFAULT_BEHAVIOR).showThemedDialog {
            it.title(2132017263, null)
            it.listItems(null, options, null, false) { dialog, index, text -> listener.invoke(dialog, index, text) }
        }
    }

    /** Camera picture into a temp file; the result (request 9) goes on to the crop screen. */
    fun startPhotoCapture() {
        try {
            // The file is created in filesDir. getUriForFile throws IllegalArgumentException if
            // the provider's paths do not cover it, and that is caught below.
            val file = File.createTempFile("image.tmp", ".jpg", requireContext().filesDir)
            // Kept so that the request-9 result can find the picture.
            photoFile = file
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(requireContext(), "com.androminigsm.fscifree.fileprovider", file))
            startActivityForResult(intent, 9)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * False while manager is null, before onViewCreated.
     */
    fun isFeatureVideoInstalled(): Boolean =
        manager?.installedModules?.contains(FEATURE_VIDEO) ?: false

    fun startFeatureVideoInstall() {
        // The row is added before the install starts. Each call adds another row;
        // hideDownloadAction removes all of them.
        items.add(FeatureVideoInstallItem())
        refreshAdapter()
        manager?.startInstall(SplitInstallRequest.newBuilder().addModule(FEATURE_VIDEO).build())
            ?.addOnSuccessListener { DetailSuccessCallback(this).invoke(it) }
    }

    fun hideDownloadAction() {
        items.removeAll { it is FeatureVideoInstallItem }
        // The row's progress bar goes with the row.
        progressBar = null
        refreshAdapter()
    }

    /** The contact's own call-screen theme: the theme grid for this contact. */
    fun openTheme() {
        navigate(ContactDetailFragmentDirections.actionDetailToTheme()
            .setContactID(contact.id).setContactType(contactType()))
    }

    /** The ringtone screen for all contacts. */
    fun openRingtones() {
        navigate(ContactDetailFragmentDirections.actionDetailToRingtoneSettings())
    }

    fun launchVideoCrop() {
        navigate(ContactDetailFragmentDirections.actionDetailToVideoList()
            .setContactID(contact.id).setContactType(contactType()))
    }

    fun launchVideoCropWithGif() {
        navigate(ContactDetailFragmentDirections.actionDetailToVideoList()
            .setContactID(contact.id).setContactType(contactType()))
    }

    companion object {
        /**
         * Used both to check installed modules and to request the install, so both refer to the
         * same module.
         */
        const val FEATURE_VIDEO = "featurevideo"
    }
}
