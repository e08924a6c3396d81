package com.norlanix.mi.taobao;

import com.norlanix.mi.po.GoodsPo;
import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one goods item and reports it to uiHandler.
 */
final class GoodsInfoCallback implements HttpCallback {
	final MmgDetailActivity activity;
	private final int goodsId;

	GoodsInfoCallback(MmgDetailActivity activity, int paramInt) {
		this.activity = activity;
		this.goodsId = paramInt;
	}

	@Override
	public final void onFailure() {
		MessageSender.send(this.activity.uiHandler, 20, "请求宝贝信息出错! ");
	}

	@Override
	public final void onSuccess(String response) throws JSONException {
		JSONObject localJSONObject = new JSONObject(response);
		// An error_code in the body is shown as toast code 20. error_msg must also be present, or
		// getString throws.
		if (localJSONObject.has("error_code")) {
			String error = localJSONObject.getString("error_msg");
			MessageSender.send(this.activity.uiHandler, 20, error);
		} else {
			GoodsPo localGoodsPo = this.activity.updateGoodsFromJson(response, this.goodsId);
			// Code 59 carries goodsId as the int argument and the parsed GoodsPo as obj.
			MessageSender.send(this.activity.uiHandler, 59, this.goodsId, localGoodsPo);
		}
	}
}
