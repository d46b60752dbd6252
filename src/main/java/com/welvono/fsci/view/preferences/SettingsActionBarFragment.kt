/*
 * Lets the user choose and order the buttons of the in-call bar by dragging them in a four-column
 * grid. The choice is stored as a JSON list of IncallButtonsSettings under the preference key
 * "pIncallButtons". loadIncallButtons reads that list and falls back to defaultButtonIds.
 * onViewCreated builds one flat list: title 5, then the saved buttons in saved order, then title
 * 6, then every id in allButtonIds that is not already shown. The adapter, the span lookup and the
 * drag listener all use that list, and after each drag the listener rewrites the preference with
 * the buttons placed before title 6.
 */
package com.welvono.fsci.view.preferences

import G7.FrameListBinding
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.welvono.fsci.model.IncallButtonsSettings
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import com.welvono.fsci.view.preferences.IncallbuttonItemType as ButtonType
import app.prefs.dialogs.ItemListAdapter
import app.prefs.dialogs.IncallbuttonItem as ListItem
import androidx.recyclerview.widget.RecyclerView.Adapter as ButtonAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager as ButtonAdapterHelper
import java.util.ArrayList

class SettingsActionBarFragment : Fragment() {

    /**
     * Set in onCreateView and read with !! in onViewCreated, so it must be non-null from inflation
     * onward.
     */
    private var binding: FrameListBinding? = null
    /**
     * The order of allButtonIds is the order in which hidden buttons are listed after title 6.
     * Neither list contains 5 or 6, which getButton maps to section titles.
     */
    companion object {
        // Every button that can be placed in the in-call bar
        @JvmField
        val allButtonIds: List<Long> = listOf(1L, 2L, 3L, 4L, 7L, 8L, 9L, 10L, 12L, 11L, 13L)

        // Buttons shown when nothing has been saved yet
        @JvmField
        val defaultButtonIds: List<Long> = listOf(1L, 2L, 3L, 4L, 7L, 8L, 9L, 10L)

        /**
         * Returns the saved button list, or the defaults. The defaults are encoded to JSON first,
         * so a missing preference and a stored one go through the same decode. Example: with
         * nothing stored, getString returns the encoded default, which decodes to eight entries
         * with ids 1, 2, 3, 4, 7, 8, 9 and 10.
         */
        fun loadIncallButtons(context: Context): List<IncallButtonsSettings> {
            val p = PreferenceManager.getDefaultSharedPreferences(context)
            val defaultButtons: MutableList<IncallButtonsSettings> = mutableListOf<IncallButtonsSettings>()
            // Starts as the default list itself, so if decoding fails below, the defaults are
            // returned.
            var dialDefault: List<IncallButtonsSettings> = defaultButtons
            defaultButtonIds.forEach { button ->
                defaultButtons.add(IncallButtonsSettings(button))
            }
            var sDefault = Json.encodeToString(
                ListSerializer(IncallButtonsSettings.serializer()),
                defaultButtons
            )
            // If getString throws or returns null (which !! turns into an exception), sDefault
            // keeps the encoded defaults.
            try {
                sDefault = p.getString("pIncallButtons", sDefault)!!
            } catch (_: Exception) { /* Do nothing */ }

            // Malformed JSON is swallowed and the defaults are kept. A stored empty array decodes
            // to an empty list, which is returned as is.
            try {
                dialDefault = Json.decodeFromString(
                    ListSerializer(IncallButtonsSettings.serializer()),
                    sDefault
                )
            } catch (_: Exception) { /* Do nothing */ }

            return dialDefault
        }
    }

