package com.cn.rensatix.happycart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.rensatix.happycart.AppTestBase;
import com.cn.rensatix.happycart.R;
import com.cn.rensatix.happycart.bean.User;
import com.cn.rensatix.happycart.util.Constants;

import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens the mine page opens, each started from its row.
 */
public class MineScreensTest extends AppTestBase {

    private void logIn() {
        User user = new User();
        user.setId("7");
        user.setUserName("小明");
        user.setHeaderUrl("");
        Constants.setUser(RuntimeEnvironment.getApplication(), user);
    }

    /** Starts the app, clicks the row and starts the screen it asks for. */
    private <T extends Activity> T open(int row, Class<T> screen) throws Exception {
        reply(goods(0));
        start(null);
        take();
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private String header() {
        return ((TextView) activity.findViewById(R.id.other_name)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void loginWithTheSmsCodeShowsTheUser() throws Exception {
        LoadingActivity loading = open(R.id.other_login, LoadingActivity.class);
        reply("{\"status\":\"0\",\"result\":\"\"}");
        type(loading, R.id.loading_phone, "13800000000");
        loading.findViewById(R.id.loading_sms).performClick();
        assertEquals("{userPhone=13800000000}", form(take()).toString());
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        reply("{\"status\":\"1\",\"msg\":\"验证码错误\"}");
        type(loading, R.id.loading_code, "0000");
        loading.findViewById(R.id.loading_login).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isFinishing());

        reply("{\"status\":\"0\",\"result\":{\"id\":\"7\",\"userName\":\"13800000000\",\"userPhone\":\"13800000000\",\"headerUrl\":\"\"}}");
        type(loading, R.id.loading_code, "1234");
        loading.findViewById(R.id.loading_login).performClick();
        take();
        assertEquals("{smsCode=1234, userPhone=13800000000}", form(take()).toString());
        await(loading::isFinishing);
        assertEquals("13800000000", header());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.other_user).getVisibility());
    }

    @Test
    public void loggedInRowsOpenTheirScreens() throws Exception {
        logIn();
        open(R.id.other_setting, MessageActivity.class);
        Object[][] rows = {{R.id.other_all, 0}, {R.id.other_ddai, 1}, {R.id.other_ok, 2}, {R.id.other_talk, 3}, {R.id.other_back, 4},
                {R.id.other_loading, PersonalActivity.class}, {R.id.other_drying, MyArticleActivity.class}, {R.id.other_collection, FollowActivity.class}};
        for (Object[] row : rows) {
            activity.findViewById((Integer) row[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (row[1] instanceof Integer) {
                assertEquals(OrderActvity.class.getName(), intent.getComponent().getClassName());
                assertEquals(row[1], intent.getIntExtra("type", -1));
            } else
                assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void failedRepliesToast() throws Exception {
        LoadingActivity loading = open(R.id.other_login, LoadingActivity.class);
        String[][] replies = {{"{\"status\":\"1\",\"result\":\"手机号为空\"}", "手机号为空"}, {"<html>", "连接服务器失败了"}};
        for (String[] reply : replies) {
            reply(reply[0]);
            loading.findViewById(R.id.loading_sms).performClick();
            await(() -> reply[1].equals(ShadowToast.getTextOfLatestToast()));
        }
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
        assertEquals("", Constants.user.getId());
    }

    private Map<String, String> sent;

    /** Logged in, opens the list screen from its row; the server's reply to endpoint holds list. */
    private ListView list(int row, Class<? extends Activity> screen, String endpoint, String list) throws Exception {
        logIn();
        Activity opened = open(row, screen);
        reply("{\"status\":\"0\",\"result\":{\"list\":[" + list + "]}}");
        RecordedRequest request = take();
        assertEquals("/" + endpoint, request.getPath());
        sent = form(request);
        ListView lines = opened.findViewById(R.id.list);
        await(() -> lines.getAdapter() != null);
        return lines;
    }

    @Test
    public void ordersOfTheRowsStateAreListed() throws Exception {
        ListView lines = list(R.id.other_ok, OrderActvity.class, Constants.GETUSERORDERS,
                "{\"productName\":\"苹果\",\"price\":\"5.5\",\"buySum\":\"2\"},{\"productName\":\"梨\",\"price\":\"3\",\"buySum\":\"1\"}");
        assertEquals("2", sent.get("type"));
        assertEquals("7", sent.get("userId"));
        assertEquals(2, lines.getCount());
        assertEquals("苹果  ¥5.5 ×2", lines.getItemAtPosition(0));
    }

    @Test
    public void ownPostsAreListed() throws Exception {
        ListView lines = list(R.id.other_drying, MyArticleActivity.class, Constants.GETINFORMATIONLISTBYUSERID, "{\"content\":\"新买的鞋\"}");
        assertEquals("7", sent.get("userId"));
        assertEquals("新买的鞋", lines.getItemAtPosition(0));
    }

    @Test
    public void collectedGoodsAreListed() throws Exception {
        ListView lines = list(R.id.other_collection, FollowActivity.class, Constants.GETPRODUCTCOLLECTIONLIST, "{\"name\":\"苹果\",\"price\":\"5.5\"}");
        assertEquals("7", sent.get("userId"));
        assertEquals("苹果  ¥5.5", lines.getItemAtPosition(0));
    }
}
