/*
 * Shows a frame image over a photo that the user picks from the gallery, and lets the user drag,
 * pinch-zoom and rotate the photo under the frame. The frame comes from FrameConfig.framePath,
 * either as a web URL or as an app asset. onTouch keeps a working matrix and a snapshot of it.
 * Each gesture starts from the snapshot and rebuilds the matrix, which is then pushed to the photo
 * view. Save and share both write the frame container's drawing cache as a PNG named after
 * FrameConfig.frameName. The heart button adds or removes the frame at framePosition in
 * FavoriteData.frames through FavoriteStore.
 */
package com.peltatix.bingkaifoto17agustus.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.peltatix.bingkaifoto17agustus.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import ads.AdsHelper;
import gallery.FavoriteData;
import model.FavoriteItem;
import util.FavoriteStore;
import util.FrameConfig;

/**
 * The activity is its own touch listener, so the gesture fields below are shared across events and
 * persist from one touch to the next.
 */
public class FrameFavoriteActivity extends AppCompatActivity implements View.OnTouchListener {
    ImageView frameImage,photoImage;
    FrameLayout frameScreen;
    String frameUrl;
    int framePosition;
    ImageView favButton;
    FavoriteStore favoriteStore;
    /**
     * The matrix built during the current gesture and pushed to the photo view after every event.
     */
    Matrix matrix = new Matrix();

    /**
     * Snapshot of the matrix when a finger goes down. Each MOVE starts again from it, so the
     * translate, scale and rotate never pile up from one event to the next.
     */
    Matrix savedMatrix = new Matrix();

    /**
     * 0 means no gesture, 1 means a one-finger drag and 2 means a two-finger zoom and rotate. Only
     * onTouch sets it.
     */
    int touchMode = 0;

    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * The finger gap when the second finger went down. It is the divisor for the zoom scale.
     */
    float oldDist = 1f;
    float downX = 0f;
    float downY = 0f;
    /**
     * Matches the request passed by openImage with the answer checked in onActivityResult.
     */
    int pickRequestCode = 1111;

    /**
     * Set on the second finger down. In the shown code only its non-null state is read, and it
     * lets MOVE apply rotation.
     */
    float[] pointerCoords = null;
    float oldRotation = 0;
    float newRotation = 0;
    File photoFile;

