/*
 * Handles callbacks from the Alibaba push SDK. Plain messages are ignored, and an opened
 * notification relaunches the app with the raw extra map. An arriving notification is turned into
 * an EventBus event chosen by its numeric type field.
 */
package com.fenvelin.worker.recevier;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.fenvelin.worker.event.MessageEvent;
import com.fenvelin.worker.event.NewOrderEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AliPushRecevier extends MessageReceiver{

	@Override
	protected void onMessage(Context context, CPushMessage message) {
		// we don't save message
	}
	
	@Override
	protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
		super.onNotificationOpened(context, title, summary, extraMap);

        // Uses the app's launcher intent and passes extraMap unchanged as a string extra.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.fenvelin.worker");
        intent.putExtra("extraMap", extraMap);
        context.startActivity(intent);
	}
	
	@Override
	protected void onNotification(Context context, String title, String summary, Map extraMap) {
		
		JSONObject jsonObject = new JSONObject(extraMap);

		// optInt returns 0 when type is missing or not numeric, which lands in the no-op case 0.
		int type = jsonObject.optInt("type");
		switch (type) {
			case 0: {
				// 缺省事件类型
				break;
			}
			case 34: {
				// 新订单
                EventBus.getDefault().post(new NewOrderEvent(jsonObject.optString("targetId")));
				break;
			}
			case 2001 : {
                // 收到新消息
                MessageEvent.MessageGotEvent callbackEvent = new MessageEvent.MessageGotEvent(11, 1);
                // Marks the event as coming from push so subscribers can tell it apart from other
                // sources.
                callbackEvent.setFromPush(true);
                EventBus.getDefault().post(callbackEvent);
				break;
			}
			default: {
				break;
			}
		}
	}

	/**
	 * 总是返回 true
	 */
	public static boolean isAppRunning(Context context){
		// Ignores the context and the actual app state.
		return true;
	}
}
