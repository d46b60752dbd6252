/*
 * Lists FacebookFriend entries through MySectionAdapter2, with each row showing a name and a
 * picture loaded with Glide from pictureUrl. A request listener makes the thumbnail visible and
 * the progress view invisible when the load ends. If the load fails, the listener falls back to a
 * bundled drawable. Tapping a row passes its FacebookFriend to listener.
 */
package com.welvono.fsci.view.facebook;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welvono.fsci.R;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.view.MySectionAdapter2;
import com.welvono.fsci.view.main.MyListItemClickListener;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

import unnamed.FacebookFriend;

public class FacebookFriendAdapter
        extends MySectionAdapter2
{

    public FacebookFriendAdapter(Activity activity, ArrayList<Object> data, MyListItemClickListener listener) {
        super(activity, data, listener);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend, parent, false);
        return new FacebookFriendViewHolder(v);
    }

    @Override
    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FacebookFriend facebookFriend = (FacebookFriend) data.get(position);
        final FacebookFriendViewHolder customViewHolder = (FacebookFriendViewHolder) holder;
        customViewHolder.nameView.setText(facebookFriend.name);
        // Logs one line for each bind, so scrolling back and forth logs the same names again.
        LOG.i(facebookFriend.name);
        Glide.with(context).load(facebookFriend.pictureUrl).crossFade().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                customViewHolder.thumbView.setVisibility(View.VISIBLE);
                customViewHolder.progressView.setVisibility(View.INVISIBLE);
                customViewHolder.thumbView.setImageDrawable(context.getResources().getDrawable(R.drawable.facebook));
                return true;
            }
            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                customViewHolder.thumbView.setVisibility(View.VISIBLE);
                customViewHolder.progressView.setVisibility(View.INVISIBLE);
                return false;
            }
        }).into(customViewHolder.thumbView);

        // A new listener is set on each bind, replacing the one from the holder's previous friend.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(facebookFriend);
            }
        });
    }

    /**
     * Caches the name, thumbnail and progress views, so that the request listener can switch their
     * visibility.
     */
    public static class FacebookFriendViewHolder extends RecyclerView.ViewHolder
    {

        TextView nameView;
        ImageView thumbView;
        ProgressView progressView;

        public FacebookFriendViewHolder(View view){
            super(view);
            nameView = (TextView) view.findViewById(R.id.name_entry);
            thumbView= (ImageView) view.findViewById(R.id.imageViewThumb);
            progressView = (ProgressView) view.findViewById(R.id.progressView);
        }
    }
}
