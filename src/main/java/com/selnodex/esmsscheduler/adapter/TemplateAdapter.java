/*
 * Shows the text of each Template as one row of a dialog list, reading straight from the caller's
 * list and using the position as the id.
 */
package com.selnodex.esmsscheduler.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnodex.esmsscheduler.R;
import com.selnodex.esmsscheduler.model.Template;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that shows the names of Template objects held in templates.
 */
public class TemplateAdapter extends BaseAdapter
{
    Context context;

    /**
     * Replaced in the constructor by the caller's list, held by reference, so changes to it appear
     * only after notifyDataSetChanged.
     */
    List templates = new ArrayList();


    public TemplateAdapter(Context context, List templates)
    {
        this.context = context;
        this.templates = templates;
    }


    @Override
    public int getCount()
    {
        return templates.size();
    }


    @Override
    public Object getItem(int position)
    {
        return templates.get(position);
    }


    @Override
    public long getItemId(int position)
    {
        // Ids are just positions, so they shift when templates are added or removed.
        return position;
    }


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View getView(int position, View view, ViewGroup parent)
    {
        // Inflates a new row only when no recycled view is given; the text view is then found
        // again on each call.
        if (view == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.dialog_template_list_item, null);
        }

        TextView templateText = (TextView) view.findViewById(R.id.text_template);

        Template template = (Template) templates.get(position);
        templateText.setText(template.getText());

        return view;
    }
}