    // 5 and 6 are the section titles, the other ids are buttons
    private fun getButton(id : Long): ListItem? {
        // Titles take only the id and one integer. Buttons take ButtonType.Item and two integers.
        // Any other id gives null, so callers must handle null.
        return when (id) {
            6L -> ListItem(id, 2132017726)
            5L -> ListItem(id, 2132017725)
            1L -> ListItem(id, ButtonType.Item,
                2132017234,
                2131231043
            )
            2L -> ListItem(id, ButtonType.Item,
                2132017401,
                2131230987
            )
            7L -> ListItem(id, ButtonType.Item,
                2132017408,
                2131231018
            )
            8L -> ListItem(id, ButtonType.Item,
                2132017405,
                2131231025
            )
            3L -> ListItem(id, ButtonType.Item,
                2132017407,
                2131231019
            )
            9L -> ListItem(id, ButtonType.Item,
                2132017404,
                2131230999
            )
            4L -> ListItem(id, ButtonType.Item,
                2132017406,
                2131231016
            )
            10L -> ListItem(id, ButtonType.Item,
                2132017403,
                2131230990
            )
            12L -> ListItem(id, ButtonType.Item,
                2132017719,
                2131231049
            )
            11L -> ListItem(id, ButtonType.Item,
                2132017184,
                2131231001
            )
            13L -> ListItem(id, ButtonType.Item,
                2132017678,
                2131231031
            )
            else -> null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FrameListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The span lookup and the drag listener keep references to this same list instance and
        // read it whenever they run.
        val items = ArrayList<ListItem>()

        val context = requireContext()
        val visibleIds : List<IncallButtonsSettings> = loadIncallButtons(context)

        // Title 5 always comes first and starts the visible section.
        items.add(getButton(5L)!!)

        // Saved buttons are added in saved order. An id that getButton does not know makes !!
        // throw, and the catch drops that entry. Example: saved [1, 99, 3] yields buttons 1 and 3.
        for (button in visibleIds) {
            try {
                items.add(getButton(button.id)!!)
            } catch (_: Exception) {}
        }
        // Title 6 separates visible buttons from hidden ones, and the drag listener stops
        // collecting at this id.
        items.add(getButton(6L)!!)

        // Each id in allButtonIds that is not among the saved ids is appended after title 6, in
        // allButtonIds order. Example: saved [1, 2] appends 3, 4, 7, 8, 9, 10, 12, 11 and 13.
        allButtonIds.forEach { button ->
            var isVisible = false
            visibleIds.forEach { buttonVisible ->
                if (button == buttonVisible.id)  isVisible = true
            }
            if (!isVisible) items.add(getButton(button)!!)
        }

        try {
            Log.i("FSCI", "dataSet = $items")
        } catch (_: Exception) {}
        val listAdapter = ItemListAdapter(items)
        val dragDropHelper = ButtonAdapterHelper()
        // The drag-drop manager wraps ItemListAdapter. The wrapped adapter, not listAdapter, is
        // what the RecyclerView and the span lookup receive.
        val adapter = dragDropHelper.createWrappedAdapter(listAdapter)

        binding!!.second.adapter = adapter

        (binding!!.second.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        dragDropHelper.attachRecyclerView(binding!!.second)
        // Four columns: ButtonSpanSizeLookup gives titles a whole row and each button one cell.
        val layoutManager = GridLayoutManager(requireContext(), 4)
        layoutManager.spanSizeLookup = ButtonSpanSizeLookup(adapter, items)
        dragDropHelper.setOnItemDragEventListener(object : ButtonAdapterHelper.OnItemDragEventListener {
            // Runs after every drag, whatever result is, and rebuilds the saved list from items.
            // Example: if items reads [5, 1, 3, 6, 2], it saves [1, 3].
            override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
                try {
                    Log.i("FSCI", "saveDataSetToSettings")
                } catch (_: Exception) {}
                try {
                    Log.i("FSCI", "$items")
                } catch (_: Exception) {}
                // Titles fail the type check, so only button ids placed before title 6 are
                // collected.
                var itemVisible = true
                val vibleIds = ArrayList<IncallButtonsSettings>()
                for (i in items) {
                    if (i.type == ButtonType.Item && itemVisible) vibleIds.add(IncallButtonsSettings(i.id))
                    // Buttons after the "all buttons" title are hidden
                    if (i.id == 6L) itemVisible = false
                }
                val context = requireContext()
                val p = PreferenceManager.getDefaultSharedPreferences(context)
                val e = p.edit()
                try {
                    Log.i("FSCI", "putString $vibleIds")
                } catch (_: Exception) {}
                val ids = Json.encodeToString(
                    ListSerializer(IncallButtonsSettings.serializer()),
                    vibleIds
                )
                // Uses the key that loadIncallButtons reads. commit writes synchronously on the
                // calling thread.
                e.putString("pIncallButtons", ids)
                e.commit()
            }
            override fun onItemDragStarted(position: Int) {
                // Do nothing
            }
            override fun onItemDragPositionChanged(fromPosition: Int, toPosition: Int) {
                // Do nothing
            }
            override fun onItemDragMoveDistanceUpdated(offsetX: Int, offsetY: Int) {
                // Do nothing
            }
        })
        binding!!.second.layoutManager = layoutManager
    }

    /**
     * Takes the wrapped adapter's item id at the position and finds the first entry in items with
     * that id. A title spans all 4 columns, and a button or an id with no match spans 1. The whole
     * list is scanned on each call.
     */
    private class ButtonSpanSizeLookup(
        private val adapter: ButtonAdapter<*>,
        private val items: ArrayList<ListItem>
    ) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val id = adapter.getItemId(position)
            for (e in items) {
                if (e.id == id) {
                    if (e.type == ButtonType.Title) return 4
                    return 1
                }
            }
            return 1
        }
    }
}
