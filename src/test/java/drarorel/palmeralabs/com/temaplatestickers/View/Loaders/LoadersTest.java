/*
 * Exercises AssetsProvider through the content resolver, and calls the two loaders'
 * loadInBackground directly on the test thread. OWN is this app's authority. OTHER is an authority
 * the test registers for an installed package whose provider is the same AssetsProvider class, so
 * both authorities read the one database. The last test relies on this: a row inserted here shows
 * up through OTHER.
 */
package drarorel.palmeralabs.com.temaplatestickers.View.Loaders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import drarorel.palmeralabs.com.temaplatestickers.ContentProvider.AssetsProvider;
import drarorel.palmeralabs.com.temaplatestickers.Model.DataBaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
    private static final String OWN = "content://palmeralabs.template.com.ContentProvider.AssetsProvider.app_photobomb/";
    private static final String OTHER = "content://palmeralabs.template.com.ContentProvider.AssetsProvider.other/";
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void providerAnswersEachPathForm() throws Exception {
        // Path forms: root files, root folders, and the files of "circles". A segment with no
        // rows, such as "stickers", gives an empty cursor rather than an error.
        assertEquals(2, count(OWN + "files"));
        assertEquals(2, count(OWN + "folders"));
        assertEquals(2, count(OWN + "circles/files"));
        assertEquals(0, count(OWN + "stickers/files"));
        assertEquals(0, count(OWN + "stickers/folders"));
        // Takes the first sticker uri under "squares" and reads it through openAssetFile; bytes 1
        // to 3 of a PNG signature spell PNG.
        try (Cursor cursor = application.getContentResolver().query(Uri.parse(OWN + "squares/files"), null, null, null, null)) {
            cursor.moveToFirst();
            Uri sticker = Uri.parse(cursor.getString(cursor.getColumnIndex(DataBaseModel.COLUMN_URI)));
            byte[] png = new byte[4];
            application.getContentResolver().openInputStream(sticker).read(png);
            assertEquals("PNG", new String(png, 1, 3));
        }
    }

    @Test
    public void loadStickersListsThisAppsFolders() {
        // a row under "stickers" shows the stickers/files entry
        DataBaseModel.newInstance(application).getWritableDatabase().execSQL(
                "INSERT INTO files (file_name, parent, uri, type) VALUES (?, ?, ?, ?)",
                new Object[]{"star.png", "stickers", OWN + "stickers/star.png", "file"});
        // loadInBackground is called directly, so no loader manager or worker thread is involved.
        HashMap<String, ArrayList<String>> loaded = new LoadStickers(application).loadInBackground();

        // Names and uris line up by position: app_name maps to OWN+"files" and gccl_app_name to
        // OWN+"stickers/files", followed by the root folders.
        assertEquals(Arrays.asList("Stickers", "More stickers", "circles", "squares"), loaded.get("folder"));
        assertEquals(Arrays.asList(OWN + "files", OWN + "stickers/files", OWN + "circles/files", OWN + "squares/files"), loaded.get("uri"));
    }

    @Test
    public void loadContentStickersListsOtherAppsOnly() {
        // Describes an installed package whose provider uses the OTHER authority and whose label
        // is "Other stickers"; installPackage makes the package manager report it.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "palmeralabs.template.com.ContentProvider.AssetsProvider.other";
        provider.name = AssetsProvider.class.getName();
        provider.packageName = "com.example.other";
        PackageInfo other = new PackageInfo();
        other.packageName = provider.packageName;
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = provider.packageName;
        other.applicationInfo.nonLocalizedLabel = "Other stickers";
        provider.applicationInfo = other.applicationInfo;
        other.providers = new ProviderInfo[]{provider};
        shadowOf(application.getPackageManager()).installPackage(other);
        // the other app keeps its folders under "stickers"
        DataBaseModel.newInstance(application).getWritableDatabase().execSQL(
                "INSERT INTO files (file_name, parent, uri, type) VALUES (?, ?, ?, ?)",
                new Object[]{"animals", "stickers", OTHER + "stickers/animals/", "folder"});

        HashMap<String, ArrayList<String>> loaded = new LoadContentStickers(application).loadInBackground();

        // Only the other package's entries appear: its label with OTHER+"files", then each folder
        // under its "stickers" with that segment dropped from the uri. This app's own folders are
        // absent even though they share the database.
        assertEquals(Arrays.asList("Other stickers", "animals"), loaded.get("folder"));
        assertEquals(Arrays.asList(OTHER + "files", OTHER + "animals/files"), loaded.get("uri"));
    }

    /**
     * Row count of a single provider query; the cursor is closed before returning.
     */
    private int count(String uri) {
        try (Cursor cursor = application.getContentResolver().query(Uri.parse(uri), null, null, null, null)) {
            return cursor.getCount();
        }
    }
}
