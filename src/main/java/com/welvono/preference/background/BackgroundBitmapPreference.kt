/*
 * Shows a preference row with a background image and, when tapped, either runs a premium callback
 * or opens BackgroundSelectorActivity with a list of background names. setPremium switches custom
 * mode on or off and rebinds the row. In custom mode, each bind starts an asynchronous fetch of a
 * JSON list into backgrounds and then notifies callback. bindImage then shows the chosen file from
 * external storage, or a tinted placeholder outside custom mode. The selector receives whatever
 * list the last completed fetch left, so a tap before any fetch finishes sends an empty list.
 */
package com.welvono.preference.background

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Environment
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceViewHolder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.welvono.preference.R

import com.github.kittinunf.fuel.Fuel
import com.welvono.preference.model.BackgroundList
import kotlinx.serialization.json.Json

import java.io.File
import java.util.ArrayList

open class BackgroundBitmapPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet)  : Preference(context, attrs){
    /**
     * Replaced as a whole by each fetch response and read only when the row is tapped.
     */
    private var backgrounds = ArrayList<String>()
    private var listLoaded = false
    /**
     * True selects custom mode: the image comes from the stored file name, the list is fetched on
     * bind, and taps open the selector instead of the premium callback.
     */
    var customBackground = false


    /**
     * Invoked from the fetch's completion handler, after backgrounds has been replaced, so a
     * caller can react to the new list.
     */
    var callback: (()->Unit)? = null;
    private var premiumCallback: (() -> Unit)? = null

    /**
     * Premium users pick their own background (custom mode); for the others a tap calls
     * [onPremium] (the premium offer).
     */
    fun setPremium(premium: Boolean, onPremium: () -> Unit) {
        customBackground = premium
        premiumCallback = onPremium
        // notifyChanged rebinds the row, so the new mode shows at once.
        notifyChanged()
    }

    init {
        // The layout must contain preference_background_image, because bindImage casts that view
        // to ImageView.
        layoutResource = R.layout.pref_background_image
    }

    fun bindImage(holder: PreferenceViewHolder){
        val imgBackground:ImageView = holder.findViewById(R.id.preference_background_image) as ImageView


        if (customBackground) {
            val context = this.context

            val prefs =
                PreferenceManager.getDefaultSharedPreferences(context)
            // The stored value is a file name inside the directory built below; when the key is
            // missing, the result is "" and the image is hidden.
            val fileName = prefs.getString(key, "")
            val uri_path = Environment.getExternalStorageDirectory().toString() + File.separator + "ExampleStudio" + File.separator
            // mkdirs creates the directory if it is missing; its boolean result is ignored.
            File(uri_path).mkdirs()

            val uri = "$uri_path/$fileName"

            if (fileName == "") {
                imgBackground.visibility = View.GONE
            } else {
                imgBackground.visibility = View.VISIBLE
                // the file may be replaced under the same name, so nothing is cached
                Glide.with(context)
                    .load(uri)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgBackground)
            }
        }else{
            // The grey tint 0xFF909090 matches the title color set in onBindViewHolder.
            imgBackground.visibility = View.VISIBLE
            imgBackground.setImageResource(R.drawable.white_square)
            imgBackground.imageTintList = ColorStateList.valueOf(0xFF909090.toInt())
        }
    }


    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        try {
            Log.i("FSCI", "onBindViewHolder")
        } catch (e: Exception) {
        }
        (holder.findViewById(android.R.id.title) as TextView).setTextColor(0xFF909090.toInt())

        if(customBackground) {
            try {
                val url =
                    serverUrl("https://assets.example") + "/backgrounds/backgrounds.json"
                Log.i("FSCI", "url = $url")
            } catch (e: Exception) {
            }

            // ignoreUnknownKeys lets the response carry fields that BackgroundList does not
            // declare.
            val json = Json { ignoreUnknownKeys = true }
            val msgGetB =
                Fuel.get(
                     serverUrl("https://assets.example") + "/backgrounds/backgrounds.json"
                )
            // Every bind starts a new fetch. On completion the list is replaced (emptied when the
            // fetch fails) and the callback, if set, is notified.
            msgGetB.responseString { _, _, result ->
                backgrounds = try { result.component1()?.let { json.decodeFromString(BackgroundList.serializer(), it).backgrounds } ?: ArrayList() } catch (e: Exception) { ArrayList() }

                if (callback != null) this.callback!!()

            }
        }

        // Runs without waiting for the fetch, since the image depends only on the stored
        // preference.
        bindImage(holder)

        // The listener is replaced on each bind. If customBackground is false and a premium
        // callback is set, only that callback runs; if no callback was ever set, the tap falls
        // through to the selector.
        holder.itemView.setOnClickListener({ v ->
            if (!customBackground && premiumCallback != null) {
                premiumCallback!!()
                return@setOnClickListener
            }
            val intent = Intent(context, BackgroundSelectorActivity::class.java)
            intent.putStringArrayListExtra("backgrounds", backgrounds)
            // The selector receives the preference key along with the current list.
            intent.putExtra("key", key)
            context.startActivity(intent)

        })
    }

    companion object {
        /** The background server; the system property "fsci.backgroundServer" points it elsewhere. */
        @JvmStatic
        fun serverUrl(default: String): String = System.getProperty("fsci.backgroundServer", default)
    }
}
