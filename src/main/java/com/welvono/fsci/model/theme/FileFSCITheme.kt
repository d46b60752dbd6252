/*
 * Applies a theme stored as files on the device to the call screen. The call context's theme first
 * reads theme.json from its folder through Gson. The video, overlay and tint entries of the "all"
 * layout then each add a view to the call layout, either full-size on top or through the context's
 * above-contact slot. Each asset file is found through getFilePath, so assets must sit in the same
 * per-id folder as theme.json.
 */
package com.welvono.fsci.model.theme

import com.welvono.fsci.model.theme.adapters.ThemeColorAdapter
import com.welvono.fsci.model.theme.adapters.ThemeSizeAdapter
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.welvono.fsci.model.AnswerMethod
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.ContactView
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import app.mediaplayer.PlaybackController
import com.google.gson.GsonBuilder
import theming.NinePatchHelper
import theming.ThemeCallContext
import theming.ThemePreparedListener

class FileFSCITheme(var id: String, answerMethod: AnswerMethod): FSCITheme(answerMethod)
{
	/**
	 * Stays null until loadFromJson runs.
	 */
	var themeData: ThemeData? = null
		private set

	companion object
	{
		@Throws(IOException::class)
		fun convertStreamToString(`is`: InputStream): String
		{
			val reader = BufferedReader(InputStreamReader(`is`))
			val sb = StringBuilder()
			var line: String? = null
			var first = true
			// The lambda assigns the next line and also returns it, so the loop stops at end of
			// stream.
			while ({ line = reader.readLine(); line }() != null)
			{
				// The first flag puts separators only between lines.
				if (first)
				{
					sb.append(line)
					first = false
				}
				else
				{
					sb.append("\n").append(line)
				}
			}
			// Closing the reader also closes the stream it wraps.
			reader.close()
			return sb.toString()
		}

		@Throws(IOException::class)
		fun getStringFromFile(fl: File): String
		{
			val stream = FileInputStream(fl)
			val line = convertStreamToString(stream)
			stream.close()
			return line
		}
	}

