/*
 * Binds a list of HashMap rows to the listitem_main row layout for a ListView, reading each field
 * through an index into the keys array rather than through a literal key. The two constructors
 * differ only in showImages: the three-argument one turns image display off for every row, and
 * getView applies that by hiding both the image and its background frame. Rows are recycled, so
 * every view property that varies between rows is set again on each getView call.
 */
package com.norlanix.mi.main.list;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlanix.adapter.SafeBaseAdapter;
import com.norlanix.util.ImageLoader;
import com.norlanix.mi.R;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * the main content list adapter
 */
public final class MainListAdapter extends SafeBaseAdapter {
    /**
     * data LinkedList keys
     */
    public final static String[] keys = {
    "id", "img_src", "title", "content", "info", "tag", "like", "talk"
    };
    Activity activity;
    boolean showImages = true;
    /**
     * Each element must be a HashMap keyed by the keys array; getCount treats a null list as
     * empty, but getItem and getView index it directly.
     */
    LinkedList items;
    LayoutInflater inflater;
    Resources resources;

    public MainListAdapter(Activity context, LinkedList list) {
        activity = context;
        items = list;
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
    }

    /**
     * The byte argument's value is never read; calling this overload is what switches images off.
     */
    public MainListAdapter(Activity context, LinkedList list, byte boo) {
        activity = context;
        items = list;
        showImages = false;
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return (items != null ? items.size() : 0);
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The row map must hold CharSequence values under talk, like and info and String values
        // under title and content, since the casts below expect exactly those types.
        HashMap m = (HashMap) items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_main, null);
        }
        // item background
        if (position % 2 != 0) {
            // Position 0 counts as even, so rows alternate starting with the even drawable; both
            // branches set a background so a recycled row never keeps its old one.
            convertView.setBackgroundResource(R.drawable.bg_listitem_odd);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_listitem_even);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title_listitem_main);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview_listitem_main);
        TextView content = (TextView) convertView.findViewById(R.id.content_listitem_main);
        TextView info = (TextView) convertView.findViewById(R.id.info_listitem_main);
        TextView text_talk = (TextView) convertView.findViewById(R.id.text_talk_num);
        TextView text_like = (TextView) convertView.findViewById(R.id.text_like_num);
        text_talk.setText((CharSequence) m.get(keys[7]));
        text_like.setText((CharSequence) m.get(keys[6]));
        // showImages is fixed for the adapter's lifetime, so views hidden in the else branch are
        // never needed again on reuse.
        if (showImages) {
            ImageLoader.display(imageView, (String) m.get(keys[1]), 0, null);
        } else {
            ((LinearLayout) convertView.findViewById(R.id.imageview_bg_listitem_main)).setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
        // Title and content are parsed as HTML markup, while info, like and talk are shown as
        // plain text.
        title.setText(Html.fromHtml((String) m.get(keys[2])));
        info.setText(((CharSequence) m.get(keys[4])));
        content.setText(Html.fromHtml((String) m.get(keys[3])));
        return convertView;
    }
}
