package com.fenvelin.worker.module;

import android.content.Context;

import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.MessageApi;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.event.MessageEvent;
import com.fenvelin.worker.event.MessageReadEvent;

import fenvelin.toolkit.AppPreference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class MessageModule implements Module {

    Context context;
    Integer messages;
    AppPreference preference;

    @Override
    public void onInit(Context context) {
        this.context = context;
        preference = AppPreference.getInstance();
        messages = preference.getInt("messages", 0);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestory() {
        context = null;
        EventBus.getDefault().unregister(this);
        preference = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if(event instanceof MessageEvent.MessageGetEvent) {
            switch (event.getType()) {
                case 10:
                case 11:
                    if(((MessageEvent.MessageGetEvent) event).isFromServer()) {
                        getMessageNumbers(event);
                    } else {
                        MessageEvent.MessageGotEvent callbackEvent
                                = new MessageEvent.MessageGotEvent(event, messages);
                        EventBus.getDefault().post(callbackEvent);
                    }
                    break;
            }
        } else if(event instanceof MessageEvent.MessageGotEvent) {
            MessageEvent.MessageGotEvent gotEvent = (MessageEvent.MessageGotEvent) event;
            if(gotEvent.isFromPush()) {
                switch (event.getType()) {
                    case 11: {
                        messages += gotEvent.getNumber();
                        preference.saveInteger("messages", messages);
                        MessageEvent.MessageGotEvent callbackEvent
                                = new MessageEvent.MessageGotEvent(event, messages);
                        callbackEvent.setFromPush(false);
                        EventBus.getDefault().post(callbackEvent);
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageReadEvent event) {
        if(messages != 0) {
            messages --;
            preference.saveInteger("messages", messages);
            MessageEvent.MessageGotEvent callbackEvent
                    = new MessageEvent.MessageGotEvent(11, messages);
            callbackEvent.setFromPush(false);
            EventBus.getDefault().post(callbackEvent);
        }
    }

    private void getMessageNumbers(MessageEvent event) {
        Observable<Result<Integer>> observable =
                Server.getService(MessageApi.class).numbers();
        new AutoCallback<Integer>(context) {
            @Override
            public void success(Integer numbers) {
                MessageModule.this.messages = numbers;
                MessageModule.this.preference.saveInteger("messages", numbers);
                MessageEvent.MessageGotEvent callbackEvent
                        = new MessageEvent.MessageGotEvent(event, numbers);
                EventBus.getDefault().post(callbackEvent);
            }

            @Override
            public void faild(String code, String desc) {

            }

            @Override
            public void error(Throwable e) {

            }
        }.accept(observable);
    }
}
