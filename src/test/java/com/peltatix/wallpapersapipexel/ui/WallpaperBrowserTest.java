/*
 * Drives the wallpaper browser's MainActivity under Robolectric against a StubServer started once
 * for the whole class. setUp saves six static settings from AppConfig and AdsHelper and points the
 * board host and the ad config URL at the server; tearDown restores them, so tests can freely
 * change board names and the api and ads switches. The helpers start the activity with a launcher
 * intent, poll the main looper until the grid's adapter reaches a count, and find views in the
 * grid or the exit panel. The last two tests call WallpaperAdapter's filter and FavoriteStore
 * directly, without an activity.
 */
package com.peltatix.wallpapersapipexel.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;
import com.peltatix.bingkaifoto17agustus.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import config.AdsHelper;
import config.AppConfig;
import wallpaper.AdBanner;
import wallpaper.FavoriteAdapter;
import wallpaper.FavoriteStore;
import wallpaper.Pin;
import wallpaper.WallpaperAdapter;

/** The wallpaper browser as its launcher starts it, against the stand-in server (20 pins, 2 a board). */
@RunWith(RobolectricTestRunner.class)
public class WallpaperBrowserTest {
    /**
     * The store link that the rate and share actions are expected to end with.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.peltatix.bingkaifoto17agustus";
    /**
     * Static because the class-level start and stop methods are static; every test shares one
     * server.
     */
    static Object server;
    static String url;
    /**
     * Holds the six settings in the order tearDown restores them by index.
     */
    String[] saved;

