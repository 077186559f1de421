/*
 * Robolectric tests of the frame editor screen and of the frame favourites store. Helpers start
 * the activity and drain the main looper, click views by their text or content description, build
 * multi-pointer touch events and read back the photo's matrix. The tests cover the default frame
 * and title, picking a photo through a test MediaStore provider, dragging, pinching and rotating,
 * saving and sharing the rendered picture, the heart button, closing, and where the frame position
 * comes from.
 */
package com.peltatix.bingkaifoto17agustus.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import gallery.FavoriteData;
import model.FavoriteItem;
import util.FavoriteStore;
import util.FrameConfig;

@RunWith(RobolectricTestRunner.class)
public class FrameFavoriteActivityTest {
    /**
     * Read by Media.query for the DATA column; set before a pick result is delivered, and null to
     * model a row with no path.
     */
    static String pickedPath;

    /** MediaStore's side of a pick: the picked row's DATA column. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {pickedPath});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Registers Picasso's provider so Picasso.get() has an application context inside the
        // screen.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // each test has its own external storage
        FrameConfig.saveDir = new File(Environment.getExternalStorageDirectory(), "Pictures/Bingkai");
    }

    static ActivityController<FrameFavoriteActivity> start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idle() then runs
        // what those steps posted to the main looper.
        ActivityController<FrameFavoriteActivity> c = Robolectric.buildActivity(FrameFavoriteActivity.class, intent).setup();
        idle();
        return c;
    }

    static FrameFavoriteActivity launch() {
        // A launcher intent carries no extras, so the activity opens its default frame at position
        // 1.
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view showing this word or description. */
    static void click(Activity a, String word) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, word,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Takes the first match; performClick returns false when the view has no click listener,
        // and the assertion then fails with the word as its message.
        assertTrue(word, found.get(0).performClick());
        idle();
    }

    @Test
    public void opensDefaultFrameOverPhotoWithTitleAndBackArrowCloses() throws Exception {
        FrameFavoriteActivity a = launch();
        assertEquals("Bingkai Emas", a.getSupportActionBar().getTitle().toString());
        // A higher child index draws later, so the frame lies over the photo.
        assertTrue(a.frameScreen.indexOfChild(a.frameImage) > a.frameScreen.indexOfChild(a.photoImage));
        // The frame image arrives asynchronously, so the looper is drained every 20 ms until a
        // drawable appears or 10 seconds pass.
        for (long end = System.currentTimeMillis() + 10000; a.frameImage.getDrawable() == null
                && System.currentTimeMillis() < end; Thread.sleep(20)) idle();
        assertEquals(300, a.frameImage.getDrawable().getIntrinsicWidth());
        click(a, "Navigate up");
        assertTrue(a.isFinishing());
    }

    @Test
    public void openImageShowsPickedPicture() throws Exception {
        FrameFavoriteActivity a = launch();
        click(a, "Open");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickedPath = f.getPath();
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/4")));
        assertEquals(7, a.photoImage.getDrawable().getIntrinsicWidth());
        // a provider that holds no file path for the picked picture
        pickedPath = null;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        // With no path in the row, the earlier photo stays.
        assertEquals(7, a.photoImage.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void cancelledPickToasts() {
        FrameFavoriteActivity a = launch();
        click(a, "Open");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("You have not selected and image", ShadowToast.getTextOfLatestToast());
        assertNull(a.photoImage.getDrawable());
    }

    static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Down and event times 0, no meta or button state, precision 1 on both axes, and device,
        // edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The photo's matrix applied to the vector (1,0) and the point (0,0). */
    static float[] mapped(ImageView v) {
        Matrix m = v.getImageMatrix();
        float[] pts = {1, 0, 0, 0};
        // Mapping the vector (1,0) gives the matrix's first column, the scale times the cosine and
        // sine of the rotation; mapping the point (0,0) gives its translation.
        m.mapVectors(pts, 0, pts, 0, 1);
        m.mapPoints(pts, 2, pts, 2, 1);
        return pts;
    }

    @Test
    public void oneFingerDragsTwoFingersZoomAndRotate() {
        FrameFavoriteActivity a = launch();
        ImageView photo = a.photoImage;
        photo.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        idle();
        float[] b = mapped(photo);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 50));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 50));
        // A drag from (10,10) to (40,50) moves the translation by (30,40) and leaves scale and
        // rotation as they were.
        assertArrayEquals(new float[] {b[0], 0, b[2] + 30, b[3] + 40}, mapped(photo), 0.01f);

        // fingers 100px apart at 0 degrees, then 150px apart at 90 degrees
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 100));
        // Pointer index 1 goes in the action's high byte, shifted left by 8.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 200, 100, 100, 100));
        // The spacing goes from 100 to 150 and the line between the fingers from horizontal to
        // vertical, so a scale of 1.5 and a 90 degree turn map (b0,0) to (0,1.5*b0).
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 250, 150, 100));
        float[] v = mapped(photo);
        assertEquals(0, v[0], 0.01f);
        assertEquals(1.5f * b[0], v[1], 0.01f);
    }

    @Test
    public void saveWritesPictureAndOpensResult() {
        FrameFavoriteActivity a = launch();
        click(a, "Save");
        // The saved file is named after the frame shown.
        File f = new File(FrameConfig.saveDir, "Bingkai Emas.png");
        assertTrue(f.length() > 0);
        assertEquals(f, FrameConfig.savedFile);
        assertEquals("Bingkai Emas Saved ", ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());

        ResultActivity r = Robolectric.buildActivity(ResultActivity.class, next).setup().get();
        android.widget.TextView name = r.findViewById(com.peltatix.bingkaifoto17agustus.R.id.txtResult);
        assertEquals("Bingkai Emas", name.getText().toString());
        ImageView shown = r.findViewById(com.peltatix.bingkaifoto17agustus.R.id.imgResult);
        // The result shows a bitmap as wide as the frame screen, so the saved picture is a render
        // of that view.
        assertEquals(a.frameScreen.getWidth(), shown.getDrawable().getIntrinsicWidth());
        assertTrue(a.frameScreen.getWidth() > 0);

        // a folder that can't be made: the failure is told
        FrameConfig.saveDir = f;
        // saveDir was just set to the saved file, so no folder can be made there.
        click(a, "Save");
        assertEquals("Photo not saved", ShadowToast.getTextOfLatestToast());
        // The ResultActivity start was already taken above, so null means this save opened
        // nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void shareSendsSavedFileThroughProvider() {
        FrameFavoriteActivity a = launch();
        click(a, "Share");
        assertTrue(new File(FrameConfig.saveDir, "Bingkai Emas.png").length() > 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The provider's external root maps to external storage, giving Pictures/Bingkai, and the
        // space in the name is encoded as %20.
        assertEquals("content://com.peltatix.bingkaifoto17agustus.provider/external/Pictures/Bingkai/Bingkai%20Emas.png",
                uri.toString());
    }

    @Test
    public void heartAddsAndRemovesFavouriteAndHoldsOnReopen() {
        FrameFavoriteActivity a = launch();
        // Robolectric gives each test fresh preferences, so no favourite is saved yet.
        assertEquals("gray", a.favButton.getTag());
        a.favButton.performClick();
        assertEquals("red", a.favButton.getTag());
        // A new launch reads the heart from the store, so red shows the favourite was saved.
        FrameFavoriteActivity b = launch();
        assertEquals("red", b.favButton.getTag());
        b.favButton.performClick();
        assertEquals("gray", launch().favButton.getTag());
    }

    @Test
    public void closeButtonClosesAndBackKeyDoesNot() {
        FrameFavoriteActivity a = launch();
        // The back key leaves the screen open; only the Close button finishes it.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        click(a, "Close");
        assertTrue(a.isFinishing());
    }

    @Test
    public void favouritesStoreAddsRemovesAndIsNullWhenNoneSaved() {
        FavoriteStore store = new FavoriteStore();
        android.content.Context c = RuntimeEnvironment.getApplication();
        assertNull(store.getFavorites(c));
        FavoriteItem f0 = FavoriteData.frames.get(0), f2 = FavoriteData.frames.get(2);
        store.addFavorite(c, f0);
        store.addFavorite(c, f2);
        assertEquals(Arrays.asList(f0, f2), store.getFavorites(c));
        // A new item with the same name and path removes f0, so removal goes by equality, not
        // identity.
        store.removeFavorite(c, new FavoriteItem(f0.name, f0.path));
        assertEquals(Collections.singletonList(f2), store.getFavorites(c));
    }

    @Test
    public void positionComesFromExtrasThenSavedStateThenDefault() {
        assertEquals(1, launch().framePosition);
        // Extras without a "position" key give 0, not the default 1.
        assertEquals(0, start(new Intent().putExtra("other", 2)).get().framePosition);

        ActivityController<FrameFavoriteActivity> c = start(new Intent());
        c.get().framePosition = 2;
        // With no extras, the position set before recreate comes back from saved state.
        assertEquals(2, c.recreate().get().framePosition);

        c = start(new Intent().putExtra("position", 0));
        c.get().framePosition = 2;
        // A "position" extra wins over saved state on recreate.
        assertEquals(0, c.recreate().get().framePosition);
    }
}
