/*
 * Shows template texts as cards in a RecyclerView. filterContacts narrows the shown list from
 * allItems, and onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder.
 * Each card gets click and long-click listeners that call the callbacks set through the two
 * setters. Both callbacks are static, so a setter called on any instance replaces them for every
 * instance.
 */
package com.selnodex.esmsscheduler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnodex.esmsscheduler.R;
import com.selnodex.esmsscheduler.model.Template;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Recycler adapter over templates, with name filtering and click callbacks.
 */
public class TemplateRecyclerAdapter extends Adapter {
    /**
     * Unfiltered templates; the constructor copies them in and setItems replaces them.
     */
    List<Template> allItems = new ArrayList<>();
    /**
     * The list given to the constructor, which filterContacts clears and refills.
     */
    List<Template> items = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    /**
     * The card listeners read it at click time, so it must be set before a card is tapped.
     */
    static OnItemClickListener itemClickListener;
    static OnItemLongClickListener itemLongClickListener;

    public TemplateRecyclerAdapter(Context context, List<Template> items) {
        this.context = context;
        this.items = items;
        this.allItems.addAll(this.items);
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Matches on template text, ignoring case; an empty constraint shows all templates. Returns
     * the number of templates now shown.
     */
    public int filterContacts(String constraint) {

        constraint = constraint.toLowerCase(Locale.getDefault());
        items.clear();
        if (constraint.length() == 0) {
            items.addAll(allItems);
        } else {
            for (Template c : allItems) {
                if (c.getText().toLowerCase(Locale.getDefault()).contains(constraint)) {
                    items.add(c);
                }
            }
        }
        notifyDataSetChanged();

        return items.size();

    }

    public TemplateCardHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.list_item_template, parent, false);
        TemplateCardHolder holder = new TemplateCardHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder((TemplateCardHolder) holder, position);
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener clickLongListener) {
        this.itemLongClickListener = clickLongListener;
    }

    public void bindHolder(TemplateCardHolder holder, int position) {

        Template item = items.get(position);
        holder.primaryName.setText(item.getText());

        // The position is fixed at bind time; notifyDataSetChanged after filtering rebinds the
        // cards, so the positions follow the new list.
        holder.card.setOnClickListener(new TemplateCardClickListener(this, position));
        holder.card.setOnLongClickListener(new TemplateCardLongClickListener(this, position));
    }

    /**
     * Only the unfiltered list changes; items keeps its rows until filterContacts runs again.
     */
    public void setItems(List<Template> allItems) {
        this.allItems.clear();
        this.allItems.addAll(allItems);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
