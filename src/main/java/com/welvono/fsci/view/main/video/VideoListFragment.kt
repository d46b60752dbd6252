/*
 * Shows a four-column grid of footage items fetched as JSON over HTTP, with pull-to-refresh.
 * onViewCreated and onRefresh both call loadFootage. loadFootage starts a Fuel request whose body
 * FootageResponseHandler decodes with kotlinx.serialization, and the outcome goes to a
 * FootageResultHandler built with this fragment. showFootage builds the adapter from the items,
 * the premium status and whether the contact is one of four photo source types. It also attaches
 * click handlers that receive the fragment.
 */
package com.welvono.fsci.view.main.video

import G7.SwipeListBinding
import utils.DimensionUtils
import app.avatar.AvatarSource
import app.avatar.BlankPhotoSource
import app.avatar.VoicemailPhotoSource
import app.avatar.UnknownPhotoSource
import app.avatar.DefaultPhotoSource
import android.app.NotificationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.video.FootageResultHandler
import app.video.JsonConfigurator
import app.video.FootageAdapter
import app.video.VideoDownloadHandler
import app.video.BuiltInPicSaver
import app.contacts.cache.BillingStatus
import com.google.android.material.snackbar.Snackbar
import com.welvono.fsci.R
import com.welvono.fsci.model.Footage
import com.welvono.fsci.model.FootageItem
import com.welvono.fsci.view.main.MainActivity
import base.BaseFragment
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import androidx.core.app.NotificationCompat
import decoration.FootageItemDecoration
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class VideoListFragment: BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreateView from the fragment arguments; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contact: AvatarSource
    /**
     * Exposed as a plain field for Java callers; it is null outside the view's lifetime.
     */
    @JvmField var binding: SwipeListBinding? = null

    /**
     * A lateinit property: reading it before it is assigned throws.
     */
    lateinit var mBuilder: NotificationCompat.Builder

    lateinit var mNotifyManager: NotificationManager

    companion object VideoListCompanion {
        /** The companion under the name the Java handlers read it by. */
        @JvmField val Companion = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        // The !! makes onCreateView throw a NullPointerException if DimensionUtils.load returns
        // null for these arguments.
        contact = DimensionUtils.load(requireActivity(), arguments)!!
        binding = SwipeListBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The swipe must travel 400 px before a refresh starts.
        binding!!.refresh.setDistanceToTriggerSync(400)
        // The fragment is its own refresh listener, so a completed swipe calls onRefresh below.
        binding!!.refresh.setOnRefreshListener(this)
        binding!!.refresh.setColorSchemeResources(R.color.blue, R.color.colorAccent)
        loadFootage()
    }

    override fun onRefresh() {
        // The list stays hidden until showFootage makes it visible again after the reload.
        binding!!.list.visibility = View.GONE
        loadFootage()
    }

    override fun setupUI() {
        mainActivity.apply {
            setupLetterFilterLayout(MainActivity.FilterMode.WITHOUT_SUPER_FAVORITE)
            // The screen it sits in (when it is not the shown screen itself) sets up its part too.
            getCurrentFragment().takeIf { it !== this@VideoListFragment }?.onResume()
        }
    }

    @OptIn(InternalSerializationApi::class)
    fun loadFootage() {
        // The swipe spinner is stopped at once, and the progress bar stands in for it while the
        // request runs.
        binding!!.refresh.isRefreshing = false
        binding!!.apply {
            progressBar.show()
        }

        // The Json instance takes its settings from JsonConfigurator, passed as the builder
        // action.
        val jsonConfigurator = JsonConfigurator()
        val json = Json(builderAction = jsonConfigurator)
        // The system property, when set, replaces the default base. For example, a base "B" gives
        // "B/footage2/footage.json".
        val url = System.getProperty("fsci.footageServer", "https://media.example") + "/footage2/footage.json"
        // The request runs asynchronously. The body goes through FootageResponseHandler, and the
        // result or error goes to FootageResultHandler.
        Fuel.get(url).response(
                FootageResponseHandler(json, Footage::class.serializer()),
                FootageResultHandler(this)
        )
    }

    /**
     * Items may be null and are passed to the adapter unchanged. Premium status and the
     * contact-type check are read again on every call.
     */
    fun showFootage(items: List<FootageItem>?) {
        val requestManager = requireContext()
        val isPremium = BillingStatus.getStatus() == BillingStatus.Status.Premium
        val isSupportedContactType = isContactTypeSupported()

        FootageAdapter(requestManager, items, isPremium, isSupportedContactType).apply {
            onFootageClick = VideoDownloadHandler(this@VideoListFragment)
            onPositionClick = BuiltInPicSaver(this@VideoListFragment)
            // The decoration is added only once, so repeated refreshes do not stack spacing on
            // the same list.
            if (binding!!.list.itemDecorationCount == 0)
                // Index -1 appends the decoration after any others.
                binding!!.list.addItemDecoration(FootageItemDecoration(requireContext()), -1)
            // A new four-column grid manager and adapter replace the previous ones on each
            // refresh.
            binding!!.list.layoutManager = GridLayoutManager(requireContext(), 4)
            binding!!.list.adapter = this
        }
        binding!!.list.visibility = View.VISIBLE
    }

    // Decodes the footage JSON body with the given kotlinx.serialization strategy
    internal class FootageResponseHandler(private val deserializer: Json, private val footageClass: DeserializationStrategy<Footage>): ResponseDeserializable<Footage> {

        /**
         * The stream is read as UTF-8 through an 8 KiB buffer, closed by use, and passed to the
         * Reader overload.
         */
        override fun deserialize(inputStream: InputStream): Footage? {
            return BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8 * 1024).use {
                return deserialize(it)
            }
        }

        override fun deserialize(reader: Reader): Footage? {
            // The whole body is read into memory and then decoded. Malformed JSON makes
            // decodeFromString throw a SerializationException instead of returning null.
            return deserializer.decodeFromString(footageClass, reader.readText())
        }

        override fun deserialize(content: String): Footage? {
            return deserializer.decodeFromString(footageClass, content)
        }

        override fun deserialize(bytes: ByteArray): Footage? {
            // Bytes are taken as UTF-8 and handled by the String overload.
            return deserialize(String(bytes, Charsets.UTF_8))
        }
    }


    /**
     * True only when the contact is a Blank, Voicemail, Unknown or Default photo source.
     * showFootage passes the result to the adapter.
     */
    fun isContactTypeSupported(): Boolean {
        return contact is BlankPhotoSource
                || contact is VoicemailPhotoSource
                || contact is UnknownPhotoSource
                || contact is DefaultPhotoSource
    }

    /**
     * When the fragment has no view, nothing is shown. If building the Snackbar throws, a Toast
     * with the same text is shown instead.
     */
    fun showMessage(msg: String) {
        try {
            if (view != null)
                Snackbar.make(requireView(), msg, Snackbar.LENGTH_LONG).show()
        } catch (ex: Exception) {
            Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
        }
    }

}
