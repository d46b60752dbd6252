/*
 * RecyclerView adapter for the contact detail menu, which renders four kinds of items (preview,
 * text, switch and separator), each with its own view type and layout. The constructor puts a
 * single scroll listener on the list. That listener sums scroll distance, scales it down, and
 * shifts the preview row's icon to give a parallax effect. The preview holder is remembered in
 * onCreateViewHolder, so the effect only acts once that row has been created. Binding fills each
 * row by item type, and every row click goes to the OnClickEvent given to setClickListener, with
 * the row's current adapter position.
 */
package com.welvono.fsci.view.main.contactdetail;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.FSCIService;
import com.welvono.fsci.controller.service.ViewService;
import com.welvono.fsci.model.CallContext;
import com.welvono.fsci.model.CallPreEvent;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactMenuItem;
import unnamed.ContactMenuPreviewItem;
import unnamed.ContactMenuSeparatorItem;
import unnamed.ContactMenuSwitchItem;
import unnamed.ContactMenuTextItem;

class ParallaxMenuAdapter extends RecyclerView.Adapter {
    private final ContactDetailActivity activity;
    /**
     * Running sum of vertical scroll in pixels times parallaxFactor, updated only by the scroll
     * listener and not reset when setItems swaps the list.
     */
    private float scrollOffset;
    /**
     * Scroll-to-icon ratio: scrolling 100 px moves the preview icon 40 px, so the icon moves more
     * slowly than the list around it.
     */
    private float parallaxFactor = 0.4f;
    private List<ContactMenuItem> items;
    private final Context context;
    /**
     * Holder of the preview row, read by the scroll listener; it stays null until a view of type 3
     * is created.
     */
    private MenuViewHolder previewHolder;
    /**
     * Receives every row click together with its adapter position.
     */
    private OnClickEvent clickListener;

