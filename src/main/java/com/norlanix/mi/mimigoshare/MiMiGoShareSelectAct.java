/*
 * Shows a one-choice list of MiMiGoShareItemPo entries passed in the launching intent and returns
 * the picked entry to the caller. onCreate reads the extras, builds a ShareItemAdapter over the
 * list and sizes the ListView to its rows. A row tap marks that entry as the only checked one,
 * copies its fields onto the launching intent and finishes with result 9250. The close button and
 * the back key both end through cancelSelection with result -9250.
 */
package com.norlanix.mi.mimigoshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlanix.mi.R;
import com.norlanix.mi.mimigoshare.adapter.ShareItemAdapter;
import com.norlanix.mi.po.MiMiGoShareItemPo;

import java.util.ArrayList;

public class MiMiGoShareSelectAct extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set false in onCreate and back to true on every exit path below; being static, it is shared
     * across all instances of this screen.
     */
    public static boolean closing = true;
    ImageButton closeButton;
    ListView listView;
    ShareItemAdapter adapter;
    ArrayList dataList;
    RelativeLayout bgLayout;
    int bgType;
    TextView titleView;
    String titleName;
    String remark;

    private void cancelSelection() {
        closing = true;
        // result code for a cancelled selection
        setResult(-9250);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            cancelSelection();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mimigo_act_mimigo_share_list);
        Bundle args = getIntent().getExtras();
        // Each extra is optional; a missing one leaves its field at its default, so dataList may
        // stay null, which the adapter's getCount and the height code below treat as an empty
        // list.
        if (args.containsKey("data")) {
            dataList = args.getParcelableArrayList("data");
        }
        if (args.containsKey("remark")) {
            remark = args.getString("remark");
        }
        if (args.containsKey("titleName")) {
            titleName = args.getString("titleName");
        }
        if (args.containsKey("bg")) {
            bgType = args.getInt("bg");
        }
        bgLayout = (RelativeLayout) findViewById(R.id.layout_bg);
        closeButton = (ImageButton) findViewById(R.id.btn_close);
        listView = (ListView) findViewById(R.id.listview_list);
        titleView = (TextView) findViewById(R.id.text_title);
        closing = false;
        titleView.setText(titleName);
        adapter = new ShareItemAdapter(this, dataList);
        listView.setAdapter(adapter);
        // to define the height of the listview
        int listItemHeight = (int) getResources().getDimension(R.dimen.itemlist_height);
        // The height fits up to seven rows plus padding: with a 48px row, 3 entries give 48*3+15 =
        // 159, 10 entries cap at 48*7+15 = 351, and an empty list keeps one row plus 5 = 53.
        int listHeight = listItemHeight + 5;
        if (dataList != null && dataList.size() > 0) {
            if (dataList.size() < 7) {
                listHeight = listItemHeight * dataList.size() + 15;
            } else {
                listHeight = listItemHeight * 7 + 15;
            }
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = listHeight;
        listView.setLayoutParams(layoutParams);
        listView.setOnItemClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clearing every entry to 0 before setting the tapped one to 1 keeps at most one entry
        // checked, so getSelectedPosition below returns the tapped position.
        if (adapter != null && adapter.getCount() > 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                MiMiGoShareItemPo po = (MiMiGoShareItemPo) adapter.getItem(i);
                po.setCheckState("0");
            }
            MiMiGoShareItemPo item = (MiMiGoShareItemPo) adapter.getItem(position);
            item.setCheckState("1");
            adapter.notifyDataSetChanged();
        }
        // Reusing the launching intent sends its original extras back along with the selected id,
        // txt, item_remark and the remark that was passed in.
        Intent intent = getIntent();
        MiMiGoShareItemPo selItem = (MiMiGoShareItemPo) adapter.getItem(adapter.getSelectedPosition());
        intent.putExtra(ShareItemAdapter.keys[0], selItem.getId());
        intent.putExtra(ShareItemAdapter.keys[1], selItem.getText());
        intent.putExtra("item_remark", selItem.getRemark());
        intent.putExtra("remark", remark);
        closing = true;
        setResult(9250, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press cancels; repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancelSelection();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
