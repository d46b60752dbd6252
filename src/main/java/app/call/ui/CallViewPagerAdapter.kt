/*
 * Supplies a three-page call pager: a full-width empty frame in the middle and two narrow colored
 * side panels. The side panels take their colors from default shared preferences. The left page
 * uses the answer layout and color while the call in callViewLayout is ringing. Otherwise it
 * reuses the cancel page that createDefaultPage builds for the right side. Each page view is
 * itself the key object handed back to the pager. That is why isViewFromObject compares by
 * identity and destroyItem casts the key back to a View.
 */
package app.call.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.PagerAdapter
import com.welvono.fsci.view.view.CallViewLayout

class CallViewPagerAdapter(val context: Context, val callViewLayout: CallViewLayout) : PagerAdapter() {
   public override fun getCount(): Int {
      return 3;
   }

   public override fun isViewFromObject(view: View, `object`: Any): Boolean {
      return view === `object`;
   }

   public override fun getPageWidth(position: Int): Float {
      // Side pages each take a fifth of the pager width: positions 0 and 2 give 0.2, and position
      // 1 gives 1.0.
      return if (position == 1) 1.0F else 0.2F;
   }

   public override fun instantiateItem(collection: ViewGroup, position: Int): Any {
      val inflater: LayoutInflater = LayoutInflater.from(this.context);
      val page: View;
      if (position != 0) {
         if (position != 1) {
            page = this.createDefaultPage(inflater);
         } else {
            page = FrameLayout(this.context);
         }
      } else if (this.callViewLayout.callContext.isRinging) {
         page = inflater.inflate(2131558656, null);
         page.findViewById<FrameLayout>(2131362209)!!.setBackgroundColor(
            PreferenceManager.getDefaultSharedPreferences(this.context).getInt("designAnswerButtonColor", -11751600)
         );
      } else {
         page = this.createDefaultPage(inflater);
      }

      // The page must be attached to the container before it is returned.
      collection.addView(page);
      return page;
   }

   fun createDefaultPage(inflater: LayoutInflater): View {
      val view: View = inflater.inflate(2131558657, null);
      view.findViewById<FrameLayout>(2131362209)!!.setBackgroundColor(
         PreferenceManager.getDefaultSharedPreferences(this.context).getInt("designCancelButtonColor", -2937041)
      );
      return view;
   }

   public override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
      collection.removeView(view as View);
   }
}
