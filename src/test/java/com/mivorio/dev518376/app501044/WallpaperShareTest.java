/*
 * Robolectric tests of the gallery's share and set-as-wallpaper actions, reached from the grid's
 * context menu and from the pager's options menu. Each test gets a freshly set up Gallery67320
 * through the field initializer and drives the menus with Screens. It then checks the bytes saved
 * under Pictures/Fairy Wallpapers against the bundled asset, the chooser and send intents started,
 * and what the content providers serve. The storage permission state is arranged on the shadow
 * application before the action runs, because the action's path depends on it.
 */
package com.mivorio.dev518376.app501044;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {
    /**
     * Cell 0 of the grid shows this asset, as the first test's byte comparison confirms.
     */
    private static final String PHOTO_1 = "Gallery67320/gallery_0/photo_1.jpg";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per method, so every test gets its own activity. setup()
     * runs it through create, start and resume so that the RecyclerView has laid out its cells.
     */
    private final Gallery67320 gallery = Robolectric.buildActivity(Gallery67320.class).setup().get();

    /**
     * The argument is an index among the RecyclerView's laid-out children, so only cells already
     * on screen can be reached.
     */
    private View cell(int position) {
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position);
    }

    /**
     * Saved wallpapers are expected in a "Fairy Wallpapers" folder inside the public Pictures
     * directory of Robolectric's external storage.
     */
    private static File wallpaperFile(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Fairy Wallpapers/" + name);
    }

    /** Checks that the next started activity is the "Set picture as" chooser for a media URI. */
    private static void assertSetPictureAsChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real request as its EXTRA_INTENT.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // A data URI under the external images collection shows that the saved file was registered
        // with MediaStore before the chooser was offered.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void gridSetAsWallpaperCopiesThePhotoAndOffersSetPictureAs() throws Exception {
        // The permission is granted up front so that the action saves at once instead of asking
        // first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.pickFromContextMenu(cell(0), R.string.photo_context_menu_wallpaper);
        assertArrayEquals(Screens.asset(PHOTO_1), Screens.read(new FileInputStream(wallpaperFile("wallpaper.jpg"))));
        assertSetPictureAsChooser(shadowOf(gallery).getNextStartedActivity());

        // A second save of the same photo while wallpaper.jpg exists must land in wallpaper1.jpg
        // with the same bytes, so an earlier file is kept, not overwritten.
        Screens.pickFromContextMenu(cell(0), R.string.photo_context_menu_wallpaper);
        assertArrayEquals(Screens.asset(PHOTO_1), Screens.read(new FileInputStream(wallpaperFile("wallpaper1.jpg"))));
    }

    @Test
    public void gridSetAsWallpaperExplainsAndAsksForStorageFirst() {
        // With no grant and the rationale flag set, the action shows an explanation dialog instead
        // of saving.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Screens.pickFromContextMenu(cell(1), R.string.photo_context_menu_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity requests the permission with request code 2, and the same code is passed
        // back below.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

        // The grant is made before the result is delivered, as the system would have done, so the
        // retried save finds the permission in place.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(wallpaperFile("wallpaper.jpg").exists());
        assertSetPictureAsChooser(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectlyAndConfirmed() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, startActivity throws ActivityNotFoundException for intents
        // nothing resolves. The "Set picture as" chooser therefore cannot start, and the code sets
        // the wallpaper itself through WallpaperManager.
        shadowOf(app).checkActivities(true);
        Screens.pickFromContextMenu(cell(2), R.string.photo_context_menu_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Setting the bitmap shows no toast yet, because the confirmation waits for the system's
        // broadcast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // This broadcast imitates the system reporting the change, and the idle delivers it to the
        // screen's receiver, which shows the toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridShareSendsTheAssetThroughFileAssetProvider() throws Exception {
        // Sharing asks for no storage permission, since the asset is served straight from the APK.
        Screens.pickFromContextMenu(cell(0), R.string.photo_context_menu_share);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority followed by the asset path itself, with no copy made.
        assertEquals("content://com.mivorio.dev518376.app501044.provider.FileAssetProvider/" + PHOTO_1, stream.toString());

        ContentResolver resolver = app.getContentResolver();
        assertArrayEquals(Screens.asset(PHOTO_1), Screens.read(resolver.openInputStream(stream)));
        // A query with a null projection must still return the display name and size columns that
        // receiving apps read.
        Cursor row = resolver.query(stream, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("photo_1.jpg", row.getString(row.getColumnIndex("_display_name")));
        assertEquals(Screens.asset(PHOTO_1).length, row.getLong(row.getColumnIndex("_size")));
    }

    @Test
    public void fileAssetProviderRefusesAMissingAsset() {
        // A path that names no asset.
        Uri missing = Uri.parse("content://com.mivorio.dev518376.app501044.provider.FileAssetProvider/Gallery67320/none.jpg");
        try {
            app.getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The error message is the unable_to_open_file string formatted with the requested
            // URI.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }

    @Test
    public void pagerShareSendsACopyThroughFileProviderWrapper() throws Exception {
        // The index_position extra opens the pager on page 1, which shows photo_2.
        Gallery67320_Content pager = Robolectric.buildActivity(Gallery67320_Content.class,
                new Intent().putExtra("index_position", 1)).setup().get();
        assertTrue(shadowOf(pager).clickMenuItem(R.id.share));
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // This authority differs from FileAssetProvider's, since the pager shares a copied file
        // through the file provider.
        assertEquals("com.mivorio.dev518376.app501044.provider", stream.getAuthority());
        // The read grant flag lets the receiving app open the URI without a permission of its own.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(Screens.asset("Gallery67320/gallery_0/photo_2.jpg"),
                Screens.read(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void pagerSetAsWallpaperUsesTheCurrentPage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery67320_Content pager = Robolectric.buildActivity(Gallery67320_Content.class,
                new Intent().putExtra("index_position", 2)).setup().get();
        // The page opened at index 2 shows photo_3, and its bytes are what must be saved.
        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
        assertArrayEquals(Screens.asset("Gallery67320/gallery_0/photo_3.jpg"),
                Screens.read(new FileInputStream(wallpaperFile("wallpaper.jpg"))));
        assertSetPictureAsChooser(shadowOf(pager).getNextStartedActivity());
    }
}