    public ParallaxMenuAdapter(ContactDetailActivity activity, final Context context, RecyclerView recyclerView, List<ContactMenuItem> items) {
        this.context = context;
        this.items = items;
        this.activity = activity;
        // Removes every scroll listener already on the RecyclerView, so this adapter's listener is
        // the only one adding to scrollOffset.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive while the content scrolls upward; for example dy 50 adds 20 to
                // the offset.
                scrollOffset += dy * parallaxFactor;

                // setTranslationY exists only from Honeycomb on, so older devices skip the effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && previewHolder != null) {
                    // A negative total (scrolled back past the start) holds the icon at rest
                    // instead of moving it up; for example an offset of -8 gives a translation of
                    // 0.
                    if (scrollOffset >= 0) {
                        previewHolder.icon.setTranslationY(Math.abs(scrollOffset));
                    } else {
                        previewHolder.icon.setTranslationY(0);
                    }
                }
            }
        });
    }

    public void setClickListener(OnClickEvent clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        MenuViewHolder holder;
        // View types: 3 preview, 4 text, 5 switch, 6 separator
        switch (viewType) {
            case 3:
                // Kept so the scroll listener can move this icon; if more than one preview holder
                // is created, only the last one is tracked.
                previewHolder = new MenuViewHolder(inflater.inflate(R.layout.drawer_preview, parent, false));
                holder = previewHolder;
                break;
            case 4:
                holder = new MenuViewHolder(inflater.inflate(R.layout.drawer_text, parent, false));
                break;
            case 5:
                holder = new MenuViewHolder(inflater.inflate(R.layout.drawer_switch, parent, false));
                break;
            case 6:
                holder = new MenuViewHolder(inflater.inflate(R.layout.drawer_separator, parent, false));
                break;
            default:
                // Unknown types fall back to the text layout, which matches the default of 4 in
                // getItemViewType.
                holder = new MenuViewHolder(inflater.inflate(R.layout.drawer_text, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ContactMenuItem item = items.get(position);
        // The cast holds because onCreateViewHolder only ever returns MenuViewHolder.
        final MenuViewHolder menuHolder = (MenuViewHolder) holder;

        if (item instanceof ContactMenuPreviewItem) {
            final ContactMenuPreviewItem preview = (ContactMenuPreviewItem) item;
            // Builds a preview, incoming-style event for the item's contact and turns it into a
            // call context through ViewService, only to take its bitmap as the row icon.
            CallPreEvent callPreEvent = new CallPreEvent();

            callPreEvent.setForcedContact(preview.getContact());
            callPreEvent.setNumber("123");
            callPreEvent.setOutgoing(false);
            callPreEvent.setPreview(true);
            callPreEvent.setActivity(activity);
            CallContext callContext = ViewService.createCallContextFromCallPreEvent(context, callPreEvent);
            menuHolder.icon.setImageBitmap(callContext.getDataProvider().getBitmap());
            // A tap builds a new event with the same fields and passes it to FSCIService.onCall,
            // which runs the preview for this contact.
            menuHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CallPreEvent event = new CallPreEvent();

                    event.setForcedContact(preview.getContact());
                    event.setNumber("123");
                    event.setOutgoing(false);
                    event.setPreview(true);
                    event.setActivity(activity);

                    FSCIService.getInstance(context).onCall(event);
                }
            });
        }

        if (item instanceof ContactMenuTextItem) {
            ContactMenuTextItem textItem = (ContactMenuTextItem) item;

            menuHolder.label.setText(textItem.getLabel());
            menuHolder.icon.setImageDrawable(context.getResources().getDrawable(textItem.getIconResId()));

            menuHolder.label.setEnabled(textItem.isEnabled());
            // Enabled labels use nearly opaque black and disabled labels a lighter grey, both with
            // alpha 0xdd.
            if (textItem.isEnabled()) {
                menuHolder.label.setTextColor(0xdd000000);
            } else {
                menuHolder.label.setTextColor(0xddaaaaaa);
            }
            menuHolder.label.setText(((ContactMenuTextItem) item).getLabel());
        }


        if (item instanceof ContactMenuSwitchItem) {
            ContactMenuSwitchItem checkItem = (ContactMenuSwitchItem) item;
            // Detaching the listener before setChecked stops a recycled row from firing the
            // previous item's listener, or this one's, while its state is restored.
            menuHolder.checkBox.setOnCheckedChangeListener(null);
            menuHolder.checkBox.setChecked(checkItem.isChecked());
            menuHolder.checkBox.setOnCheckedChangeListener(checkItem.getOnCheckedChangeListener());
            menuHolder.label.setText(checkItem.getLabel());
        }

        if (item instanceof ContactMenuSeparatorItem) {

        }

        // The position is read when the click happens rather than taken from the bind argument, so
        // it is still correct after items move; it may be RecyclerView.NO_POSITION if the row was
        // removed.
        menuHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v, menuHolder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        ContactMenuItem item = items.get(position);
        // The checks run in order, so the first matching type wins, and anything unrecognised is
        // treated as text.
        if (item instanceof ContactMenuPreviewItem) return 3;
        if (item instanceof ContactMenuTextItem) return 4;
        if (item instanceof ContactMenuSwitchItem) return 5;
        if (item instanceof ContactMenuSeparatorItem) return 6;
        return 4;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<ContactMenuItem> getItems() {
        // Returns the adapter's own list, so changes the caller makes to it affect the adapter
        // directly.
        return items;
    }

    /**
     * Only swaps the reference; the RecyclerView does not refresh until one of the notify methods
     * is called.
     */
    public void setItems(ArrayList<ContactMenuItem> items) {
        this.items = items;
    }


    /**
     * Looks up label, icon and switch by id; findViewById gives null for any id missing from the
     * inflated layout, so each field is usable only for item types whose layout contains it.
     */
    static class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView icon;
        public CheckBox checkBox;

        public MenuViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.textView);
            icon = (ImageView) view.findViewById(R.id.imageView);
            checkBox = (CheckBox) view.findViewById(R.id.switchView);
        }
    }

    /**
     * Row click callback that receives the clicked row view and its adapter position.
     */
    public interface OnClickEvent {
        public void onClick(View view, int position);
    }
}
