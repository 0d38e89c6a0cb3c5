/*
 * Robolectric tests that open DA with arguments 1 to 3 and check its adapter rows, tabs, paging
 * and retry, and the /list bodies the server logged. tails keeps each body after its first '&', so
 * expected strings hold only flag and page. The last test hands ResultHandler a built Message to
 * check how a page merges.
 */
package com.bravator.light.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 5: open the wall in each style, switch tabs, load more, retry. */
public class WallTest extends AdTestBase {

    /**
     * One app is installed before opening. The four tab labels must appear in the window, and the
     * first page must hold ten rows from one flag 0, page 0 request, with 天气通 last, labelled 打开. A
     * /state post starting with the host appid must follow.
     */
    @Test
    public void listWallShowsFirstPageWithInstalledAppsLastAndCloses() throws Exception {
        install("com.demo.app01");
        DA da = open(1);
        View root = da.getWindow().getDecorView();
        for (String label : new String[] {"热门推荐", "全部", "应用", "游戏"}) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            assertFalse(label, found.isEmpty());
        }
        assertEquals(10, da.adapter.getCount());
        assertEquals(Arrays.asList("flag=0&page=0"), tails(server.requests("/list")));
        View first = da.adapter.getView(0, null, da.listView);
        assertEquals("消消乐", text(first, 842290800));
        assertEquals("消消乐好用免费", text(first, 842290801));
        assertEquals("免费安装", text(first, 842290802));
        View last = da.adapter.getView(9, null, da.listView);
        assertEquals("天气通", text(last, 842290800));
        assertEquals("打开", text(last, 842290802));
        assertEquals(1, da.listView.getFooterViewsCount());
        waitFor(() -> server.requests("/state").size() == 1);
        assertTrue(server.requests("/state").get(0).startsWith("appid=test-host&"));

