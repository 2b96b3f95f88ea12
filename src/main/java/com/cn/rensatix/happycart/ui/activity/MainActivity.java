/*
 * Builds the start screen. It restores a saved login and adds the goods fragment, with its
 * arguments, and the mine fragment. Then it wires the search button to the goods fragment, and
 * each tab button to show one page and hide the other. Both fragments stay added the whole time,
 * and a tab switch changes only visibility, so neither page is rebuilt.
 */
package com.cn.rensatix.happycart.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cn.rensatix.happycart.R;
import com.cn.rensatix.happycart.ui.fragment.OtherFragment;
import com.cn.rensatix.happycart.ui.fragment.ShearchGoodsFragment;
import com.cn.rensatix.happycart.util.Constants;

/**
 * The start: the goods page (a search box over the goods grid) and the mine page, switched by the
 * two buttons at the bottom.
 */
public class MainActivity extends Activity {
    ShearchGoodsFragment goodsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This runs before the fragments are added, so the mine page already sees a login kept by
        // an earlier run.
        Constants.restoreUser(this);
        // The launch intent may name a type; without one the page lists all goods.
        Bundle arguments = new Bundle();
        arguments.putString("productTypeId", "");
        arguments.putString("type", "top");
        // putAll overwrites a default whenever the extras hold the same key; an extra
        // productTypeId "3" replaces "".
        if (getIntent().getExtras() != null)
            arguments.putAll(getIntent().getExtras());
        goodsFragment = new ShearchGoodsFragment();
        goodsFragment.setArguments(arguments);
        // commitNow attaches both fragments before onCreate returns, so their views exist, and
        // their first requests are sent, as soon as the activity is set up.
        getFragmentManager().beginTransaction()
                .add(R.id.main_goods, goodsFragment)
                .add(R.id.main_other, new OtherFragment())
                .commitNow();

        final EditText search = findViewById(R.id.main_search);
        final View goodsPage = findViewById(R.id.main_goods_page);
        final View otherPage = findViewById(R.id.main_other);
        findViewById(R.id.main_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box goes back to the type listing.
                String name = search.getText().toString().trim();
                goodsFragment.setType(name.equals("") ? null : name);
            }
        });
        findViewById(R.id.main_tab_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsPage.setVisibility(View.VISIBLE);
                otherPage.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.main_tab_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsPage.setVisibility(View.GONE);
                otherPage.setVisibility(View.VISIBLE);
            }
        });
    }
}
