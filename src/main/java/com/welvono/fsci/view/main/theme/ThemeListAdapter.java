/*
 * Shows theme entries in a sectioned grid and forwards taps on a row to the listener. Each row
 * shows the item's name and a thumbnail whose source depends on the kind of item. An item with no
 * id that is not an answer method gets the bundled default image. An answer method gets its own
 * drawable, and an item with no icon URL gets a local png from its theme directory. Any other item
 * fetches its icon URL through Glide, and the progress view stays until a Glide callback hides it.
 */
package com.welvono.fsci.view.main.theme;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welvono.fsci.R;
import com.welvono.fsci.controller.tool.Tool;
import com.welvono.fsci.model.theme.NewThemeItem;
import com.welvono.fsci.view.MySectionAdapter2;
import com.welvono.fsci.view.main.MyListItemClickListener;
import com.rey.material.widget.ProgressView;

import java.io.File;
import java.util.ArrayList;

/**
 * The data list and the listener are held by the superclass and read here as data, context and
 * listener.
 */
public class ThemeListAdapter extends MySectionAdapter2 {
	public ThemeListAdapter(Activity activity,
							ArrayList<Object> data,
							MyListItemClickListener listener) {
		super(activity, data, listener);
	}

	/**
	 * Looks up the three row views once per inflated row, so binding does not search the layout
	 * again.
	 */
	public static class ThemeViewHolder extends RecyclerView.ViewHolder {
			TextView nameText;
			ImageView thumbImage;
			ProgressView progressView;

			public ThemeViewHolder(View rowView) {
				super(rowView);
				nameText	 		= (TextView) rowView.findViewById(R.id.name_entry);
				thumbImage			= (ImageView) rowView.findViewById(R.id.imageViewThumb);
				progressView		= (ProgressView) rowView.findViewById(R.id.progressBar);
			}
		}	
	
	@Override
	protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = layoutInflater.inflate(R.layout.item_theme, parent, false);
        return new ThemeViewHolder(v);
	}
	
	@Override
	public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast assumes this position holds a NewThemeItem.
		final NewThemeItem item = (NewThemeItem)data.get(position);
		final ThemeViewHolder viewHolder = (ThemeViewHolder) holder;

		viewHolder.nameText.setText(item.getName());
		
		//Setting thumbnail
		if ((item.getId() == null) && !item.isAnswerMethod()){
			// The answer-method test comes before the id tests, so an answer method with a null id
			// still reaches the second branch.
			Glide.with(context).load(R.drawable.default_theme).into(viewHolder.thumbImage);
			viewHolder.progressView.setVisibility(View.INVISIBLE);
		} else if (item.isAnswerMethod()) {
			Glide.with(context).load(item.getDrawableId()).into(viewHolder.thumbImage);
			viewHolder.progressView.setVisibility(View.INVISIBLE);	
		} else if (item.getIconUrl() == null) {
			// For id "dark" this loads dark.png inside the directory Tool.getThemePath returns for
			// "dark".
			File file = new File(Tool.getThemePath(context, item.getId()),item.getId() +".png");
			Glide.with(context).load(file).into(viewHolder.thumbImage);
			viewHolder.progressView.setVisibility(View.INVISIBLE);
		} else {
			Glide.with(context).load(item.getIconUrl()).listener(new RequestListener() {
				@Override
				public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
					// Returning true marks the failure as handled. The image is cleared so a
					// reused row does not keep another item's icon.
					viewHolder.thumbImage.setVisibility(View.VISIBLE);
					viewHolder.progressView.setVisibility(View.INVISIBLE);
					viewHolder.thumbImage.setImageDrawable(null);
					return true;
				}

				@Override
				public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
					viewHolder.thumbImage.setVisibility(View.VISIBLE);
					viewHolder.progressView.setVisibility(View.INVISIBLE);
					// Returning false lets Glide put the loaded image into the ImageView itself.
					return false;
				}
			}).into(viewHolder.thumbImage);	
		}
		
		// The listener is set again on every bind so it captures this row's item.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null ) listener.onItemClick(item);
				
			}
		});

	}

	
	@Override
	protected boolean canShowAd() {
		// No ads are shown in the theme list.
		return false;
	}

	
}