        da.findViewById(0x8765420).performClick();
        assertTrue(da.isFinishing());
    }

    @Test
    public void gridStyleShowsThreeColumnsAndLoadsMoreAtTheBottom() throws Exception {
        DA da = open(3);
        GridView grid = (GridView) da.findViewById(0x8765413);
        assertEquals(3, grid.getNumColumns());
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("天气通", text(grid.getAdapter().getView(0, null, grid), 842290800));

        // Selecting the last item and running a measured 320x380 layout takes the place of
        // scrolling to the bottom. The test then expects the 正在加载... toast and the progress view
        // shown, then twenty items once the next page arrives, with the progress hidden again.
        grid.setSelection(9);
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(380, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 380);
        assertEquals("正在加载...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, da.loadingProgress.getVisibility());
        waitFor(() -> da.firstItems.getItems().size() == 20);
        assertEquals(View.GONE, da.loadingProgress.getVisibility());
    }

    /**
     * Each tab must request its list only on its first visit. After tabs 1 and 2 and back to 0,
     * exactly three /list requests are logged, and the adapter's first item is the same object
     * already held in firstItems (== compare). Tab 1 must report total 13, be selected and animate
     * the indicator from its width.
     */
    @Test
    public void tabsLoadTheirOwnListsOnceAndMoveTheIndicator() throws Exception {
        DA da = open(2);
        View indicator = da.findViewById(0x8765419);
        da.findViewById(0x8765411).performClick();
        waitFor(() -> !da.secondItems.getItems().isEmpty());
        assertEquals(13, da.secondItems.getTotal());
        View row = da.adapter.getView(0, null, da.listView);
        assertEquals("天气通", text(row, 842290800));
        assertEquals("免费安装", text(row, 842290802));
        assertTrue(da.findViewById(0x8765411).isSelected());
        assertTrue(indicator.getAnimation() instanceof TranslateAnimation);
        assertEquals(indicator.getWidth(), da.indicatorFrom);

        da.findViewById(0x8765412).performClick();
        waitFor(() -> !da.thirdItems.getItems().isEmpty());
        assertEquals("消消乐", text(da.adapter.getView(0, null, da.listView), 842290800));

        da.findViewById(0x8765410).performClick();
        waitFor(() -> da.adapter.getItem(0) == da.firstItems.getItems().get(0));
        assertEquals(3, server.requests("/list").size());
        assertEquals(Arrays.asList("flag=0&page=0", "flag=1&page=0", "flag=2&page=0"), tails(server.requests("/list")));
    }

    /**
     * Each retryButton click is expected to load the next page: 10, then 20, then 25 rows (10 + 10
     * + 5). Once the last page is in, the footer must be gone, with pages 0, 1 and 2 logged in
     * order.
     */
    @Test
    public void moreLoadsTheNextPagesUntilTheFooterGoes() throws Exception {
        DA da = open(1);
        da.retryButton.performClick();
        waitFor(() -> da.firstItems.getItems().size() == 20);
        assertEquals(1, da.listView.getFooterViewsCount());
        da.retryButton.performClick();
        waitFor(() -> da.firstItems.getItems().size() == 25);
        assertEquals(0, da.listView.getFooterViewsCount());
        assertEquals(Arrays.asList("flag=0&page=0", "flag=0&page=1", "flag=0&page=2"), tails(server.requests("/list")));
    }

    /**
     * Without a network, the 网络异常 text shows and nothing is sent. With the network back, a blank
     * appid must leave the 暂无数据 text and no rows, and test-host then loads ten. The wait also
     * needs key 0 gone from loadThreads, so the text is read after that load ends.
     */
    @Test
    public void withNoNetworkOrNoDataTheStatusTextRetries() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        DA da = Robolectric.buildActivity(DA.class).setup().get();
        assertEquals("网络异常,点击刷新", da.statusText.getText().toString());
        assertTrue(server.requests("/list").isEmpty());

        shadowOf(cm).setActiveNetworkInfo(network);
        SharedPrefs.put(app, "appid", "");
        da.statusText.performClick();
        waitFor(() -> server.requests("/list").size() == 1 && !da.loadThreads.containsKey(0));
        assertEquals("暂无数据,点击刷新", da.statusText.getText().toString());
        assertTrue(da.firstItems.getItems().isEmpty());

        SharedPrefs.put(app, "appid", "test-host");
        da.statusText.performClick();
        waitFor(() -> da.firstItems.getItems().size() == 10);
    }

    /**
     * The handler gets what 0, five copied items, total 99 and the error flag. It must keep the
     * first total of 25, append the five to the ten held (15), set firstPage to 2, show retry
     * again and clear loadFlag.
     */
    @Test
    public void resultHandlerKeepsTheFirstTotalAndShowsRetryOnError() throws Exception {
        DA da = open(1);
        Message message = Message.obtain();
        message.what = 0;
        Bundle data = new Bundle();
        data.putInt("total", 99);
        data.putBoolean("error", true);
        message.setData(data);
        // If the handler appends to that same list, an uncopied subList view of it would throw
        // ConcurrentModificationException while being read.
        message.obj = new ArrayList<>(da.firstItems.getItems().subList(0, 5));
        da.retryButton.setVisibility(View.GONE);
        new ResultHandler(da).handleMessage(message);
        assertEquals(25, da.firstItems.getTotal());
        assertEquals(15, da.firstItems.getItems().size());
        assertEquals(2, da.firstPage);
        assertEquals(View.VISIBLE, da.retryButton.getVisibility());
        assertFalse(da.loadFlag);
    }

    /**
     * indexOf gives -1 for a body without '&', so such a body is kept whole;
     * 'appid=x&flag=0&page=0' gives 'flag=0&page=0'.
     */
    private static List<String> tails(List<String> bodies) {
        List<String> tails = new ArrayList<>();
        for (String body : bodies) {
            tails.add(body.substring(body.indexOf('&') + 1));
        }
        return tails;
    }
}
