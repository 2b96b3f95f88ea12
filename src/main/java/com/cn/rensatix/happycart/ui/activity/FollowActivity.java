/*
 * Lists the collected goods, one line each, through BaseListActivity's request and reply handling.
 */
package com.cn.rensatix.happycart.ui.activity;

import com.cn.rensatix.happycart.ui.base.BaseListActivity;

import org.json.JSONObject;

/**
 * The goods the user collected.
 */
public class FollowActivity extends BaseListActivity {

    @Override
    protected void loadData() {
        httpModel.getProductCollectionList("1", 0);
    }

    @Override
    protected String line(JSONObject item) {
        // A missing key gives empty text; name 苹果 and price 5.5 give "苹果  ¥5.5".
        return item.optString("name") + "  ¥" + item.optString("price");
    }
}
