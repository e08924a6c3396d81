/*
 * Receives the reply to one goods request for a given page position. A failure, or a reply holding
 * error_code, becomes a code 20 message with text; otherwise updateGoodsFromJson parses the reply
 * for that position and the result is posted as code 59.
 */
package com.norlanix.mi.taobao;

import com.norlanix.mi.po.GoodsPo;
import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

import org.json.JSONException;
import org.json.JSONObject;

final class GoodsInfoCallback implements HttpCallback {
	final MmgDetailActivity activity;
	private final int position;

	GoodsInfoCallback(MmgDetailActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onFailure() {
		MessageSender.send(this.activity.uiHandler, 20, "请求宝贝信息出错! ");
	}

	@Override
	public final void onSuccess(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		// error_msg must be present whenever error_code is, or getString throws JSONException.
		if (object.has("error_code")) {
			String error = object.getString("error_msg");
			MessageSender.send(this.activity.uiHandler, 20, error);
		} else {
			GoodsPo goodsPo = this.activity.updateGoodsFromJson(response, this.position);
			// Code 59 carries the page position as the int argument and the parsed GoodsPo as obj.
			MessageSender.send(this.activity.uiHandler, 59, this.position, goodsPo);
		}
	}
}
