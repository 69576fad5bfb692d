/*
 * Drives a chain of activities. It resolves the launch intent, builds and fully starts that
 * activity, and runs the main looper's queued tasks. It then records the screen's texts and
 * picture and takes the next started intent. The loop ends when a screen has started nothing left
 * to take, and the screen counter numbers both the printed lines and the PNG file names.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would, under Robolectric as its host: the package's launch intent,
 * then each activity that the one before opens. For each screen it prints the activity and its
 * visible texts and saves a PNG under target/screens. Run by the README's start command; left out
 * of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // Null when the package has no launcher activity, in which case the loop body never runs.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        File screens = new File("target/screens");
        // The result of mkdirs is ignored; if the folder cannot be made, the first
        // FileOutputStream throws.
        screens.mkdirs();
        for (int screen = 1; intent != null; screen++) {
            // The class comes from the intent's explicit component, so an intent without one fails
            // here with NullPointerException, and a class that is not an Activity fails asSubclass
            // with ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible, so the decor view has been
            // measured and laid out before it is drawn.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the tasks already queued on the main looper, so posted view updates or starts
            // have happened before the screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("Screen " + screen + ": " + type.getSimpleName() + texts);
            // Width and height come from the layout pass done by setup; a zero size would make
            // createBitmap throw IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(screens, screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // The quality value of 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  saved " + png.getAbsolutePath());
            // Takes and removes the oldest started intent not yet taken, so each screen leads to
            // one next activity; null ends the loop.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden branches are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields count too, as both extend TextView; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in child order, so the texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
