/*
 * Binds a list of Facebook photo entities to grid cells, one cell per photo. Each cell shows a
 * progress spinner while Glide loads the photo's picture URL into its thumbnail, then shows either
 * the image or a fixed Facebook drawable if the load fails. Taps are passed to the listener by
 * adapter position, so the owner can look the photo up in the same list it handed in.
 */
package com.welvono.fsci.view.facebook;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welvono.fsci.R;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.view.main.MyListItemClickListener;
import com.rey.material.widget.ProgressView;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Photo;

import java.util.List;

public class FacebookPhotoAdapter extends RecyclerView.Adapter<FacebookPhotoAdapter.FacebookPhotoViewHolder> {

    /**
     * Held by reference, not copied, and read directly by getItemCount and onBindViewHolder, so
     * changes made by the owner show up here only after the adapter is told about them.
     */
    private final List<Photo> photos;
    private final Context context;
    private final SimpleFacebook facebook;
    /**
     * May be null; taps then do nothing.
     */
    private final MyListItemClickListener listener;

    public FacebookPhotoAdapter(Context context, List<Photo> photoList, MyListItemClickListener listener, SimpleFacebook facebook) {
        this.facebook = facebook;
        this.context = context;
        this.photos = photoList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(final FacebookPhotoViewHolder holder, final int position) {

        Photo photo = photos.get(position);

        // The click listener is set again on every bind, so a recycled cell reports its current
        // position rather than the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(position);
            }
        });
        LOG.i("get photos : %s", photo.getPicture());

        // The spinner shows before the load is queued, since a result already in memory may be
        // delivered during into() and its listener then shows the thumbnail.
        holder.thumbnail.setVisibility(View.INVISIBLE);
        holder.progress.setVisibility(View.VISIBLE);

        // onException returns true, so Glide treats the failure as handled and keeps the fallback
        // drawable set there. onResourceReady returns false, so Glide still puts the image on the
        // target with the cross-fade.
        Glide.with(context).load(photo.getPicture()).crossFade().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.INVISIBLE);
                holder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.facebook));

                return true;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.INVISIBLE);
                return false;
            }
        }).into(holder.thumbnail);

    }

    @Override
    public FacebookPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo, parent, false);


        return new FacebookPhotoViewHolder(itemView);

    }

    /**
     * Looks up the thumbnail and spinner once per inflated item_photo layout, so binding does not
     * repeat the findViewById calls.
     */
    public static class FacebookPhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ProgressView progress;

        public FacebookPhotoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.ImageViewThumb);
            progress = (ProgressView) itemView.findViewById(R.id.progressView);
        }
    }

}
