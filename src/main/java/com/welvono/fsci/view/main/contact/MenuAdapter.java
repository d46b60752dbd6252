/*
 * Renders a sectioned menu list whose entries are either MyMenuItem rows showing a label and left
 * icon, or String section headers, choosing the layout by getItemViewType.
 */
package com.welvono.fsci.view.main.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvono.fsci.R;
import com.welvono.fsci.model.ui.MyMenuItem;
import com.welvono.fsci.view.MySectionAdapter;

import java.util.ArrayList;

public class MenuAdapter extends MySectionAdapter {

	public MenuAdapter(Context context, ArrayList<Object> items) {
		super(context, items);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	int type = getItemViewType(position);
	// A recycled view is used as is, so it must already come from the layout matching this
	// position's type.
	if(convertView == null) {
		if(type==TYPE_ITEM)
			convertView = mInflater.inflate(R.layout.action_item_row, null);
		else
			convertView = mInflater.inflate(R.layout.list_header, null);
	}
	
	if(type==TYPE_ITEM) {
		MyMenuItem item = (MyMenuItem)getItem(position);
		if (item != null){
            TextView text = (TextView) convertView.findViewById(R.id.toptext);
            if (text != null){
                text.setText(item.getLabel());
                // The icon goes in the left slot, and the other three compound drawables are
                // cleared.
                text.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            }
            
		}
	} else {
		String item = (String)getItem(position);
		TextView text = (TextView) convertView.findViewById(R.id.textView);
        text.setText(item);
	}
	
	
	return convertView;
	}
}
