/*
 * Base for screens that talk to the server. HttpModel calls doResult with the reply text and the
 * tag given to the request. doResult sends status "0" replies to the subclass's onSuccess and
 * turns everything else into a toast.
 */
package com.cn.rensatix.happycart.ui.base;

import android.app.Activity;
import android.widget.Toast;

import cn.com.imageselect.util.http.RequestCallbackListener;

import com.cn.rensatix.happycart.util.http.HttpModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen that asks the shop server through httpModel. Status "0" is success and goes to
 * onSuccess; otherwise "msg" is shown, or "result" when msg is null.
 */
public abstract class BaseActivity extends Activity implements RequestCallbackListener {
    /**
     * Built with the screen as its callback before any subclass onCreate runs, so requests can
     * already be sent from onCreate.
     */
    protected HttpModel httpModel = new HttpModel(this);

    protected abstract void onSuccess(JSONObject reply, int tag) throws JSONException;

    @Override
    public void doResult(String reply, int tag) {
        try {
            JSONObject js = new JSONObject(reply);
            if (js.getString("status").equals("0"))
                onSuccess(js, tag);
            else if (js.isNull("msg"))
                showToast(js.getString("result"));
            else
                showToast(js.getString("msg"));
        } catch (Exception e) {
            // This also catches what onSuccess throws. A reply that parses but lacks a field the
            // screen reads ends in the same toast as text that isn't JSON.
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String msg) {
        showToast("网络不给力啊");
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
