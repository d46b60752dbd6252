/*
 * Shows contact entities through MySectionAdapter2, with each row holding a name, a thumbnail and
 * six feature icons. filter rebuilds the shown data list from unfilteredData by a case-insensitive
 * name match and then refreshes the whole list. A click passes the row's entity to listener. The
 * data, unfilteredData, context and listener fields come from the superclass.
 */
package com.welvono.fsci.view.contactlist;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.ContactCacheService;
import com.welvono.fsci.model.ContactEntity;
import com.welvono.fsci.view.MySectionAdapter2;
import com.welvono.fsci.view.main.MyListItemClickListener;

import java.util.ArrayList;

public class ContactEntityAdapter
        extends MySectionAdapter2
{

    public ContactEntityAdapter(Activity activity, ArrayList<Object> data, MyListItemClickListener listener) {
        super(activity, data, listener);
    }

    /**
     * An absent feature uses GONE rather than INVISIBLE, so the missing icon takes no space in the
     * row.
     */
    public static void updateFeature(ImageView imageView, boolean isFeatureAvailable)
    {
        if (isFeatureAvailable)
            imageView.setVisibility(View.VISIBLE);
        else
            imageView.setVisibility(View.GONE);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        return new ContactEntityViewHolder(view);
    }

    /**
     * An empty search restores every item of unfilteredData, including any non-ContactEntity
     * items. A non-empty search keeps only ContactEntity items whose name contains it, so other
     * objects are dropped. A null search throws at isEmpty. Example: "AN" becomes "an" and keeps
     * "Joanna" and "Andre".
     */
    public void filter(String search) {
        // Clearing first means each call starts from unfilteredData instead of narrowing the
        // previous result.
        data.clear();
        if (search.isEmpty()) {
            try {
                data.addAll(unfilteredData);
            } catch (Exception ignored) {}
        } else {
            search = search.toLowerCase();
            for (Object oContactEntity : unfilteredData) {
                if (oContactEntity instanceof ContactEntity) {
                    ContactEntity contactEntity = (ContactEntity) oContactEntity;
                    if (contactEntity.getName().toLowerCase().contains(search)) {
                        data.add(oContactEntity);
                    }
                }
            }
        }
        // A full refresh is needed because rows can be added or removed anywhere in the list.
        notifyDataSetChanged();
    }

    @Override
    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Every position bound here must hold a ContactEntity, or the cast throws
        // ClassCastException.
        final ContactEntity contactEntity = (ContactEntity) data.get(position);
        ContactEntityViewHolder customViewHolder = (ContactEntityViewHolder) holder;
        customViewHolder.nameView.setText(contactEntity.getName());

        //Thumb
        Object thumb = ContactCacheService.getThumbnailFileFromContactEntity(context, contactEntity);
        // Caching is off both on disk and in memory, so a thumbnail file replaced under the same
        // path shows its new content at the next bind.
        Glide.with(context).load(thumb).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(customViewHolder.thumbView);

        // Every icon is set either way on each bind, so a recycled holder never keeps a previous
        // contact's icons.
        updateFeature(customViewHolder.hdView, contactEntity.isHDPictureAvailable(context));
        updateFeature(customViewHolder.videoView, contactEntity.isVideoAvailable(context));
        updateFeature(customViewHolder.syncView, contactEntity.isSynced(context));
        updateFeature(customViewHolder.blockView, contactEntity.isBlocked(context));
        updateFeature(customViewHolder.themeView, contactEntity.hasTheme(context));
        updateFeature(customViewHolder.ignoreView, contactEntity.isIgnored(context));

        // A new listener replaces the one from the holder's previous contact; contactEntity is
        // final so that the anonymous class can capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onItemClick(contactEntity);
            }
        });

    }

    /**
     * Looks up the row's views once per inflated layout, so binds avoid calling findViewById
     * again.
     */
    public static class ContactEntityViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView thumbView;
        ImageView hdView;
        ImageView videoView;
        ImageView syncView;
        ImageView blockView;
        ImageView themeView;
        ImageView ignoreView;

        public ContactEntityViewHolder(View view){
            super(view);
            nameView = (TextView) view.findViewById(R.id.name_entry);
            thumbView= (ImageView) view.findViewById(R.id.imageViewThumb);
            hdView   = (ImageView) view.findViewById(R.id.feature_hd);
            videoView= (ImageView) view.findViewById(R.id.feature_video);
            syncView = (ImageView) view.findViewById(R.id.feature_sync);
            blockView= (ImageView) view.findViewById(R.id.feature_block);
            themeView= (ImageView) view.findViewById(R.id.feature_theme);
            ignoreView=(ImageView) view.findViewById(R.id.feature_ignore);
        }
    }
}
