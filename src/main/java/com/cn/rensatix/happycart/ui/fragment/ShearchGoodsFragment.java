/*
 * Shows a paged grid of goods loaded through HttpModel in one of three modes: keyword search, the
 * "top" products of a type, or the products of a type. Arguments give the type mode, and setType
 * switches to search. loadData sends one page request tagged 10001, 10002 or 10003. doResult, the
 * callback, appends the reply to goodsBeans and moves to the next page only after a full page of
 * 10. Pull to refresh and setType restart at page 1 with a new list and adapter. Load-more repeats
 * loadData until a short page clears isLoad.
 */
package com.cn.rensatix.happycart.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.imageselect.util.http.RequestCallbackListener;

import com.alibaba.fastjson.JSON;
import com.cn.rensatix.happycart.R;
import com.cn.rensatix.happycart.bean.GoodsBean;
import com.cn.rensatix.happycart.ui.adapter.GoodsGridAdapter;
import com.cn.rensatix.happycart.ui.base.BaseFragment;
import com.cn.rensatix.happycart.util.http.HttpModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShearchGoodsFragment extends BaseFragment implements RequestCallbackListener {
    @BindView(R.id.shearch_goods)
    GridView gridView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;
    View contentView;
    private String productTypeId;
    /**
     * Created with this fragment as listener, so replies come back through doResult and failures
     * through onErr.
     */
    private HttpModel httpModel = new HttpModel(this);
    /**
     * "top" selects the top-products request; any other non-null value requests products by
     * productTypeId.
     */
    private String type;
    List<GoodsBean> goodsBeans;
    private GoodsGridAdapter gridAdapter;
    /**
     * The page to request next, starting at 1; only a reply with at least 10 items advances it.
     */
    private int currentPage = 1;
    /**
     * Once set by setType, the search term takes priority over type in loadData.
     */
    private String searchName;
    /**
     * Cleared when a page returns fewer than 10 items; load-more then closes its footer without
     * requesting.
     */
    private boolean isLoad = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_goods, null);
        unbinder = ButterKnife.bind(this, contentView);
        loadView();
        loadData();
        return contentView;
    }

    @Override
    protected void loadView() {
        // getArguments must be set before the view is created, or these reads fail.
        productTypeId = getArguments().getString("productTypeId");
        type = getArguments().getString("type");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh swaps in a new list and adapter instead of clearing, so the page-1 reply
                // appends to an empty grid.
                isLoad = true;
                currentPage = 1;
                goodsBeans = new ArrayList<>();
                gridAdapter = new GoodsGridAdapter(goodsBeans, getContext());
                gridView.setAdapter(gridAdapter);
                loadData();
                // The 20000 ms delay is only a ceiling: doResult and onErr call finishRefresh() as
                // soon as a reply or error arrives.
                refreshLayout.finishRefresh(20000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The footer closes after 2000 ms on its own schedule, whether or not the reply
                // has arrived.
                if (isLoad) {
                    refreshLayout.finishLoadMore(2000);
                    loadData();
                } else
                    refreshLayout.finishLoadMore(false);
            }
        });
        // Gives doResult a list and adapter to append to before any refresh or search has run.
        goodsBeans = new ArrayList<>();
        gridAdapter = new GoodsGridAdapter(goodsBeans, getContext());
        gridView.setAdapter(gridAdapter);
    }

    @Override
    protected void loadData() {
        // With neither a search term nor a type argument, nothing is requested and the grid stays
        // empty.
        if (searchName == null && type == null)
            return;
        if (searchName == null) {
            if (type.equals("top")) {
                // Example: on page 2 in top mode this sends getTopMoreproduct("2", productTypeId,
                // 10003).
                httpModel.getTopMoreproduct(currentPage + "", productTypeId, 10003);
            } else
                httpModel.getProductbytypeid(productTypeId, currentPage + "", 10001);

        } else {
            httpModel.getMoreproduct(currentPage + "", searchName, 10002);
        }
    }

    /**
     * The argument is taken as the search term. This needs the bound gridView, so it may only be
     * called once onCreateView has run.
     */
    @Override
    public void setType(String type) {
        super.setType(type);
        searchName = type;
        isLoad = true;
        currentPage = 1;
        goodsBeans = new ArrayList<>();
        gridAdapter = new GoodsGridAdapter(goodsBeans, getContext());
        gridView.setAdapter(gridAdapter);
        loadData();
    }

    @Override
    public void doResult(String reply, int tag) {
        // Every reply ends the progress dialog and the refresh first, whatever the status. One that
        // comes after the view is gone is dropped.
        dismissProgressDialog();
        if (refreshLayout == null)
            return;
        refreshLayout.finishRefresh();
        try {
            final JSONObject js = new JSONObject(reply);
            // Status "0" counts as success; the tag then picks a branch, and all three branches
            // parse the reply the same way.
            if (js.getString("status").equals("0")) {
                if (tag == 10001) {
                    GoodsBean goodsBean;
                    JSONObject result = js.getJSONObject("result");
                    // A null list returns without touching currentPage or isLoad, so a later
                    // load-more asks for the same page again.
                    if (result.isNull("list"))
                        return;
                    JSONArray jsonArray = result.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        goodsBean = JSON.parseObject(jsonArray.getString(i), GoodsBean.class);
                        // A missing collectionSum is stored as "0" so the adapter always gets a
                        // value.
                        if (goodsBean.getCollectionSum() == null)
                            goodsBean.setCollectionSum("0");
                        goodsBeans.add(goodsBean);
                    }
                    gridAdapter.notifyDataSetChanged();
                    // Page size is 10: a reply of 10 items moves page 1 to 2, while a reply of 7
                    // sets isLoad false. A last page of exactly 10 is found by the next, empty
                    // reply.
                    if (jsonArray.length() >= 10)
                        currentPage++;
                    else {
                        isLoad = false;
                    }
                } else if (tag == 10002) {
                    GoodsBean goodsBean;
                    JSONObject result = js.getJSONObject("result");
                    if (result.isNull("list"))
                        return;
                    JSONArray jsonArray = result.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        goodsBean = JSON.parseObject(jsonArray.getString(i), GoodsBean.class);
                        if (goodsBean.getCollectionSum() == null)
                            goodsBean.setCollectionSum("0");
                        goodsBeans.add(goodsBean);
                    }
                    gridAdapter.notifyDataSetChanged();
                    if (jsonArray.length() >= 10)
                        currentPage++;
                    else {
                        isLoad = false;
                    }
                } else if (tag == 10003) {
                    GoodsBean goodsBean;
                    JSONObject result = js.getJSONObject("result");
                    if (result.isNull("list"))
                        return;
                    JSONArray jsonArray = result.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        goodsBean = JSON.parseObject(jsonArray.getString(i), GoodsBean.class);
                        if (goodsBean.getCollectionSum() == null)
                            goodsBean.setCollectionSum("0");
                        goodsBeans.add(goodsBean);
                    }
                    gridAdapter.notifyDataSetChanged();
                    if (jsonArray.length() >= 10)
                        currentPage++;
                    else {
                        isLoad = false;
                    }
                }
            } else {
                // On failure the server's msg is shown, or result when msg is absent.
                if (js.isNull("msg"))
                    showToast(js.getString("result"));
                else
                    showToast(js.getString("msg"));
            }

        } catch (Exception e) {
            // Any parsing or lookup failure above ends here with a generic toast; items already
            // appended stay in the list.
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    /**
     * Network failure: toast, then end progress and refresh. Nothing once the view is gone.
     */
    @Override
    public void onErr(String msg) {
        if (refreshLayout == null)
            return;
        showToast("网络不给力啊");
        dismissProgressDialog();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls refreshLayout, which is the check doResult and onErr use to drop replies
        // that arrive late.
        unbinder.unbind();
    }
}