	@Throws(IOException::class)
	override fun applyThemeOnCallViewLayout(context: Context, callViewLayout: CallViewLayout)
	{
		// The JSON is loaded into the call context's theme rather than into this instance. All
		// later file lookups go through that theme.
		val callContext = ThemeCallContext(callViewLayout)
		val theme = callContext.theme
		theme.loadFromJson(context)
		// A null themeData or layouts fails at the !! with a NullPointerException; only a missing
		// "all" layout raises this message.
		if (theme.themeData!!.layouts!!.all == null)
		{
			throw Exception("Invalid call context")
		}
		val video = theme.themeData!!.layouts!!.all!!.video
		if (video != null)
		{
			val player = PlaybackController(callContext.callViewLayout.context)

			player.setMyPreparedListener(ThemePreparedListener(callContext))
			player.setTag("AlphaMovieView")

			// Green, Blue and Red pass a colour name with the accuracy. Matrix needs shaderMatrix
			// to be set, and any other type plays with no shader.
			when(video.shader)
			{
				ThemeShaderType.Green -> player.setColorShader(
					"GREEN",
					video.shaderAccuracy
				)

				ThemeShaderType.Blue -> player.setColorShader(
					"BLUE",
					video.shaderAccuracy
				)

				ThemeShaderType.Red -> player.setColorShader("RED", video.shaderAccuracy)
				ThemeShaderType.Matrix -> player.setMatrixShader(video.shaderMatrix!!)
				else -> {}
			}

			val fl = theme.getFilePath(context, video.srcFile!!)
			player.setVideoFromPath(fl.absolutePath)
			player.setLooping(video.loop)

			// When the position is neither AboveAll nor AboveContact, the player is never
			// attached.
			if (video.position == ThemePosition.AboveAll)
			{
				val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
				lp.setMargins(0, 0, 0, 0)
				callContext.callViewLayout.addView(player, lp)
			}

			if (video.position == ThemePosition.AboveContact)
			{
				callContext.addAboveContact(player)
			}
		}
		else
		{
			// With no video, the contact view is refreshed for the current call instead.
			val contactView = callContext.callViewLayout.findViewById(R.id.contactView) as ContactView?
			contactView?.updateForCall(contactView.myCallViewLayout.callContext)
		}
		if (theme.themeData!!.layouts!!.all!!.overlay != null)
		{
			val overlay = theme.themeData!!.layouts!!.all!!.overlay
			val imgView = ImageView(context)
			imgView.scaleType = ImageView.ScaleType.FIT_XY
			// A ".9.png" file is decoded and wrapped as a nine-patch that stretches with FIT_XY.
			// If decoding returns null, the view stays empty.
			if (overlay!!.srcFile!!.endsWith(".9.png"))
			{
				try
				{
					val filePath = theme.getFilePath(context, overlay.srcFile!!)
					val fis = FileInputStream(filePath)
					val image = BitmapFactory.decodeStream(fis)
					fis.close()
					val resources = context.resources
					if (image != null)
					{
						val ninePatch = NinePatchHelper.create(resources, image)
						imgView.setImageDrawable(ninePatch)
					}
				}
				catch (e: IOException)
				{
					// A read error is only logged, and the empty overlay view is still attached
					// below.
					e.printStackTrace()
				}

			}
			else
			{
				// Other images are centre-cropped. Memory and disk caching are off, so an edited
				// file is read again on each call.
				imgView.scaleType = ImageView.ScaleType.CENTER_CROP
				val rm = Glide.with(context)

				val picture = theme.getFilePath(context, overlay.srcFile!!)
				rm.asDrawable().load(picture).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(imgView)
			}

			// Video, overlay and tint are added in that order, so among AboveAll views the tint is
			// drawn on top.
			if (overlay.position == ThemePosition.AboveAll)
			{
				val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
				lp.setMargins(0, 0, 0, 0)
				callContext.callViewLayout.addView(imgView, lp)
			}

			if (overlay.position == ThemePosition.AboveContact)
			{
				callContext.addAboveContact(imgView)
			}
		}

		if (theme.themeData!!.layouts!!.all!!.tint != null)
		{
			val tint = theme.themeData!!.layouts!!.all!!.tint

			val v = View(context)
			// A plain view filled with the tint colour covers its area.
			v.setBackgroundColor(tint!!.color!!.value)


			if (tint!!.position == ThemePosition.AboveAll)
			{
				val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
				lp.setMargins(0, 0, 0, 0)
				callContext.callViewLayout.addView(v, lp)
			}

			if (tint!!.position == ThemePosition.AboveContact)
			{
				callContext.addAboveContact(v)
			}
		}
	}

	// Theme files are stored under <filesDir>/themes/<id>/
	fun getFilePath(context: Context, filename: String): File
	{
		// For example, id "t1" and "theme.json" give <filesDir>/themes/t1/theme.json.
		val str = "$id${File.separator}$filename"

		val parentPath = context.filesDir
		val parentDir = File(parentPath, "themes")
		// Only the themes folder is created; the id folder and the file itself are not checked.
		parentDir.mkdirs()

		val filePath = File(parentDir, str)
		return filePath
	}

	@Throws(IOException::class)
	fun loadFromJson(context: Context)
	{
		val builder = GsonBuilder()
		// Both adapters take the context, so size and colour values can be resolved against device
		// resources while parsing.
		builder.registerTypeAdapter(ThemeSize::class.java, ThemeSizeAdapter(context))
		builder.registerTypeAdapter(ThemeColor::class.java, ThemeColorAdapter(context))

		// A missing theme.json throws here, before themeData is changed.
		themeData = builder.create().fromJson(getStringFromFile(getFilePath(context, "theme.json")), ThemeData::class.java) as ThemeData?
		try
		{
			Log.i("FSCI", "done load JSON")
		} catch (ex: Exception)
		{
		}

	}

}
