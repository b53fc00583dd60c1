package com.fenledex.bendicionesdebuenosdias;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app's screens as Android would and waits for their photos to load. */
final class Screens {
    static final String PACKAGE = "com.fenledex.bendicionesdebuenosdias";
    static final Class<?>[] GALLERIES = { Gallery201285.class, Gallery227115.class, Gallery227119.class };

    private Screens() {
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Activity start(Class<?> screen) {
        return start(new Intent(Intent.ACTION_MAIN).setClassName(PACKAGE, screen.getName()));
    }

    /** @return the thumbnails of a gallery, once each shows its photo */
    static List<ImageView> thumbnails(Activity gallery) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        List<ImageView> thumbnails = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            thumbnails.add((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail));
        }
        for (ImageView thumbnail : thumbnails) {
            waitForPhoto(thumbnail);
        }
        return thumbnails;
    }

    /** @return the context menu that a long-press on the gallery's photo at the position opens */
    static AlertDialog longPress(Activity gallery, int position) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        recycler.getChildAt(position).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Long-presses the gallery's photo at the position and picks the menu item with the title. */
    static void choose(Activity gallery, int position, int titleId) {
        ListView items = longPress(gallery, position).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (gallery.getString(titleId).equals(((MenuItem) items.getItemAtPosition(i)).getTitle().toString())) {
                shadowOf(items).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no menu item " + gallery.getString(titleId));
    }

    /** The asset path of the gallery's photo at the position, as its photo_files array names it. */
    static String photoPath(Activity gallery, int position) {
        String name = gallery.getClass().getSimpleName();
        String[] files = gallery.getResources().getStringArray(
                gallery.getResources().getIdentifier(name + "_photo_files", "array", Screens.PACKAGE));
        String folder = name.equals("Gallery201285") ? "gallery_0" : name.equals("Gallery227115") ? "gallery_1" : "gallery_2";
        return name + "/" + folder + "/" + files[position];
    }

    static void waitForPhoto(ImageView view) {
        long end = System.currentTimeMillis() + 10_000;
        while (view.getDrawable() == null) {
            if (System.currentTimeMillis() > end) {
                fail("no photo came for " + view.getTag());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
