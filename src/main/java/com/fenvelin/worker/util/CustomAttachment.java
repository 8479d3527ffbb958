/*
 * Holds a custom message's type, text, wedding id and task id. parse fills the fields from a
 * fastjson object, and toJson writes the same four keys back with org.json. A message that goes
 * out and comes back therefore keeps its fields.
 */
package com.fenvelin.worker.util;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;

/**
 * 自定义消息附件
 */
public class CustomAttachment implements MsgAttachment{
    /**
     * A value of 1 makes CustomMsgHolder open the task detail screen when the message is tapped.
     */
    Integer type;//消息附件类型
    String msg;//消息描述
    String weddingId;//婚礼Id
    String taskId;//任务Id

    public void parse(JSONObject object) {
        this.weddingId = object.getString("weddingId");
        this.taskId = object.getString("taskId");
        this.type = object.getInteger("msgType");
        this.msg = object.getString("msg");
    }

    @Override
    public String toJson(boolean send) {
        // With org.json, putting a null value removes the key, so null fields are left out of the
        // output.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("weddingId", weddingId);
            object.put("taskId", taskId);
            object.put("msgType", type);
            object.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getWeddingId() {
        return weddingId;
    }

    public void setWeddingId(String weddingId) {
        this.weddingId = weddingId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
