/*
 * Renders a list of DrawerItem objects as rows of a parallax RecyclerView. getItemViewType maps
 * each row to a numeric type by item subclass, onCreateViewHolderImpl inflates the matching layout
 * into a DrawerViewHolder, and onBindViewHolderImpl fills in the label, icon and checkbox for text
 * and switch items. Every bound row forwards its clicks to the OnClickEvent set through
 * setOnClickEvent, with the adapter position shifted down by one. The items list is shared with
 * whoever passed it in and can be swapped with setData.
 */
package com.welvono.fsci.view.main.contactdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvono.fsci.R;
import com.poliveira.parallaxrecyclerview.ParallaxRecyclerAdapter;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailMenuAdapter extends ParallaxRecyclerAdapter {
    private final Context context;
    /**
     * Not final so setData can replace it; binding, counting and view-type selection all read this
     * field, so they see the same list.
     */
    private List<DrawerItem> items;
    private final ContactDetailActivity activity;


    
    public ContactDetailMenuAdapter(final ContactDetailActivity activity, Context context, RecyclerView rv, List<DrawerItem> items) {
    
        super(items);
        this.context = context;
        this.items = items;
        this.activity = activity;
    }    
    
    /**
     * Row click callback; the position it receives is the adapter position minus one.
     */
    public interface OnClickEvent {
        void onClick(View v, int position);
    }

    /**
     * Must be set before any bound row is clicked, since the click handler calls it without a null
     * check.
     */
    private OnClickEvent onClickEvent;
    
    public void setOnClickEvent(OnClickEvent onClickEvent) {
        this.onClickEvent = onClickEvent;
    }
    
   
    
    @Override
    public void onBindViewHolderImpl(RecyclerView.ViewHolder holder, ParallaxRecyclerAdapter adapter, int position) {
        DrawerItem curItem = items.get(position);
        final DrawerViewHolder h = (DrawerViewHolder) holder;
        
        // Text items get a label, an icon and an enabled state; separator and filler items match
        // neither branch and only receive the click listener.
        if (curItem instanceof TextDrawerItem) {
            TextDrawerItem curTextItem = (TextDrawerItem) curItem;
            h.labelView.setText(curTextItem.getLabel());
            // The stored id is a drawable resource id, resolved through the context's resources on
            // every bind.
            h.iconView.setImageDrawable(context.getResources().getDrawable(curTextItem.getRessouceId()));

            h.labelView.setEnabled(curTextItem.isActive());
            
            // Both colours use alpha 0xDD; active rows are near-black and inactive ones light
            // grey, so a disabled entry reads as faded.
            if (curTextItem.isActive()) {
                h.labelView.setTextColor(0xDD000000);
            }
            else {
                h.labelView.setTextColor(0xDDAAAAAA);
            }
            
            h.labelView.setText(((TextDrawerItem) curItem).getLabel());
        }
        
        if (curItem instanceof SwitchDrawerItem) {
            // The listener is cleared first because a recycled holder may still carry the previous
            // item's listener, which setChecked would otherwise fire with this item's state.
            h.switchView.setOnCheckedChangeListener(null);
            h.switchView.setChecked(((SwitchDrawerItem) curItem).isChecked());
            h.switchView.setOnCheckedChangeListener(((SwitchDrawerItem) curItem).getListener());
            h.labelView.setText(((SwitchDrawerItem) curItem).getLabel());
        }
        // A new listener is attached on every bind and reads getAdapterPosition at click time
        // instead of capturing position, so it follows rows that move; a click on adapter position
        // 3 is reported as 2.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEvent.onClick(v, h.getAdapterPosition() - 1);
            }
        });
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup viewGroup, ParallaxRecyclerAdapter adapter, int viewType) {
        View v;
        DrawerViewHolder result;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each known type has its own layout but the same holder class; any other type, including
        // the 2 and 3 returned for the first positions, falls back to the text layout.
        switch (viewType) {
            case 104:
                v = inflater.inflate(R.layout.drawer_text, viewGroup, false);
                result = new DrawerViewHolder(v);
                break;
            case 105:
                v = inflater.inflate(R.layout.drawer_switch, viewGroup, false);
                result = new DrawerViewHolder(v);
                break;
            case 106:
                v = inflater.inflate(R.layout.drawer_separator, viewGroup, false);
                result = new DrawerViewHolder(v);
                break;
            case 107:
                v = inflater.inflate(R.layout.drawer_filler, viewGroup, false);
                result = new DrawerViewHolder(v);
                break;
            default:
                result = new DrawerViewHolder(inflater.inflate(R.layout.drawer_text, viewGroup, false));
        }
        return result;
    }
    

    
    @Override
    public int getItemCountImpl(ParallaxRecyclerAdapter adapter) {
        // Reads the size of whatever list the field holds now, so after setData the new list's
        // size is used.
        return items.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        // the first two positions have fixed view types, items start at position 1
        if (position == 1) {
            return 3;
        }
        else if (position == 0) {
            return 2;
        }
        else {
            // Later positions are looked up one lower, so position 4 reads items.get(3); an item
            // of any other DrawerItem subclass maps to 104 like a text item.
            DrawerItem curItem = items.get(position-1);

            if (curItem instanceof TextDrawerItem) {
                return 104;
            }
            else if (curItem instanceof SwitchDrawerItem) {
                return 105;
            }
            else if (curItem instanceof  SeparatorDrawerItem) {
                return 106;
            }
            else if (curItem instanceof FillerDrawerItem) {
                return 107;
            }
            else {
                return 104;
            }
        }
    }

    @Override
    public List<DrawerItem> getData() {
        // Returns the live list, not a copy, so the caller's changes show up in later binds.
        return items;
    }

    /**
     * Only swaps the reference; no notify call is made here, so rows redraw only when something
     * else triggers it.
     */
    public void setData(ArrayList<DrawerItem> items) {
        this.items = items;
    }
    



    /**
     * Serves all four layouts; any view id absent from the inflated layout leaves its field null,
     * and bind only touches these fields for text and switch items.
     */
    static final class DrawerViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;
        public ImageView iconView;
        public CheckBox switchView;

        public DrawerViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.textView);
            iconView = (ImageView) itemView.findViewById(R.id.imageView);
            switchView = (CheckBox) itemView.findViewById(R.id.switchView);
        }
    }
}
