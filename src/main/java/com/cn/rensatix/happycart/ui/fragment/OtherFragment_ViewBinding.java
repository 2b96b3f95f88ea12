/*
 * Connects OtherFragment's four view fields and its fourteen click targets to views in the
 * inflated layout. Each click goes through a DebouncingOnClickListener to the fragment's single
 * onClick, which switches on the view id. ButterKnife.bind creates this object, and the fragment
 * keeps it as its Unbinder. The constructor stores every clickable view in a field so that unbind
 * can detach its listener and drop the reference, and it clears the fragment's view fields as
 * well.
 */
package com.cn.rensatix.happycart.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.imageselect.widget.RoundImageView;

import com.cn.rensatix.happycart.R;

public class OtherFragment_ViewBinding implements Unbinder {
  private OtherFragment target;

  private View view2131296628;
  private View view2131296626;
  private View view2131296621;
  private View view2131296634;
  private View view2131296627;
  private View view2131296633;
  private View view2131296636;
  private View view2131296622;
  private View view2131296624;
  private View view2131296625;
  private View view2131296793;
  private View view2131296630;
  private View view2131296635;
  private View view2131296631;

  /**
   * Each findRequired call throws when the id is missing from the layout or the view has the wrong
   * type, so a layout change surfaces here at bind time.
   */
  @UiThread
  public OtherFragment_ViewBinding(final OtherFragment target, View source) {
    this.target = target;

    View view;
    // The quoted descriptions only feed the error message when a lookup fails.
    target.otherhead = Utils.findRequiredViewAsType(source, R.id.other_head, "field 'otherhead'", RoundImageView.class);
    target.othername = Utils.findRequiredViewAsType(source, R.id.other_name, "field 'othername'", TextView.class);
    target.otherbagback = Utils.findRequiredViewAsType(source, R.id.other_bag_back, "field 'otherbagback'", RelativeLayout.class);
    target.otheruser = Utils.findRequiredViewAsType(source, R.id.other_user, "field 'otheruser'", RelativeLayout.class);
    // Every click target repeats the same three steps: find the view, keep it in its field, and
    // attach a debouncing listener.
    view = Utils.findRequiredView(source, R.id.other_drying, "method 'onClick'");
    view2131296628 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener holds the fragment through the final target and passes the tapped view on,
        // and onClick reads the view's id to choose the action.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_collection, "method 'onClick'");
    view2131296626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_all, "method 'onClick'");
    view2131296621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // other_pay gets a listener like the rest, though the fragment's switch has no case for its
    // id.
    view = Utils.findRequiredView(source, R.id.other_pay, "method 'onClick'");
    view2131296634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_ddai, "method 'onClick'");
    view2131296627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_ok, "method 'onClick'");
    view2131296633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_talk, "method 'onClick'");
    view2131296636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_back, "method 'onClick'");
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_cache, "method 'onClick'");
    view2131296624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_code, "method 'onClick'");
    view2131296625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // toplinear is also the view whose height loadView adjusts, and taps on it likewise find no
    // case in onClick.
    view = Utils.findRequiredView(source, R.id.toplinear, "method 'onClick'");
    view2131296793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_loading, "method 'onClick'");
    view2131296630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_setting, "method 'onClick'");
    view2131296635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_login, "method 'onClick'");
    view2131296631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws because target is already null; clearing target first marks the bindings
   * as released.
   */
  @Override
  @CallSuper
  public void unbind() {
    OtherFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which is why OtherFragment stops EventBus
    // delivery right after calling unbind.
    target.otherhead = null;
    target.othername = null;
    target.otherbagback = null;
    target.otheruser = null;

    // Removing each listener breaks the view-to-fragment link held by the anonymous listeners,
    // then the view reference itself is dropped.
    view2131296628.setOnClickListener(null);
    view2131296628 = null;
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
    view2131296627.setOnClickListener(null);
    view2131296627 = null;
    view2131296633.setOnClickListener(null);
    view2131296633 = null;
    view2131296636.setOnClickListener(null);
    view2131296636 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
    view2131296625.setOnClickListener(null);
    view2131296625 = null;
    view2131296793.setOnClickListener(null);
    view2131296793 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
    view2131296635.setOnClickListener(null);
    view2131296635 = null;
    view2131296631.setOnClickListener(null);
    view2131296631 = null;
  }
}
