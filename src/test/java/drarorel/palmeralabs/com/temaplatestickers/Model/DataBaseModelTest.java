/*
 * Builds DataBaseModel on the Robolectric application and reads its files table back as
 * "file_name|parent|uri|type" strings. It checks the index built from the shipped script, the
 * fallback when the script named by FILE_DB is missing, and the rebuild on a version change.
 */
package drarorel.palmeralabs.com.temaplatestickers.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseModelTest {
    /**
     * Every uri in the index starts with this provider authority; folder uris end with a slash.
     */
    private static final String URI = "content://palmeralabs.template.com.ContentProvider.AssetsProvider.app_photobomb/";

    @After
    public void restoreScript() {
        // FILE_DB is static, so without this reset a test that changes it would affect later
        // tests.
        DataBaseModel.FILE_DB = "stickers.sql";
    }

    @Test
    public void indexComesFromTheShippedScript() {
        SQLiteDatabase db = DataBaseModel.newInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
        List<String> rows = rows(db);
        // The shipped script gives eight rows. A folder row has an empty parent and a uri ending
        // in a slash; a file row names its folder as parent.
        assertEquals(8, rows.size());
        assertTrue(rows.contains("circles||" + URI + "circles/|folder"));
        assertTrue(rows.contains("teal_square.png|squares|" + URI + "squares/teal_square.png|file"));
    }

    @Test
    public void withoutTheScriptTheAssetTreeIsWalked() {
        DataBaseModel.FILE_DB = "missing.sql";
        List<String> rows = rows(DataBaseModel.newInstance(RuntimeEnvironment.getApplication()).getReadableDatabase());
        // Robolectric lists the asset root with nested paths ("circles/orange_circle.png"), where
        // a device lists "circles", so only the root's rows are the same on both
        assertTrue(rows.contains("||" + URI + "|folder"));
        assertTrue(rows.contains("red_circle.png||" + URI + "red_circle.png|file"));
        // The script is itself an asset at the root, so the walk indexes it as a file too.
        assertTrue(rows.contains("stickers.sql||" + URI + "stickers.sql|file"));
    }

    @Test
    public void newVersionRebuildsTheIndex() {
        DataBaseModel model = DataBaseModel.newInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = model.getWritableDatabase();
        db.execSQL("DELETE FROM files");
        // onUpgrade is called directly: with equal versions it leaves the emptied table as it is,
        // while going from 2 to 3 refills all eight rows.
        model.onUpgrade(db, 2, 2);
        assertEquals(0, rows(db).size());
        model.onUpgrade(db, 2, 3);
        assertEquals(8, rows(db).size());
    }

    private static List<String> rows(SQLiteDatabase db) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT file_name, parent, uri, type FROM files", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2) + "|" + cursor.getString(3));
            }
        }
        return rows;
    }
}
