/*
 * Attaches ShearchGoodsFragment's refreshLayout and gridView to views in its layout. Lookup throws
 * if either is missing or of the wrong type. unbind sets both fields back to null, and the
 * fragment's refreshLayout checks rely on that to ignore late replies.
 */
package com.cn.rensatix.happycart.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.rensatix.happycart.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShearchGoodsFragment_ViewBinding implements Unbinder {
  private ShearchGoodsFragment target;

  @UiThread
  public ShearchGoodsFragment_ViewBinding(ShearchGoodsFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.shearch_goods, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShearchGoodsFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.gridView = null;
  }
}
