/*
 * Turns a JSON array of footage entries into a RecyclerView of thumbnail rows. For each entry, the
 * "thumbnail" and "video" names are appended to one fixed URL prefix. The thumbnail URL is loaded
 * into the row image with Glide. Both URLs are kept as the row view's tag so that any code holding
 * the row can read them.
 */
package com.welvono.fsci.view.carousel;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welvono.fsci.R;

import org.json.JSONArray;
import org.json.JSONException;

public class FootageAdapter extends RecyclerView.Adapter {


    Context context;
    /**
     * The array is held as given, not copied, and its length is the item count, so changes to it
     * appear only after the adapter is notified.
     */
    private JSONArray footageList;

    public FootageAdapter(Context context, JSONArray jsonArray){
        this.context = context;
        footageList = jsonArray;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new FootageViewHolder(
                inflater.inflate(R.layout.carousel_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FootageViewHolder footageViewHolder = (FootageViewHolder) holder;
        try {
            // If an entry lacks either key, getString throws, and the row keeps whatever tag and
            // image it had before.
            String thumbnail = footageList.getJSONObject(position).getString("thumbnail");
            String video = footageList.getJSONObject(position).getString("video");

            String thumbUrl = "https://cdn.vendor.example/footage/video/"+thumbnail;
            String videoUrl = "https://cdn.vendor.example/footage/video/"+video;

            // Tag layout: index 0 is the thumbnail URL and index 1 the video URL; for example,
            // thumbnail "a.jpg" becomes the prefix followed by "a.jpg".
            footageViewHolder.itemView.setTag(new String[]{thumbUrl, videoUrl});

            Glide.with(context).load(thumbUrl).into(((FootageViewHolder)holder).thumbnail);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return footageList.length();
    }

    final class FootageViewHolder extends RecyclerView.ViewHolder{


        ImageView thumbnail;
        public FootageViewHolder(View view){
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.imageView);
        }
    }

}
