/*
 * Shows one contact as a vertical list of three rows: a header image, a draggable picture grid and
 * a fields row. It also sends newly chosen images on to the global_webmonkey navigation
 * destination. Images arrive as activity results from a picker (request 1), the camera (9) or a
 * web search (10). Each result becomes a Uri and goes to navigateWithImage. The list is rebound in
 * onResume, whenever a "BroadcastFilterUpdate" broadcast arrives, and after drags reorder picture
 * files through renamePhoto. contact is assigned in onViewCreated, and the adapter,
 * navigateWithImage and renamePhoto all depend on it being set first.
 */
package com.welvono.fsci.view.main.contact.slideshow

import androidx.navigation.fragment.NavHostFragment
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.google.android.material.snackbar.Snackbar
import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import databinding.FragmentSlideshowBinding
import contactdetail.PreviewImageLoader as ItemContactDetailImage
import app.contacts.cache.PhotoDecoder
import contact.list.adapters.ContactFieldsItem
import java.io.File
import java.io.IOException
import java.util.ArrayList
import utils.DimensionUtils
import app.avatar.AvatarSource
import app.avatar.CachedPhotoSource
import androidx.appcompat.widget.Toolbar
import pictures.CallButtonClickListener
import pictures.ItemSlideshowPictures
import pictures.SlideshowListHelper
import util.DensityUtils

