/*
 * Logs in by phone and SMS code. The first button asks the server to send a code, and the second
 * sends phone and code. On a success reply the user is kept in Constants, the mine page is told,
 * and the screen closes. BaseActivity calls onSuccess only for status "0", so a failed login only
 * toasts and the screen stays open for another try.
 */
package com.cn.rensatix.happycart.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.cn.rensatix.happycart.R;
import com.cn.rensatix.happycart.bean.User;
import com.cn.rensatix.happycart.ui.base.BaseActivity;
import com.cn.rensatix.happycart.util.Constants;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login by phone and SMS code. Tags 1 and 2 go with the SMS and the login request.
 */
public class LoadingActivity extends BaseActivity {
    EditText phone;
    EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        phone = findViewById(R.id.loading_phone);
        code = findViewById(R.id.loading_code);
        findViewById(R.id.loading_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpModel.getSMS(phone.getText().toString(), 1);
            }
        });
        findViewById(R.id.loading_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpModel.register(phone.getText().toString(), code.getText().toString(), 2);
            }
        });
    }

    @Override
    protected void onSuccess(JSONObject reply, int tag) throws JSONException {
        // Any tag other than 1 is handled as the login reply; the SMS reply's result is never
        // read.
        if (tag == 1) {
            showToast("验证码已发送");
        } else {
            // The mine page shows the user on "loading".
            Constants.setUser(this, JSON.parseObject(reply.getString("result"), User.class));
            // This is posted after setUser, so the mine page already finds the new user in
            // Constants.user when it handles "loading".
            EventBus.getDefault().post("loading");
            finish();
        }
    }
}
