/*
 * Runs one launch of the app under Robolectric and captures whatever screen it settles on. The
 * accounts server stays up for the whole run, so account requests made during start-up can reach
 * it.
 */
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import com.ralranor.infinity2.Screens;
import server.AccountsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as the host does it: `mvn -B test -Dtest=Start`. Starts the accounts server
 * stand-in, lets Robolectric create InfinityApp from the manifest, starts the MAIN/LAUNCHER
 * activity, follows the screens it opens until one stays, prints it and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        // Started before the launch, and stopped in the finally block even if the launch or the
        // screenshot throws.
        AccountsServer server = new AccountsServer();
        server.start();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // get(0) takes the first match and throws IndexOutOfBoundsException if the manifest
            // declares no launcher activity.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0).get(0);
            // An explicit component makes the intent name exactly the resolved activity.
            Intent intent = launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Activity screen = Screens.follow(intent);
            System.out.println("On screen: " + screen.getClass().getName());
            View root = screen.getWindow().getDecorView();
            // The size comes from the laid-out decor view; createBitmap throws if the width or
            // height is 0.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Creates target if it is missing; the path is relative to the working directory.
            new java.io.File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        } finally {
            server.stop();
        }
    }
}