    private void logTouchEvent(MotionEvent motionEvent) {
        // Indexed by the masked action code, so each name's position must match its MotionEvent
        // constant, from DOWN as 0 to POINTER_UP as 6.
        String[] touchEventNames = {
                "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?",
                "9?"
        };
        StringBuilder sbuf = new StringBuilder();
        int action = motionEvent.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sbuf.append("event ACTION_").append(touchEventNames[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP) {
            // For pointer events, appends the action bits above ACTION_POINTER_ID_SHIFT.
            sbuf.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            sbuf.append(")");
        }
        sbuf.append("[");
        for (int i = 0; i < motionEvent.getPointerCount(); i++) {
            sbuf.append("#").append(i);
            sbuf.append("(pid ").append(motionEvent.getPointerId(i));
            sbuf.append(")=").append((int) motionEvent.getX(i));
            sbuf.append(",").append((int) motionEvent.getY(i));
            if (i + 1 < motionEvent.getPointerCount()) {
                sbuf.append(";");
            }
        }
        sbuf.append("]");
        Log.d("Touch Events ---------", sbuf.toString());
    }

    /** Determine the space between the first two fingers */
    private float calculateDistance(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        // Straight-line gap between pointers 0 and 1. For example, (0,0) and (3,4) give 5.
        return (float)Math.sqrt(x * x + y * y);
    }

    /** Calculate the mid point of the first two fingers */
    private void calculateMidPoint(PointF pointF, MotionEvent motionEvent) {
        float x = motionEvent.getX(0) + motionEvent.getX(1);
        float y = motionEvent.getY(0) + motionEvent.getY(1);
        // For example, fingers at (0,0) and (4,6) give a midpoint of (2,3).
        pointF.set(x / 2, y / 2);
    }

    private float calculateRotation(MotionEvent motionEvent) {
        double x = motionEvent.getX(0) - motionEvent.getX(1);
        double y = motionEvent.getY(0) - motionEvent.getY(1);
        // atan2 takes y first. If pointer 0 is at (10,0) and pointer 1 at (0,0), the angle is 0
        // degrees. If pointer 0 is at (0,10), it is 90 degrees.
        double radians = Math.atan2(y, x);
        return (float)Math.toDegrees(radians);
    }
    /**
     * Captures the whole frame container, with the frame and the moved photo, as it is drawn on
     * screen. It writes the capture to a PNG, tells the media scanner and opens ResultActivity.
     * The same name is used each time, so a second save of the same frame overwrites the file.
     */
    public void SaveFrame(View v) {

        frameScreen.setDrawingCacheEnabled(true);
        Bitmap screenBmp = frameScreen.getDrawingCache();

        // Creates the save folder if it is missing. Without it, the output stream would fail and
        // the catch would show the failure toast.
        FrameConfig.saveDir.mkdirs();
        FrameConfig.savedFile = new File(FrameConfig.saveDir, FrameConfig.frameName + ".png");

        String file_path = FrameConfig.savedFile.getAbsolutePath();
        Log.i("Path of saved image.", file_path);
        System.err.print("Path of saved image." + file_path);

        try {
            // Recorded before the write, so it is set even when the write then fails.
            FrameConfig.sharedName = FrameConfig.frameName;
            try (FileOutputStream fileOutputStream = new FileOutputStream(FrameConfig.savedFile)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                screenBmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
            Toast.makeText(getApplicationContext(), FrameConfig.frameName + " Saved ", Toast.LENGTH_SHORT).show();
            scanMediaFile(FrameConfig.savedFile);
            startActivity(new Intent(this, ResultActivity.class));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Photo not saved", Toast.LENGTH_SHORT).show();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Called from a view click with that view passed in. It closes the activity the same way the
     * toolbar arrow does.
     */
    public void finish(View v) {
        finish();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, a null result or any other request code all end up in the else toast.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data != null) {
            Uri mImageUri = data.getData();
            // Asks the picked content URI for its file path column so that the photo can be
            // decoded straight from disk.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            String imageFilePath = null;
            // A provider may answer no cursor, or no file path in it: then no photo is shown.
            try (Cursor cursor = getContentResolver().query(mImageUri, filePathColumn, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imageFilePath = cursor.getString(columnIndex);
                }
            }
            // With no path, photoFile stays null and the current photo stays as it is.
            photoFile = imageFilePath == null ? null : new File(imageFilePath);
            if (photoFile != null && photoFile.exists()) { // set the image in the ImageView after decoding the file
                // A photo larger than the screen is decoded at a fraction that still covers it.
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image size into outWidth and outHeight, without
                // loading any pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
                // The smaller of the width and height ratios is used, so neither side drops below
                // the screen. For example, a 4320x7680 photo on a 1080x1920 screen gives min(4,4),
                // which is 4. A 4000x3000 photo gives min(3,1), which is 1, a full decode. The
                // decoder rounds inSampleSize down to a power of two.
                options.inSampleSize = Math.max(1, Math.min(options.outWidth / getResources().getDisplayMetrics().widthPixels,
                        options.outHeight / getResources().getDisplayMetrics().heightPixels));
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
                photoImage.setImageBitmap(bitmap);
            }
        } else {
            Toast.makeText(this, "You have not selected and image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must have imgframe, imgphoto, framescreen, toolbar, layAds and imgFav,
        // because all of them are looked up below.
        setContentView(R.layout.twibbon_activity_frame);
        Bundle extras = getIntent().getExtras();
        // The extras are checked first. If extras exist but have no "position" key, getInt returns
        // 0. The saved state is read only when no extras arrive at all.
        if (extras != null) {
            framePosition = extras.getInt("position");
        } else if (savedInstanceState != null) {
            framePosition = savedInstanceState.getInt("position");
        }else framePosition=1;

        frameImage=findViewById(R.id.imgframe);
        photoImage=findViewById(R.id.imgphoto);
        favoriteStore= new FavoriteStore();


        frameScreen=findViewById(R.id.framescreen);
        frameUrl = FrameConfig.framePath;
        // Any "http" prefix, https included, is loaded as is. Any other path is treated as a file
        // under the app's assets.
        if (frameUrl.startsWith("http"))
            frameUrl = FrameConfig.framePath;
        else
            frameUrl = "file:///android_asset/" + FrameConfig.framePath;

        // The toolbar arrow is the way out, because onBackPressed below does nothing.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.baseline_arrow_back_24));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(FrameConfig.frameName);

        // Picasso loads the image off the main thread and puts it into the frame view when it is
        // ready.
        Picasso.get().load(frameUrl).into(frameImage);
        photoImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        /* Save the Y position at the moment of press (touch) */
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getX();
                        float moveY = event.getY();

                        /* Get distance between current and last position */
                        float differenceInX = moveX - downX;
                        float differenceInY = moveY - downY;

                        /* Set new position to object */
                        photoImage.setX(photoImage.getX() + differenceInX);
                        photoImage.setY(photoImage.getY() + differenceInY);
                        break;
                    default:
                }
                return true;
            }
        });
        // replaces the listener above with the matrix-based drag, zoom and rotate handler
        photoImage.setOnTouchListener(this);

        AdsHelper.showBanner(this,
                findViewById(R.id.layAds));
        favButton=findViewById(R.id.imgFav);
        // Sets the heart from stored favorites. The tag "red" or "gray" then holds the state that
        // the click handler reads.
        if(isFavorite( FavoriteData.frames.get(framePosition)))
        {
            favButton.setTag("red");
            favButton.setBackground(getResources().getDrawable(R.drawable.ic_baseline_favorite_24));

        }else {
            favButton.setTag("gray");
            favButton.setBackground(getResources().getDrawable(R.drawable.ic_baseline_favorite_border_24x));

        }
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the stored favorite and the icon together, so the tag, the store and the
                // drawable stay the same.
                if(favButton.getTag().toString().equalsIgnoreCase("gray"))
                {
                    favoriteStore.addFavorite(FrameFavoriteActivity.this,
                            FavoriteData.frames.get(framePosition));
                    favButton.setTag("red");
                    favButton.setBackground(getResources().getDrawable(R.drawable.ic_baseline_favorite_24));

                }else {
                    favoriteStore.removeFavorite(FrameFavoriteActivity.this,
                            FavoriteData.frames.get(framePosition));
                    favButton.setTag("gray");
                    favButton.setBackground(getResources().getDrawable(R.drawable.ic_baseline_favorite_border_24x));

                }

            }
        });

    }

    /**
     * Keeps framePosition so that onCreate can restore it when no intent extras arrive.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("position", framePosition);
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Dump touch event to log
        ImageView imgFree = (ImageView) view;
        // Set on every event so that setImageMatrix below actually changes the drawing instead of
        // being ignored by another scale type.
        imgFree.setScaleType(ImageView.ScaleType.MATRIX);
        logTouchEvent(motionEvent);
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case (MotionEvent.ACTION_DOWN):
                // Single finger down
                matrix.set(imgFree.getImageMatrix());
                savedMatrix.set(matrix);
                startPoint.set(motionEvent.getX(), motionEvent.getY());
                Log.d("Touch", "mode=DRAG" );
                touchMode = 1;
                break;
            case (MotionEvent.ACTION_UP):
                // Single finger up
                touchMode = 0;
                Log.d("Touch", "mode=NONE" );
                break;
            // Lifting either finger ends the gesture. The finger left down does not drag until a
            // new DOWN starts mode 1 again.
            case (MotionEvent.ACTION_POINTER_UP):
                // Multiple fingers up
                touchMode = 0;
                Log.d("Touch", "mode=NONE" );
                break;
            case (MotionEvent.ACTION_POINTER_DOWN):
                // Multiple fingers down
                oldDist = calculateDistance(motionEvent);
                Log.d("Touch", "oldDist=" + oldDist);
                // Zoom starts only when the fingers are more than 5 pixels apart. This keeps a
                // tiny oldDist from causing a huge scale.
                if (oldDist > 5f) {
                    savedMatrix.set(matrix);
                    calculateMidPoint(midPoint, motionEvent);
                    touchMode = 2;
                    Log.d("Touch", "mode=ZOOM" );
                }
                // Rotation
                pointerCoords = new float[4];
                pointerCoords[0] = motionEvent.getX(0);
                pointerCoords[1] = motionEvent.getX(1);
                pointerCoords[2] = motionEvent.getY(0);
                pointerCoords[3] = motionEvent.getY(1);
                // The starting angle. MOVE turns the photo by the change from this value.
                oldRotation = calculateRotation(motionEvent);
                break;
            case (MotionEvent.ACTION_MOVE):
                if (touchMode == 1) {
                    // Move image
                    matrix.set(savedMatrix);
                    matrix.postTranslate(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);
                } else if (touchMode == 2) {
                    // Pinch zoom and rotation
                    float newDist = calculateDistance(motionEvent);
                    Log.d("Touch", "newDist=" + newDist);
                    if (newDist > 5f) {
                        matrix.set(savedMatrix);
                        // The ratio to the starting gap. For example, going from 100 to 150 pixels
                        // apart gives 1.5, and going to 50 gives 0.5.
                        float scale = (newDist / oldDist);
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        if (pointerCoords != null) {
                            newRotation = calculateRotation(motionEvent);
                            float r = newRotation - oldRotation;
                            // Rotation is around the view's centre, not the finger midpoint that
                            // the zoom uses.
                            matrix.postRotate(r, imgFree.getMeasuredWidth() / 2, imgFree.getMeasuredHeight() / 2);
                        }
                    }
                }
                break;
        }
        // Pushed even when the mode is 0. The matrix keeps its last value, so the photo stays
        // where the gesture left it.
        imgFree.setImageMatrix(matrix);
        return true;   // indicate event was handled
    }

    /**
     * The result comes back to onActivityResult with pickRequestCode.
     */
    public void openImage(View v) {

        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, pickRequestCode);
    }

    /**
     * Loads the stored list on every call and compares by equals. A null list counts as not a
     * favorite.
     */
    public boolean isFavorite(FavoriteItem f)
    {
        List<FavoriteItem> favorites=favoriteStore.getFavorites(this);
        if (favorites!=null)
        {
            for (FavoriteItem favItem:favorites) {

                if(favItem.equals(f))
                {
                    return true;
                }
            }
        }
            return false;
    }

    public void scanMediaFile(File f) {
        // Broadcasts the file URI so that gallery apps can list the new PNG.
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(Uri.fromFile(f));
        sendBroadcast(scanIntent);
    }
    @Override
    public void onBackPressed() {

    }

    /**
     * Writes the same PNG as SaveFrame, then offers it through a share chooser along with promo
     * text.
     */
    public void shareImage(View v) {
        frameScreen.setDrawingCacheEnabled(true);

        Bitmap screenBmp = frameScreen.getDrawingCache();

        FrameConfig.saveDir.mkdirs();

        FrameConfig.savedFile = new File(FrameConfig.saveDir, FrameConfig.frameName + ".png");

        String file_path = FrameConfig.savedFile.getAbsolutePath();
        Log.i("Path of saved image.", file_path);
        System.err.print("Path of saved image." + file_path);

        try {
            FrameConfig.sharedName = FrameConfig.frameName;
            try (FileOutputStream fileOutputStream = new FileOutputStream(FrameConfig.savedFile)) {
                screenBmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

                fileOutputStream.flush();
            }


            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String text = "Download frame " + FrameConfig.sharedName + " on Playstore https://play.google.com/store/apps/details?id=com.peltatix.bingkaifoto17agustus";
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            // The authority is the package name plus ".provider", so a FileProvider with that
            // authority must cover saveDir. The file path here is built again from saveDir and
            // frameName, and it names the same file as savedFile.
            Uri temp = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider", new File(FrameConfig.saveDir + "/" + FrameConfig.frameName + ".png"));
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, temp);
            startActivity(Intent.createChooser(shareIntent, "Share image using"));

            // Runs after the chooser starts, so a failure here also shows the share failure toast.
            scanMediaFile(FrameConfig.savedFile);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Photo not shared", Toast.LENGTH_SHORT).show();
            Log.e("Exception", e.toString());
        }

    }
}
