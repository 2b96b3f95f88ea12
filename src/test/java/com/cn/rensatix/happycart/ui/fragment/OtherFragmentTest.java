package com.cn.rensatix.happycart.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.imageselect.ImageSelectUtil;

import com.cn.rensatix.happycart.AppTestBase;
import com.cn.rensatix.happycart.R;
import com.cn.rensatix.happycart.bean.User;
import com.cn.rensatix.happycart.ui.activity.LoadingActivity;
import com.cn.rensatix.happycart.util.Constants;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OtherFragmentTest extends AppTestBase {

    private void showMinePage() {
        activity.findViewById(R.id.main_tab_other).performClick();
    }

    /** Clicks the row and returns the screen it started, if any. */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private String name() {
        return ((TextView) activity.findViewById(R.id.other_name)).getText().toString();
    }

    @Test
    public void loggedOutHeaderShowsTheLoginBlock() {
        reply(goods(0));
        start(null);
        assertEquals("未登录", name());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.other_bag_back).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.other_user).getVisibility());
    }

    @Test
    public void savedUserIsShownWithItsAvatarAfterARestart() throws Exception {
        User user = new User();
        user.setId("7");
        user.setUserName("小明");
        user.setHeaderUrl(server.url("/head.png").toString());
        Constants.setUser(RuntimeEnvironment.getApplication(), user);
        Constants.user = null;
        reply(goods(0));
        Buffer png = new Buffer();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        server.enqueue(new MockResponse().setBody(png));

        start(null);
        showMinePage();
        assertEquals("小明", name());
        assertEquals(View.GONE, activity.findViewById(R.id.other_bag_back).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.other_user).getVisibility());
        ImageView head = activity.findViewById(R.id.other_head);
        await(() -> head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.allbg);
        take();
        assertEquals("/head.png", take().getPath());
    }

    @Test
    public void loggedOutRowsOpenTheLoginAndRowsWithoutACaseDoNothing() {
        reply(goods(0));
        start(null);
        showMinePage();
        int[] gated = {R.id.other_login, R.id.other_loading, R.id.other_all, R.id.other_ddai, R.id.other_ok, R.id.other_talk,
                R.id.other_back, R.id.other_drying, R.id.other_collection, R.id.other_setting};
        for (int id : gated)
            assertEquals(LoadingActivity.class.getName(), click(id).getComponent().getClassName());
        for (int id : new int[]{R.id.other_pay, R.id.other_code, R.id.toplinear})
            assertNull(click(id));
    }

    @Test
    public void clearCacheShowsTheSizeThenDeletesTheImagesAndTheCache() throws Exception {
        reply(goods(0));
        start(null);
        File images = new File(new ImageSelectUtil(activity).getPath());
        images.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(images, "a.jpg"))) {
            out.write(new byte[2560]);
        }
        File cached = new File(activity.getCacheDir(), "b.tmp");
        assertTrue(cached.createNewFile());
        showMinePage();
        activity.findViewById(R.id.other_cache).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除缓存(2.5KB)", shadowOf(dialog).getTitle().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(images.exists());
        assertFalse(cached.exists());
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
