/*
 * Shows songs in item_song rows and reports taps and download requests. songs holds the full list,
 * and shown holds either that same list or the filter's last result, so both share the Song
 * objects. updateSong changes state on those shared objects, so the change also shows in a
 * filtered view. The filter builds its result from songs, and publishResults swaps it into shown.
 * download copies the mp3 on a new thread and posts its outcome toast back to the main looper.
 */
package adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatix.bingkaifoto17agustus.R;
import com.peltatix.mp3player.activity.MusicActivity;
import com.peltatix.widgets.PlayPauseView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import model.Song;

/**
 * The song list. A row shows the song, its play state and a download button; the search filter
 * keeps the songs whose title or category holds the text.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.Holder> {
    private final Context context;
    /**
     * shown is songs itself after updateList and a separate list after a filter runs.
     */
    private List<Song> songs, shown;
    private OnSongClickListener listener;

    public interface OnSongClickListener {
        void onSongClick(Song song);
    }

    public SongAdapter(Context context, List list) {
        this.context = context;
        updateList(list);
    }

    public void setOnSongClickListener(OnSongClickListener listener) {
        this.listener = listener;
    }

    /** Shows list, unfiltered. */
    public void updateList(List list) {
        // A copy, so later changes to the caller's list do not alter the rows.
        songs = new ArrayList<>(list);
        // A new list drops any filter until the search text filters again.
        shown = songs;
        notifyDataSetChanged();
    }

    /** The row of the song with song's id takes its play state. */
    public void updateSong(Song song) {
        // Every song with a matching id takes the state, not only the first.
        for (Song s : songs) {
            if (s.getId().equals(song.getId())) {
                s.setState(song.getState());
            }
        }
        notifyDataSetChanged();
    }

    /** Filters on title and category, ignoring case; "" shows every song. */
    public Filter getSearchFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // An empty query matches every song, since each string contains the empty string.
                String query = text.toString().toLowerCase();
                List<Song> found = new ArrayList<>();
                for (Song s : songs) {
                    if (s.getTitle().toLowerCase().contains(query) || s.getCategory().toLowerCase().contains(query)) {
                        found.add(s);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @Override
            protected void publishResults(CharSequence text, FilterResults results) {
                // publishResults runs on the UI thread, so shown changes only there and never
                // while performFiltering builds its list.
                shown = (List<Song>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Song song = shown.get(position);
        holder.title.setText(song.getTitle());
        holder.category.setText(song.getCategory());
        Picasso.get().load(song.getImage()).into(holder.image);
        // STATE_NONE hides the icon; playing shows pause, and any other state shows play.
        holder.state.setVisibility(song.getState() == PlaybackStateCompat.STATE_NONE ? View.GONE : View.VISIBLE);
        if (song.getState() == PlaybackStateCompat.STATE_PLAYING) {
            holder.state.showPause();
        } else {
            holder.state.showPlay();
        }
        // setOnSongClickListener must be called before a row is tapped; the song passed is the one
        // bound at this position.
        holder.itemView.setOnClickListener(v -> listener.onSongClick(song));
        holder.download.setOnClickListener(v -> download(song));
    }

    /** Saves the song's mp3 as "title.mp3" in MusicActivity.downloadDir, off the main thread. */
    private void download(final Song song) {
        Toast.makeText(context, "Downloading " + song.getTitle(), Toast.LENGTH_SHORT).show();
        new Thread(() -> {
            // The file name is the title plus .mp3, so a second song with the same title
            // overwrites the first.
            File file = new File(MusicActivity.downloadDir, song.getTitle() + ".mp3");
            // The success message is set first and replaced by the failure text on any exception
            // from opening, reading or writing.
            String message = "Saved " + file;
            try (InputStream in = new URL(song.getLink()).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                message = "Download failed";
            }
            final String text = message;
            // A toast must be shown from a thread with a looper, so the outcome is posted to the
            // main one.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }).start();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, category;
        final ImageView image;
        final View download;
        final PlayPauseView state;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.song_title);
            category = view.findViewById(R.id.song_category);
            image = view.findViewById(R.id.song_image);
            download = view.findViewById(R.id.song_download);
            state = view.findViewById(R.id.song_state);
        }
    }
}
