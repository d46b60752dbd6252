/*
 * Shows a chosen picture inside a simulated outgoing call screen so the user can crop it.
 * onCreateView reads the contact and picture index from the navigation arguments, builds a
 * CallContext with a sample phone number and inflates and binds the layout. onViewCreated needs
 * that binding: it wires the accept and reject buttons, sizes the crop view to the screen and
 * loads the bitmap on a background coroutine. The bitmap is handed to the crop view on the main
 * thread; on failure an error is shown and the fragment navigates back.
 */
package com.welvono.fsci.view.main.crop

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main.contact.list.ContactListSendActivity
import com.welvono.fsci.view.view.CallViewLayout
import app.avatar.AvatarSource
import app.incall.CallContext
import base.BaseFragment
import utils.DimensionUtils
import G7.CropCallBinding
import view.click.CropSaveClickListener
import view.click.SwitchClickListener
import app.phone.PhoneNumberFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale

class CropFragment : BaseFragment() {
    private var imagePath: String? = null
    lateinit var bitmapForScale: Bitmap
    @JvmField var picNum = ZERO_INDEX
    lateinit var contact: AvatarSource
    @JvmField var binding: CropCallBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The loaded contact is asserted non-null, so a null result throws here and no view is
        // created.
        this.contact = DimensionUtils.load(requireActivity(), arguments)!!
        // Without arguments the picture index stays at ZERO_INDEX; otherwise it is PicNum, which
        // defaults to 0 when the key is absent.
        this.picNum = if (arguments == null) ZERO_INDEX else CropFragmentArgs.fromBundle(requireArguments()).PicNum
        val message = "imageSource = ${CropFragmentArgs.fromBundle(requireArguments()).ImageSource}"
        try {
            Log.i("FSCI", message)
        } catch (e: Exception) {
        }

        // Example number of the default locale's country, shown in the preview
        val previewNumber = try {
            // Any exception from the lookup or the formatting falls back to the literal "123".
            val pnu = PhoneNumberFormatter.getInstance()
            pnu.format(pnu.getExampleNumber(Locale.getDefault().country), 3)
        } catch (e: Exception) {
            "123"
        }

        // The context is marked outgoing, so the preview shows the outgoing call screen for this
        // contact and number.
        val callContext = CallContext
            .CallContextBuilder(requireContext())
            .setContact(contact)
            .apply { setNumber(previewNumber) }
            .build()
            .apply { isIncoming = false }

        val v = inflater.inflate(R.layout.fragment_crop_call, container, false) as CallViewLayout
        // The binding is kept in a field because onViewCreated and the background load read it
        // after this method returns.
        binding = CropCallBinding.bind(v).apply {
            root.callContext = callContext
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewCompat.setElevation(requireView(), 100.0f)
        val displayMetrics = DisplayMetrics()
        val windowManager = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // These screen metrics are given to the save listener and also size the crop area below.
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        binding!!.acceptButton.setOnClickListener(CropSaveClickListener(this, displayMetrics))
        binding!!.rejectButton.setOnClickListener(SwitchClickListener(0, this))

        // Loading runs off the main thread because loadBitmap blocks until Glide finishes
        // decoding.
        GlobalScope.launch {
            try {
                val imageSource = Uri.parse(CropFragmentArgs.fromBundle(requireArguments()).ImageSource)
                bitmapForScale = loadBitmap(imageSource)
                GlobalScope.launch(Dispatchers.Main) {
                    // The fragment may have been detached while the picture loaded, so the view is
                    // touched only while it is still added.
                    if (isAdded) {
                        binding!!.cropView.setBitmap(bitmapForScale)
                    }
                }
            } catch (e: Exception) {
                // The message and the navigation back must happen on the main thread; any failure,
                // such as the activity being gone, is swallowed.
                GlobalScope.launch(Dispatchers.Main) {
                    if (isAdded) {
                        showError(getString(R.string.couldnt_load_the_picture))
                    }
                    try {
                        mainActivity().onBackPressed()
                    } catch (e: Exception) {
                    }
                }
            }
        }

        val length: Int = displayMetrics.widthPixels
        val defaultHeight = displayMetrics.heightPixels
        // Crop area follows the screen's proportions
        val cropView = binding!!.cropView
        // For example, a 1080x2400 display sets C to 1080 and D to 2400.
        cropView.C = length
        cropView.D = defaultHeight
        cropView.G.requestLayout()
        cropView.G.c0 = 1.0f
        cropView.G.d()
        cropView.invalidate()
    }

    override fun setupToolbar() {
        mainActivity().setScreenMode(MainActivity.ScreenMode.FULL_SCREEN)
    }

    /**
     * A ContactListSendActivity gets a long toast and is then finished, a MainActivity shows the
     * message itself, and any other activity shows nothing. If any of this throws, a toast is
     * tried once more and its failure is ignored.
     */
    fun showError(message: String) {
        try {
            when (val activity = requireActivity()) {
                is ContactListSendActivity -> {
                    Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                    activity.finish()
                }
                is MainActivity -> activity.showMessage(message)
            }
        } catch (e: Exception) {
            try { Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show() } catch (_: Exception) { }
        }
    }

    /**
     * Blocks the calling thread until Glide delivers the bitmap, so it is called only from the
     * background coroutine.
     */
    private fun loadBitmap(source: Uri): Bitmap {
        val context = requireContext()
        // A URI with an authority is treated as content and copied into a temporary cache file so
        // Glide can load it by path; otherwise imagePath is the URI's own path.
        imagePath = if (source.authority != null) { // content
            val inputStream = context.contentResolver.openInputStream(source)
            // use closes the input stream even if copying fails; a null stream leaves an empty
            // temp file.
            inputStream.use { input ->
                File.createTempFile("crop", "", context.cacheDir).apply {
                    outputStream().use { file ->
                        input?.copyTo(file, DEFAULT_BUFFER_SIZE)
                    }
                }.absolutePath
            }
        } else {
            source.path
        }
        val metrics = DisplayMetrics()
        val windowManager = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        // Glide is asked for a bitmap sized to the screen's pixel width and height.
        return Glide.with(requireContext())
            .asBitmap()
            .load(imagePath)
            .submit(metrics.widthPixels, metrics.heightPixels)
            .get()
    }

    companion object {
        private const val ZERO_INDEX = 0
        const val STABILITY = 0
    }
}
