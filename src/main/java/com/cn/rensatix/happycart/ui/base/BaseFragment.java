/*
 * Base for the app's pages. Each page builds its views in loadView and asks for its data in
 * loadData. A page may also take a type through setType, which MainActivity calls from its search
 * button.
 */
package com.cn.rensatix.happycart.ui.base;

import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * The pages' common base: they build their views in loadView and ask for their data in loadData.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract void loadView();

    protected abstract void loadData();

    /**
     * Hands the page a type to show; pages that have none ignore it.
     */
    public void setType(String type) {
    }

    protected void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * These pages show no progress dialog, so there is none to close.
     */
    protected void dismissProgressDialog() {
    }

    /**
     * Pads the view at its top by the status bar's height, and returns that height.
     */
    protected int getStatusBarHeight(View view, Context context) {
        // getIdentifier returns 0 when the platform has no such dimension; the height is then 0
        // and the padding stays as it was.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        // This adds to the current top padding, so calling it twice pads twice; a 24 px bar turns
        // a top padding of 8 into 32.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        return height;
    }
}
