/*
 * Drives "Set as wallpaper" from a gallery's long-press menu under Robolectric. Before each test,
 * MediaStoreStandIn is registered for the "media" authority, so each inserted copy gets a row id
 * the test can predict. The tests cover the storage permission request with request code 2, the
 * rationale dialog, and a denied or empty result. They also check the copy of the photo into a
 * folder under Pictures, numbered when a copy already exists, and the ATTACH_DATA chooser on the
 * copy's media URI. The last test covers the case where no app takes that chooser, so the gallery
 * sets the wallpaper itself and toasts once on the change broadcast.
 */
package com.fenledex.bendicionesdebuenosdias;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Long-press, "Set as wallpaper": the permission, the copy in Pictures and the "set as" chooser. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The exact array the wallpaper action must request; assertions compare against it as a whole.
     */
    static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    final Application application = RuntimeEnvironment.getApplication();
    final MediaStoreStandIn mediaStore = new MediaStoreStandIn();
    /**
     * The folder the galleries copy photos into; its files are deleted after each gallery so names
     * restart at wallpaper.jpg.
     */
    final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "Bendiciones de Buenos Dias");

    @Before
    public void registerMediaStore() {
        // Replaces Robolectric's media provider, which refuses the _data column, before any screen
        // starts.
        ShadowContentResolver.registerProviderInternal("media", mediaStore);
    }

    @Test
    public void aGrantCopiesThePhotoAndOffersItToSetAs() throws Exception {
        for (Class<?> gallery : Screens.GALLERIES) {
            // Denying first makes the gallery ask for the permission instead of copying at once.
            shadowOf(application).denyPermissions(STORAGE);
            Activity screen = Screens.start(gallery);
            Screens.choose(screen, 2, R.string.photo_context_menu_wallpaper);
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            assertEquals(2, request.requestCode);
            assertArrayEquals(STORAGE, request.requestedPermissions);
            // Robolectric records the permission request as a started activity; taking it off the
            // queue leaves only what the gallery itself starts.
            shadowOf(screen).getNextStartedActivity(); // the request, shown by the system
            // Nothing may start before the permission is granted.
            assertNull(shadowOf(screen).getNextStartedActivity());

            shadowOf(application).grantPermissions(STORAGE);
            // The shadow's grant is set before the callback, so the granted state and the
            // callback's result agree.
            screen.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
            assertSetAs(screen, 2, "wallpaper.jpg");
            // With wallpaper.jpg already there, a second choice must write wallpaper1.jpg, and no
            // request comes between since the permission is held.
            Screens.choose(screen, 2, R.string.photo_context_menu_wallpaper);
            assertSetAs(screen, 2, "wallpaper1.jpg");
            // Clearing the folder lets the next gallery start again from wallpaper.jpg.
            for (File copy : folder.listFiles()) {
                copy.delete();
            }
        }
    }

    private void assertSetAs(Activity screen, int position, String copyName) throws Exception {
        File copy = new File(folder, copyName);
        // The copy in Pictures must hold exactly the asset's bytes.
        assertArrayEquals(ShareTest.read(screen.getAssets().open(Screens.photoPath(screen, position))),
                ShareTest.read(new FileInputStream(copy)));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        // Masking with both grants ignores any other flags the intent carries, and requires read
        // and write together.
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, setAs.getFlags() & grants);
        int row = mediaStore.paths.indexOf(copy.getAbsolutePath()) + 1;
        assertEquals("content://media/external/images/media/" + row, setAs.getData().toString());
    }

    @Test
    public void theRationaleDialogAsksOnlyThroughItsPositiveButton() {
        // With a rationale due, choosing the action shows the app's dialog instead of asking at
        // once.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        for (Class<?> gallery : Screens.GALLERIES) {
            Activity screen = Screens.start(gallery);
            // Negative comes first, so the later positive press makes the first request the shadow
            // records.
            for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
                Screens.choose(screen, 0, R.string.photo_context_menu_wallpaper);
                AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals(screen.getString(R.string.file_save_permission_request),
                        ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
                // The dialog must offer a negative button as well as the positive one.
                assertNotNull(rationale.getButton(DialogInterface.BUTTON_NEGATIVE));
                rationale.getButton(button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
                if (button == DialogInterface.BUTTON_NEGATIVE) {
                    // Dismissing through the negative button must not ask for the permission.
                    assertNull(request);
                } else {
                    assertEquals(2, request.requestCode);
                }
            }
        }
    }

    @Test
    public void aDeniedOrEmptyResultDoesNothing() {
        for (Class<?> gallery : Screens.GALLERIES) {
            Activity screen = Screens.start(gallery);
            Screens.choose(screen, 1, R.string.photo_context_menu_wallpaper);
            shadowOf(screen).getNextStartedActivity(); // the request, shown by the system
            // A denial, then an empty result as the system sends for a cancelled request; neither
            // may start anything or write a copy.
            screen.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
            screen.onRequestPermissionsResult(2, new String[0], new int[0]);
            assertNull(shadowOf(screen).getNextStartedActivity());
            // Passes when the folder is absent or empty.
            assertFalse(folder.exists() && folder.list().length > 0);
        }
    }

    @Test
    public void theReceiverToastsOnceForThisScreensOwnChange() {
        // Granting up front skips the request, so choosing the action goes straight to setting the
        // wallpaper.
        shadowOf(application).grantPermissions(STORAGE);
        // No app takes the "set as" chooser, so the gallery sets the wallpaper itself.
        shadowOf(application).checkActivities(true);
        for (Class<?> gallery : Screens.GALLERIES) {
            // Toast counts are kept across screens, so each gallery starts from zero.
            ShadowToast.reset();
            Activity screen = Screens.start(gallery);
            // A change broadcast before this screen set anything must not toast.
            wallpaperChanged();
            assertEquals(0, ShadowToast.shownToastCount());

            Screens.choose(screen, 0, R.string.photo_context_menu_wallpaper);
            // The shadow WallpaperManager holds the bitmap the gallery set as the system
            // wallpaper.
            assertNotNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
            wallpaperChanged();
            // Two broadcasts after one change of the screen's own must still give exactly one
            // toast.
            wallpaperChanged();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(screen.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }

    private void wallpaperChanged() {
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling the main looper delivers the broadcast to the registered receivers before any
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
