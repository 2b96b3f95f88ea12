/*
 * Drives the goods grid page under Robolectric against a mock web server and checks both sides:
 * what the grid shows, and which path and form fields each request carried. Each step queues its
 * reply before the action that sends a request, because the server answers in queue order. take()
 * reads the recorded requests in the same order, which is why some tests take and discard earlier
 * ones. pull() performs the drags that refresh or load more, and search() uses the search box.
 */
package com.cn.rensatix.happycart.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.rensatix.happycart.AppTestBase;
import com.cn.rensatix.happycart.R;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShearchGoodsFragmentTest extends AppTestBase {

    private GridView grid() {
        return activity.findViewById(R.id.shearch_goods);
    }

    /** Drags the goods page by dy: down at the grid's top refreshes, up at its bottom loads more. */
    private void pull(float dy) {
        GridView grid = grid();
        // The layout reacts only when its child can't scroll further in the pull direction. So the
        // grid first moves to its first item for a pull down, or to its last for a pull up. Idling
        // the main looper lets that selection take effect before the touch.
        grid.setSelection(dy > 0 ? 0 : grid.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // The drag starts at mid-height and ends dy away, so dy = -300 is a 300-pixel upward move,
        // past the touch slop.
        float y = grid.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The layout intercepts the move once it counts as a pull, so the up event reaches the
        // layout's own touch handler, which calls the listener.
        for (int i = 0; i < actions.length; i++)
            activity.findViewById(R.id.refreshLayout).dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 50, y + (i > 0 ? dy : 0), 0));
    }

    /** Searches for the box's text, answered by reply. */
    private void search(String text, String reply) {
        // Queued first, because the click sends its request at once.
        reply(reply);
        ((TextView) activity.findViewById(R.id.main_search)).setText(text);
        activity.findViewById(R.id.main_search_button).performClick();
    }

    @Test
    public void allGoodsLoadPageByPageAndRefreshFromPageOne() throws Exception {
        // Queued before start, since the page requests its first page as soon as it starts.
        reply(goods(10));
        start(null);
        await(() -> grid().getCount() == 10);
        RecordedRequest request = take();
        assertEquals("/getMoreProduct", request.getPath());
        // With no intent extras, the request is page 1 of 10 with an empty topTypeId.
        assertEquals("{currentPage=1, pageSize=10, status=2, topTypeId=}", form(request).toString());
        assertEquals("商品1", ((TextView) grid().getChildAt(0).findViewById(R.id.goods_name)).getText().toString());

        reply(goods(3));
        // Pulling up asks for page 2 and appends its three goods: 10 + 3 = 13.
        pull(-300);
        await(() -> grid().getCount() == 13);
        assertEquals("2", form(take()).get("currentPage"));

        // A short page was the last one: once the footer has closed, load-more asks nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        pull(-300);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the two earlier requests reached the server.
        assertEquals(2, server.getRequestCount());

        reply(goods(1));
        // Pulling down asks for page 1 again and replaces the list, so the grid drops from 13 to
        // one.
        pull(300);
        await(() -> grid().getCount() == 1);
        assertEquals("1", form(take()).get("currentPage"));
    }

    @Test
    public void secondLevelTypeListsItsGoods() throws Exception {
        reply(goods(2));
        // With type "second", the page calls getProductByTypeId with the given productTypeId.
        start(new Intent().putExtra("productTypeId", "21").putExtra("type", "second"));
        await(() -> grid().getCount() == 2);
        RecordedRequest request = take();
        assertEquals("/getProductByTypeId", request.getPath());
        assertEquals("{currentPage=1, pageSize=10, productTypeId=21, status=2}", form(request).toString());
    }

    @Test
    public void searchReplacesTheGridAndAnEmptyBoxGoesBackToTheType() throws Exception {
        reply(goods(1));
        start(null);
        await(() -> grid().getCount() == 1);
        take();
        search("苹果", goods(2));
        await(() -> grid().getCount() == 2);
        // A non-empty search replaces the grid and sends searchName instead of topTypeId.
        assertEquals("{currentPage=1, pageSize=10, searchName=苹果, status=2}", form(take()).toString());

        // An empty box returns to the type listing.
        search("", goods(3));
        await(() -> grid().getCount() == 3);
        assertEquals("{currentPage=1, pageSize=10, status=2, topTypeId=}", form(take()).toString());
    }

    @Test
    public void failedRepliesToastAndAddNoGoods() throws Exception {
        reply("{\"status\":\"1\",\"msg\":\"没有这类商品\"}");
        start(null);
        await(() -> "没有这类商品".equals(ShadowToast.getTextOfLatestToast()));

        // With no msg, the text in result is toasted.
        search("", "{\"status\":\"1\",\"result\":\"参数错误\"}");
        await(() -> "参数错误".equals(ShadowToast.getTextOfLatestToast()));

        // A body that isn't JSON toasts a fixed failure message.
        search("", "<html>");
        await(() -> "连接服务器失败了".equals(ShadowToast.getTextOfLatestToast()));

        // A null list keeps the page: load-more still asks for page 1.
        search("", "{\"status\":\"0\",\"result\":{\"list\":null}}");
        // This waits only for the request; the idle that follows lets its reply be handled before
        // the grid is checked.
        await(() -> server.getRequestCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, grid().getCount());
        reply(goods(1));
        pull(-300);
        await(() -> grid().getCount() == 1);
        // The four earlier requests are discarded, so the one checked is from the load-more pull.
        for (int i = 0; i < 4; i++)
            take();
        assertEquals("1", form(take()).get("currentPage"));

        // With the server down the call can't connect, which toasts a different message from an
        // unparsable reply.
        server.shutdown();
        activity.findViewById(R.id.main_search_button).performClick();
        await(() -> "网络不给力啊".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void repliesAfterTheAppClosesAreDropped() throws Exception {
        // Two calls are held open: the start request's reply is delayed one second, and the search
        // request never gets an answer.
        server.enqueue(new MockResponse().setBody(goods(1)).setHeadersDelay(1, TimeUnit.SECONDS));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        start(null);
        activity.findViewById(R.id.main_search_button).performClick();
        take();
        take();
        // The app closes while both calls are pending. The sleep lets the delayed reply arrive
        // afterwards, and shutting the server down fails the unanswered call.
        closeApp();
        controller = null;
        Thread.sleep(1500);
        server.shutdown();
        Thread.sleep(500);
        // Idling runs whatever callbacks those late replies posted. The test asserts nothing
        // itself, so what it checks is that they throw nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
