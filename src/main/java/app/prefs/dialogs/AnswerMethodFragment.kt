/*
 * Shows a horizontal, snapping carousel of answer-method choices and, above it, an icon-pack
 * preference screen hosted as a child fragment. The view binding lives only between onCreateView
 * and onDestroyView, and onViewCreated relies on it being set. Choosing an item in the carousel
 * reaches saveAnswerMethodPreference through AnswerMethodSelectListener, which stores the choice
 * in the default shared preferences.
 */
package app.prefs.dialogs

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.LinearSnapHelper
import com.welvono.fsci.model.AnswerMethod
import app.ui.adapter.AnswerMethodAdapter
import com.welvono.fsci.R
import com.welvono.fsci.model.theme.AnswerMethodItem
import G7.ScrollListBinding
import app.decoration.ItemSpacing as SpacingItemDecoration
import util.DensityUtils

open class AnswerMethodFragment : Fragment() {

    /**
     * Non-null only while the view exists; every binding!! below throws if reached after
     * onDestroyView.
     */
    private var binding: ScrollListBinding? = null

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ScrollListBinding.inflate(inflater, container, false)
        return binding!!.getRoot()
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding the destroyed view hierarchy
        // while it sits on the back stack.
        binding = null
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        //Show Icon packs fragments

        val transaction = childFragmentManager.beginTransaction()
        // Uses the child fragment manager so the icon-pack screen's lifecycle follows this
        // fragment's lifecycle; commit() only schedules the transaction, so it runs after this
        // method returns.
        transaction.replace(R.id.frame, IconPackFragment(), null)
        transaction.commit()

            // Answer Style selection
            val context: Context = requireContext()
            // The order of these five entries is the order shown in the carousel; each pairs a
            // label, a preview drawable and the AnswerMethod value that gets saved.
            val answerMethodItems = ArrayList<AnswerMethodItem>()
            answerMethodItems.add(AnswerMethodItem(context.getString(R.string.answer_method_default), R.drawable.theme1, AnswerMethod.Default))
            answerMethodItems.add(AnswerMethodItem(context.getString(R.string.answer_method_default_withimagebutton), R.drawable.theme2, AnswerMethod.WithImageButton))
            answerMethodItems.add(AnswerMethodItem(context.getString(R.string.answer_method_slide), R.drawable.theme3, AnswerMethod.Slide))
            answerMethodItems.add(AnswerMethodItem(context.getString(R.string.answer_method_withbuttontopinfos), R.drawable.theme4, AnswerMethod.WithButtonTopInfos))
            answerMethodItems.add(AnswerMethodItem(context.getString(R.string.answer_method_withimagebuttontopinfos), R.drawable.theme5, AnswerMethod.WithImageButtonTopInfos))
            // The listener is handed this fragment so that its bind call can write the chosen
            // item's value through saveAnswerMethodPreference.
            val answerMethodAdapter = AnswerMethodAdapter(requireContext(), this, answerMethodItems, AnswerMethodSelectListener(this))
            val centerLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            binding!!.root.setLayoutManager(centerLayoutManager)
            binding!!.root.setAdapter(answerMethodAdapter)


            val itemDecoration = DensityUtils.dpToPx(resources.displayMetrics.xdpi, 160, 8)
            // An index of -1 appends this decoration after any decorations already added.
            binding!!.root.addItemDecoration(SpacingItemDecoration(Int.MAX_VALUE, itemDecoration, false), -1)

            // LinearSnapHelper settles the horizontal list so that one item lands centred after a
            // fling or drag.
            val snapHelper: SnapHelper = LinearSnapHelper()
            snapHelper.attachToRecyclerView(binding!!.root)
            // Removing the item animator turns off RecyclerView's default add, remove and change
            // animations for this list.
            binding!!.root.setItemAnimator(null)


    }

    /**
     * Stores the id under the key pAnswerMethod3 in the default shared preferences; it needs an
     * attached fragment because requireContext throws otherwise.
     */
    fun saveAnswerMethodPreference(id: String) {
        try {
            Log.i("FSCI", "saveAnswerMethodPreference")
        } catch (e: Exception) {
        }
        val context = requireContext()
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putString("pAnswerMethod3", id)
        // commit() writes to disk synchronously on the calling thread, whereas apply() would write
        // in the background.
        editor.commit()
    }

    companion object
}
