/*
 * Starts the app under Robolectric the way its launcher icon would and saves a PNG of what is on
 * screen. The license service is set up as proxy first and stopped at the end. If the login system
 * property holds card id, name and file number separated by commas, the form is filled and
 * submitted, and after the progress view hides, the picture is of the next started activity, or of
 * the latest alert dialog if nothing was started. The printed lines give the screen class and the
 * path of the picture.
 */
package com.melrifen.license;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import licenseservice.LicenseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the license service stand-in, then the launcher activity of the manifest
 * under Robolectric, and a picture of its screen. -Dlogin=cardId,name,fileNumber logs in first.
 * Kept out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        LicenseService service = new LicenseService();
        service.useAsProxy();
        try {
            Activity screen = LoginActivityTest.launch();
            View root = screen.getWindow().getDecorView();
            String login = System.getProperty("login");
            // Without the property, the launcher screen itself is pictured as it first appears.
            if (login != null) {
                // At least three comma-separated values are needed, otherwise the indexing below
                // throws ArrayIndexOutOfBoundsException, and none of the values can contain a
                // comma.
                String[] pilot = login.split(",");
                LoginActivityTest.fill(screen, pilot[0], pilot[1], pilot[2]);
                View progress = screen.findViewById(R.id.rl_progress);
                // Hiding the progress view is taken as the sign that the login reply has been
                // handled.
                Ui.waitFor(() -> progress.getVisibility() == View.GONE);
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
                // A started activity is preferred over a dialog. It is built and set up from the
                // recorded intent, with its class loaded from the intent's component name.
                if (next != null) {
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                    root = screen.getWindow().getDecorView();
                } else if (hint != null) {
                    root = hint.getWindow().getDecorView();
                }
            }
            System.out.println("Screen: " + screen.getClass().getName());
            System.out.println("Picture: " + save(root));
        } finally {
            // stop runs even if the launch, the login or the picture fails.
            service.stop();
        }
    }

    private static String save(View root) throws Exception {
        // The bitmap takes the decor view's laid-out size. If that width or height were 0,
        // createBitmap would throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, then made absolute so the printed path
        // can be opened directly. Every run overwrites the same file.
        File file = new File("target/launcher.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG compression is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
