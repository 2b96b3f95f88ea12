/*
 * Stand-in for the cn.com.imageselect library, which no registry here serves: a confirm dialog
 * whose OK button runs the given listener, which closes it with dismiss().
 */
package cn.com.imageselect.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class LogOutdialog {
    private final AlertDialog dialog;
    private final View.OnClickListener listener;

    public LogOutdialog(View.OnClickListener listener, Context context) {
        this.listener = listener;
        dialog = new AlertDialog.Builder(context).setPositiveButton("确定", null).setNegativeButton("取消", null).create();
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void show() {
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
