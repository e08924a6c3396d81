/*
 * Handles taps on the goods detail's bottom grid for one goods item: item 0 likes it, item 1
 * collects it or cancels its collection, and item 2 opens the share selector. Each branch hands
 * the work to MmgDetailActivity, and only likeGoods receives the position.
 */
package com.norlanix.mi.taobao;

import android.view.View;
import android.widget.AdapterView;

import com.norlanix.adapter.OauthImageAdapter;
import com.norlanix.mi.po.GoodsPo;
import com.norlanix.util.MessageSender;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

final class GoodsActionListener implements AdapterView.OnItemClickListener {
	final MmgDetailActivity activity;
	private final GoodsPo goodsPo;
	private final int position;

	GoodsActionListener(MmgDetailActivity activity, GoodsPo goodsPo, int position) {
		this.activity = activity;
		this.goodsPo = goodsPo;
		this.position = position;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int item, long id) {
		// A like is skipped once grid item 0 carries "1" under KEYS[4]; GoodsMessageHandler sets
		// that flag on message 23.
		if (item == 0) {
			Object done = ((HashMap) ((OauthImageAdapter) this.activity.bottomGrid.getAdapter())
					.getItem(0)).get(OauthImageAdapter.KEYS[4]);
			if ("1".equals(done)) {
				return;
			}
			
			//umeng event for like
			MobclickAgent.onEvent(activity, "8");

			this.activity.likeGoods(this.goodsPo, position);
			return;
		}
		
		if (1 == item){
			// Only the states 1 and 0 act; any other value falls through and does nothing.
			if (1 == goodsPo.getIsCollected()) {
				this.activity.cancelCollection(this.goodsPo);
				return;
			}
			if (0 == goodsPo.getIsCollected()) {
				//umeng event for collect
				MobclickAgent.onEvent(activity, "6");
				
				this.activity.collectGoods(this.goodsPo);
				return;
			}
			return;
		}
		
		if (2 == item) {
			if (this.activity.isConnected) {
				this.activity.showShareSelector(this.goodsPo.getId());
				return;
			}
			MessageSender.send(this.activity.uiHandler, 20, "没有网络不能分享该条信息!");
			return;
		}
	}
}
