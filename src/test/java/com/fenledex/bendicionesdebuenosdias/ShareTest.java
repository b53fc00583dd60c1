/*
 * Checks the long-press menu and sharing on each gallery in Screens.GALLERIES under Robolectric.
 * One test long-presses a thumbnail and reads the dialog's header and its two items. Another picks
 * Share and follows the started chooser to its SEND intent and stream URI. It then reads that URI
 * back through the ContentResolver and compares the bytes with the asset's own. The last test asks
 * the provider for a missing asset, then a real one through the same resolver.
 */
package com.fenledex.bendicionesdebuenosdias;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A long-press offers the photo's actions; Share hands the photo to another app. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The authority is the provider's full class name; an asset path appended to it forms a URI
     * the provider serves.
     */
    static final String PROVIDER = "content://com.fenledex.bendicionesdebuenosdias.provider.FileAssetProvider/";

    @Test
    public void longPressMenuHoldsTheHeaderAndBothActions() {
        for (Class<?> gallery : Screens.GALLERIES) {
            Activity screen = Screens.start(gallery);
            // Position 2 is the third laid-out child of the recycler, so each gallery must show at
            // least three thumbnails.
            AlertDialog menu = Screens.longPress(screen, 2);
            assertEquals(screen.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
            ListView items = menu.getListView();
            assertEquals(2, items.getCount());
            // Each row pairs an expected group id with a title: wallpaper in group 1 first, then
            // share in group 3, both with item id 2.
            int[][] groupsAndTitles = { { 1, R.string.photo_context_menu_wallpaper }, { 3, R.string.photo_context_menu_share } };
            for (int i = 0; i < 2; i++) {
                MenuItem item = (MenuItem) items.getItemAtPosition(i);
                assertEquals(groupsAndTitles[i][0], item.getGroupId());
                assertEquals(2, item.getItemId());
                assertEquals(screen.getString(groupsAndTitles[i][1]), item.getTitle().toString());
            }
        }
    }

    @Test
    public void shareHandsThePhotosBytesToTheReceivingApp() throws IOException {
        for (Class<?> gallery : Screens.GALLERIES) {
            Activity screen = Screens.start(gallery);
            Screens.choose(screen, 1, R.string.photo_context_menu_share);
            // Screens.choose idled the main looper, so the chooser has been recorded as started by
            // now.
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            String asset = Screens.photoPath(screen, 1);
            // E.g. for Gallery201285 at position 1 the URI is the prefix plus
            // "Gallery201285/gallery_0/" and the second file name.
            assertEquals(Uri.parse(PROVIDER + asset), stream);
            ContentResolver receiver = screen.getContentResolver();
            // The resolver reaches FileAssetProvider.getType, which guesses the type from the
            // file's extension.
            assertEquals("image/jpeg", receiver.getType(stream));
            // The receiver's bytes must equal the asset's exactly, read whole by read() on both
            // sides.
            assertArrayEquals(read(screen.getAssets().open(asset)), read(receiver.openInputStream(stream)));
        }
    }

    @Test
    public void aMissingAssetIsNotFoundAndTheProviderGoesOnServing() throws IOException {
        Activity screen = Screens.start(Gallery201285.class);
        ContentResolver receiver = screen.getContentResolver();
        try {
            // A path with no asset must surface as FileNotFoundException; if the stream opens, the
            // test fails.
            receiver.openInputStream(Uri.parse(PROVIDER + "Gallery201285/gallery_0/none.jpg"));
            fail("a missing asset was served");
        } catch (FileNotFoundException expected) {
        }
        String asset = Screens.photoPath(screen, 0);
        // The failure above must not stop the provider; the same resolver still serves a real
        // asset.
        assertArrayEquals(read(screen.getAssets().open(asset)), read(receiver.openInputStream(Uri.parse(PROVIDER + asset))));
    }

    /**
     * Copies the whole stream in 8 KB chunks until read returns -1 and closes it through
     * try-with-resources even on failure; WallpaperTest also uses it.
     */
    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