class ContactSlideshowFragment : BaseFragment(), Toolbar.OnMenuItemClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the views are not held after they are
     * gone; every binding!! assumes the view currently exists.
     */
    private var binding: FragmentSlideshowBinding? = null
    private lateinit var adapter: SlideshowAdapter
    /**
     * Created by launchCamera and read again when result 9 comes back, so it must stay set between
     * those two calls.
     */
    private var photoFile: File? = null
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var contact: AvatarSource

    /**
     * Skips the refresh while the fragment is not added, since refreshAdapter needs a live
     * binding; any exception is swallowed.
     */
    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (isAdded) {
                    refreshAdapter()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Removes every item from the options menu, so this fragment shows none.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without this call, onCreateOptionsMenu would never run for this fragment.
        setHasOptionsMenu(true)

        binding = FragmentSlideshowBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Consumes every toolbar item click and does nothing with it.
     */
    override fun onMenuItemClick(item: MenuItem) = true


    override fun onPause() {
        super.onPause()
        try {
            // Pairs with the registration in onResume; unregistering a receiver that was never
            // registered throws, which the catch absorbs.
            requireActivity().unregisterReceiver(receiver)
        } catch (e: Exception) { /* ignore */ }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // 23556 is the request code takePhoto uses. The permission is checked again through the
        // package manager instead of grantResults, so a denial simply does nothing.
        if (requestCode == 23556) {
            if (requireContext().packageManager.checkPermission(
                    android.Manifest.permission.CAMERA,
                    requireContext().packageName
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                takePhoto()
            }
        }
    }

    /**
     * Calls refreshAdapter before registering the receiver, so files changed while the fragment
     * was paused show up at once.
     */
    override fun onResume() {
        super.onResume()

        refreshAdapter()

        try {
            // Only broadcasts whose action is exactly "BroadcastFilterUpdate" reach the receiver.
            requireActivity().registerReceiver(receiver, IntentFilter("BroadcastFilterUpdate"))
        } catch (e: Exception) { /* ignore */ }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewCompat.setElevation(requireView(), 100f)

        // A null result from DimensionUtils.load throws here, before the adapter is built.
        contact = DimensionUtils.load(requireContext(), requireArguments())!!
        // Insertion order fixes the row positions: 0 is the header image, 1 the picture grid and 2
        // the fields row. SlideshowAdapter picks each row's view type from the item's class.
        val slideshowData = ArrayList<Any>()
        slideshowData.add(ItemContactDetailImage())
        slideshowData.add(ItemSlideshowPictures())
        slideshowData.add(ContactFieldsItem())

        adapter = SlideshowAdapter(this, slideshowData, contact)

        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.adapter = adapter

        // Computed from the screen's xdpi and handed to SlideshowListHelper, which is attached as
        // the list's scroll listener.
        val spacing = DensityUtils.dpToPx(requireContext().resources.displayMetrics.xdpi, 2*80, 400)
        binding!!.recyclerView.addOnScrollListener(SlideshowListHelper(this, spacing))
    }

    /**
     * Sets the host toolbar to CLASSIC and shows the floating button with a camera icon. Clicks on
     * that button go to CallButtonClickListener, built with 0 and this fragment.
     */
    override fun setupToolbar() {
        (requireActivity() as MainActivity).setToolbarMode(MainActivity.ToolbarMode.CLASSIC)
        (requireActivity() as MainActivity).getFab().show()
        (requireActivity() as MainActivity).getFab().setImageResource(R.drawable.ic_camera_icon)
        (requireActivity() as MainActivity).getFab().setOnClickListener(CallButtonClickListener(0, this));


    }


    /**
     * Branches on the request code. Each successful branch ends in navigateWithImage, either
     * directly or through PhotoDecoder's callback.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // For a picker result, data.data is used when present; otherwise the "EXTRA_PHOTO_URL"
            // string extra is parsed. If navigating fails in either case, a snackbar is shown.
            1 // Result from image picker
            -> if (resultCode == Activity.RESULT_OK && data != null) {
                if(data.data != null){
                    try {
                        val uri = data.data
                        navigateWithImage(uri!!)
                    } catch (e: Exception) {
                        Snackbar.make(requireView(), R.string.error_something_went_wrong, Snackbar.LENGTH_SHORT).show()
                    }
                } else{
                    val imageUrl = data.getStringExtra("EXTRA_PHOTO_URL")
                    if(imageUrl != null){
                        try {
                            val uri = imageUrl.toUri()
                            navigateWithImage(uri)
                        } catch (e: Exception) {
                            Snackbar.make(requireView(), R.string.error_something_went_wrong, Snackbar.LENGTH_SHORT).show()
                        }
                    }
                }


            } else {
                // A cancelled pick, or an OK result with no data, only rebinds the list.
                refreshAdapter()
            }

            9 // Result from camera capture
            -> if (resultCode == Activity.RESULT_OK && photoFile != null) {
                // Uses the same FileProvider authority that launchCamera passed as EXTRA_OUTPUT,
                // so this Uri points at the file the camera wrote.
                val uri = FileProvider.getUriForFile(
                    requireContext(),
                    "com.androminigsm.fscifree.fileprovider",
                    photoFile!!
                )
                navigateWithImage(uri)
            }

            10 -> // Result from web search
                if (resultCode == Activity.RESULT_OK) {
                    // Reads the picture URL from the "ARG_PICTURE_URL" extra;
                    // PhotoDecoder.decodeUrl passes a Uri to its callback, which navigates with
                    // it.
                    val url = data!!.getStringExtra("ARG_PICTURE_URL")
                    if(url != null){
                        PhotoDecoder.decodeUrl(requireContext(), url){uri: Uri -> navigateWithImage(uri)}
                    }
                }
        }
    }


    /**
     * Builds the bundle the destination reads: ContactID, ContactType (1 when contact is a
     * CachedPhotoSource, otherwise 0), ImageSource as a Uri string, and PicNum from countPictures.
     * For example, a contact with 3 pictures sends PicNum 3. Navigation errors are printed and
     * otherwise ignored.
     */
    fun navigateWithImage(uri: Uri) {
        val isCached = contact is CachedPhotoSource
        val contactId = contact.id
        val picNum = contact.countPictures(requireContext())
        val iUri: String = uri.toString()

        try {
            val navController = NavHostFragment.findNavController(this)
            val bundle = Bundle().apply {
                putLong("ContactID", contactId)
                putInt("ContactType", if (isCached) 1 else 0)
                putString("ImageSource", iUri)
                putInt("PicNum", picNum)
            }
            navController.navigate(R.id.global_webmonkey, bundle, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Take photo from the camera
     *
     */
    fun takePhoto() {
        val packageManager = requireContext().packageManager
        val permission = packageManager.checkPermission(
            android.Manifest.permission.CAMERA,
            requireContext().packageName
        )
        // When the permission is missing, the request uses code 23556. onRequestPermissionsResult
        // answers it by calling takePhoto again once the permission is granted.
        if (permission == PackageManager.PERMISSION_GRANTED) {
            try {
                launchCamera()
            } catch (e: Exception) {
                e.printStackTrace()
                Snackbar.make(requireView(), 2132017306, Snackbar.LENGTH_SHORT).show()
            }
        } else {
            requestPermissions(arrayOf(android.Manifest.permission.CAMERA), 23556)
        }
    }

    /**
     * Renames the picture file at index from to the path of index to, both resolved by
     * contact.getPicturePath. PhotoMoveListener uses index -1 as a parking slot. Moving from 2 to
     * 0 runs 2→-1, 1→2, 0→1, then -1→0, and only that last call reaches saveContactPhoto.
     */
    fun renamePhoto(from: Int, to: Int) {
        try {
            Log.i("FSCI", "rename $from en $to")
        } catch (ignored: Exception) {
        }

        val fromPath = contact.getPicturePath(requireContext(), from)
        val toPath = contact.getPicturePath(requireContext(), to)

        val fromF = File(fromPath)

        fromF.renameTo(File(toPath))

        // Slot 0 gets extra handling: once a file lands there, contact.saveContactPhoto runs.
        if (to == 0) {
            contact.saveContactPhoto(requireContext())
        }
    }

    /**
     * createTempFile puts random characters between the "image.tmp" prefix and the ".jpg" suffix
     * in filesDir. If creation throws, photoFile keeps whatever it held before, and the camera
     * starts only when photoFile is non-null.
     */
    fun launchCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        try {
            photoFile = File.createTempFile("image.tmp", ".jpg", requireContext().filesDir)
            try {
                Log.i("FSCI", String.format("photoFile = %s", photoFile!!.absolutePath))
            } catch (ignored: Exception) {
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (photoFile != null) {
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    requireContext(),
                    "com.androminigsm.fscifree.fileprovider",
                    photoFile!!
                )
            )
            // The result comes back to onActivityResult as request 9.
            startActivityForResult(intent, 9)
        }
    }

    /**
     * Rebinds all rows. Rebinding the grid row builds a fresh PictureAdapter, so changes to the
     * picture files show up.
     */
    fun refreshAdapter(){
        binding!!.recyclerView.adapter?.notifyDataSetChanged()
    }

    companion object
}
