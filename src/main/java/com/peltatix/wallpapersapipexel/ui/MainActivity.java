/*
 * Main wallpaper screen. It fills a two-column grid with pins fetched from up to ten remote
 * boards, one request after another, and can first fetch the board settings from a config
 * endpoint. When ads are enabled it wraps the grid adapter in a native ad adapter. The mutable
 * pins list is the shared state: every board response appends to it, and every reload or favorites
 * view swaps in a new list. A running chain compares the list it captured with pins to tell
 * whether it has been superseded. The screen also handles search filtering, a flexible in-app
 * update with a restart prompt, a review request, an optional license check, a double back press
 * to exit, the exit panel buttons and the menu actions, and it relies on onCreate having set
 * recyclerView, exitLayout and appUpdateManager before any of these run.
 */
package com.peltatix.wallpapersapipexel.ui;

import static com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatix.bingkaifoto17agustus.R;
import com.github.javiersantos.piracychecker.PiracyChecker;
import com.github.javiersantos.piracychecker.enums.Display;
import com.github.javiersantos.piracychecker.enums.InstallerID;
import com.github.javiersantos.piracychecker.utils.LibraryUtilsKt;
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
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;
import java.util.List;

import wallpaper.AdBanner;
import wallpaper.FavoriteAdapter;
import wallpaper.FavoriteStore;
import wallpaper.Pin;
import wallpaper.WallpaperAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import config.AdsHelper;
import config.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
{
    /**
     * Only assigned in onCreate, so the exit panel handlers need onCreate to have run first.
     */
    public RelativeLayout exitLayout;
    /**
     * Set by the first back press and cleared by a task posted 2000 ms later. While it is true,
     * the next back press finishes the activity.
     */
    boolean backPressedOnce = false;
    public static String defaultValue = "0";
    public static String lastValue;

    /**
     * Filled only when requestReviewFlow succeeds, then handed straight to launchReviewFlow in the
     * same callback.
     */
    ReviewInfo reviewInfo;
    /**
     * Created again on each requestInAppReview call, which onCreate makes once per creation.
     */
    ReviewManager reviewManager;

    /**
     * Assigned in onCreate before any board request starts. Every board response calls setAdapter
     * on it.
     */
    RecyclerView recyclerView;

    /**
     * Holds the info query from checkForAppUpdate. Its success listener picks one of three
     * outcomes: start the update, show the restart prompt, or show the toast.
     */
    Task appUpdateTask;
    /**
     * Created in checkForAppUpdate. onDestroy, the RESTART snackbar action and
     * checkUpdateDownloaded all dereference it, so each depends on onCreate having made that call.
     */
    AppUpdateManager appUpdateManager;

    Boolean pendingFlag = false;

    /**
     * Replaced by a new adapter after every successful board response. The search handlers filter
     * whichever adapter is current and do nothing while it is still null, before the first board
     * has loaded.
     */
    WallpaperAdapter wallpaperAdapter;
    /**
     * Shared by the board chain, the adapters and the favorites view. Its identity works as the
     * chain's cancellation token: each loadBoardN captures the current list, and a response is
     * dropped once pins points to another list. Replacing it with a new ArrayList instead of
     * clearing it is what keeps an old chain from appending to a fresh load.
     */
    List pins;

    /**
     * Created on each favorites menu selection; the list it loads becomes pins, and
     * favoriteAdapter shows that list.
     */
    FavoriteStore favoriteStore;
    private FavoriteAdapter favoriteAdapter;

    /**
     * Fetches the board settings from AdsHelper.apiUrl and is used only when AppConfig.apiEnabled
     * is "1". Each entry of the "Wallpaper" array writes a username and ten board names into
     * static AppConfig fields, which every loadBoardN reads when it builds its URL.
     */
    private void loadConfig() {
        StringRequest request = new StringRequest(
                Request.Method.GET,
                AdsHelper.apiUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            // getJSONArray throws JSONException when the key is missing or is not
                            // an array. The catch below only prints the trace, so in that case no
                            // board chain starts and the grid stays empty.
                            JSONArray dataArray = mainObject.getJSONArray("Wallpaper");

                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject wallObject = dataArray.getJSONObject(i);
                                // Keys are matched exactly as spelled, including the
                                // "dasboard_name" prefix. Any absent key throws and ends the loop
                                // at that entry before loadBoard1 is reached for it.
                                AppConfig.username = wallObject.getString("username");
                                AppConfig.boardName1 = wallObject.getString("dasboard_name");
                                AppConfig.boardName2 = wallObject.getString("dasboard_name2");
                                AppConfig.boardName3 = wallObject.getString("dasboard_name3");
                                AppConfig.boardName4 = wallObject.getString("dasboard_name4");
                                AppConfig.boardName5 = wallObject.getString("dasboard_name5");
                                AppConfig.boardName6 = wallObject.getString("dasboard_name6");
                                AppConfig.boardName7 = wallObject.getString("dasboard_name7");
                                AppConfig.boardName8 = wallObject.getString("dasboard_name8");
                                AppConfig.boardName9 = wallObject.getString("dasboard_name9");
                                AppConfig.boardName10 = wallObject.getString("dasboard_name10");
                                // loadBoard1 builds its URL at the moment of the call, so this
                                // start uses the names just read from this entry. An empty array
                                // starts no chain. Two entries start two chains, each with its own
                                // names but appending to the same pins list.
                                loadBoard1();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only this request reports a network failure to the user. The board
                        // requests have empty error listeners.
                        Toast.makeText(MainActivity.this, "Error" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
        Volley.newRequestQueue(this).add(request);
    }


    /**
     * Registered in checkForAppUpdate before the update query is made, and taken off in onDestroy.
     * That way a download that finishes while the app is open still brings up the restart prompt.
     */
    InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            // Only the DOWNLOADED state triggers anything. Pending, downloading and installing
            // states pass through without effect.
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                Log.d("InstallDownloded", "InstallStatus sucsses");
                showUpdateDownloadedSnackbar();
            }
        }
    };

    /**
     * Shows an indefinite snackbar anchored on the swipeRefresh view, which stays until its action
     * is used or it is dismissed. It is reached from the install listener, from
     * checkUpdateDownloaded and from the in-progress branch of checkForAppUpdate, so the same
     * download can bring it up more than once.
     */
    private void showUpdateDownloadedSnackbar() {
        Snackbar snackbar = Snackbar.make(
                findViewById(R.id.swipeRefresh),
                "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE);

        // completeUpdate asks the update manager to install the downloaded update, which restarts
        // the app. It needs appUpdateManager from checkForAppUpdate.
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }

    /**
     * Starts the flexible update flow for the info that checkForAppUpdate received. Request code
     * 17326 is the value onActivityResult tests, so the two must change together.
     */
    private void startAppUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 17326);
            // Queries the status right after starting the flow, so an update that is already
            // downloaded brings up the prompt without waiting for a listener event.
            checkUpdateDownloaded();
        } catch (IntentSender.SendIntentException e) {
            // If the flow cannot be started, the trace is printed and checkUpdateDownloaded is
            // skipped, because the exception jumps past it.
            e.printStackTrace();
        }

    }

    /**
     * Makes a fresh getAppUpdateInfo query. Only a DOWNLOADED status acts, and a failed query is
     * ignored because only a success listener is attached.
     */
    private void checkUpdateDownloaded() {

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.installStatus()==InstallStatus.DOWNLOADED) {
                    showUpdateDownloadedSnackbar();
                }
            }
        });
    }

    /**
     * Requests a review flow on every onCreate and launches the dialog only when that request task
     * succeeds. Failures at both stages go to empty listeners, so nothing reaches the user or the
     * log.
     */
    private void requestInAppReview() {
        //for  requestInAppReview
        reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()){
                    //is task is sucsses
                    reviewInfo = task.getResult();
                    // launchReviewFlow needs the ReviewInfo from the same successful task, which
                    // is why the launch sits inside this completion callback.
                    Task<Void> flow =reviewManager.launchReviewFlow(MainActivity.this,reviewInfo);
                    flow.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {


                        }
                    }).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {


                        }
                    });
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }



    /**
     * Creates appUpdateManager, so it must run before any restart prompt can appear. There are
     * three outcomes. An available flexible update starts the flow. An update in progress shows the
     * restart prompt once it is downloaded. Anything else shows a "No Update Available" toast on each launch.
     */
    private void checkForAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.registerListener(installStateListener);
        // The query result arrives asynchronously. Because the listener is already registered, a
        // DOWNLOADED event emitted while the query is running still reaches the prompt.
        appUpdateTask = appUpdateManager.getAppUpdateInfo();

        appUpdateTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                Log.d("appUpdateInfo :", "packageName :" + appUpdateInfo.packageName()
                        + ", availableVersionCode :" + appUpdateInfo.availableVersionCode()
                        + ", updateAvailability :" + appUpdateInfo.updateAvailability()
                        + ", installStatus :" + appUpdateInfo.installStatus());

                // Both conditions must hold: an update must exist and the flexible type must be
                // allowed. An update that permits only the immediate type falls through to the
                // final else and shows the toast.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))) {
                    startAppUpdate(appUpdateInfo);
                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // In this state only a finished download brings up the prompt. Any other
                    // install status here is logged and nothing more.
                    Log.d("Update", "3");
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        showUpdateDownloadedSnackbar();
                    }
                }
                else {
                    Toast.makeText(MainActivity.this, "No Update Available", Toast.LENGTH_SHORT).show();
                    Log.d("NoUpdateAvailable", "update is not there ");
                }
            }
        });

    }

    /**
     * Sixth link of the chain. It follows the same steps as loadBoard1 with AppConfig.boardName6,
     * and on success it starts loadBoard7.
     */
    public void loadBoard6() {
        // The path is host, a fixed segment, the username, the board name and a trailing pins
        // segment. With username u and board b, the part after the host ends in boards/u/b/pins/.
        String url =AppConfig.boardHost + "/v3/pidgets/boards/"+AppConfig.username+"/"+AppConfig.boardName6+"/pins/";
        // Captures the current list so the response can tell whether a reload or the favorites
        // view replaced pins in the meantime.
        final List list = pins;
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        // Stale response: pins now points to another list, so nothing is added and
                        // the chain stops here without calling loadBoard7.
                        if (list != pins) return;
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            JSONObject dataObject = mainObject.getJSONObject("data");
                            JSONArray dataArray = dataObject.getJSONArray("pins");
                            for(int i = 0; i < dataArray.length(); i++) {
                                // Each pin needs an int id, a description string and
                                // images.564x.url. A missing key or wrong type throws
                                // JSONException, which drops the rest of this response and stops
                                // the chain. Pins already added earlier in this loop stay in the
                                // list, but no new adapter is set for them.
                                JSONObject wallObject = dataArray.getJSONObject(i);
                                int id = wallObject.getInt("id");
                                String description = wallObject.getString("description");
                                String urlImages = wallObject.getJSONObject("images").getJSONObject("564x").getString("url");
                                // The description is lowercased before it is stored, so the Pin
                                // holds only the lowercase text.
                                Pin pin = new Pin(id,urlImages,description.toLowerCase());
                                pins.add(pin);
                            }
                            // The new adapter covers the whole accumulated list, not only this
                            // board. For example, with 20 pins from boards one to five and 15 from
                            // this one, the grid now holds 35.
                            wallpaperAdapter = new WallpaperAdapter(MainActivity.this, pins);
                            recyclerView.setAdapter(wallpaperAdapter);
                            if (AppConfig.adsEnabled.equals("1")) {
                                if (AppConfig.adNetwork.equals("ADMOB") || AppConfig.adNetwork.equals("APPLOVIN-M")) {
                                    // Runs only when ads are on and the network value is one of
                                    // the two listed names. The wrapper replaces the plain adapter
                                    // in the grid, while wallpaperAdapter still points to the
                                    // inner adapter that the search handlers filter.
                                    AdBanner adapter = AdBanner.Builder.create(AppConfig.nativeUnitId, wallpaperAdapter, "small")
                                            .setPlacement(AppConfig.adPlacement)
                                            .build();
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                            // Refreshes the inner adapter whether or not it was wrapped.
                            wallpaperAdapter.notifyDataSetChanged();
                            // The next request is made only from this success path. That is what
                            // makes the boards load one after another.
                            loadBoard7();
                        } catch (JSONException e) { }
                    }
                },
                new Response.ErrorListener() {
                    // Empty, so a network error ends the chain at board six and leaves the pins
                    // from boards one to five on screen.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
        };
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Seventh link. It reads AppConfig.boardName7 and, after a successful parse, continues with
     * loadBoard8.
     */
    public void loadBoard7() {
        String url =AppConfig.boardHost + "/v3/pidgets/boards/"+AppConfig.username+"/"+AppConfig.boardName7+"/pins/";
        // Same captured-list check as the other links. A reload that happened while board seven
        // was in flight stops it.
        final List list = pins;
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        if (list != pins) return;
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            JSONObject dataObject = mainObject.getJSONObject("data");
                            JSONArray dataArray = dataObject.getJSONArray("pins");
                            for(int i = 0; i < dataArray.length(); i++) {
                                JSONObject wallObject = dataArray.getJSONObject(i);
                                int id = wallObject.getInt("id");
                                String description = wallObject.getString("description");
                                // Missing the 564x image entry on any pin aborts this board and
                                // every later one.
                                String urlImages = wallObject.getJSONObject("images").getJSONObject("564x").getString("url");
                                Pin pin = new Pin(id,urlImages,description.toLowerCase());
                                pins.add(pin);
                            }
                            // Rebuilt over the whole list, so each success grows the grid by this
                            // board's count.
                            wallpaperAdapter = new WallpaperAdapter(MainActivity.this, pins);
                            recyclerView.setAdapter(wallpaperAdapter);
                            if (AppConfig.adsEnabled.equals("1")) {
                                if (AppConfig.adNetwork.equals("ADMOB") || AppConfig.adNetwork.equals("APPLOVIN-M")) {
                                    AdBanner adapter = AdBanner.Builder.create(AppConfig.nativeUnitId, wallpaperAdapter, "small")
                                            .setPlacement(AppConfig.adPlacement)
                                            .build();
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                            wallpaperAdapter.notifyDataSetChanged();
                            // Board eight starts only after board seven has been parsed and shown.
                            loadBoard8();
                        } catch (JSONException e) { }
                    }
                },
                new Response.ErrorListener() {
                    // Empty, so a failed request is silent and the chain ends at board seven.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
        };
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Eighth link. It reads AppConfig.boardName8 and hands on to loadBoard9.
     */
    public void loadBoard8() {
        String url =AppConfig.boardHost + "/v3/pidgets/boards/"+AppConfig.username+"/"+AppConfig.boardName8+"/pins/";
        final List list = pins;
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        // Responses for a list that is no longer pins are dropped and end this
                        // chain.
                        if (list != pins) return;
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            JSONObject dataObject = mainObject.getJSONObject("data");
                            JSONArray dataArray = dataObject.getJSONArray("pins");
                            for(int i = 0; i < dataArray.length(); i++) {
                                JSONObject wallObject = dataArray.getJSONObject(i);
                                int id = wallObject.getInt("id");
                                String description = wallObject.getString("description");
                                String urlImages = wallObject.getJSONObject("images").getJSONObject("564x").getString("url");
                                Pin pin = new Pin(id,urlImages,description.toLowerCase());
                                pins.add(pin);
                            }
                            // The adapter is recreated rather than updated, so wallpaperAdapter
                            // always refers to the newest one built over pins.
                            wallpaperAdapter = new WallpaperAdapter(MainActivity.this, pins);
                            recyclerView.setAdapter(wallpaperAdapter);
                            if (AppConfig.adsEnabled.equals("1")) {
                                if (AppConfig.adNetwork.equals("ADMOB") || AppConfig.adNetwork.equals("APPLOVIN-M")) {
                                    AdBanner adapter = AdBanner.Builder.create(AppConfig.nativeUnitId, wallpaperAdapter, "small")
                                            .setPlacement(AppConfig.adPlacement)
                                            .build();
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                            wallpaperAdapter.notifyDataSetChanged();
                            // The chain goes on only on success, so a malformed board eight leaves
                            // boards nine and ten unrequested.
                            loadBoard9();
                        } catch (JSONException e) { }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
        };
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Ninth link. It reads AppConfig.boardName9 and hands on to loadBoard10.
     */
    public void loadBoard9() {
        String url =AppConfig.boardHost + "/v3/pidgets/boards/"+AppConfig.username+"/"+AppConfig.boardName9+"/pins/";
        final List list = pins;
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        // The captured list is compared by reference; a new empty list counts as
                        // different even though it has the same contents.
                        if (list != pins) return;
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            JSONObject dataObject = mainObject.getJSONObject("data");
                            JSONArray dataArray = dataObject.getJSONArray("pins");
                            for(int i = 0; i < dataArray.length(); i++) {
                                JSONObject wallObject = dataArray.getJSONObject(i);
                                int id = wallObject.getInt("id");
                                String description = wallObject.getString("description");
                                String urlImages = wallObject.getJSONObject("images").getJSONObject("564x").getString("url");
                                Pin pin = new Pin(id,urlImages,description.toLowerCase());
                                pins.add(pin);
                            }
                            wallpaperAdapter = new WallpaperAdapter(MainActivity.this, pins);
                            recyclerView.setAdapter(wallpaperAdapter);
                            // The ad settings are read from AppConfig on every response, so a
                            // change takes effect at the next board.
                            if (AppConfig.adsEnabled.equals("1")) {
                                if (AppConfig.adNetwork.equals("ADMOB") || AppConfig.adNetwork.equals("APPLOVIN-M")) {
                                    AdBanner adapter = AdBanner.Builder.create(AppConfig.nativeUnitId, wallpaperAdapter, "small")
                                            .setPlacement(AppConfig.adPlacement)
                                            .build();
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                            wallpaperAdapter.notifyDataSetChanged();
                            // Board ten is the last request the chain makes.
                            loadBoard10();
                        } catch (JSONException e) { }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
        };
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Fifth link. It reads AppConfig.boardName5, is started by loadBoard4, and continues with
     * loadBoard6.
     */
    public void loadBoard5() {
        String url =AppConfig.boardHost + "/v3/pidgets/boards/"+AppConfig.username+"/"+AppConfig.boardName5+"/pins/";
        final List list = pins;
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        // A stale chain stops at this check, so only one chain at a time keeps
                        // adding to the current list.
                        if (list != pins) return;
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            JSONObject dataObject = mainObject.getJSONObject("data");
                            JSONArray dataArray = dataObject.getJSONArray("pins");
                            for(int i = 0; i < dataArray.length(); i++) {
                                JSONObject wallObject = dataArray.getJSONObject(i);
                                int id = wallObject.getInt("id");
                                String description = wallObject.getString("description");
                                String urlImages = wallObject.getJSONObject("images").getJSONObject("564x").getString("url");
                                Pin pin = new Pin(id,urlImages,description.toLowerCase());
                                // Pins are appended in response order after those from boards one
                                // to four. No check for duplicate ids is made.
                                pins.add(pin);
                            }
                            wallpaperAdapter = new WallpaperAdapter(MainActivity.this, pins);
                            recyclerView.setAdapter(wallpaperAdapter);
                            if (AppConfig.adsEnabled.equals("1")) {
                                if (AppConfig.adNetwork.equals("ADMOB") || AppConfig.adNetwork.equals("APPLOVIN-M")) {
                                    AdBanner adapter = AdBanner.Builder.create(AppConfig.nativeUnitId, wallpaperAdapter, "small")
                                            .setPlacement(AppConfig.adPlacement)
                                            .build();
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                            wallpaperAdapter.notifyDataSetChanged();
                            // Board six starts only after board five has been parsed.
                            loadBoard6();
                        } catch (JSONException e) { }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
        };
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Hides the exit panel. It takes a View so it can serve as a click handler, and it needs
     * exitLayout from onCreate.
     */
    public void closedialog(View view) {
        exitLayout.setVisibility(View.GONE);
    }

    /**
     * Ends the activity. onDestroy then unregisters the install listener.
     */
    public void exitdialog(View view) {
        finish();
    }

    /**
     * Opens an external store page and hides the exit panel; this activity stays open.
     */
    public void iqInstall(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.puzzleapp")));
        exitLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        // Only results for request code 17326, the code startAppUpdate uses, are handled below.
        // Every other request code goes only through super.
        super.onActivityResult(requestCode, resultCode,  data);
        if(requestCode==17326){

            // Inside each case the result code is tested again, which always matches its case,
            // before a long toast and a log line show the code.
            switch (resultCode){
                case Activity.RESULT_OK:
                    if(resultCode==Activity.RESULT_OK){
                        Toast.makeText(this,"RESULT_OK" + resultCode,Toast.LENGTH_LONG ).show();
                        Log.d("RESULT_OK  :",""+resultCode);
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    if(resultCode == Activity.RESULT_CANCELED){
                        Toast.makeText(this,"RESULT_CANCELED" + resultCode ,Toast.LENGTH_LONG ).show();
                        Log.d("RESULT_CANCELED  :",""+resultCode);
                    }
                    break;
                case RESULT_IN_APP_UPDATE_FAILED:
                    if(resultCode == RESULT_IN_APP_UPDATE_FAILED){
                        Toast.makeText(this, "RESULT_IN_APP_UPDATE_FAILED" + resultCode , Toast.LENGTH_LONG).show();
                        Log.d("RESULT_IN_APP_FAILED:",""+resultCode);
                    }
                    break;
                default:
                    break;
            }
            // On RESULT_OK a result that carries a URI keeps the grants it was given.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                Uri treeUri = data.getData();
                int flags = data.getFlags();
                // Keeps only the read and write grant bits from the returned flags. For example, a
                // result carrying the read bit plus unrelated bits leaves just the read bit for
                // takePersistableUriPermission.
                flags &= Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                Log.i("TAG", "takePersistableUriPermission: " + treeUri);
                try {
                    // Throws SecurityException when no persistable grant is available for the URI.
                    // The exception is printed and the method returns normally.
                    getContentResolver().takePersistableUriPermission(treeUri, flags);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms finish the activity. For example, a press at 0 ms shows the
        // toast, a press at 1500 ms finishes, and a press at 2500 ms instead finds the flag reset
        // and shows the toast again.
        if (backPressedOnce){
            finish();
        }else {
            backPressedOnce = true;
            Toast.makeText(this, "Please Click BACK Again To HOME", Toast.LENGTH_SHORT).show();
            // Posted on the main looper so the reset runs on the UI thread, the same thread that
            // reads the flag.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            },2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wall_activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.wall_page);

        // log the app's signing certificate signatures
        for (String signature : LibraryUtilsKt.d(this)) {
            Log.e("Signature", signature );
        }

        // Built only when AppConfig.piracyEnabled is true. Its arguments are the license key from
        // AppConfig, fixed enum values and a preferences name pair, and nothing here reads a
        // result back.
        if(AppConfig.piracyEnabled){
            new PiracyChecker(this)
                    .r(AppConfig.licenseKey)
                    .t()
                    .p(Display.DIALOG)
                    .s(InstallerID.GOOGLE_PLAY, InstallerID.AMAZON_APP_STORE, InstallerID.GALAXY_APPS)
                    .w("my_app_preferences", "valid_license")
                    .y();
        }

        // pins must exist before any search callback can call loadBoard1, which captures the
        // current list.
        pins = new ArrayList();
        SearchView search = findViewById(R.id.scSearch);
        // Both callbacks apply the same rule. Returning false leaves the SearchView to carry out
        // its default handling.
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty query drops the current pins and reloads the whole chain from board 1.
                // The fresh list keeps earlier results from appearing twice. A non-empty query
                // filters wallpaperAdapter once a board response has set it.
                if (query.length() == 0) {
                    pins = new ArrayList();
                    loadBoard1();
                } else if (wallpaperAdapter != null) {
                    wallpaperAdapter.getFilter().filter(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Runs on every text change. Clearing the text restarts the chain with a new list,
                // and any chain in flight stops at its next response.
                if (query.length() == 0) {
                    pins = new ArrayList();
                    loadBoard1();
                } else if (wallpaperAdapter != null) {
                    wallpaperAdapter.getFilter().filter(query);
                }
                return false;
            }
        });

        // A second search box with the same rule as the SearchView, applied as its text changes.
        // Its click listener is empty.
        EditText txtCari = findViewById(R.id.txtCari);
        txtCari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        txtCari.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is turned into a String only so the length check and the filter use the same
                // value.
                String query =String.valueOf(s);
                if (query.length() == 0) {
                    pins = new ArrayList();
                    loadBoard1();
                } else if (wallpaperAdapter != null) {
                    wallpaperAdapter.getFilter().filter(query);
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Must be set before any board response can arrive, because every response calls
        // setAdapter on it.
        recyclerView = findViewById(R.id.recWall);
        // Replaces the list made above. No chain has started yet, so nothing is lost.
        pins = new ArrayList();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // With apiEnabled "1" the board names come from loadConfig, which starts the chain itself.
        // Otherwise the chain uses the values AppConfig already holds.
        if (AppConfig.apiEnabled.equals("1")) {
            loadConfig();
        } else {
            loadBoard1();
        }

        //check update in playstore using in app update
        checkForAppUpdate();

        //check in app review
        requestInAppReview();

        // Redirect mode opens AppConfig.redirectUrl and finishes. finish() does not return from
        // onCreate, so the ad and exit-panel setup below still run, and the board and update
        // requests already started keep going.
        if (AppConfig.redirectEnabled.equals("1")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.redirectUrl)));
            finish();
        }

        // Ads go into the layAds container, separate from the grid's native ads.
        AdsHelper.show(this, findViewById(R.id.layAds));

        //ini untuk custom exit dialog
        exitLayout = findViewById(R.id.layExit);
        // The exit panel starts hidden; the closing, install and menu handlers hide it again.
        exitLayout.setVisibility(View.GONE);
    }



    /**
     * Takes the install listener off the update manager, which would otherwise hold this screen.
     */
    @Override
    protected void onDestroy() {
        // Needs appUpdateManager from checkForAppUpdate in onCreate. The listener comes off before
        // super.onDestroy.
        appUpdateManager.unregisterListener(installStateListener);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.wall_main_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Favorites: pins becomes the stored list, so any running board chain drops its next
        // response. The grid shows favoriteAdapter, while wallpaperAdapter keeps the last board
        // adapter.
        if (id == R.id.action_fav) {
            favoriteStore = new FavoriteStore();
            pins = favoriteStore.load(this);
            favoriteAdapter = new FavoriteAdapter(pins, this);
            recyclerView.setAdapter(favoriteAdapter);
            return true;
        }
        if (id == R.id.action_recent){
            // A fresh list and a new chain from board one. The old chain stops because the list it
            // captured no longer matches.
            pins = new ArrayList();
            loadBoard1();
            return true;

        }

        if (id == R.id.action_rate){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.peltatix.bingkaifoto17agustus")));
            // Leaves for the store page and hides the exit panel, the same as ratedialog.
            exitLayout.setVisibility(View.GONE);
            return true;

        }
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is the dialogexit string followed by a space and the store link.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.dialogexit) + " https://play.google.com/store/apps/details?id=com.peltatix.bingkaifoto17agustus");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            // The chooser opens over this activity, and the exit panel is hidden behind it.
            exitLayout.setVisibility(View.GONE);
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same effect as the rate menu action, for use as a click handler.
     */
    public void ratedialog(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.peltatix.bingkaifoto17agustus")));
        exitLayout.setVisibility(View.GONE);
    }

    /**
     * Shares the same text as the menu action but leaves the exit panel as it is.
     */
    public void shareialog(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.dialogexit) + " https://play.google.com/store/apps/details?id=com.peltatix.bingkaifoto17agustus");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * First link of the board chain. On success it requests board 2, and each board then starts
     * the next until board 10. Requests run one after another, never in parallel. A network error
     * or a malformed response on any board stops the chain there, and earlier pins stay in place.
     * A chain fills the list that pins held when it started: once pins is replaced (a reload,
     * favorites), its responses are dropped and it stops.
     */
    public void loadBoard1() {
        String url =AppConfig.boardHost + "/v3/pidgets/boards/"+AppConfig.username+"/"+AppConfig.boardName1+"/pins/";
        // Captured before the request so the response can detect a reload or the favorites view.
        final List list = pins;
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        // A dropped response ends the chain here, before board two is requested.
                        if (list != pins) return;
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            JSONObject dataObject = mainObject.getJSONObject("data");
                            JSONArray dataArray = dataObject.getJSONArray("pins");
                            for(int i = 0; i < dataArray.length(); i++) {
                                JSONObject wallObject = dataArray.getJSONObject(i);
                                int id = wallObject.getInt("id");
                                String description = wallObject.getString("description");
                                String urlImages = wallObject.getJSONObject("images").getJSONObject("564x").getString("url");
                                Pin pin = new Pin(id,urlImages,description.toLowerCase());
                                pins.add(pin);
                            }
                            wallpaperAdapter = new WallpaperAdapter(MainActivity.this, pins);
                            recyclerView.setAdapter(wallpaperAdapter);
                            // In this link notifyDataSetChanged runs only inside the ads check.
                            // The adapter was just set on the grid, which then binds its data from
                            // the start.
                            if (AppConfig.adsEnabled.equals("1")) {
                                if (AppConfig.adNetwork.equals("ADMOB") || AppConfig.adNetwork.equals("APPLOVIN-M")) {
                                    AdBanner adapter = AdBanner.Builder.create(AppConfig.nativeUnitId, wallpaperAdapter, "small")
                                            .setPlacement(AppConfig.adPlacement)
                                            .build();
                                    recyclerView.setAdapter(adapter);
                                }
                                wallpaperAdapter.notifyDataSetChanged();
                            }
                            // Board two is requested only after board one has been added and
                            // shown.
                            loadBoard2();
                        } catch (JSONException e) { }
                    }
                },
                new Response.ErrorListener() {
                    // Empty, so when board one fails the grid stays as it was and no later board
                    // loads.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
        };
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Last link. It reads AppConfig.boardName10 and makes no further request.
     */
    public void loadBoard10() {
        String url =AppConfig.boardHost + "/v3/pidgets/boards/"+AppConfig.username+"/"+AppConfig.boardName10+"/pins/";
        final List list = pins;
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        // A stale response here only skips this final board.
                        if (list != pins) return;
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            JSONObject dataObject = mainObject.getJSONObject("data");
                            JSONArray dataArray = dataObject.getJSONArray("pins");
                            for(int i = 0; i < dataArray.length(); i++) {
                                JSONObject wallObject = dataArray.getJSONObject(i);
                                int id = wallObject.getInt("id");
                                String description = wallObject.getString("description");
                                String urlImages = wallObject.getJSONObject("images").getJSONObject("564x").getString("url");
                                Pin pin = new Pin(id,urlImages,description.toLowerCase());
                                pins.add(pin);
                            }
                            wallpaperAdapter = new WallpaperAdapter(MainActivity.this, pins);
                            recyclerView.setAdapter(wallpaperAdapter);
                            if (AppConfig.adsEnabled.equals("1")) {
                                if (AppConfig.adNetwork.equals("ADMOB") || AppConfig.adNetwork.equals("APPLOVIN-M")) {
                                    AdBanner adapter = AdBanner.Builder.create(AppConfig.nativeUnitId, wallpaperAdapter, "small")
                                            .setPlacement(AppConfig.adPlacement)
                                            .build();
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                            // The chain ends after this refresh. A later reload must start again
                            // from loadBoard1.
                            wallpaperAdapter.notifyDataSetChanged();
                        } catch (JSONException e) { }
                    }
                },
                new Response.ErrorListener() {
                    // Empty, so a failure of board ten leaves boards one to nine showing.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
        };
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Second link. It is started by loadBoard1 and reads AppConfig.boardName2, then continues with
     * loadBoard3.
     */
    public void loadBoard2() {
        String url =AppConfig.boardHost + "/v3/pidgets/boards/"+AppConfig.username+"/"+AppConfig.boardName2+"/pins/";
        final List list = pins;
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        // Same list check as board one; a reload between the two requests stops
                        // this chain.
                        if (list != pins) return;
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            JSONObject dataObject = mainObject.getJSONObject("data");
                            JSONArray dataArray = dataObject.getJSONArray("pins");
                            for(int i = 0; i < dataArray.length(); i++) {
                                JSONObject wallObject = dataArray.getJSONObject(i);
                                int id = wallObject.getInt("id");
                                String description = wallObject.getString("description");
                                String urlImages = wallObject.getJSONObject("images").getJSONObject("564x").getString("url");
                                Pin pin = new Pin(id,urlImages,description.toLowerCase());
                                pins.add(pin);
                            }
                            // Rebuilt over boards one and two together. For example, 12 pins from
                            // board one plus 10 here gives a 22-item grid.
                            wallpaperAdapter = new WallpaperAdapter(MainActivity.this, pins);
                            recyclerView.setAdapter(wallpaperAdapter);
                            if (AppConfig.adsEnabled.equals("1")) {
                                if (AppConfig.adNetwork.equals("ADMOB") || AppConfig.adNetwork.equals("APPLOVIN-M")) {
                                    AdBanner adapter = AdBanner.Builder.create(AppConfig.nativeUnitId, wallpaperAdapter, "small")
                                            .setPlacement(AppConfig.adPlacement)
                                            .build();
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                            wallpaperAdapter.notifyDataSetChanged();
                            // Board three is requested only on success.
                            loadBoard3();
                        } catch (JSONException e) { }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
        };
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Third link. It reads AppConfig.boardName3 and continues with loadBoard4.
     */
    public void loadBoard3() {
        String url =AppConfig.boardHost + "/v3/pidgets/boards/"+AppConfig.username+"/"+AppConfig.boardName3+"/pins/";
        final List list = pins;
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        // A stale response is ignored and no later board is requested.
                        if (list != pins) return;
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            JSONObject dataObject = mainObject.getJSONObject("data");
                            JSONArray dataArray = dataObject.getJSONArray("pins");
                            for(int i = 0; i < dataArray.length(); i++) {
                                JSONObject wallObject = dataArray.getJSONObject(i);
                                int id = wallObject.getInt("id");
                                String description = wallObject.getString("description");
                                String urlImages = wallObject.getJSONObject("images").getJSONObject("564x").getString("url");
                                Pin pin = new Pin(id,urlImages,description.toLowerCase());
                                pins.add(pin);
                            }
                            // wallpaperAdapter changes here, so a search filter applied earlier is
                            // not carried over to the new adapter.
                            wallpaperAdapter = new WallpaperAdapter(MainActivity.this, pins);
                            recyclerView.setAdapter(wallpaperAdapter);
                            if (AppConfig.adsEnabled.equals("1")) {
                                if (AppConfig.adNetwork.equals("ADMOB") || AppConfig.adNetwork.equals("APPLOVIN-M")) {
                                    AdBanner adapter = AdBanner.Builder.create(AppConfig.nativeUnitId, wallpaperAdapter, "small")
                                            .setPlacement(AppConfig.adPlacement)
                                            .build();
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                            wallpaperAdapter.notifyDataSetChanged();
                            // Board four starts after board three has been parsed.
                            loadBoard4();
                        } catch (JSONException e) { }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
        };
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Fourth link. It reads AppConfig.boardName4 and continues with loadBoard5.
     */
    public void loadBoard4() {
        String url =AppConfig.boardHost + "/v3/pidgets/boards/"+AppConfig.username+"/"+AppConfig.boardName4+"/pins/";
        final List list = pins;
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        // The reference check keeps a replaced list from receiving this board's
                        // pins.
                        if (list != pins) return;
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            JSONObject dataObject = mainObject.getJSONObject("data");
                            JSONArray dataArray = dataObject.getJSONArray("pins");
                            for(int i = 0; i < dataArray.length(); i++) {
                                JSONObject wallObject = dataArray.getJSONObject(i);
                                int id = wallObject.getInt("id");
                                String description = wallObject.getString("description");
                                // A pin without the images.564x.url path ends this board and the
                                // rest of the chain.
                                String urlImages = wallObject.getJSONObject("images").getJSONObject("564x").getString("url");
                                Pin pin = new Pin(id,urlImages,description.toLowerCase());
                                pins.add(pin);
                            }
                            wallpaperAdapter = new WallpaperAdapter(MainActivity.this, pins);
                            recyclerView.setAdapter(wallpaperAdapter);
                            if (AppConfig.adsEnabled.equals("1")) {
                                if (AppConfig.adNetwork.equals("ADMOB") || AppConfig.adNetwork.equals("APPLOVIN-M")) {
                                    AdBanner adapter = AdBanner.Builder.create(AppConfig.nativeUnitId, wallpaperAdapter, "small")
                                            .setPlacement(AppConfig.adPlacement)
                                            .build();
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                            wallpaperAdapter.notifyDataSetChanged();
                            // Board five starts only from this success path.
                            loadBoard5();
                        } catch (JSONException e) { }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
        };
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }
}
