/*
 * Lists the user's own posts through BaseListActivity, one line per post.
 */
package com.cn.rensatix.happycart.ui.activity;

import com.cn.rensatix.happycart.ui.base.BaseListActivity;

import org.json.JSONObject;

/**
 * The user's own circle posts.
 */
public class MyArticleActivity extends BaseListActivity {

    @Override
    protected void loadData() {
        httpModel.getInformationListbyuserid("1", 0);
    }

    @Override
    protected String line(JSONObject item) {
        // Only the content text is shown; a post without it gives an empty line.
        return item.optString("content");
    }
}
