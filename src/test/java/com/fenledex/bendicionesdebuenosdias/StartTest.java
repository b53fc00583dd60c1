/*
 * Opens the app's entry points the way a launcher finds them. It asks the package manager for the
 * package's MAIN/LAUNCHER activities and expects exactly three. It starts each one through
 * Screens.start and waits until every laid-out thumbnail shows its photo. It then checks that the
 * action bar title equals the launcher label and that the thumbnail count equals the gallery's
 * photo_index_files array. Finally it prints a line and renders the window into a PNG under
 * target/, through save, which ViewerTest also uses.
 */
package com.fenledex.bendicionesdebuenosdias;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens each screen that the launcher lists, as the launcher would, prints its title
 * and thumbnail count and saves a picture of it as target/screen-&lt;name&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void eachLauncherScreenShowsItsPhotos() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(Screens.PACKAGE);
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertEquals(3, entries.size());
        for (ResolveInfo entry : entries) {
            // new Intent(launcher) copies action, category and package; setClassName adds the
            // component that Screens.start loads by name.
            Activity screen = Screens.start(new Intent(launcher).setClassName(Screens.PACKAGE, entry.activityInfo.name));
            List<ImageView> thumbnails = Screens.thumbnails(screen);
            String gallery = screen.getClass().getSimpleName();
            CharSequence title = ((AppCompatActivity) screen).getSupportActionBar().getTitle();
            // The array is found by name, e.g. Gallery201285 gives
            // Gallery201285_photo_index_files, so each gallery needs a matching resource.
            String[] photos = screen.getResources().getStringArray(
                    screen.getResources().getIdentifier(gallery + "_photo_index_files", "array", Screens.PACKAGE));
            assertEquals(entry.loadLabel(screen.getPackageManager()), title);
            // Screens.thumbnails counts only children the recycler has laid out, so this holds
            // only while all photos fit on the screen.
            assertEquals(photos.length, thumbnails.size());
            System.out.println("Screen " + gallery + " \"" + title + "\": " + thumbnails.size() + " thumbnails");
            save(screen, new File("target/screen-" + gallery + ".png"));
        }
    }

    static void save(Activity screen, File png) throws Exception {
        View root = screen.getWindow().getDecorView();
        // createBitmap needs a laid-out decor view, since a zero width or height throws; NATIVE
        // graphics mode makes the drawing real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
