/*
 * Adapts a list of MiMiGoShareItemPo entries to radio-button rows, with the checked state held in
 * each entry's check state string rather than in the views. A row counts as selected when its
 * check state is 1, and getSelectedPosition scans for the first such entry.
 */
package com.norlanix.mi.mimigoshare.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norlanix.mi.R;
import com.norlanix.mi.po.MiMiGoShareItemPo;

import java.util.ArrayList;

public final class ShareItemAdapter extends BaseAdapter {
    /**
     * data item keys
     */
    public final static String[] keys = { "id", "txt", "isChectk" };
    ArrayList items;
    LayoutInflater inflater;
    public Activity activity;

    public ShareItemAdapter(Activity context, ArrayList dataList) {
        activity = context;
        items = dataList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns -1 for a null or empty list or when no entry is 1; with entries 0, 1, 1 it returns
     * 1, the first match.
     */
    public final int getSelectedPosition() {
        if (items == null || items.size() < 1) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            MiMiGoShareItemPo item = (MiMiGoShareItemPo) items.get(i);
            if ("1".equals(item.getCheckState())) {
                return i;
            }
        }
        return -1;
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
        MiMiGoShareItemPo po = (MiMiGoShareItemPo) items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mimigo_item_mimigo_share, null);
        }
        TextView content = (TextView) convertView.findViewById(R.id.text_content);
        RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.btn_radio);
        content.setText(po.getText());
        // Both branches set the radio button so a recycled row never keeps the previous entry's
        // checked state.
        if ("1".equals(po.getCheckState())) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }
        return convertView;
    }
}
