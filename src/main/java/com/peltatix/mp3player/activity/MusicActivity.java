/*
 * Shows a song list, a horizontal category strip and a sliding player panel, and drives a shared
 * PlayerManager. onCreate loads categories and songs either from AppUtils.serverUrl or from the
 * bundled music.json, depending on Settings.dataSource. Song loads run on AsyncTask threads; on
 * success they fill the song adapter, give the loaded list to the player and restore a song that
 * is already playing. The player reports state, progress and song changes back through the
 * PlayerListener methods, which update the slider, the time texts, the panel and the song's
 * adapter row. Many views, the player and the song list are static fields, so each new instance
 * overwrites them. Side features cover in-app review, flexible in-app update, ads, storage and
 * audio permissions, and a double-back exit.
 */
package com.peltatix.mp3player.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliendroid.alienads.AdCounter;
import com.aliendroid.alienads.AdState;
import com.aliendroid.alienads.WortiseAds;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.peltatix.SplashActivity;
import com.peltatix.bingkaifoto17agustus.R;
import com.peltatix.widgets.LineProgress;
import com.peltatix.widgets.PlayPauseView;
import com.peltatix.widgets.Slider;
import com.chibde.visualizer.LineBarVisualizer;
import com.github.javiersantos.piracychecker.PiracyChecker;
import com.github.javiersantos.piracychecker.enums.Display;
import com.github.javiersantos.piracychecker.enums.InstallerID;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.JsonSyntaxException;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.CategoryAdapter;
import adapter.NativeAdAdapter;
import adapter.SongAdapter;
import ads.AlienAds;
import config.AppUtils;
import config.Settings;
import loader.HttpHandler;
import loader.SongsCallback;
import model.Category;
import model.Song;
import player.PlaybackService;
import player.PlayerListener;
import player.PlayerLog;
import player.PlayerManager;

/**
 * Acts as the player's listener, as the click handler for the forward, backward and play buttons,
 * and as the progress slider's listener, so user seeks reach the player through onValueChanged.
 */
public class MusicActivity extends AppCompatActivity implements PlayerListener,View.OnClickListener, Slider.OnValueChangedListener
{
    private LineBarVisualizer visualizer;
    private ImageView albumArtBottom;
    private TextView timeProgressText, timeProgressBottomText;
    private LineProgress lineProgress;
    private ImageView backwardButton, forwardButton, shuffleButton, repeatButton;
    private TextView songNameText, songAlbumText, bottomSongNameText, bottomSongAlbumText,lyricsText;

    private SlidingUpPanelLayout slidingLayout;
    private RelativeLayout slideBottomView,exitLayout;

    private RecyclerView categoryList;

    private CategoryAdapter categoryAdapter;
    /**
     * Filled by whichever category loader onCreate picks. It is reversed only after the adapter
     * has been attached.
     */
    private ArrayList categories;

    /////// IN APP REVIEW ///////
    ReviewInfo reviewInfo;
    ReviewManager reviewManager;
    ///////////////////

    boolean backPressedOnce = false;
    /**
     * Written by the panel slide and state callbacks below; true while the panel counts as
     * expanded.
     */
    private boolean panelExpanded = false;

    /**
     * Must be set before initPlayer and initViews run, because both build objects from it. Being
     * static, it keeps the most recently created instance.
     */
    static Context activityContext;
    public static RecyclerView musicList;
    public static SongAdapter songAdapter;
    public static PlayPauseView playPauseButton;
    public static TextView totalTimeText,totalTimeBottomText;
    public static RelativeLayout playPauseLayout;
    public static Slider progressSlider;

    public static File downloadDir;
    /**
     * Request code shared by prepareDownloadDir and onRequestPermissionsResult; the two must stay
     * equal or the grant is never handled.
     */
    public static int storagePermissionCode = 114;
    public static EditText searchText;
    public static PlayerManager playerManager;

    /**
     * Song last passed to startSong or read back from the player. playPauseEvent plays this song
     * when the player is not playing.
     */
    public static Song currentSong;
    /**
     * Starts as an empty list in onCreate and is replaced by the loaded list in loadSongsAsync.
     * onDestroy clears it.
     */
    public static List songs;
    /**
     * Overlay shown for three seconds before an interstitial ad, counted down in onClick.
     */
    public static RelativeLayout interstitialLayout;

