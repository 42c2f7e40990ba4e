/*
 * Robolectric tests drive Home's TV and radio pages end to end against the AppHarness backend.
 * Each test starts Home, waits for a pager's pages, picks the TV or radio page and taps a channel.
 * The test then builds WatchTvActivity itself from the intent that the click recorded. It checks
 * the programme guide by reading the last queryTvRadioPrograms request that the backend recorded.
 * Lists fill asynchronously, so every step polls with AppHarness.idleUntil rather than asserting
 * at once. Static helpers find fragments anywhere in the fragment tree by type and condition, find
 * the first RecyclerView under a view, and read a row's title.
 */
package com.evterio.tvandradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evterio.AppHarness;
import com.evterio.backend.RecordedRequest;
import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.news.HomeFragment;
import com.evterio.news.page.livedetail.LiveDetailTest;
import com.evterio.tvandradio.container.TvContainerFragment;
import com.evterio.xiyang.ui.activity.HomeActivity;
import com.evterio.xiyang.ui.fragment.HomeCommonFragment;
import com.evterio.maanshan_builder.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Home's TV channel (tvandradio): the labels, a label's channels, and watching a channel with its
 * 7-day programme guide, catch-up of a past programme and channel switching.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchTvTest {

    @Before
    public void setUp() throws Exception {
        // Clearing recorded requests before each test means lastProgrammeRequest only ever sees
        // requests made by the current test.
        AppHarness.backend().clearRequests();
        AppHarness.hostServices();
        SpManager.getInstance().set("FIRST_OPEN", false);
    }

    @After
    public void tearDown() {
        // @After also runs when the test failed, so the harness's end-of-test step happens after
        // every test.
        AppHarness.endOfTest();
    }

    @Test
    public void tvChannelListsChannelsAndWatchesOneWithItsProgrammes() throws Exception {
        HomeActivity home = LiveDetailTest.startHome();
        AppHarness.idleUntil(() -> find(home, HomeFragment.class) != null, 20000); // Home's tabs come from the backend
        ViewPager channels = find(home, HomeFragment.class).getView().findViewById(R.id.rip2_pager);
        // The wait for an adapter with all 6 pages comes first because ViewPager ignores
        // setCurrentItem while it has no adapter or no pages.
        AppHarness.idleUntil(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 6, 20000);
        // Page index 4 is where the test expects LiveTvFragment to appear, as the next wait
        // checks.
        channels.setCurrentItem(4);
        // the TV page's labels, each a list of channels
        AppHarness.idleUntil(() -> find(home, LiveTvFragment.class) != null, 20000);
        LiveTvFragment tv = find(home, LiveTvFragment.class);
        ViewPager labels = tv.getView().findViewById(R.id.rip2_pager);
        // Two labels are expected; their titles come in order from the pager adapter, index 0 then
        // 1.
        AppHarness.idleUntil(() -> labels.getAdapter().getCount() == 2, 20000);
        assertEquals("本地电视", labels.getAdapter().getPageTitle(0));
        assertEquals("新闻", labels.getAdapter().getPageTitle(1));
        // the first label's list holds both channels (the second label's, only 新闻频道)
        AppHarness.idleUntil(() -> find(home, TvListFragment.class, f -> "综合频道".equals(title(listOf(f), 0))) != null, 20000);
        // The lookup is repeated because the polling lambda's result can't be kept outside it.
        RecyclerView list = listOf(find(home, TvListFragment.class, f -> "综合频道".equals(title(listOf(f), 0))));
        assertEquals("新闻频道", title(list, 1));
        AppHarness.screenshot(home, "tv_1_channels");

        // a channel opens the watch page: player, 节目单 with 7 days, 换台
        list.getChildAt(0).performClick();
        // Robolectric records started activities instead of running them, so the test takes the
        // recorded intent and builds the activity itself.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WatchTvActivity.class.getName(), intent.getComponent().getClassName());
        WatchTvActivity watch = Robolectric.buildActivity(WatchTvActivity.class, intent).setup().get();
        assertEquals("看电视", ((TextView) watch.findViewById(R.id.title)).getText().toString());
        // 8 is the number of programmes the backend holds for the channel's day; programmes
        // returns null until ProgrammeFragment has a view.
        AppHarness.idleUntil(() -> programmes(watch) != null && programmes(watch).getAdapter().getItemCount() == 8, 20000);
        RadioGroup week = find(watch, TvContainerFragment.class).getView().findViewById(R.id.weekGroup);
        assertEquals(7, week.getChildCount());
        // rid names the channel whose guide was asked for; tv1 is also the id used to look up its
        // videoUrl below.
        assertEquals("tv1", lastProgrammeRequest().param("rid"));
        AppHarness.idleFor(1000);
        AppHarness.screenshot(watch, "tv_2_watch");

        // yesterday's guide: every programme is past, and 回看 plays it
        week.getChildAt(2).performClick();
        // Rows must be laid out as well as counted, because getChildAt(0) below needs a bound row
        // to find play_back in.
        AppHarness.idleUntil(() -> programmes(watch).getAdapter().getItemCount() == 8
                && programmes(watch).getChildCount() > 0, 20000);
        String yesterday = lastProgrammeRequest().param("date");
        // Child 2 is yesterday (getDateString(-1)): the later test finds child 3 checked after a
        // switch back to today, so each index step is one day.
        assertEquals(ProgrammeFragment.getDateString(-1), yesterday);
        View catchUp = programmes(watch).getChildAt(0).findViewById(R.id.play_back);
        assertEquals(View.VISIBLE, catchUp.getVisibility());
        List<DataSource> played = new ArrayList<>();
        // The provider is asked for each data source the shadow MediaPlayer opens; it records the
        // source and reports a 600000 ms (10 minute) duration with 0 preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(600000, 0);
        });
        catchUp.performClick();
        AppHarness.idleFor(1000);
        String tv1 = AppHarness.backend().data().findById("lives", "tv1").getString("videoUrl");
        // The catch-up source is the channel's videoUrl plus "?playback=" + the picked date +
        // "T00:00", the first programme's start. The last source is taken because the live stream
        // may have been opened earlier.
        assertEquals(DataSource.toDataSource(tv1 + "?playback=" + yesterday + "T00:00"), played.get(played.size() - 1));
        assertFalse(RippleApi.getInstance().getBackId().isEmpty());
        // The back id is keyed by channel and day, as "tv1_" followed by the picked date.
        assertTrue(RippleApi.getInstance().getBackId().startsWith("tv1_" + yesterday));

        // 换台: the other channel becomes the one the guide shows
        ViewPager tabs = find(watch, TvTabFragment.class).getView().findViewById(R.id.rip2_pager);
        // Tab 1 is 换台, the channel switcher, and setting it shows ChangeTvListFragment.
        assertEquals("换台", tabs.getAdapter().getPageTitle(1));
        tabs.setCurrentItem(1);
        // The wait needs row 1 laid out, since that row (新闻频道) is clicked next.
        AppHarness.idleUntil(() -> "新闻频道".equals(title(listOf(find(watch, ChangeTvListFragment.class)), 1)), 20000);
        listOf(find(watch, ChangeTvListFragment.class)).getChildAt(1).performClick();
        // the guide empties at the switch and fills again with the backend's answer
        AppHarness.idleUntil(() -> "tv2".equals(lastProgrammeRequest().param("rid")) && programmes(watch).getAdapter().getItemCount() > 0, 20000);
    }

    @Test
    public void afterSwitchingChannelTheDayPickedBeforeShowsTheNewChannelsGuide() throws Exception {
        WatchTvActivity watch = watchFirstTvChannel();
        AppHarness.idleUntil(() -> programmes(watch) != null && programmes(watch).getAdapter().getItemCount() == 8, 20000);
        RadioGroup week = find(watch, TvContainerFragment.class).getView().findViewById(R.id.weekGroup);
        String yesterday = ProgrammeFragment.getDateString(-1);
        week.getChildAt(2).performClick();
        // The date param of the last guide request confirms that yesterday's guide was asked for
        // before the switch.
        AppHarness.idleUntil(() -> yesterday.equals(lastProgrammeRequest().param("date")), 20000);
        // 换台: the guide goes back to today's
        ViewPager tabs = find(watch, TvTabFragment.class).getView().findViewById(R.id.rip2_pager);
        tabs.setCurrentItem(1);
        AppHarness.idleUntil(() -> "新闻频道".equals(title(listOf(find(watch, ChangeTvListFragment.class)), 1)), 20000);
        listOf(find(watch, ChangeTvListFragment.class)).getChildAt(1).performClick();
        // After the switch, the guide asks for tv2 on a date other than yesterday, which means the
        // day selection was reset.
        AppHarness.idleUntil(() -> "tv2".equals(lastProgrammeRequest().param("rid"))
                && !yesterday.equals(lastProgrammeRequest().param("date")), 20000);
        // Child 3, today, is checked again; the next click on child 2 therefore changes the check
        // and issues a fresh request.
        assertEquals(week.getChildAt(3).getId(), week.getCheckedRadioButtonId());
        // yesterday again: the new channel's guide of that day
        week.getChildAt(2).performClick();
        // The new request must pair tv2 with yesterday, not the old channel with yesterday.
        AppHarness.idleUntil(() -> "tv2".equals(lastProgrammeRequest().param("rid"))
                && yesterday.equals(lastProgrammeRequest().param("date")), 20000);
    }

    @Test
    public void backInFullscreenLeavesFullscreenFirst() throws Exception {
        WatchTvActivity watch = watchFirstTvChannel();
        // Entering fullscreen first makes the first back press a fullscreen exit rather than a
        // finish.
        watch.findViewById(R.id.fullscreen).performClick();
        watch.onBackPressed();
        assertFalse(watch.isFinishing());
        watch.onBackPressed();
        assertTrue(watch.isFinishing());
    }

    @Test
    public void tvLabelsThatFailToLoadShowTheErrorViewAndLoadOnItsTap() throws Exception {
        String path = "api/xy/app/v1/getLiveLabel4page";
        // The current handler is kept so the finally block can put it back.
        com.evterio.backend.Routes.Handler labels = AppHarness.backend().routes().find(path);
        // Throwing from the handler makes every label request fail while the page loads.
        AppHarness.backend().routes().add(path, request -> { throw new IllegalStateException("down"); });
        LiveTvFragment tv;
        View error;
        // The try/finally restores the route even if a wait times out, so later tests get working
        // labels.
        try {
            HomeActivity home = LiveDetailTest.startHome();
            AppHarness.idleUntil(() -> find(home, HomeFragment.class) != null, 20000);
            ViewPager channels = find(home, HomeFragment.class).getView().findViewById(R.id.rip2_pager);
            AppHarness.idleUntil(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 6, 20000);
            channels.setCurrentItem(4);
            AppHarness.idleUntil(() -> find(home, LiveTvFragment.class) != null, 20000);
            tv = find(home, LiveTvFragment.class);
            error = tv.getView().findViewById(R.id.net_error_view);
            // The error view appears once the label request has failed.
            AppHarness.idleUntil(() -> error.getVisibility() == View.VISIBLE, 10000);
        } finally {
            AppHarness.backend().routes().add(path, labels);
        }
        // a tap on the error view asks again
        error.performClick();
        ViewPager pager = tv.getView().findViewById(R.id.rip2_pager);
        AppHarness.idleUntil(() -> pager.getAdapter().getCount() == 2, 20000);
        // A successful load hides the error view again.
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void radioChannelListensToARadioStation() throws Exception {
        HomeActivity home = LiveDetailTest.startHome();
        ((ViewGroup) home.findViewById(R.id.menusLayout)).getChildAt(1).performClick();
        AppHarness.idleUntil(() -> find(home, HomeCommonFragment.class) != null, 20000);
        ViewPager channels = find(home, HomeCommonFragment.class).getView().findViewById(R.id.viewPager);
        // Two pages are expected, with 广播 at index 1.
        AppHarness.idleUntil(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 2, 20000);
        assertEquals("广播", channels.getAdapter().getPageTitle(1));
        channels.setCurrentItem(1);
        AppHarness.idleUntil(() -> find(home, TvListFragment.class, f -> "交通广播".equals(title(listOf(f), 0))) != null, 20000);
        listOf(find(home, TvListFragment.class, f -> "交通广播".equals(title(listOf(f), 0)))).getChildAt(0).performClick();
        WatchTvActivity watch = Robolectric.buildActivity(WatchTvActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The same activity shows 听广播 for a radio station, against 看电视 for TV.
        assertEquals("听广播", ((TextView) watch.findViewById(R.id.title)).getText().toString());
        AppHarness.idleUntil(() -> programmes(watch) != null && programmes(watch).getAdapter().getItemCount() > 0, 20000);
        // r1 is the station id, read back from the backend's lives data below.
        assertEquals("r1", lastProgrammeRequest().param("rid"));
        AppHarness.idleFor(1000);
        AppHarness.screenshot(watch, "tv_3_radio");

        // on 4G the play button asks first; going on plays the station's stream
        RippleApi.getInstance().setPlayBy4G(false);
        ConnectivityManager cm = (ConnectivityManager) watch.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is made a connected LTE mobile network, so the app sees no WiFi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(600000, 0);
        });
        watch.findViewById(R.id.playIcon).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前为非WiFi网络，继续播放将消耗流量", shadowOf(ask).getMessage().toString());
        // Nothing is played while the dialog is open.
        assertTrue(played.isEmpty());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.idleFor(1000);
        // Accepting sets the play-by-4G flag, and playback starts.
        assertTrue(RippleApi.getInstance().isPlayBy4G());
        String radio = AppHarness.backend().data().findById("lives", "r1").getString("radioUrl");
        // A radio station plays its radioUrl, not the videoUrl used for TV.
        assertEquals(DataSource.toDataSource(radio), played.get(played.size() - 1));
        // RippleApi is a singleton, so the flag is cleared again to keep it out of later tests.
        RippleApi.getInstance().setPlayBy4G(false);
    }

    /** Opens Home's TV channel and taps its first station, 综合频道. */
    private static WatchTvActivity watchFirstTvChannel() throws Exception {
        HomeActivity home = LiveDetailTest.startHome();
        AppHarness.idleUntil(() -> find(home, HomeFragment.class) != null, 20000);
        ViewPager channels = find(home, HomeFragment.class).getView().findViewById(R.id.rip2_pager);
        AppHarness.idleUntil(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 6, 20000);
        channels.setCurrentItem(4);
        // Unlike the first test, this skips the LiveTvFragment and label checks and waits straight
        // for the list whose row 0 is 综合频道.
        AppHarness.idleUntil(() -> find(home, TvListFragment.class, f -> "综合频道".equals(title(listOf(f), 0))) != null, 20000);
        listOf(find(home, TvListFragment.class, f -> "综合频道".equals(title(listOf(f), 0)))).getChildAt(0).performClick();
        WatchTvActivity watch = Robolectric.buildActivity(WatchTvActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        return watch;
    }

    /**
     * Returns the newest queryTvRadioPrograms request. Checked exceptions are wrapped so polling
     * lambdas can call it. With no request recorded yet, get(-1) throws IndexOutOfBoundsException,
     * and that too becomes an AssertionError.
     */
    private static RecordedRequest lastProgrammeRequest() {
        try {
            List<RecordedRequest> asked = AppHarness.backend().requests("queryTvRadioPrograms");
            return asked.get(asked.size() - 1);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The channel name on row i of a channel list, or null. */
    private static String title(RecyclerView list, int i) {
        // Each null passes straight through, so polling lambdas can call this before the list or
        // its row i exists.
        View row = list == null ? null : list.getChildAt(i);
        TextView name = row == null ? null : row.findViewById(R.id.item_title);
        return name == null ? null : name.getText().toString();
    }

    private static RecyclerView programmes(FragmentActivity activity) {
        ProgrammeFragment f = find(activity, ProgrammeFragment.class);
        // Returns null until the fragment exists and has a view, which lets waits poll on it.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.programmeList);
    }

    /**
     * Returns null for a null fragment; a null view also gives null, since first ends at its final
     * return.
     */
    public static RecyclerView listOf(Fragment f) {
        return f == null ? null : first(f.getView());
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView found, the view
     * itself included.
     */
    private static RecyclerView first(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = first(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * An always-true condition makes this the first fragment of the type that has a view.
     */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity, type, f -> true);
    }

    /** The first fragment of that type with a view, and meeting the condition, anywhere under the activity. */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type, Predicate<T> condition) {
        // The search starts from the activity's top-level support fragments.
        return find(activity.getSupportFragmentManager().getFragments(), type, condition);
    }

    /**
     * Searches depth-first: each fragment is tested, then its child fragments, before the next
     * sibling. Fragments without a view are never returned, so ones not yet created are skipped.
     * Child managers are read only for added fragments.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type, Predicate<T> condition) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.getView() != null && condition.test(type.cast(f))) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type, condition) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
