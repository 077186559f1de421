/*
 * Runs the app under Robolectric from one launcher entry to the last screen it reaches, then
 * records that screen. start first picks the launcher activity and then loops. Each round builds
 * the activity through setup and lets the main looper advance while real time also passes. It then
 * takes the next activity started, and the loop stops when none is started or the next one leaves
 * the package. The last activity's decor view and every other window root are painted onto one
 * bitmap that is saved, and printTexts walks each painted tree.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: Robolectric stands for the phone. It taps the launcher icon whose label
 * holds -Dlaunch, follows the screens the app opens, lets the main looper run while the screen
 * loads, then saves a picture of the windows on screen to target/launch.png and prints their texts.
 * Run: mvn -q test -Dtest=Launch -Dlaunch=Bingkai (or Lagu, Wallpaper).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Android creates the manifest's providers before any activity: Picasso's is the one used.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // Stays null unless a label matches; then the loop below never runs and activity stays
        // null.
        Intent intent = null;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            System.out.println("launcher: " + info.loadLabel(pm) + " = " + info.activityInfo.name);
            // Without -Dlaunch the label must contain "?"; when several labels match, the last one
            // listed wins.
            if (info.loadLabel(pm).toString().contains(System.getProperty("launch", "?"))) {
                // Copies the launcher intent, so its action and category stay, and names the
                // matching class in it.
                intent = new Intent(main).setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        Activity activity = null;
        while (intent != null) {
            // setup takes the activity through create, start, resume and making it visible, so its
            // first layout exists before the looper runs.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            activity = controller.get();
            // Sixty rounds of 100 ms looper time run 6 s of posted work; the 50 ms sleeps give
            // threads outside the looper about 3 s of real time to post their results.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            // Only the next remaining started activity is taken; any others this screen started
            // are not followed.
            intent = shadowOf(activity).getNextStartedActivity();
            // An activity that finished itself, as a splash screen does, goes through pause, stop
            // and destroy before the next one is built.
            if (activity.isFinishing()) {
                controller.pause().stop().destroy();
            }
            // A started intent with no component, or one in another package, ends the chain, and
            // the current activity is the one pictured.
            if (intent != null && (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName()))) {
                System.out.println("opens outside the app: " + intent);
                intent = null;
            }
        }
        // Reached with no activity only when no launcher label matched.
        if (activity == null) {
            System.out.println("no launcher label holds -Dlaunch=" + System.getProperty("launch"));
            return;
        }
        View screen = activity.getWindow().getDecorView();
        // The picture takes the decor view's laid-out size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        printTexts(screen);
        // then the windows over the screen, such as dialogs, centred and dimming what lies below
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root != screen) {
                // Each extra window dims everything painted so far, so two dialogs darken the
                // screen twice.
                canvas.drawColor(0x99000000);
                // Saving and restoring the canvas keeps one window's centring offset from shifting
                // the next.
                int save = canvas.save();
                // Example: a 1080x1920 screen and a 900x600 dialog give an offset of 90, 660.
                canvas.translate((picture.getWidth() - root.getWidth()) / 2f, (picture.getHeight() - root.getHeight()) / 2f);
                root.draw(canvas);
                canvas.restoreToCount(save);
                printTexts(root);
            }
        }
        // The path is relative to the working directory, so the run must start where target
        // exists.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/launch.png");
    }

    /**
     * Prints each visible non-empty text depth first; an invisible or gone view hides its whole
     * subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
