/*
 * Adapts a list of MyMenuItem entries to preference rows showing each label with its icon on the
 * left. One inflater, made from the given context, serves all new rows, and a passed-in row view
 * is refilled rather than inflated again.
 */
package com.welvono.fsci.view.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvono.fsci.R;
import com.welvono.fsci.model.ui.MyMenuItem;

import java.util.ArrayList;

public class PreferenceMenuAdapter extends BaseAdapter{
	private final ArrayList<MyMenuItem> items;
	private final LayoutInflater inflater;

	public PreferenceMenuAdapter(Context context, ArrayList<MyMenuItem> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws for a position outside 0 to getCount() minus one, as ArrayList.get does.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		getItemViewType(position);
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.preference_item_row, null);
		}
		
		MyMenuItem item = (MyMenuItem)getItem(position);
		if (item != null){
            TextView text = (TextView) convertView.findViewById(R.id.toptext);
            if (text != null){
                text.setText(item.getLabel());
                text.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            }
            
		}
		
		return convertView;
	}	
}
