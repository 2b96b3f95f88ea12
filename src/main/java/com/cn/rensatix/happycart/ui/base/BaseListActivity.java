/*
 * Base for the list screens. onCreate shows the list layout and calls the subclass's loadData. The
 * success reply's result.list then becomes one text line per item, built by the subclass's line,
 * in a plain list view.
 */
package com.cn.rensatix.happycart.ui.base;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cn.rensatix.happycart.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen that lists the first page of the user's items, one line each.
 */
public abstract class BaseListActivity extends BaseActivity {

    /**
     * Asks httpModel for the list.
     */
    protected abstract void loadData();

    protected abstract String line(JSONObject item);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        loadData();
    }

    @Override
    protected void onSuccess(JSONObject reply, int tag) throws JSONException {
        List<String> lines = new ArrayList<>();
        // result must be an object; otherwise the JSONException reaches BaseActivity's catch and
        // becomes the connection toast.
        JSONObject result = reply.getJSONObject("result");
        // isNull is true both for a missing list and for a null one, and either leaves the list
        // view empty.
        if (!result.isNull("list")) {
            JSONArray list = result.getJSONArray("list");
            for (int i = 0; i < list.length(); i++)
                lines.add(line(list.getJSONObject(i)));
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }
}
