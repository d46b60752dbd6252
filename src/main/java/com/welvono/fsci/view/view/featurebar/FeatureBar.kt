/*
 * A call-screen bar with a feature-list toggle button, a speaker button and a container that is
 * filled with feature buttons at run time. bind must run first: it stores the call context, wires
 * both click handlers and sets which buttons show. setFeatures fills the container and marks it
 * loaded, so the next tap on the list button clears the container instead of asking the call
 * context to open the list again. Child views are looked up by id on every access.
 */
package com.welvono.fsci.view.view.featurebar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.androminigsm.fscifree.R
import com.google.android.material.button.MaterialButton
import com.welvono.fsci.model.callcontext.CallContext

class FeatureBar : RelativeLayout {
    /**
     * True only between setFeatures and clearFeatures. The list button reads it to choose between
     * clearing the container and opening the list.
     */
    private var featuresLoaded = false
    lateinit var callContext: CallContext

    /**
     * The speaker click handler reads this to choose turnSpeakerOn or turnSpeakerOff. Nothing in
     * this class assigns it, so while it stays false every tap calls turnSpeakerOn.
     */
    var speakerOn = false

    /**
     * May be called again, and each call replaces the list listener. The speaker listener is set
     * only when speakerVisible is true, so a hidden speaker button keeps any earlier listener.
     */
    fun bind(cc: CallContext, featureListVisible: Boolean, speakerVisible: Boolean) {
        this.callContext = cc
        featureListButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (featuresLoaded) {
                    clearFeatures()
                } else {
                    callContext.openFeatureList(context)
                }
            }
        })
        if (speakerVisible) {
            speakerIcon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!speakerOn) {
                        callContext.turnSpeakerOn(context)
                    } else {
                        callContext.turnSpeakerOff(context)
                    }
                }
            })
        }
        updateVisibility(featureListVisible, speakerVisible)
    }

    fun setFeatures(features: List<FeatureItem>) {
        // Clearing first means repeated calls replace the buttons instead of adding to them.
        // featuresLoaded is set back to true below even when the list is empty.
        clearFeatures()
        for (feature in features) {
            addFeatureButton(feature.label, feature.action)
        }
        featuresLoaded = true
    }

    private fun updateVisibility(featureListVisible: Boolean, speakerVisible: Boolean) {
        speakerIcon.visibility = if (speakerVisible) View.VISIBLE else View.GONE
        featureListButton.visibility = if (featureListVisible) View.VISIBLE else View.GONE
    }

    private fun addFeatureButton(label: String, action: (Context) -> Unit) {
        val inflater = LayoutInflater.from(context)
        // Inflated with a null parent, so the layout's root layout params are dropped and lp below
        // supplies the width and height.
        val mb = inflater.inflate(R.layout.feature_button, null) as MaterialButton
        mb.text = label
        mb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                action.invoke(context)
            }
        })
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mb.setBackgroundTintList(ColorStateList.valueOf(0xA0000000.toInt()))
        featuresLinearLayout.addView(mb, lp)
    }

    fun clearFeatures() {
        featuresLoaded = false
        featuresLinearLayout.removeAllViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Each getter calls findViewById every time instead of caching the view. The cast throws if
     * the inflated layout lacks the id or uses another view type.
     */
    private val featureListButton: ImageButton
        get() = findViewById<View>(R.id.feature_list) as ImageButton

    private val featuresLinearLayout: LinearLayout
        get() = findViewById<View>(R.id.features) as LinearLayout

    val speakerIcon: ImageButton
        get() = findViewById<View>(R.id.feature_speaker) as ImageButton
}
