/*
 * Taps thumbnails 1 and 2 in each gallery and checks the intent the gallery starts. It must name
 * the gallery class plus "_Content", carry the position as "index_position" and set
 * FLAG_ACTIVITY_CLEAR_TOP. That intent is then started as a viewer. Once the loader fills the
 * viewer's ImageView, its bitmap must match the decoded asset pixel for pixel and its title must
 * equal the gallery's. A picture of each viewer goes to target/.
 */
package com.fenledex.bendicionesdebuenosdias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A tap on a thumbnail opens its gallery's viewer on that photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

    @Test
    public void aTapOpensTheTappedPhoto() throws Exception {
        for (Class<?> gallery : Screens.GALLERIES) {
            Activity screen = Screens.start(gallery);
            for (int position = 1; position <= 2; position++) {
                ((RecyclerView) screen.findViewById(R.id.recycler)).getChildAt(position).performClick();
                Intent started = shadowOf(screen).getNextStartedActivity();
                assertEquals(gallery.getName() + "_Content", started.getComponent().getClassName());
                // The default of -1 never equals 1 or 2, so a missing extra fails the check.
                assertEquals(position, started.getIntExtra("index_position", -1));
                assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

                Activity viewer = Screens.start(started);
                // android.R.id.content holds what setContentView added, which for GalleryContent
                // is the bare ImageView.
                ImageView photo = (ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
                Screens.waitForPhoto(photo);
                Bitmap expected = BitmapFactory.decodeStream(viewer.getAssets().open(Screens.photoPath(screen, position)));
                // sameAs compares size, config and pixels, so both sides are decoded by
                // BitmapFactory from the same asset.
                assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(expected));
                // Both titles come from the gallery's activity_title string, the viewer's through
                // setToolbarTitle.
                assertEquals(screen.getTitle(), viewer.getTitle());
                StartTest.save(viewer, new File("target/viewer-" + gallery.getSimpleName() + "-" + position + ".png"));
            }
        }
    }
}
