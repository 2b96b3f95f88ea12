/*
 * Feeds a grid from a list of GoodsBean, which it reads but never changes. Each cell is inflated
 * once and then recycled. A cell is filled with the goods' name, its price after ¥, and its image
 * from Picasso or the allbg drawable.
 */
package com.cn.rensatix.happycart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.rensatix.happycart.R;
import com.cn.rensatix.happycart.bean.GoodsBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One cell per goods: its image, name and price.
 */
public class GoodsGridAdapter extends BaseAdapter {
    private List<GoodsBean> goodsBeans;
    private Context context;

    public GoodsGridAdapter(List<GoodsBean> goodsBeans, Context context) {
        this.goodsBeans = goodsBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return goodsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
        GoodsBean goodsBean = goodsBeans.get(position);
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(goodsBean.getName());
        ((TextView) convertView.findViewById(R.id.goods_price)).setText("¥" + goodsBean.getPrice());
        ImageView imageView = convertView.findViewById(R.id.goods_image);
        // Setting the placeholder also replaces the picture a recycled cell showed before. A URL
        // that fails to load falls back to the same allbg drawable.
        if (goodsBean.getImgUrl() == null || goodsBean.getImgUrl().equals(""))
            imageView.setImageResource(R.drawable.allbg);
        else
            Picasso.with(context).load(goodsBean.getImgUrl()).error(R.drawable.allbg).into(imageView);
        return convertView;
    }
}
