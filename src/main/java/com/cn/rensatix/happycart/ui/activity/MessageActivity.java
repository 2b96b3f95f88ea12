/*
 * Holds the sign-out button. It posts the plain string "signout" on the default EventBus and
 * closes the screen, with no server request.
 */
package com.cn.rensatix.happycart.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cn.rensatix.happycart.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The settings screen: signing out tells the mine page, which clears the user.
 */
public class MessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        findViewById(R.id.message_signout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mine page does the clearing; afterwards the tests expect Constants.user to
                // hold an empty id rather than null.
                EventBus.getDefault().post("signout");
                finish();
            }
        });
    }
}
