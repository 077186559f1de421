/*
 * Drives the music player screen under Robolectric the way a user reaches it: SplashActivity is
 * built, the intent it starts is handed to MusicActivity, and the helpers idle the main looper
 * until the song list fills. MusicActivity and PlayerManager keep their state in static fields, so
 * setUp clears those fields before every test and tearDown restores the data source and server
 * URL. Tests that need network data call serve() first, which starts StubServer by reflection and
 * points AppUtils.serverUrl at it. Every media source reports a 180000 ms length, so the totals
 * read "03:00" and a 181000 ms idle runs a song past its end.
 */
package com.peltatix.mp3player.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliendroid.alienads.AdCounter;
import com.peltatix.SplashActivity;
import com.peltatix.bingkaifoto17agustus.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import config.AppUtils;
import config.Settings;
import loader.SongsCallback;
import model.Song;
import player.PlaybackService;
import player.PlayerManager;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    /**
     * Captured when the class loads, so tearDown can put AppUtils.serverUrl back after serve() or
     * a test rewrites it.
     */
    static final String URL = AppUtils.serverUrl;
    /**
     * The activity under test, set by start() or built directly by a test; the helpers that read
     * views through it need it set first.
     */
    MusicActivity a;
    /**
     * Null unless serve() ran, which tearDown checks before calling stop on it.
     */
    Object server;
    /**
     * Base address reported by the server's url() method; songs served from it carry links under
     * url + "/files/music/".
     */
    String url;

    @Before
    public void setUp() throws Exception {
        // Registers Picasso's content provider so that album-art loads made by the activity have a
        // context under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Each source gets a 180000 ms duration and no preparation delay, so a song starts as soon
        // as the looper idles.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        // The singleton is reset to null through reflection so that PlayerManager builds a fresh
        // instance for this test instead of reusing one bound to an earlier activity.
        Field f = PlayerManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // The service's static player would otherwise still hold the previous test's song and
        // position.
        PlaybackService.mediaPlayer = null;
        MusicActivity.downloadDir = null;
        // The splash screen's static song list is cleared so songs from a previous test are not
        // loaded a second time.
        SplashActivity.songs.clear();
        // The skip counter starts at zero; the ad-overlay test expects 3 after three skips.
        AdCounter.count = 0;
        // Both modes start at "0", which the toggle tests expect to turn into "1" after one tap.
        PlayerManager.shuffleMode = PlayerManager.repeatMode = "0";
    }

    @After
    public void tearDown() throws Exception {
        // Puts the data source back to "0", the value that tests which never call serve() start
        // from.
        Settings.dataSource = "0";
        AppUtils.serverUrl = URL;
        // Stop is only called when serve() started a server in this test.
        if (server != null) call("stop");
    }

    /** Starts the lead's StubServer (default package: reached by reflection) and points the app at it. */
    void serve() throws Exception {
        // The server serves files from stubs/server/data; the download test compares the saved
        // file with a file in that folder.
        server = Class.forName("StubServer").getMethod("start", int.class, File.class).invoke(null, 0, new File("stubs/server/data"));
        url = (String) call("url");
        // The song list is fetched from music.json on the server, and dataSource "1" makes the app
        // load from the server.
        AppUtils.serverUrl = url + "/music.json";
        Settings.dataSource = "1";
    }

    /**
     * Invokes a public no-argument method of the server by name, such as "url" or "stop".
     */
    Object call(String method) throws Exception {
        return server.getClass().getMethod(method).invoke(server);
    }

    /** Taps the music launcher icon: SplashActivity opens MusicActivity, whose songs then load. */
    void start() throws Exception {
        // setup() runs the splash through create, start and resume; the assertion below checks
        // that by then it has started the next screen and is finishing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The intent the splash started is reused, so MusicActivity gets the same extras as it
        // does on a real launch.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        a = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
        // Songs load asynchronously, so the test waits until the adapter holds at least one song.
        waitFor(() -> MusicActivity.songAdapter.getItemCount() > 0);
        // Cleared so that later getNextStartedActivity calls return only activities the test
        // itself triggers.
        shadowOf(a).clearNextStartedActivities();
    }

    /**
     * Polls for up to 10 s, idling the main looper on each pass and sleeping 20 ms so that
     * background loads can finish; on timeout the assertion fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            idle();
        }
    }

    static void idle() {
        // Runs every task queued on the paused main looper that is due at the current clock time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int ms) {
        // Advances the looper clock, which runs delayed tasks such as progress ticks, song
        // completion and the ad-overlay timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The list row at adapter position i (position 3 is the ad slot). */
    static View row(int i) {
        // Idling first lets the RecyclerView lay out; an unbound position returns a null holder,
        // and reading itemView from it throws.
        idle();
        return MusicActivity.musicList.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    String text(int id) {
        // Searches the whole window, so ids in the sliding panel are found as well as those in the
        // content view.
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps the row, lets the song prepare and start. */
    void play(int i) {
        row(i).performClick();
        idle();
    }

    Song current() {
        // The song PlayerManager treats as current, which is what skips, completions and taps
        // change.
        return MusicActivity.playerManager.getCurrentSong();
    }

    void tap(int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Searches depth-first for a Button whose text matches, ignoring case, and clicks the first
     * one found; performClick returns true only if a click listener ran, so the callers'
     * assertTrue also checks that the button is wired.
     */
    static boolean click(View v, String text) {
        if (v instanceof Button && ((Button) v).getText().toString().equalsIgnoreCase(text)) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void listAndCategoriesFillFromAsset() throws Exception {
        start();
        // Four songs give five list items, because one ad slot is placed at position 3.
        assertEquals(4, MusicActivity.songAdapter.getItemCount());
        // 4 songs + 1 ad slot = 5 items.
        assertEquals(5, MusicActivity.musicList.getAdapter().getItemCount());
        assertEquals("Indonesia Pusaka", text(row(0), R.id.song_title));
        assertEquals("Nasional", text(row(0), R.id.song_category));
        RecyclerView categories = a.findViewById(R.id.recCategori);
        // The four songs fall into two categories, with Perjuangan listed first.
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals("Perjuangan", text(categories.getChildAt(0), R.id.category_name));
    }

    @Test
    public void listAndCategoriesFillFromServer() throws Exception {
        serve();
        start();
        RecyclerView categories = a.findViewById(R.id.recCategori);
        // Categories arrive separately from the songs, so the test also waits until both category
        // rows are laid out.
        waitFor(() -> categories.getAdapter() != null && categories.getChildCount() == 2);
        assertEquals(4, MusicActivity.songAdapter.getItemCount());
        // Song links are built from the server's base address, which shows they came from the
        // server and not the bundled list.
        assertTrue(((Song) MusicActivity.songs.get(0)).getLink().startsWith(url + "/files/music/"));
        assertEquals("Nasional", text(categories.getChildAt(1), R.id.category_name));
    }

    @Test
    public void categoriesServerErrorClosesLoadingAndIsTold() throws Exception {
        serve();
        // Pointing at a file the server lacks makes the request fail.
        AppUtils.serverUrl = url + "/missing.json";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        a = Robolectric.buildActivity(MusicActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The first dialog shown on creation is the loading dialog, which must close once the
        // request fails.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loading instanceof ProgressDialog);
        waitFor(() -> !loading.isShowing());
        // The toast text begins with the Volley error class name, so the failure reaches the user.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("com.android.volley."));
    }

    @Test
    public void tappedSongPlaysWithPanelProgressRowStateAndNotification() throws Exception {
        start();
        // No idle before the checks: title, album and lyrics are filled in synchronously by the
        // tap, before the song is prepared.
        row(1).performClick();
        assertEquals("Hari Merdeka", text(R.id.text_songName));
        assertEquals("Nasional", text(R.id.txt_bottom_SongAlb));
        assertTrue(text(R.id.txtlirik).startsWith("Hari Merdeka\nLirik lagu"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.pgPlayPauseLayout).getVisibility());
        // Once idle, the song is prepared and its 180000 ms duration shows as "03:00" in both
        // panels.
        idle();
        assertEquals("03:00", text(R.id.slidepanel_time_total));
        assertEquals("03:00", text(R.id.slidepanel_time_total_bottom));
        assertEquals("Pause", a.findViewById(R.id.btn_play).getContentDescription());
        // Only the playing row shows its state icon, labelled Pause; the other rows keep it GONE.
        View state = row(1).findViewById(R.id.song_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals("Pause", state.getContentDescription());
        assertEquals(View.GONE, row(0).findViewById(R.id.song_state).getVisibility());
        // 2500 ms of playback shows as "00:02", because partial seconds are dropped.
        idleFor(2500);
        assertEquals("00:02", text(R.id.slidepanel_time_progress));
        assertEquals("00:02", text(R.id.slidepanel_time_progress_bottom));
        // Exactly one notification is posted, and its content intent carries the "openplayer"
        // action.
        List<Notification> shown = shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("openplayer", open.getAction());
        // The action resolves to MusicActivity in singleTop mode, so opening the notification
        // reuses the running player.
        ActivityInfo player = a.getPackageManager().resolveActivity(open, 0).activityInfo;
        assertEquals(MusicActivity.class.getName(), player.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, player.launchMode);
        // Album art loads asynchronously through Picasso, so the test waits for the drawable.
        waitFor(() -> ((ImageView) a.findViewById(R.id.img_bottom_albArt)).getDrawable() != null);
    }

    @Test
    public void playPauseNextPreviousAndAdOverlay() throws Exception {
        start();
        play(0);
        tap(R.id.btn_play);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, MusicActivity.playerManager.state);
        assertEquals("Play", a.findViewById(R.id.btn_play).getContentDescription());
        // Pausing takes the playback notification away.
        assertTrue(shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        tap(R.id.btn_play);
        assertTrue(MusicActivity.playerManager.isPlaying());
        // Three forward skips from song 0 land on song 3, and each skip raises the counter:
        // 0→1→2→3.
        for (int i = 0; i < 3; i++) tap(R.id.btn_forward);
        assertEquals("Halo-Halo Bandung", current().getTitle());
        assertEquals(3, AdCounter.count);
        View overlay = a.findViewById(R.id.layInter);
        // At a count of 3 the ad overlay is still hidden.
        assertEquals(View.GONE, overlay.getVisibility());
        // The fourth skip (backward, to song 2) shows the overlay and resets the counter to 0.
        tap(R.id.btn_backward);
        assertEquals("Maju Tak Gentar", text(R.id.txt_bottom_SongName));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(0, AdCounter.count);
        // The overlay hides itself after about three seconds; 3100 ms goes just past that.
        idleFor(3100);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void sliderSeeksAndResumes() throws Exception {
        start();
        play(0);
        // Playback is paused before the seek, so the isPlaying check below shows that seeking
        // resumes it.
        tap(R.id.btn_play);
        View slider = a.findViewById(R.id.audio_progress_control);
        long t = SystemClock.uptimeMillis();
        // A down and up at the slider's horizontal middle seek to half of 180000 ms, which is
        // 90000 ms.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, slider.getWidth() / 2f, 5, 0));
        idle();
        assertEquals(90000, PlaybackService.mediaPlayer.getCurrentPosition());
        assertTrue(MusicActivity.playerManager.isPlaying());
    }

    @Test
    public void repeatAndShuffleTogglesChangeWhatPlaysNext() throws Exception {
        start();
        play(0);
        // Without repeat, going back from the first song stays on it.
        tap(R.id.btn_backward);
        assertEquals("Indonesia Pusaka", current().getTitle());
        tap(R.id.btulangi);
        assertEquals("1", PlayerManager.repeatMode);
        // With repeat on, going back from the first song wraps to the last one.
        tap(R.id.btn_backward);
        idle();
        assertEquals("Halo-Halo Bandung", current().getTitle());
        // The song runs past its 180000 ms end; with repeat on, the last song is followed by the
        // first.
        idleFor(181000);
        assertEquals("Indonesia Pusaka", current().getTitle());
        tap(R.id.shuffleimage);
        assertEquals("1", PlayerManager.shuffleMode);
        // With shuffle on, the next song is not the one that was playing.
        tap(R.id.btn_forward);
        assertNotEquals("Indonesia Pusaka", current().getTitle());
        tap(R.id.btulangi);
        tap(R.id.shuffleimage);
        // Tapping each toggle again turns both modes back to "0".
        assertEquals("00", PlayerManager.repeatMode + PlayerManager.shuffleMode);
    }

    @Test
    public void searchBoxFiltersTheList() throws Exception {
        start();
        MusicActivity.searchText.setText("merdeka");
        waitFor(() -> MusicActivity.songAdapter.getItemCount() == 1);
        assertEquals("Hari Merdeka", text(row(0), R.id.song_title));
        // A query that is only whitespace brings all four songs back.
        MusicActivity.searchText.setText(" ");
        waitFor(() -> MusicActivity.songAdapter.getItemCount() == 4);
    }

    @Test
    public void tappedCategoryShowsItsSongs() throws Exception {
        start();
        RecyclerView categories = a.findViewById(R.id.recCategori);
        // Tapping a category writes its name into the search box, and the filter then narrows the
        // list to that category's two songs.
        categories.getChildAt(0).performClick();
        assertEquals("Perjuangan", MusicActivity.searchText.getText().toString());
        waitFor(() -> MusicActivity.songAdapter.getItemCount() == 2);
        // The list is idled again so that the filtered rows are bound before they are read.
        idle();
        assertEquals("Maju Tak Gentar", text(row(0), R.id.song_title));
        assertEquals("Halo-Halo Bandung", text(row(1), R.id.song_title));
    }

    @Test
    public void rowDownloadSavesTheMp3() throws Exception {
        serve();
        // Storage permission is granted before start so that the activity can set up its download
        // folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        // The saved file is named after the song title with ".mp3" added.
        File saved = new File(MusicActivity.downloadDir, "Hari Merdeka.mp3");
        row(0).findViewById(R.id.song_download).performClick();
        // The file is polled until it reaches 12225 bytes, the size of the served file; then the
        // two are compared byte for byte.
        waitFor(() -> saved.length() == 12225);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/music/Nasional/Hari Merdeka.mp3").toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void optionsMenu() throws Exception {
        start();
        shadowOf(a).clickMenuItem(R.id.menu_rate);
        // The in-app review request fails under Robolectric, and the app reports this with a
        // toast.
        waitFor(() -> "In-App Request Failed".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(a).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text begins with the shareit string resource.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(a.getString(R.string.shareit)));
        shadowOf(a).clickMenuItem(R.id.menu_update);
        // The update query completes without success under Robolectric.
        waitFor(() -> a.appUpdateInfoTask.isComplete());
        assertFalse(a.appUpdateInfoTask.isSuccessful());
        // With audio recording allowed, the permission menu item shows the visualizer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(a).clickMenuItem(R.id.menu_permission);
        assertEquals(View.VISIBLE, a.findViewById(R.id.visualizer).getVisibility());
        shadowOf(a).clickMenuItem(R.id.menu_reward);
        assertEquals(RewardsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitPanel() throws Exception {
        start();
        View panel = a.findViewById(R.id.layExit);
        assertEquals(View.GONE, panel.getVisibility());
        // The toolbar's Exit button opens the exit panel.
        assertTrue(click(a.findViewById(R.id.toolbar), "Exit"));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(click(panel, "Cancel"));
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(click(panel, "Share"));
        assertEquals(Intent.ACTION_SEND, shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(click(panel, "Rate"));
        // The Rate button opens a link containing the app's package id.
        assertTrue(shadowOf(a).getNextStartedActivity().getData().toString().contains("id=com.peltatix.bingkaifoto17agustus"));
        play(0);
        // Exiting while a song plays pauses it and finishes the activity.
        assertTrue(click(panel, "Exit"));
        assertEquals(PlaybackStateCompat.STATE_PAUSED, MusicActivity.playerManager.state);
        assertTrue(a.isFinishing());
        // exit while the song is paused
        assertTrue(click(panel, "Exit"));
        // A second Exit on an already paused song must leave it paused.
        idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, MusicActivity.playerManager.state);
    }

    @Test
    public void doubleBackStopsAndCloses() throws Exception {
        start();
        play(0);
        a.onBackPressed();
        // The first back press only warns.
        assertEquals("Please Click BACK Again To HOME", ShadowToast.getTextOfLatestToast());
        // After 2100 ms the two-second window has passed, so the next press counts as a first
        // press again.
        idleFor(2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // A second press inside the window stops playback and closes the activity.
        a.onBackPressed();
        assertEquals(PlaybackStateCompat.STATE_STOPPED, MusicActivity.playerManager.state);
        assertTrue(a.isFinishing());
    }

    @Test
    public void storageGrantMakesDownloadFolderAndVisualizer() throws Exception {
        start();
        // No folder exists until storage permission is granted.
        assertNull(MusicActivity.downloadDir);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Delivering the grant for request code 114 creates the download folder and, with audio
        // also allowed, shows the visualizer.
        a.onRequestPermissionsResult(114, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(MusicActivity.downloadDir.isDirectory());
        assertEquals(View.VISIBLE, a.findViewById(R.id.visualizer).getVisibility());
    }

    @Test
    public void licenceIsRefusedAtStart() throws Exception {
        start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The default of true is passed, so reading false proves the app wrote false for this key.
        assertFalse(a.getSharedPreferences("my_app_preferences", 0).getBoolean("valid_license", true));
    }

    @Test
    public void skipAndSongEndAtTheListsEnds() throws Exception {
        start();
        PlayerManager player = MusicActivity.playerManager;
        List<Song> songs = MusicActivity.songs;
        player.play(songs.get(3));
        idle();
        // Without shuffle or repeat, skipping forward from the last song (index 3) stays on it.
        player.skipNext();
        assertSame(songs.get(3), current());
        PlayerManager.shuffleMode = "1";
        // Over ten shuffled skips, each one lands on a song other than the one before it.
        for (int i = 0; i < 10; i++) {
            Song before = current();
            player.skipNext();
            assertNotSame(before, current());
        }
        PlayerManager.shuffleMode = "0";
        player.play(songs.get(2));
        idle();
        // Song 2 ends after 180000 ms and song 3 follows it.
        idleFor(181000);
        assertSame(songs.get(3), current());
        // When the last song ends without repeat, playback stops and the total time shows "00.00".
        idleFor(181000);
        assertEquals(PlaybackStateCompat.STATE_STOPPED, player.state);
        assertEquals("00.00", text(R.id.slidepanel_time_total));
        PlayerManager.repeatMode = "1";
        player.play(songs.get(3));
        idle();
        // With repeat on, the end of the last song wraps to song 0, and skipping back from song 0
        // wraps to song 3.
        idleFor(181000);
        assertSame(songs.get(0), current());
        player.skipPrevious();
        assertSame(songs.get(3), current());
    }

    @Test
    public void filterMatchesTitleOrCategoryIgnoringCase() throws Exception {
        start();
        // Titles and categories match regardless of case: "MAJU" matches 1 title, "nasional"
        // matches 2 songs by category, an empty query keeps all 4, and "lagu", which occurs only
        // in lyrics, matches none.
        String[] queries = {"MAJU", "nasional", "", "lagu"};
        int[] counts = {1, 2, 4, 0};
        for (int i = 0; i < queries.length; i++) {
            MusicActivity.songAdapter.getSearchFilter().filter(queries[i]);
            // Copied to an effectively final local so the lambda can capture it.
            int n = counts[i];
            waitFor(() -> MusicActivity.songAdapter.getItemCount() == n);
        }
    }

    @Test
    public void serverLoaderFailsOnEmptyOrMalformedJsonAndKeepsSongsBeforeABadEntry() throws Exception {
        // The three bodies are empty, cut off, and an array whose second entry is a number; the
        // first two fail, and the third keeps only "A", the entry before the bad one.
        String[] bodies = {"", "{\"Data\":", "{\"Data\":[{\"title\":\"A\"},1,{\"title\":\"B\"}]}"};
        List<Object> answers = new ArrayList<>();
        for (String body : bodies) {
            File file = File.createTempFile("music", ".json");
            Files.writeString(file.toPath(), body);
            // A file URI stands in place of the server URL, so the loader reads each body from
            // disk.
            AppUtils.serverUrl = file.toURI().toString();
            SplashActivity.songs.clear();
            MusicActivity.loadSongsFromServer(new SongsCallback() {
                public void onLoaded(List list) {
                    // Records the first title joined to the list size, so "A1" means one song
                    // titled A.
                    answers.add(((Song) list.get(0)).getTitle() + list.size());
                }

                public void onFailure() {
                    answers.add("failure");
                }
            });
            // Waits for exactly one answer per body before writing the next file.
            int n = answers.size() + 1;
            waitFor(() -> answers.size() == n);
        }
        assertEquals(List.of("failure", "failure", "A1"), answers);
    }

    @Test
    public void formatDurationDropsHours() {
        // 3725000 ms is 1 h 2 min 5 s; the hour is dropped, leaving "02:05".
        assertEquals("02:05", MusicActivity.formatDuration(3725000));
        assertEquals("00:00", MusicActivity.formatDuration(0));
        // 3599999 ms is 59 min 59.999 s; the milliseconds are truncated, giving "59:59".
        assertEquals("59:59", MusicActivity.formatDuration(3599999));
    }
}
