/*
 * Checks the mine page and the screens its rows start. It covers which rows need a login, how a
 * kept user and avatar appear after a restart, and the cache dialog. It also runs login, failed
 * replies, rename, sign-out and the three list screens against replies queued on the
 * MockWebServer. Each screen is built from the intent its row started, so its extras and requests
 * match what the app would send.
 */
package com.cn.rensatix.happycart.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.imageselect.ImageSelectUtil;

import com.cn.rensatix.happycart.AppTestBase;
import com.cn.rensatix.happycart.R;
import com.cn.rensatix.happycart.ui.activity.FollowActivity;
import com.cn.rensatix.happycart.ui.activity.LoadingActivity;
import com.cn.rensatix.happycart.ui.activity.MessageActivity;
import com.cn.rensatix.happycart.ui.activity.MyArticleActivity;
import com.cn.rensatix.happycart.ui.activity.OrderActvity;
import com.cn.rensatix.happycart.ui.activity.PersonalActivity;
import com.cn.rensatix.happycart.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The mine page, and the screens its rows open.
 */
public class OtherFragmentTest extends AppTestBase {

    @Test
    public void loggedOutTheHeaderOffersTheLoginAndEveryGatedRowOpensIt() throws Exception {
        startApp();
        assertEquals("未登录", header());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.other_bag_back).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.other_user).getVisibility());
        // Logged out, each of these rows must start LoadingActivity; click pops each intent, so
        // every row is checked on its own.
        int[] gated = {R.id.other_login, R.id.other_loading, R.id.other_all, R.id.other_ddai, R.id.other_ok, R.id.other_talk,
                R.id.other_back, R.id.other_drying, R.id.other_collection, R.id.other_setting};
        for (int id : gated)
            assertEquals(LoadingActivity.class.getName(), click(id).getComponent().getClassName());
        // These rows start nothing while logged out.
        for (int id : new int[]{R.id.other_pay, R.id.other_code, R.id.toplinear})
            assertNull(click(id));
    }

    @Test
    public void savedUserIsShownWithItsAvatarAfterARestart() throws Exception {
        logIn();
        // The header points at the mock server, so the avatar request can be recorded.
        Constants.user.setHeaderUrl(server.url("/head.png").toString());
        Constants.setUser(RuntimeEnvironment.getApplication(), Constants.user);
        // Clearing the field leaves preferences as the only source of the user, as after a
        // restart.
        Constants.user = null;
        Buffer png = new Buffer();
        // An 8 by 8 PNG serves as the avatar body.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        startApp();
        // Queued after startApp has used the goods reply, so the next request, the avatar, gets
        // the PNG.
        server.enqueue(new MockResponse().setBody(png));
        click(R.id.main_tab_other);
        assertEquals("小明", header());
        assertEquals(View.GONE, activity.findViewById(R.id.other_bag_back).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.other_user).getVisibility());
        ImageView head = activity.findViewById(R.id.other_head);
        // Waits until the image is no longer built from allbg, that is, until the loaded avatar
        // shows.
        await(() -> head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.allbg);
        // startApp already took the goods request, so this is the avatar request.
        assertEquals("/head.png", take().getPath());
    }

    @Test
    public void clearCacheShowsTheSizeThenDeletesTheImagesAndTheCache() throws Exception {
        startApp();
        File images = new File(new ImageSelectUtil(activity).getPath());
        images.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(images, "a.jpg"))) {
            // 2560 bytes is 2560 / 1024 = 2.5 KB, the size the dialog title must show; the cache
            // file is empty and adds nothing.
            out.write(new byte[2560]);
        }
        File cached = new File(activity.getCacheDir(), "b.tmp");
        assertTrue(cached.createNewFile());
        click(R.id.other_cache);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除缓存(2.5KB)", shadowOf(dialog).getTitle().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One assert covers the image directory, the cache file and the dialog all being gone.
        assertFalse(images.exists() || cached.exists() || dialog.isShowing());
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the app, clicks the row and starts the screen it asks for. */
    private <T extends Activity> T open(int row, Class<T> screen) throws Exception {
        startApp();
        Intent intent = click(row);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the screen from the started intent carries its extras, such as the order type.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void loginWithTheSmsCodeShowsTheUser() throws Exception {
        LoadingActivity loading = open(R.id.other_login, LoadingActivity.class);
        // Queued before the click, so the SMS request is answered at once.
        reply("{\"status\":\"0\",\"result\":\"\"}");
        type(loading, R.id.loading_phone, "13800000000");
        loading.findViewById(R.id.loading_sms).performClick();
        assertEquals("{userPhone=13800000000}", form(take()).toString());
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        // A failed reply with a msg shows that msg and leaves the screen open.
        reply("{\"status\":\"1\",\"msg\":\"验证码错误\"}");
        type(loading, R.id.loading_code, "0000");
        loading.findViewById(R.id.loading_login).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isFinishing());

        reply("{\"status\":\"0\",\"result\":{\"id\":\"7\",\"userName\":\"13800000000\",\"headerUrl\":\"\"}}");
        type(loading, R.id.loading_code, "1234");
        loading.findViewById(R.id.loading_login).performClick();
        // Pops the failed login request, so the next take gets the successful one.
        take();
        assertEquals("{smsCode=1234, userPhone=13800000000}", form(take()).toString());
        await(loading::isFinishing);
        // LoadingActivity's "loading" event makes the mine page show the new user's name, which
        // here is the phone.
        assertEquals("13800000000", header());
    }

    @Test
    public void failedRepliesToast() throws Exception {
        LoadingActivity loading = open(R.id.other_login, LoadingActivity.class);
        // A failed status with no msg shows result; text that isn't JSON shows the connection
        // toast.
        String[][] replies = {{"{\"status\":\"1\",\"result\":\"手机号为空\"}", "手机号为空"}, {"<html>", "连接服务器失败了"}};
        for (String[] reply : replies) {
            reply(reply[0]);
            loading.findViewById(R.id.loading_sms).performClick();
            await(() -> reply[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // With the server down the request fails, and onErr shows the network toast.
        server.shutdown();
        loading.findViewById(R.id.loading_sms).performClick();
        await(() -> "网络不给力啊".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void renameShowsTheNewName() throws Exception {
        logIn();
        PersonalActivity personal = open(R.id.other_loading, PersonalActivity.class);
        assertEquals("小明", ((TextView) personal.findViewById(R.id.personal_name)).getText().toString());
        reply("{\"status\":\"0\",\"result\":{}}");
        type(personal, R.id.personal_name, "小红");
        personal.findViewById(R.id.personal_save).performClick();
        Map<String, String> request = form(take());
        assertEquals("小红", request.get("userName"));
        // The screen passes only name and header, yet the request carries the logged-in id too.
        assertEquals("7", request.get("id"));
        await(personal::isFinishing);
        assertEquals("小红", header());
    }

    @Test
    public void signOutShowsTheLoginBlockAgain() throws Exception {
        logIn();
        MessageActivity message = open(R.id.other_setting, MessageActivity.class);
        message.findViewById(R.id.message_signout).performClick();
        assertTrue(message.isFinishing());
        assertEquals("未登录", header());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.other_bag_back).getVisibility());
        // Sign-out leaves a user with an empty id rather than null.
        assertEquals("", Constants.user.getId());
    }

    @Test
    public void orderRowsAskForTheirState() throws Exception {
        logIn();
        startApp();
        int[] rows = {R.id.other_all, R.id.other_ddai, R.id.other_ok, R.id.other_talk, R.id.other_back};
        // Rows in this order pass types 0 to 4, so other_ok, the third row, passes 2.
        for (int type = 0; type < rows.length; type++)
            assertEquals(type, click(rows[type]).getIntExtra("type", -1));
    }

    /**
     * Holds the form of the last list request, for tests that check fields beyond userId.
     */
    private Map<String, String> sent;

    /** Logged in, opens the list screen from its row; the reply to endpoint holds list. */
    private ListView list(int row, Class<? extends Activity> screen, String endpoint, String list) throws Exception {
        logIn();
        Activity opened = open(row, screen);
        // The screen sent its request during open, and it waits on the server until this reply is
        // queued.
        reply("{\"status\":\"0\",\"result\":{\"list\":[" + list + "]}}");
        RecordedRequest request = take();
        assertEquals("/" + endpoint, request.getPath());
        sent = form(request);
        assertEquals("7", sent.get("userId"));
        ListView lines = opened.findViewById(R.id.list);
        // The adapter is set only once the reply has been handled.
        await(() -> lines.getAdapter() != null);
        return lines;
    }

    @Test
    public void ordersOfTheRowsStateAreListed() throws Exception {
        ListView lines = list(R.id.other_ok, OrderActvity.class, Constants.GETUSERORDERS,
                "{\"productName\":\"苹果\",\"price\":\"5.5\",\"buySum\":\"2\"}");
        assertEquals("2", sent.get("type"));
        // OrderActvity.line builds this from productName, price and buySum.
        assertEquals("苹果  ¥5.5 ×2", lines.getItemAtPosition(0));
    }

    @Test
    public void ownPostsAreListed() throws Exception {
        ListView lines = list(R.id.other_drying, MyArticleActivity.class, Constants.GETINFORMATIONLISTBYUSERID, "{\"content\":\"新买的鞋\"}");
        assertEquals("新买的鞋", lines.getItemAtPosition(0));
    }

    @Test
    public void collectedGoodsAreListed() throws Exception {
        ListView lines = list(R.id.other_collection, FollowActivity.class, Constants.GETPRODUCTCOLLECTIONLIST, "{\"name\":\"苹果\",\"price\":\"5.5\"}");
        assertEquals("苹果  ¥5.5", lines.getItemAtPosition(0));
    }
}
