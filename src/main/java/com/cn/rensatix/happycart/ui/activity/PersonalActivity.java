/*
 * Edits the user's name. The field starts with the kept name, and save sends it along with the
 * unchanged header URL. A success reply stores the new name, refreshes the mine page and closes
 * the screen.
 */
package com.cn.rensatix.happycart.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cn.rensatix.happycart.R;
import com.cn.rensatix.happycart.ui.base.BaseActivity;
import com.cn.rensatix.happycart.util.Constants;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Changes the user's name.
 */
public class PersonalActivity extends BaseActivity {
    EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        name = findViewById(R.id.personal_name);
        // Needs a non-null Constants.user, so this screen only works once someone is logged in.
        name.setText(Constants.user.getUserName());
        findViewById(R.id.personal_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpModel.userInformation(name.getText().toString(), Constants.user.getHeaderUrl(), 0);
            }
        });
    }

    @Override
    protected void onSuccess(JSONObject reply, int tag) {
        // The reply body is never read. The name is taken from the field again, so whatever the
        // field holds when the reply arrives is what gets kept.
        Constants.user.setUserName(name.getText().toString());
        Constants.setUser(this, Constants.user);
        EventBus.getDefault().post("loading");
        finish();
    }
}
