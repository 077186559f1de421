package com.peltatix;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.peltatix.mp3player.activity.MusicActivity;

import java.util.ArrayList;
import java.util.List;

import model.Song;

/**
 * The music player's launcher: it opens MusicActivity. songs collects what the song loaders read.
 */
public class SplashActivity extends AppCompatActivity {
    public static List<Song> songs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MusicActivity.class));
        finish();
    }
}
