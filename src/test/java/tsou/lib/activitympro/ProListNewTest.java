/*
 * Drives the product-list screen end to end under Robolectric. Each test starts a Python server
 * from stubs/server.py and points StaticConstant.sServerUrl at it. It then builds ProListNew with
 * a channel id and title and waits for the background requests by polling the main looper. Helpers
 * read products through the list's wrapped adapter and reach the load-more footer as the adapter's
 * last item. The cases cover paging until an empty page, failed page and label requests, the back
 * button and the filter popup.
 */
package tsou.lib.activitympro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import tsou.lib.R;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;

/** Runs ProListNew against the server's stand-in in stubs/, started on a free port. */
@RunWith(RobolectricTestRunner.class)
public class ProListNewTest {
    private Process server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port argument 0 lets the server choose a free port; it must print that port as its first
        // output line, and readLine blocks until it does.
        server = new ProcessBuilder("python3", "stubs/server.py", "0").start();
        base = "http://127.0.0.1:"
                + new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // sServerUrl is static, so resetting it here undoes any test that pointed it elsewhere.
        StaticConstant.sServerUrl = base + "/MobiSoft/";
    }

    @After
    public void stopServer() {
        server.destroy();
    }

    private static ProListNew create() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProListNew.class)
                .putExtra("chid", "101").putExtra("title", "特产");
        // setup() takes the activity through create, start and resume, which sends its first
        // requests.
        return Robolectric.buildActivity(ProListNew.class, intent).setup().get();
    }

    private ProListNew start() throws Exception {
        final ProListNew activity = create();
        // Both requests done: the first page is shown, and the label groups are in the popup or
        // their error is shown (isLoading is also false between the two requests).
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.ll_wait.getVisibility() == View.GONE && (!activity.listMain.isEmpty()
                        || ShadowToast.showedToast("加载内容出现错误"));
            }
        });
        return activity;
    }

    /**
     * Polls up to 500 times 20 ms, about 10 seconds, idling the main looper each time so results
     * posted from worker threads are delivered. The final call lets a late success pass and
     * otherwise fails with "timed out".
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    private static List<String> names(ProListNew activity) {
        // The footer makes getAdapter return a HeaderViewListAdapter, so unwrapping it counts
        // products only.
        ListAdapter adapter = ((HeaderViewListAdapter) activity.listView.getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(((ImageListBean) adapter.getItem(i)).getName());
        return names;
    }

    private static View footer(ProListNew activity) {
        ListAdapter adapter = activity.listView.getAdapter();
        // The wrapper's last position is the footer, and getView returns the footer view itself,
        // so clicks and visibility checks reach the real footer.
        return adapter.getView(adapter.getCount() - 1, null, activity.listView);
    }

    @Test
    public void firstPageShowsTitleAndTwelveProducts() throws Exception {
        ProListNew activity = start();
        assertEquals("特产", ((TextView) activity.findViewById(R.id.text_main_title_news)).getText());
        // The first page from the server holds 12 products.
        assertEquals(12, names(activity).size());
        assertEquals("甲牌 枸杞", names(activity).get(0));
        assertEquals(View.VISIBLE, footer(activity).getVisibility());
    }

    @Test
    public void footerAppendsPagesUntilAnEmptyOne() throws Exception {
        final ProListNew activity = start();
        // The second page adds two products, making 14. Waiting for isLoading to clear as well
        // keeps the next tap from landing while a request is still marked running.
        footer(activity).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names(activity).size() == 14 && !activity.isLoading;
            }
        });
        // The third page is empty, which should hide the footer and leave the list at 14.
        footer(activity).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return footer(activity).getVisibility() == View.GONE;
            }
        });
        assertEquals(14, names(activity).size());
        assertEquals("乙牌 黄花菜", names(activity).get(13));

        // A tap on a row lays the list out again: it must know the list grew.
        View row = activity.listView.getChildAt(0);
        // Centre of the first visible row, in the list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // There is no assertion: the test passes if the tap and relayout throw nothing. ListView
        // throws IllegalStateException when its adapter's count changes without a notification.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failedRequestsShowErrorsAndNoProducts() throws Exception {
        // The test expects both the page request and the label request to fail against this path.
        StaticConstant.sServerUrl = base + "/missing/";
        ProListNew activity = start();
        // One toast is expected for each failed request.
        assertTrue(ShadowToast.showedToast("获取数据失败"));
        assertTrue(ShadowToast.showedToast("加载内容出现错误"));
        assertEquals(0, names(activity).size());
        // With no products loaded, the footer should be hidden.
        assertEquals(View.GONE, footer(activity).getVisibility());
    }

    @Test
    public void failedPageShowsAnErrorAndIsAskedForAgain() throws Exception {
        final ProListNew activity = start();
        server.destroy();
        // Waiting for the process to exit makes sure its port is closed before the tap, so the
        // request fails instead of racing the shutdown.
        server.waitFor();
        footer(activity).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("加载内容出现错误") && !activity.isLoading;
            }
        });
        assertEquals(12, names(activity).size());

        // startServer picks a new port and updates both server and sServerUrl. The next tap must
        // ask for page two again, whose first product then sits at index 12.
        startServer();
        footer(activity).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names(activity).size() == 14;
            }
        });
        assertEquals("甲牌 干红", names(activity).get(12));
    }

    @Test
    public void failedLabelListLeavesTheFooterWorking() throws Exception {
        // The tasks run one at a time from here, so that the label request alone can fail.
        final List<Runnable> tasks = new ArrayList<Runnable>();
        // Queues AsyncTask work instead of running it, so the test chooses when each task runs and
        // can change sServerUrl between them.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable task) {
                tasks.add(task);
            }
        });
        ProListNew activity = create();
        // The first queued task runs against the working path; the second, which the test expects
        // to be the label request, runs against the missing one.
        runNext(tasks);
        StaticConstant.sServerUrl = base + "/missing/";
        runNext(tasks);
        assertTrue(ShadowToast.showedToast("加载内容出现错误"));

        StaticConstant.sServerUrl = base + "/MobiSoft/";
        // The tap queues a fresh page request against the restored path; reaching 14 shows paging
        // still works after the label failure.
        footer(activity).performClick();
        runNext(tasks);
        assertEquals(14, names(activity).size());
    }

    private static void runNext(List<Runnable> tasks) throws Exception {
        // Runs the task on its own thread, off the main thread, then waits for it with join; idle
        // delivers its result. remove(0) throws if nothing was queued.
        Thread thread = new Thread(tasks.remove(0));
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        ProListNew activity = start();
        // main_left_img acts as the back control and should finish the activity.
        activity.findViewById(R.id.main_left_img).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filterPopupKeepsOneChoiceAGroupAndReloads() throws Exception {
        final ProListNew activity = start();
        activity.findViewById(R.id.right_btn).performClick();
        // Robolectric's application shadow records the most recently shown popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        List<String> titles = new ArrayList<String>();
        // fl1 mixes group headings, which have the id title, with their checkboxes; only the
        // headings are collected.
        for (int i = 0; i < activity.fl1.getChildCount(); i++)
            if (activity.fl1.getChildAt(i).getId() == R.id.title)
                titles.add(((TextView) activity.fl1.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("品牌", "产地", "价格区间", "包装"), titles);
        // listMain keeps one list of checkboxes per group; the brand group has four.
        assertEquals(4, activity.listMain.get(0).size());

        List<CheckBox> brands = activity.listMain.get(0);
        // Checking the second brand and then the first must leave only the first checked, so there
        // is one choice per group.
        brands.get(1).performClick();
        brands.get(0).performClick();
        assertTrue(brands.get(0).isChecked());
        assertFalse(brands.get(1).isChecked());
        assertEquals("甲牌", brands.get(0).getText().toString());

        // Confirm should close the popup and reload; the wait ends when ll_wait hides, after which
        // the 4 results must all start with the chosen brand.
        popup.getContentView().findViewById(R.id.confirm).performClick();
        assertFalse(popup.isShowing());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.ll_wait.getVisibility() == View.GONE;
            }
        });
        assertEquals(4, names(activity).size());
        for (String name : names(activity))
            assertTrue(name, name.startsWith("甲牌"));

        activity.findViewById(R.id.right_btn).performClick();
        // off and out must each close the popup; right_btn reopens it before each of them.
        popup.getContentView().findViewById(R.id.off).performClick();
        assertFalse(popup.isShowing());
        activity.findViewById(R.id.right_btn).performClick();
        popup.getContentView().findViewById(R.id.out).performClick();
        assertFalse(popup.isShowing());
    }
}
