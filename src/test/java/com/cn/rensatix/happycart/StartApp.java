/*
 * Runs MainActivity against whatever server BASE_URL names. It waits for the goods page to fill or
 * for a toast, then prints the goods and saves a screenshot of the window. Last it switches to the
 * mine page and prints its header and whether the login block shows.
 */
package com.cn.rensatix.happycart;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.rensatix.happycart.bean.GoodsBean;
import com.cn.rensatix.happycart.ui.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: runs the app's launcher, MainActivity, in Robolectric, its host here, against
 * the shop server at Constants.BASE_URL. Prints what the goods page and the mine page show and
 * writes a screenshot of the goods page to target/happycart.png. The plain test run leaves it out:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Built with no intent, so the goods page uses its default arguments and lists all goods.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.shearch_goods);
        // A toast also ends the wait, so an error reply or an unreachable server stops it instead
        // of timing out.
        AppTestBase.await(() -> grid.getCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("goods page: " + grid.getCount() + " goods, toast: " + ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < grid.getCount(); i++) {
            GoodsBean goodsBean = (GoodsBean) grid.getItemAtPosition(i);
            System.out.println("  " + goodsBean.getName() + "  ¥" + goodsBean.getPrice());
        }
        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes the draw produce real pixels; the file goes under target,
        // which a Maven build creates.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/happycart.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A visible other_bag_back block means no user is kept.
        activity.findViewById(R.id.main_tab_other).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("mine page: " + ((TextView) activity.findViewById(R.id.other_name)).getText()
                + (activity.findViewById(R.id.other_bag_back).getVisibility() == View.VISIBLE ? ", login block shown" : ", logged in"));
    }
}
