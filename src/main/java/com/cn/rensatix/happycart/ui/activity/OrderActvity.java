/*
 * Lists the user's orders of one state through BaseListActivity, one line per order.
 */
package com.cn.rensatix.happycart.ui.activity;

import com.cn.rensatix.happycart.ui.base.BaseListActivity;

import org.json.JSONObject;

/**
 * The user's orders of the int extra "type": 0 all, 1 to 4 one state each.
 */
public class OrderActvity extends BaseListActivity {

    @Override
    protected void loadData() {
        // The int extra is sent as text; without the extra the request asks for type "0", which is
        // all orders.
        httpModel.getUserOrders(getIntent().getIntExtra("type", 0) + "", "1", 0);
    }

    @Override
    protected String line(JSONObject item) {
        return item.optString("productName") + "  ¥" + item.optString("price") + " ×" + item.optString("buySum");
    }
}
