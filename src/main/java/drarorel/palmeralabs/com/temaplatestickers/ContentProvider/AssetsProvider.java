/*
 * Answers index queries from the files table that DataBaseModel builds, and opens the assets that
 * the index's uris point to. query turns the last two path segments into the type and parent
 * filters of one table query, and openAssetFile maps a uri's path onto the app's assets. Callers
 * then read a file row's uri column and open that uri through openAssetFile.
 */
package drarorel.palmeralabs.com.temaplatestickers.ContentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import drarorel.palmeralabs.com.temaplatestickers.Model.DataBaseModel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Serves the sticker index to this app and to other sticker apps: ".../files" gives the file rows
 * and ".../folders" the folder rows whose parent is the segment before, or empty when there is
 * none. A row's uri names an asset, which this provider opens for a reader.
 */
public class AssetsProvider extends ContentProvider {
    private DataBaseModel dataBase;

    @Override
    public boolean onCreate() {
        dataBase = DataBaseModel.newInstance(getContext());
        // Returning true reports the provider as loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        int last = segments.size() - 1;
        // Worked cases: ".../circles/files" gives segments [circles, files], so the type is FILE
        // and the parent is "circles". ".../folders" gives [folders], so the type is FOLDER and
        // the parent is "". An empty path gives last = -1, so the type is FILE and the parent is
        // "".
        String type = last >= 0 && segments.get(last).equals("folders")
                ? DataBaseModel.TYPE_FILE.FOLDER.getValue() : DataBaseModel.TYPE_FILE.FILE.getValue();
        String parent = last > 0 ? segments.get(last - 1) : "";
        // The caller's selection and selectionArgs are not used; this fixed filter replaces them,
        // while projection and sortOrder pass through.
        return dataBase.getReadableDatabase().query(DataBaseModel.TABLE_FILES, projection,
                DataBaseModel.COLUMN_TYPE_FILE + " = ? AND " + DataBaseModel.COLUMN_PARENT + " = ?",
                new String[]{type, parent}, null, null, sortOrder);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // The path "/squares/teal_square.png" becomes the asset "squares/teal_square.png". A
            // missing asset, or one openFd can't open because it is stored compressed, reaches the
            // caller as FileNotFoundException naming the uri.
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (IOException e) {
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
