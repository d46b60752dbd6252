/*
 * Section adapter for the theme list that builds on MySectionAdapter2. It supplies its own row
 * holder and binds rows of view type 1 itself, passing every other type to the superclass. A theme
 * row shows a label and sublabel, reports clicks by position to the listener, and takes its icon
 * from either a drawable stored on the item or an image URL loaded with Glide. The progress bar
 * next to the icon is hidden once a drawable is set or a Glide load has succeeded or failed.
 */
package com.welvono.fsci.view.main.theme;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welvono.fsci.R;
import com.welvono.fsci.view.MySectionAdapter2;
import com.welvono.fsci.view.main.MyListItemClickListener;

import java.util.ArrayList;

public class ThemeListAdapter2 extends MySectionAdapter2 {
    public ThemeListAdapter2(Context ctx, ArrayList<Object> data,
                             MyListItemClickListener listener) {
        super(ctx, data, listener);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        // Theme rows are inflated with the parent's context, without attaching them, so
        // RecyclerView can add them itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.themeitemrow, parent, false);
        return new ThemeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // View type 1 is a theme item row
        if (getItemViewType(position) == 1) {

            // data holds mixed objects; at view type 1 the element is cast to ThemeMenuItem.
            final ThemeMenuItem menu = ((ThemeMenuItem) data.get(position));
            final ThemeViewHolder themeViewHolder = ((ThemeViewHolder) holder);

            themeViewHolder.titleView.setText(menu.getLabel());
            themeViewHolder.subtitleView.setText(menu.getSublabel());

            // The click reports the position captured when the row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

            // A drawable icon is shown straight away; if the item also has a URL, the Glide
            // request below targets the same view.
            if (menu.getIcon() != null) {
                themeViewHolder.iconView.setVisibility(View.VISIBLE);
                hideProgressBar(themeViewHolder);
                themeViewHolder.iconView.setImageDrawable(menu.getIcon());
            }

            // A remote icon is loaded only when the URL is neither null nor empty.
            if (menu.getIconUrl() != null && !menu.getIconUrl().equals("")) {
                String imageUrl = menu.getIconUrl();
                if (imageUrl != null && !imageUrl.equals("")) {
                    Glide.with(context)
                            .load(imageUrl)
                            .crossFade()
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    themeViewHolder.iconView.setVisibility(View.VISIBLE);
                                    hideProgressBar(themeViewHolder);
                                    themeViewHolder.iconView.setImageDrawable(null);
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    themeViewHolder.iconView.setVisibility(View.VISIBLE);
                                    hideProgressBar(themeViewHolder);
                                    return false;
                                }
                            })
                            .into(themeViewHolder.iconView);
                } else {
                    themeViewHolder.iconView.setVisibility(View.VISIBLE);
                    hideProgressBar(themeViewHolder);
                    themeViewHolder.iconView.setImageDrawable(null);
                }

            }


        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Finds the progress bar inside the icon's parent, so the icon's parent must be a ViewGroup
     * that holds R.id.progressBar; INVISIBLE keeps its space in the layout.
     */
    private void hideProgressBar(ThemeViewHolder theme) {
        ViewGroup viewGroup = (ViewGroup) theme.iconView.getParent();
        ProgressBar progressBar = (ProgressBar) viewGroup.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
    }


    /**
     * Caches the title, subtitle and icon views of a themeitemrow layout.
     */
    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView iconView;

        public ThemeViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.toptext);
            subtitleView = (TextView) view.findViewById(R.id.bottomtext);
            iconView = (ImageView) view.findViewById(R.id.icon);

        }
    }
}