    /**
     * Asks the review manager for a ReviewInfo and launches the review flow on this activity only
     * if that request succeeds. The outcome of the flow itself is ignored, because both of its
     * listeners are empty. Only a failed request shows a toast.
     */
    private void requestInAppReview()
    {
        reviewManager = ReviewManagerFactory.create(this);

        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task)
            {
                if (task.isSuccessful())
                {
                    // The ReviewInfo from a successful request is what launchReviewFlow needs, so
                    // it is stored before the launch.
                    reviewInfo = task.getResult();
                    Task<Void> flow = reviewManager.launchReviewFlow(MusicActivity.this, reviewInfo);
                    flow.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e)
                        {
                        }
                    }).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                        }
                    });
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e)
            {
                Toast.makeText(MusicActivity.this, "In-App Request Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A playing song is paused through playPauseEvent before the activity closes.
     */
    public void exitdialog(View view)
    {
        if (currentSong != null && playerManager.isPlaying()) {
            playPauseEvent(view);
        }
        finish();
    }
    /**
     * Shows the exit overlay; closedialog hides it again. These handlers take a View so they match
     * the click-handler signature.
     */
    public void closedialog2(View view)
    {
        exitLayout.setVisibility(View.VISIBLE);
    }
    public void closedialog(View view)
    {
        exitLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the share string plus the store link as plain text to any app that handles
     * ACTION_SEND. This is the same text as the share menu item.
     */
    public void shareialog(View view)
    {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareit)+ " https://play.google.com/store/apps/details?id=com.peltatix.bingkaifoto17agustus");
        share.setType("text/plain");
        startActivity(share);
    }
    /**
     * Opens the app's store page in whatever app handles the web link.
     */
    public void ratedialog(View view)
    {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.peltatix.bingkaifoto17agustus"));
        startActivity(rateIntent);
    }

    /**
     * Gets the PlayerManager singleton, enables its service and notification, and hands it the
     * current song list. onCreate calls this with an empty list, and each successful song load
     * calls it again with the loaded list, so the player keeps the playlist from the last call.
     */
    private void initPlayer()
    {
        playerManager = PlayerManager.getInstance(activityContext);

        playerManager.setServiceEnabled(true);
        playerManager.setPlaylist(songs);
        playerManager.setNotificationEnabled(true);

        // Tapping the player notification reopens this activity with the action "openplayer".
        playerManager.setContentIntent(createPlayerPendingIntent());
    }

    private PendingIntent createPlayerPendingIntent() {
        Intent intent = new Intent(activityContext, MusicActivity.class);
        intent.setAction("openplayer");

        // FLAG_IMMUTABLE is required for PendingIntents on newer Android releases. Request code 0
        // with the same intent resolves to the same PendingIntent on every call.
        return PendingIntent.getActivity(activityContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns minutes and seconds within the current hour as "mm:ss". For example, 3,725,000 ms
     * leaves 125,000 ms after the hour remainder, which gives 2 minutes and 5 seconds, so "02:05".
     */
    public static String formatDuration(long ms) {
        StringBuffer buf = new StringBuffer();

        // Taking the remainder by 3,600,000 first removes whole hours before the minutes are
        // counted.
        long minutes = (ms % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = ((ms % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

        buf.append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));

        return buf.toString();
    }

    /**
     * Fetches AppUtils.serverUrl on the thread-pool executor and parses the "Data" array into Song
     * objects. Each song is appended to the shared SplashActivity.songs list. The callback runs on
     * the main thread in onPostExecute and receives that same shared list.
     */
    public static void loadSongsFromServer(final SongsCallback callback) {
        new AsyncTask<Void, Void, Void>() {
            private String tag = SplashActivity.class.getSimpleName();

            @Override
            protected Void doInBackground(Void... arg0) {
                HttpHandler handler = new HttpHandler();
                String json = handler.makeServiceCall(AppUtils.serverUrl);
                // The whole response body is logged at error level on every load.
                Log.e(tag, "Response from url: " + json);

                try
                {
                    JSONObject object=new JSONObject(json);
                    JSONArray songArray = object.getJSONArray("Data");

                    for (int x = 0; x < songArray.length(); x++)
                    {
                        Song song=new Song();
                        JSONObject songObject = songArray.getJSONObject(x);

                        // optString returns an empty string for a missing key, so a song with
                        // absent fields is still added instead of stopping the loop.
                        song.setId(songObject.optString("id"));
                        song.setLink(songObject.optString("link_mp3"));
                        song.setTitle(songObject.optString("title"));
                        song.setCategory(songObject.optString("name_category"));
                        song.setLyrics(songObject.optString("lyrics"));
                        song.setImage(songObject.optString("image"));

                        SplashActivity.songs.add(song);
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                super.onPostExecute(result);

                if (callback != null) {
                    // Success only needs the shared list to hold at least one song, counting any
                    // entries that were already in it before this request.
                    if (SplashActivity.songs != null && SplashActivity.songs.size() >= 1) {
                        callback.onLoaded(SplashActivity.songs);
                        return;
                    }
                }

                callback.onFailure();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Chooses a loader from Settings.dataSource: "1" loads from the server and "0" from assets;
     * any other value loads no songs. Both success paths store the list, refresh the adapter, pass
     * the new playlist to the player and then restore a playing song. A failure does nothing.
     */
    private void loadSongsAsync() {
        if(Settings.dataSource.equals("1")){
            loadSongsFromServer(new SongsCallback() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onLoaded(List list) {
                    songs = list;
                    songAdapter.updateList(list);
                    // The player is initialised again here so it receives the loaded list in place
                    // of the empty one from onCreate.
                    initPlayer();
                    restoreCurrentSong();
                }
            });
        }else if(Settings.dataSource.equals("0")){

            loadSongsFromAssets(new SongsCallback() {
                @Override
                public void onFailure() {
                }
                @Override
                public void onLoaded(List list) {
                    songs = list;
                    songAdapter.updateList(list);
                    initPlayer();
                    restoreCurrentSong();
                }
            });
        }
    }

    /**
     * Fills the panel and mini-bar texts from the song, renders the lyrics as HTML, and loads the
     * same image into the bottom art and the blurred background with Picasso.
     */
    private void showSongDetails(Song song)
    {
        songNameText.setText(song.getTitle());

        // The Html.fromHtml overload that takes flags exists only from API 24; older devices use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= 24)
        {
            lyricsText.setText(Html.fromHtml(song.getLyrics(), Html.FROM_HTML_MODE_COMPACT));
            /*to add scroll to textview*/
            lyricsText.setMovementMethod(new ScrollingMovementMethod());
        } else {
            lyricsText.setText(Html.fromHtml(song.getLyrics()));
            /*to add scroll to textview*/
            lyricsText.setMovementMethod(new ScrollingMovementMethod());
        }

        songAlbumText.setText(song.getCategory());
        bottomSongNameText.setText(song.getTitle());
        bottomSongAlbumText.setText(song.getCategory());
        Picasso.get().load(song.getImage()).into(albumArtBottom);

        // The blurred background view is looked up on each call instead of being kept in a field.
        ImageView albumArtBlur = findViewById(R.id.image_songAlbumArtBlur);
        Picasso.get().load(song.getImage()).into(albumArtBlur);
    }

    /**
     * A progress dialog covers the screen until the response arrives. A network error dismisses it
     * and is shown as a toast.
     */
    private void loadCategoriesFromServer() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppUtils.serverUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        try {
                            // Uses the same server URL as the songs, but reads the "Categories"
                            // array. getInt and getString throw on a missing key, which skips
                            // creating the adapter and leaves any categories parsed so far unused.
                            JSONObject obj = new JSONObject(response);

                            // looping through json and adding to categories list
                            JSONArray categoryArray = obj.getJSONArray("Categories");
                            for (int x = 0; x < categoryArray.length(); x++)
                            {
                                JSONObject categoryObject = categoryArray.getJSONObject(x);
                                Category category = new Category(categoryObject.getInt("id"), categoryObject.getString("name_category"), categoryObject.getString("image"));
                                categories.add(category);
                            }

                            categoryAdapter= new CategoryAdapter(categories,MusicActivity.this);
                            categoryList.setAdapter(categoryAdapter);
                            // The list is reversed after setAdapter, so the order the strip shows
                            // depends on when the adapter next reads the list.
                            Collections.reverse(categories);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(MusicActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        });

        // A new Volley request queue is created for each call.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Relies on songAdapter, which initViews creates, so it must not be called before initViews.
     */
    public static void refreshSongInAdapter(Song song) {
        songAdapter.updateSong(song);
    }

    /**
     * Stays on screen until the user taps RESTART, which calls completeUpdate to install the
     * downloaded flexible update and restart the app.
     */
    private void showUpdateSnackbar()
    {
        Snackbar snackbar =
                Snackbar.make(findViewById(R.id.frame_container), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUpdateManager.completeUpdate();
            }
        });

        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }

    /**
     * Song taps are ignored until the player exists. The panel is updated at once through
     * startSong, without waiting for the player's callbacks.
     */
    private void onSongSelected(Song song) {
        if (playerManager != null) {
            playerManager.play(song);
            startSong(song);
        }
    }

    /**
     * Acts only when the player is already playing, for example when the activity is recreated
     * while music continues. The player's state is copied onto the song object so its list row
     * shows the right icon.
     */
    private void restoreCurrentSong() {
        if (playerManager.isPlaying() == true) {
            currentSong = playerManager.getCurrentSong();
            if (currentSong != null) {
                currentSong.setState(playerManager.state);
                startSong(currentSong);
                refreshSongInAdapter(currentSong);
            }
        }
    }

    /**
     * Without RECORD_AUDIO this only requests it with code 23 and returns, leaving the visualizer
     * unconfigured until a later call, such as from the permission menu item. With the permission,
     * the visualizer is shown and attached to the playback service's audio session.
     */
    private void setupVisualizer()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
        {
            // Permission is not granted, request it
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    23);
        }else{
            visualizer.setVisibility(View.VISIBLE);
            visualizer.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
            // Density sets how many bars the line visualizer draws.
            visualizer.setDensity(100);
            try {
                // Any failure while attaching to the audio session is printed and ignored, so the
                // screen still works without the visualizer.
                visualizer.setPlayer(PlaybackService.audioSessionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //////// IN APP UPDATE /////////
    Task<AppUpdateInfo> appUpdateInfoTask;
    /**
     * Replaced on each update check, and used by the snackbar action to complete the install.
     */
    AppUpdateManager appUpdateManager;

    /**
     * Each call creates a new manager and registers the install listener before fetching update
     * info, so a download that finishes later still raises the restart snackbar. The listener is
     * taken off the previous manager first, and off the last one in onDestroy. Only flexible
     * updates are started.
     */
    private void checkForAppUpdate() {
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.registerListener(installStateUpdatedListener);
        appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo)
            {
                Log.d("appUpdateInfo :", "packageName :" + appUpdateInfo.packageName()
                        + ", availableVersionCode :" + appUpdateInfo.availableVersionCode()
                        + ", updateAvailability :" + appUpdateInfo.updateAvailability()
                        + ", installStatus :" + appUpdateInfo.installStatus());
                // Checks that the platform will allow the specified type of update.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    // Request the update.
                    startUpdateFlow(appUpdateInfo);
                    Log.d("UpdateAvailable", "update is there ");
                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    Log.d("Update", "3");
                    // This availability means an update started earlier is still in progress. If
                    // it has already been downloaded, the restart prompt is shown at once.
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        showUpdateSnackbar();
                    }
                } else {
                    // Any other result, including an available update that does not allow the
                    // flexible type, shows "No Update Available".
                    Toast.makeText(MusicActivity.this, "No Update Available", Toast.LENGTH_SHORT).show();
                    Log.d("NoUpdateAvailable", "update is not there ");
                }
            }
        });
    }

    /**
     * Kept in a field so the same instance can be registered on a manager and later unregistered
     * from it.
     */
    InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state)
        {
            if (state.installStatus() == InstallStatus.DOWNLOADED)
            {
                // After the update is downloaded, show a notification
                Log.d("InstallDownloded", "InstallStatus sucsses");
                showUpdateSnackbar();
            }
        }
    };

    /**
     * Request code 17326 matches the check in onActivityResult. Right after starting the flow, a
     * second info query shows the restart prompt if the update is already downloaded.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 17326);
            listenForUpdateDownload();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a one-time status query; later downloads are reported through
     * installStateUpdatedListener instead.
     */
    private void listenForUpdateDownload() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    // After the update is downloaded, show a notification
                    showUpdateSnackbar();
                }
            }
        });
    }
    ///////////// END UPDATE ////////////////

    private void resetProgressState()
    {

    }

    /**
     * Toggles playback. When the player is not playing, play(currentSong) starts or resumes that
     * song, so callers check that currentSong is set first.
     */
    public static void playPauseEvent(View v) {

        if (playerManager.isPlaying()) {
            playerManager.pause();
        } else {
            playerManager.play(currentSong);
        }
    }

    /**
     * Turns a progress value in milliseconds into elapsed text. For example, 125,000 ms becomes
     * 125 s and DateUtils shows "02:05". The line progress is read directly from the service's
     * MediaPlayer position, in seconds, not from the argument.
     */
    private void updateProgressText(int progress) {

        try {
            // currentSong is refreshed from the player on every progress tick, so it follows songs
            // the player changes on its own.
            currentSong = playerManager.getCurrentSong();

            String elapsed = DateUtils.formatElapsedTime(progress / 1000);

            timeProgressBottomText.setText(elapsed);
            timeProgressText.setText(elapsed);
            lineProgress.setLineProgress(PlaybackService.mediaPlayer.getCurrentPosition() / 1000);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the slider and time texts for a new song, then shows its details. Every song-change
     * callback and user selection goes through here.
     */
    private void startSong(final Song song)
    {
        currentSong = song;
        progressSlider.setValue(0);
        progressSlider.setMin(0);
        updateProgressText(0);
        resetProgressState();
        showSongDetails(song);
    }

    private void initViews()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.app_name));

        // The category strip is visible for showCategory "1" and hidden for "0"; any other value
        // leaves the layout default.
        lyricsText = findViewById(R.id.txtlirik);
        playPauseButton = findViewById(R.id.btn_play);
        albumArtBottom = findViewById(R.id.img_bottom_albArt);
        RelativeLayout categori = findViewById(R.id.laycat);
        if (Settings.showCategory.equals("1")) {
            categori.setVisibility(View.VISIBLE);
        } else if (Settings.showCategory.equals("0")) {
            categori.setVisibility(View.GONE);
        }
        repeatButton = findViewById(R.id.btulangi);
        repeatButton.setBackground(getResources().getDrawable(R.drawable.ic_baseline_repeat_24b));
        // The tag holds the toggle state: "white" means off and "black" means on. Each tap flips
        // the tag and the icon together and writes "1" or "0" to the static
        // PlayerManager.repeatMode.
        repeatButton.setTag("white");
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (repeatButton.getTag().toString().equalsIgnoreCase("white"))
                {
                    repeatButton.setTag("black");
                    repeatButton.setBackground(getResources().getDrawable(R.drawable.ic_baseline_repeat_24x));
                    PlayerManager.repeatMode = "1";
                } else {
                    repeatButton.setTag("white");
                    repeatButton.setBackground(getResources().getDrawable(R.drawable.ic_baseline_repeat_24b));
                    PlayerManager.repeatMode = "0";
                }
            }
        });

        shuffleButton = findViewById(R.id.shuffleimage);
        shuffleButton.setBackground(getResources().getDrawable(R.drawable.ic_baseline_shuffle_24b));
        // Same tag-based toggle as repeat, but writing PlayerManager.shuffleMode.
        shuffleButton.setTag("white");
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shuffleButton.getTag().toString().equalsIgnoreCase("white")) {
                    shuffleButton.setTag("black");
                    shuffleButton.setBackground(getResources().getDrawable(R.drawable.ic_baseline_shuffle_24));
                    PlayerManager.shuffleMode = "1";
                } else {
                    shuffleButton.setTag("white");
                    shuffleButton.setBackground(getResources().getDrawable(R.drawable.ic_baseline_shuffle_24b));
                    PlayerManager.shuffleMode = "0";
                }
            }
        });

        backwardButton = findViewById(R.id.btn_backward);
        forwardButton = findViewById(R.id.btn_forward);
        progressSlider = findViewById(R.id.audio_progress_control);

        playPauseLayout = findViewById(R.id.pgPlayPauseLayout);
        lineProgress = findViewById(R.id.lineProgress);
        timeProgressText = findViewById(R.id.slidepanel_time_progress);
        totalTimeText = findViewById(R.id.slidepanel_time_total);
        timeProgressBottomText = findViewById(R.id.slidepanel_time_progress_bottom);
        totalTimeBottomText = findViewById(R.id.slidepanel_time_total_bottom);

        backwardButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        playPauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //to prevent clicks on playpause button view holder
            }
        });

        // The button starts in the play state until a playback-state callback switches it.
        playPauseButton.showPlay();

        if(Settings.piracyCheck==true)
        {
            PiracyChecker checker = new PiracyChecker(this);
            checker
                    .r(Settings.licenseKey)
                    .t()
                    .p(Display.DIALOG)
                    .s(InstallerID.GOOGLE_PLAY, InstallerID.AMAZON_APP_STORE, InstallerID.GALAXY_APPS)
                    .w("my_app_preferences", "valid_license")
                    .y();
        }

        // Ads are initialised and their interstitial, banner, rewarded and native units loaded
        // once per activity creation.
        AppUtils.initAds(MusicActivity.this);
        AppUtils.loadInterstitial(MusicActivity.this);
        AppUtils.showBanner(MusicActivity.this, findViewById(R.id.layAds));
        AppUtils.loadRewarded(MusicActivity.this);
        AppUtils.loadNative(MusicActivity.this);

        songNameText=findViewById(R.id.text_songName);
        songAlbumText=findViewById(R.id.text_songAlb);
        bottomSongNameText=findViewById(R.id.txt_bottom_SongName);
        bottomSongAlbumText=findViewById(R.id.txt_bottom_SongAlb);

        slidingLayout=findViewById(R.id.sliding_layout);
        slideBottomView=findViewById(R.id.slideBottomView);
        slideBottomView.setVisibility(View.VISIBLE);
        slideBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });

        // A max of 0 keeps the slider empty until the player supplies a duration; user moves are
        // sent to onValueChanged.
        progressSlider.setMax(0);
        progressSlider.setOnValueChangedListener(this);

        // listener
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener()
        {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // An offset of 0 means fully collapsed, so the mini bar is shown; an offset of 1
                // means fully expanded, so it is hidden. Offsets in between leave the mini bar
                // unchanged.
                if(slideOffset == 0) {
                    panelExpanded = false;
                    slideBottomView.setVisibility(View.VISIBLE);
                } else if(slideOffset > 0 && slideOffset < 1) {
                } else {
                    panelExpanded = true;
                    slideBottomView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // The flag is set from previousState: EXPANDED sets true, and COLLAPSED or any
                // other state sets false.
                switch (previousState) {
                    case EXPANDED:
                        panelExpanded = true;
                        break;
                    case COLLAPSED:
                        panelExpanded = false;
                        break;
                    default:
                        panelExpanded = false;
                }
            }
        });

        // RecyclerView
        musicList = findViewById(R.id.musicList);

        musicList.setHasFixedSize(true);
        // A grid with one column lays the songs out as a single vertical list.
        musicList.setLayoutManager(new GridLayoutManager(this, 1));
        // Starts with an empty list; loadSongsAsync fills it later through updateList.
        songAdapter = new SongAdapter(activityContext, new ArrayList<>());
        musicList.setAdapter(songAdapter);

        // With ads "1" and one of the listed providers, the list shows a native-ad adapter
        // wrapping songAdapter, configured with Settings.nativeInterval. Clicks and search
        // filtering are still set on songAdapter itself.
        if (Settings.adsEnabled.equals("1")) {
            if (Settings.adProvider.equals("ADMOB") ||
                    Settings.adProvider.equals("APPLOVIN-M") ||
                    Settings.adProvider.equals("FACEBOOK") ||
                    Settings.adProvider.equals("STARTAPP") ||
                    Settings.adProvider.equals("ALIEN-M")) {
                NativeAdAdapter nativeAdAdapter = NativeAdAdapter.Builder.with(Settings.nativeUnitId, songAdapter, "small")
                        .adItemInterval(Settings.nativeInterval)
                        .build();

                musicList.setAdapter(nativeAdAdapter);
            }
        }

        songAdapter.setOnSongClickListener(new SongAdapter.OnSongClickListener(){
            @Override
            public void onSongClick(Song song) {
                onSongSelected(song);
            }
        });

        searchText = findViewById(R.id.edt_search_text);
        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Text that is only whitespace is filtered as an empty string, so spaces alone do
                // not narrow the list.
                if (s.toString().trim().length() == 0)
                {
                    songAdapter.getSearchFilter().filter("");
                } else {
                    songAdapter.getSearchFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        visualizer = findViewById(R.id.visualizer);
    }

    /**
     * Without write permission it only requests it; onRequestPermissionsResult then repeats the
     * remaining steps. With permission it initialises the ALIEN-V or WORTISE ad SDK, creates the
     * app-named folder and sets up the visualizer.
     */
    void prepareDownloadDir() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // Permission is not granted, request it
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    storagePermissionCode);
        } else {
            if (Settings.adProvider.equals("ALIEN-V")) {
                AlienAds.init(MusicActivity.this, Settings.alienAppId);
            } else if (Settings.adProvider.equals("WORTISE")) {
                WortiseAds.init(this);
            }

            // Up to API 30 the folder is placed under the public Downloads directory; on later
            // releases it is placed at the external storage root.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + getString(R.string.app_name));
            } else {
                downloadDir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
            }

            if (downloadDir.exists() == false)
            {
                // The result of mkdirs is not checked, so a failed creation goes unnoticed here.
                downloadDir.mkdirs();
            }

            setupVisualizer();
        }
    }

    /**
     * Parses the "Data" array of music.json the same way the server loader does. Songs are
     * appended to SplashActivity.songs, and that shared list is returned.
     */
    public List parseSongsFromAssets() {

        try {
            JSONObject object = new JSONObject(readMusicJson());

            JSONArray songArray = object.getJSONArray("Data");

            for (int i = 0; i < songArray.length(); i++)
            {
                Song song = new Song();
                JSONObject songObject = songArray.getJSONObject(i);

                song.setId(songObject.optString("id"));
                song.setLink(songObject.optString("link_mp3"));
                song.setTitle(songObject.optString("title"));
                song.setCategory(songObject.optString("name_category"));
                song.setLyrics(songObject.optString("lyrics"));
                song.setImage(songObject.optString("image"));

                SplashActivity.songs.add(song);
            }
        } catch (JSONException | JsonSyntaxException e) {
            e.printStackTrace();
        }

        return SplashActivity.songs;
    }

    /**
     * Clears all time texts to "00.00" and empties both progress views when the player resets.
     */
    @Override
    public void onPlayerReset() {
        totalTimeBottomText.setText("00.00");
        totalTimeText.setText("00.00");
        timeProgressBottomText.setText("00.00");
        timeProgressText.setText("00.00");
        lineProgress.setLineProgress(0);
        progressSlider.setValue(0);
    }

    /**
     * Maps each player state to the play button, the buffering overlay and the current song's row
     * state. Buffering shows the overlay and marks the row as none; stopped also puts the slider
     * back at zero.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        PlayerLog.log("updatePlaybackState: ", "" + state);
        switch (state) {
            case PlaybackStateCompat.STATE_NONE:
                currentSong.setState(PlaybackStateCompat.STATE_NONE);
                refreshSongInAdapter(currentSong);
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                playPauseLayout.setVisibility(View.INVISIBLE);
                playPauseButton.showPause();
                if (currentSong != null)
                {
                    currentSong.setState(PlaybackStateCompat.STATE_PLAYING);
                    refreshSongInAdapter(currentSong);
                }
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                playPauseLayout.setVisibility(View.INVISIBLE);
                playPauseButton.showPlay();
                if (currentSong != null) {
                    currentSong.setState(PlaybackStateCompat.STATE_PAUSED);
                    refreshSongInAdapter(currentSong);
                }
                break;

            case PlaybackStateCompat.STATE_BUFFERING:
                // The overlay is visible only while buffering; its empty click listener swallows
                // taps that would otherwise reach the views beneath it.
                playPauseLayout.setVisibility(View.VISIBLE);
                if (currentSong != null) {
                    currentSong.setState(PlaybackStateCompat.STATE_NONE);
                    refreshSongInAdapter(currentSong);
                }
                break;

            case PlaybackStateCompat.STATE_STOPPED:
                playPauseLayout.setVisibility(View.INVISIBLE);
                playPauseButton.showPlay();
                progressSlider.setValue(0);
                if (currentSong != null) {
                    currentSong.setState(PlaybackStateCompat.STATE_NONE);
                    refreshSongInAdapter(currentSong);
                }
                break;
        }
    }

    /**
     * Called when the user moves the slider. The player seeks to the chosen position and then
     * resumes, so seeking while paused starts playback.
     */
    @Override
    public void onValueChanged(int progress) {
        playerManager.seekTo(progress);
        playerManager.resume();
    }

    /**
     * Progress pushed by the player, in milliseconds, which moves the slider and updates the text.
     */
    @Override
    public void onProgressChanged(int progress) {
        progressSlider.setValue(progress);
        updateProgressText(progress);
    }

    @Override
    public void onSongChanged(int currentPosition, Song song) {
        this.startSong(song);
    }

    @Override
    public void onSongLoaded(int currentPosition, Song song) {
        this.startSong(song);
    }

    @Override
    public void onSongStarted(int currentPosition, Song song) {
        this.startSong(song);
        // Only the start event also refreshes the adapter row.
        refreshSongInAdapter(song);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the flexible update flow, started with code 17326, is handled. Cancel
        // and failure are shown as toasts that include the result code.
        if (requestCode == 17326)
        {
            switch (resultCode) {

                case RESULT_OK:
                    if (resultCode != RESULT_OK) {
                        Toast.makeText(this, "RESULT_OK" + resultCode, Toast.LENGTH_LONG).show();
                        Log.d("RESULT_OK  :", "" + resultCode);
                    }
                    break;
                case RESULT_CANCELED:
                    if (resultCode == RESULT_CANCELED) {
                        Toast.makeText(this, "RESULT_CANCELED" + resultCode, Toast.LENGTH_LONG).show();
                        Log.d("RESULT_CANCELED  :", "" + resultCode);
                    }
                    break;
                case ActivityResult.RESULT_IN_APP_UPDATE_FAILED:
                    if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                        Toast.makeText(this, "RESULT_IN_APP_UPDATE_FAILED" + resultCode, Toast.LENGTH_LONG).show();
                        Log.d("RESULT_IN_APP_FAILED:", "" + resultCode);
                    }
                    break;
            }
        }
    }

    /**
     * The first press sets a flag, shows a toast and posts a reset of the flag 2000 ms later. A
     * second press inside that window stops any playing song and closes the activity.
     */
    @Override
    public void onBackPressed()
    {
        if (backPressedOnce)
        {
            if(playerManager.isPlaying()) {
                playerManager.stop();
            }
            finish();
        }
        else {
            backPressedOnce = true;
            Toast.makeText(MusicActivity.this, "Please Click BACK Again To HOME", Toast.LENGTH_SHORT).show();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Both skip buttons share the ad counter. With adThreshold 3, the first three presses
        // raise the count to 3. The fourth press shows the overlay, resets the count to 0 and
        // shows the interstitial when the 3-second timer finishes.
        switch (v.getId())
        {
            case R.id.btn_forward:
                playerManager.skipNext();
                if (AdCounter.count >= Settings.adThreshold) {
                    interstitialLayout.setVisibility(View.VISIBLE);
                    (new CountDownTimer(3000L, 1000L) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            interstitialLayout.setVisibility(View.GONE);
                            AppUtils.showInterstitial(MusicActivity.this, 0);
                        }
                    }).start();
                    AdCounter.count = 0;
                } else {
                    ++AdCounter.count;
                }
                break;

            case R.id.btn_backward:
                playerManager.skipPrevious();
                if (AdCounter.count >= Settings.adThreshold) {
                    interstitialLayout.setVisibility(View.VISIBLE);
                    (new CountDownTimer(3000L, 1000L) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            interstitialLayout.setVisibility(View.GONE);
                            AppUtils.showInterstitial(MusicActivity.this, 0);
                        }

                    }).start();
                    AdCounter.count = 0;
                } else {
                    ++AdCounter.count;
                }
                break;

            case R.id.btn_play:
                // The play button does nothing until a song has been chosen or restored.
                if (currentSong != null) {
                    playPauseEvent(v);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        // read the saved settings
        SharedPreferences prefs = getSharedPreferences("SettingsAlien", MODE_PRIVATE);
        // Restores settingsId from the "SettingsAlien" preferences, keeping the current value when
        // no "id" is stored.
        Settings.settingsId = prefs.getInt("id", Settings.settingsId);

        if (Settings.redirectEnabled.equals("1"))
        {
            Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.redirectUrl));
            startActivity(redirect);
            finish();
        }

        categoryList=findViewById(R.id.recCategori);
        categoryList.setHasFixedSize(true);
        // Categories scroll horizontally in a single row.
        categoryList.setLayoutManager(new LinearLayoutManager(MusicActivity.this,RecyclerView.HORIZONTAL,false));

        exitLayout=findViewById(R.id.layExit);
        exitLayout.setVisibility(View.GONE);

        interstitialLayout = findViewById(R.id.layInter);
        interstitialLayout.setVisibility(View.GONE);

        categories = new ArrayList<>();

        // A fresh empty list is made before initPlayer so the player gets a non-null playlist
        // before loading ends.
        songs = new ArrayList();

        // Any value other than "1" loads categories from assets, while songs load only for "0" or
        // "1".
        if (Settings.dataSource.equals("1"))
        {
            loadCategoriesFromServer();
        }else{
            loadCategoriesFromAssets();
        }

        /////////////////

        activityContext = this;

        initPlayer();
        initViews();

        // songs was just created, so both branches clear nothing and start the async load.
        if (songs != null) {
            songs.clear();
            loadSongsAsync();
        } else {
            loadSongsAsync();
        }

        // Runs last, so permission prompts appear after the views and loaders are in place.
        prepareDownloadDir();
    }

    /**
     * Reads the same "Categories" array as the server version, but from music.json. A missing key
     * shows the exception as a toast and leaves the strip without an adapter.
     */
    public void loadCategoriesFromAssets() {
        try {
            JSONObject object = new JSONObject(readMusicJson());

            // looping through json and adding to categories list
            JSONArray categoryArray = object.getJSONArray("Categories");
            for (int x = 0; x < categoryArray.length(); x++)
            {
                JSONObject categoryObject = categoryArray.getJSONObject(x);
                Category category = new Category();

                category.id = categoryObject.getInt("id");
                category.name = categoryObject.getString("name_category");
                category.image = categoryObject.getString("image");

                categories.add(category);
            }

            categoryAdapter = new CategoryAdapter(categories,MusicActivity.this);
            categoryList.setAdapter(categoryAdapter);
            Collections.reverse(categories);
        } catch (JSONException e)
        {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sizes the buffer from available() and fills it with a single read, then decodes it as UTF-8.
     * An IOException returns null.
     */
    public String readMusicJson() {
        try {
            InputStream is = getAssets().open("music.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Parses music.json on the thread-pool executor and reports on the main thread. The inner
     * songs list hides the static field and ends up holding the shared list returned by
     * parseSongsFromAssets.
     */
    public void loadSongsFromAssets(final SongsCallback callback) {
        new AsyncTask<Void, Void, Void>() {
            String[] tags = {"", ""};
            List songs = new ArrayList();
            @Override
            protected Void doInBackground(Void... params) {
                songs = parseSongsFromAssets();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                if (callback != null)
                {
                    if (songs != null && songs.size() >= 1)
                    {
                        callback.onLoaded(songs);
                        return;
                    }
                }

                callback.onFailure();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Server data with menuVariant "1" uses menu_main; every other case uses menu_main2.
        if (Settings.dataSource.equals("1")) {
            if (Settings.menuVariant.equals("1")) {
                getMenuInflater().inflate(R.menu.menu_main, menu);
            } else {
                getMenuInflater().inflate(R.menu.menu_main2, menu);
            }
        } else {
            getMenuInflater().inflate(R.menu.menu_main2, menu);
        }

        return true;
    }

    @Override
    protected void onDestroy()
    {
        try {
            if (playerManager != null)
            {
                // Unbinding is wrapped in try/catch because onStop has normally unbound already.
                playerManager.unbind();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }

        // After a successful load this list is the same object as SplashActivity.songs, so
        // clearing it also empties that shared list.
        songs.clear();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId())
        {
            case R.id.menu_rate:

                // Rate starts the in-app review flow; shareialog and ratedialog cover the layout
                // buttons.
                requestInAppReview();

                return true;

            case R.id.menu_share:

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareit)+ " https://play.google.com/store/apps/details?id=com.peltatix.bingkaifoto17agustus");
                share.setType("text/plain");
                startActivity(share);

                return true;

            /////// IN APP UPDATE /////////
            case R.id.menu_update:

                checkForAppUpdate();

                return true;
            ///////////////////

            case R.id.menu_permission:

                // Lets the user ask again for the audio permission the visualizer needs.
                setupVisualizer();

                return true;

            case R.id.menu_reward:
                startActivity(new Intent(MusicActivity.this, RewardsActivity.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only the storage request code is handled here. The ad SDK is initialised either way. On
     * grant, the folder is created and the visualizer is set up.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == storagePermissionCode)
        {
            if (Settings.adProvider.equals("ALIEN-V")) {
                AlienAds.init(MusicActivity.this, Settings.alienAppId);
            } else if (Settings.adProvider.equals("WORTISE")) {
                WortiseAds.init(this);
            }

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + getString(R.string.app_name));
                } else {
                    downloadDir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
                }
                if (downloadDir.exists() == false) {
                    downloadDir.mkdirs();
                }

                setupVisualizer();
            }
        }
    }

    @Override
    public void onResume() {

        // Clears the shared flag that marks an ad as shown once this screen is visible again.
        if (AdState.adShown == true) {
            AdState.adShown = false;
        }

        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();

        try {
            if (playerManager != null) {
                // Binding in onStart and unbinding in onStop keep the player connection tied to
                // the screen being visible. The null check covers the time before initPlayer has
                // run.
                playerManager.bind(MusicActivity.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {

        try {
            if (playerManager != null) {
                playerManager.unbind();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onStop();
    }
}