    @BeforeClass
    public static void startServer() throws Exception {
        // StubServer lives in the default package: reach it by reflection.
        Class<?> c = Class.forName("StubServer");
        server = c.getMethod("start", int.class, File.class).invoke(null, 0, new File("stubs/server/data"));
        // Base address of the server, used as the board host and checked as the prefix of pin
        // URLs.
        url = (String) c.getMethod("url").invoke(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.getClass().getMethod("stop").invoke(server);
    }

    @Before
    public void setUp() {
        saved = new String[]{AppConfig.boardHost, AdsHelper.apiUrl, AppConfig.apiEnabled, AppConfig.adsEnabled,
                AppConfig.boardName1, AppConfig.boardName4};
        // Boards and the ad config are both fetched from the server for this test.
        AppConfig.boardHost = url;
        AdsHelper.apiUrl = url + "/config.json";
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        AppConfig.boardHost = saved[0];
        AdsHelper.apiUrl = saved[1];
        AppConfig.apiEnabled = saved[2];
        AppConfig.adsEnabled = saved[3];
        AppConfig.boardName1 = saved[4];
        AppConfig.boardName4 = saved[5];
    }

    static MainActivity start() {
        // An ACTION_MAIN intent, as the launcher sends, with setup() running the activity through
        // create, start and resume.
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 s, idling the main looper and sleeping 20 ms between checks so that
        // network callbacks can land.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static RecyclerView grid(MainActivity a) {
        return a.findViewById(R.id.recWall);
    }

    static int count(MainActivity a) {
        RecyclerView.Adapter adapter = grid(a).getAdapter();
        // Returns -1 while the grid has no adapter, so polling before the first board arrives does
        // not throw.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    static MainActivity loaded() throws InterruptedException {
        MainActivity a = start();
        // 20 pins means all ten boards have loaded, at two pins each.
        await(() -> count(a) == 20);
        return a;
    }

    static View item(MainActivity a, int position) {
        // Idling lets the grid bind the position; an unbound position gives a null holder and
        // throws here.
        shadowOf(getMainLooper()).idle();
        return grid(a).findViewHolderForAdapterPosition(position).itemView;
    }

    static ImageView heart(MainActivity a, int position) {
        return item(a, position).findViewById(R.id.imgFav);
    }

    static void press(MainActivity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case;
        // only views inside the exit panel are searched, and the first match is clicked.
        a.findViewById(R.id.layExit).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static void assertStarted(ShadowActivity s, String action, String text) {
        Intent i = s.getNextStartedActivity();
        assertEquals(action, i.getAction());
        // Share intents carry no data, so their EXTRA_TEXT is checked instead; the failure message
        // shows the value found.
        String got = i.getData() == null ? i.getStringExtra(Intent.EXTRA_TEXT) : i.getDataString();
        assertTrue(got, got.endsWith(text));
    }

    @Test
    public void boardsOneToTenLoadInTurnIntoTwoColumns() throws Exception {
        MainActivity a = loaded();
        // The grid lays pins out in two columns.
        assertEquals(2, ((GridLayoutManager) grid(a).getLayoutManager()).getSpanCount());
        // Pins keep board order: the first comes from board 1 and the twentieth is the second pin
        // of the last board.
        assertEquals("bendera merah putih 1", ((Pin) a.pins.get(0)).getDescription());
        assertEquals("obor perjuangan 2", ((Pin) a.pins.get(19)).getDescription());
        assertTrue(((Pin) a.pins.get(0)).getUrl().startsWith(url));
    }

    @Test
    public void typingWithNoBoardLoadedThenReloadingTwiceLoadsEachPinOnce() throws Exception {
        // With an unknown first board nothing loads, so clearing the box and then choosing recent
        // trigger two reloads once the name is fixed.
        AppConfig.boardName1 = "unknown";
        MainActivity a = start();
        EditText box = a.findViewById(R.id.txtCari);
        box.setText("tugu");
        AppConfig.boardName1 = "board1";
        box.setText("");
        shadowOf(a).clickMenuItem(R.id.action_recent);
        await(() -> count(a) == 20);
        // After the count reaches 20 the test waits a little longer to confirm that the second
        // reload did not add the pins again, which would give 40.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(20, count(a));
    }

    @Test
    public void boardNamesComeFromConfigServerWhenApiEnabled() throws Exception {
        AppConfig.apiEnabled = "1";
        AppConfig.boardName1 = "unknown";
        // With the api switch on, board names come from config.json and overwrite "unknown".
        loaded();
        assertEquals("board1", AppConfig.boardName1);
    }

    @Test
    public void searchViewAndTextBoxFilterByDescriptionEmptyReloads() throws Exception {
        MainActivity a = loaded();
        SearchView search = a.findViewById(R.id.scSearch);
        // Both the search view and the text box filter on description, and clearing either one
        // reloads all 20 pins.
        search.setQuery("Garuda", false);
        await(() -> count(a) == 2);
        search.setQuery("", false);
        await(() -> count(a) == 20);
        EditText box = a.findViewById(R.id.txtCari);
        box.setText("tugu");
        await(() -> count(a) == 2);
        box.setText("");
        await(() -> count(a) == 20);
    }

    @Test
    public void heartSavesAndRemovesFavouritesOutlastRestartRecentReloads() throws Exception {
        MainActivity a = loaded();
        heart(a, 0).performClick();
        ImageView other = heart(a, 1);
        // A second tap on the same heart removes it; the tag turns from "red" back to "gray".
        other.performClick();
        other.performClick();
        assertEquals("red", heart(a, 0).getTag());
        assertEquals("gray", other.getTag());
        // A new activity sees the one saved favourite, and the fav menu swaps the grid to a
        // FavoriteAdapter.
        MainActivity b = loaded();
        shadowOf(b).clickMenuItem(R.id.action_fav);
        assertTrue(grid(b).getAdapter() instanceof FavoriteAdapter);
        assertEquals(1, count(b));
        assertEquals("bendera merah putih 1", ((Pin) b.pins.get(0)).getDescription());
        // Unhearting in the favourites view removes the pin from both the grid and the store.
        heart(b, 0).performClick();
        assertEquals(0, count(b));
        assertTrue(new FavoriteStore().load(b).isEmpty());
        shadowOf(b).clickMenuItem(R.id.action_recent);
        // Recent brings back the WallpaperAdapter with all 20 pins.
        await(() -> grid(b).getAdapter() instanceof WallpaperAdapter && count(b) == 20);
    }

    @Test
    public void rateAndShareFromMenu() {
        MainActivity a = start();
        ShadowActivity s = shadowOf(a);
        s.clickMenuItem(R.id.action_rate);
        assertStarted(s, Intent.ACTION_VIEW, STORE);
        s.clickMenuItem(R.id.action_share);
        // The share text is the dialogexit string, a space, and the store link.
        assertStarted(s, Intent.ACTION_SEND, a.getString(R.string.dialogexit) + " " + STORE);
    }

    @Test
    public void exitPanelButtons() {
        MainActivity a = start();
        ShadowActivity s = shadowOf(a);
        View panel = a.findViewById(R.id.layExit);
        assertEquals(View.GONE, panel.getVisibility());
        // Made visible directly so that its buttons can be pressed; pressing Batal hides it again.
        panel.setVisibility(View.VISIBLE);
        press(a, "Batal");
        assertEquals(View.GONE, panel.getVisibility());
        press(a, "Beri nilai");
        assertStarted(s, Intent.ACTION_VIEW, STORE);
        press(a, "Bagikan");
        assertStarted(s, Intent.ACTION_SEND, STORE);
        press(a, "Pasang aplikasi lain");
        // This button opens a view intent whose link ends with the other app's package id.
        assertStarted(s, Intent.ACTION_VIEW, "com.example.puzzleapp");
        press(a, "Keluar");
        assertTrue(a.isFinishing());
    }

    @Test
    public void inAppUpdateQueriedReviewRequestedDownloadPromptsRestart() throws Exception {
        MainActivity a = start();
        await(() -> a.appUpdateTask.isComplete());
        // The update query completes without success under Robolectric.
        assertFalse(a.appUpdateTask.isSuccessful());
        // A RESULT_OK for request code 17326 leads the activity to create its review manager.
        a.onActivityResult(17326, Activity.RESULT_OK, null);
        assertNotNull(a.reviewManager);
        // A DOWNLOADED install state makes the activity show exactly one RESTART control under the
        // swipe-refresh layout.
        a.installStateListener.onStateUpdate(InstallState.zza(InstallStatus.DOWNLOADED, 0, 0, 0, "p"));
        shadowOf(getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        a.findViewById(R.id.swipeRefresh).findViewsWithText(found, "RESTART", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void doubleBackWithinTwoSecondsCloses() {
        MainActivity a = start();
        a.onBackPressed();
        assertEquals("Please Click BACK Again To HOME", ShadowToast.getTextOfLatestToast());
        // 2001 ms passes just beyond the two-second window, so the next press warns again instead
        // of closing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2001));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void adsOnWrapGridInAdBannerWithEmptySlots() throws Exception {
        AppConfig.adsEnabled = "1";
        MainActivity a = start();
        // With ads on, the grid is wrapped in an AdBanner that adds one slot for every adPlacement
        // pins, giving 20 + 20 / adPlacement items.
        await(() -> grid(a).getAdapter() instanceof AdBanner && count(a) == 20 + 20 / AppConfig.adPlacement);
        grid(a).scrollToPosition(AppConfig.adPlacement);
        // The ad slot at position adPlacement has no children, while the next position is an
        // ordinary pin item with a heart.
        assertEquals(0, ((ViewGroup) item(a, AppConfig.adPlacement)).getChildCount());
        assertNotNull(heart(a, AppConfig.adPlacement + 1));
    }

    @Test
    public void licenceRefusedAtStart() {
        MainActivity a = start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(a.getSharedPreferences("my_app_preferences", 0).getBoolean("valid_license", true));
    }

    @Test
    public void chainStopsAtBoardThatFailsEarlierPinsStay() throws Exception {
        // Loading goes through the boards in turn, so an unknown fourth board stops the chain
        // after three boards: 3 × 2 = 6 pins.
        AppConfig.boardName4 = "unknown";
        MainActivity a = start();
        await(() -> count(a) == 6);
        // Waits a little longer to confirm that no later board arrives after the failure.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(6, count(a));
    }

    @Test
    public void filterKeepsDescriptionMatchesIgnoringCase() throws Exception {
        WallpaperAdapter w = new WallpaperAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                new Pin(1, "http://h/merah.png", "garuda"), new Pin(2, "http://h/b.png", "bendera merah")));
        // Only descriptions are matched: "MERAH" finds "bendera merah" but not "garuda", even
        // though garuda's URL contains merah.
        w.getFilter().filter("MERAH");
        await(() -> w.getItemCount() == 1);
        w.getFilter().filter("putih");
        await(() -> w.getItemCount() == 0);
    }

    @Test
    public void favouriteStoreStartsEmptyAndPersistsAddsAndRemoves() {
        Context c = RuntimeEnvironment.getApplication();
        assertTrue(new FavoriteStore().load(c).isEmpty());
        new FavoriteStore().add(c, new Pin(1, "u1", "a"));
        new FavoriteStore().add(c, new Pin(2, "u2", "b"));
        // The pin is removed through a fresh Pin with the same fields, so removal does not rely on
        // object identity and leaves only u2.
        new FavoriteStore().remove(c, new Pin(1, "u1", "a"));
        List<Pin> left = new FavoriteStore().load(c);
        assertEquals(1, left.size());
        assertEquals("u2", left.get(0).getUrl());
    }
}
