/*
 * Collects this app's own sticker content from its content provider as parallel label and URI
 * lists for the UI. loadInBackground runs load_folders, which queries the provider base for loose
 * files, sticker files and the folders table, keeping each source only when it returns rows.
 * Results are appended to the static lists on PLApplication and returned in a map under "folder"
 * and "uri", the same shape LoadContentStickers produces.
 */
package drarorel.palmeralabs.com.temaplatestickers.View.Loaders;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

import drarorel.palmeralabs.com.temaplatestickers.BuildConfig;
import drarorel.palmeralabs.com.temaplatestickers.Model.DataBaseModel;
import drarorel.palmeralabs.com.temaplatestickers.PLApplication;
import drarorel.palmeralabs.com.temaplatestickers.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadStickers extends AsyncTaskLoader<HashMap<String,ArrayList<String>>> {
    private static final String CONTENT_PROVIDER_URI = BuildConfig.CONTENT_PROVIDER_URI;

    private ArrayList<String>            folders_list = new ArrayList<>();
    private ArrayList<String>            uri_content_list = new ArrayList<>();
    private HashMap<String, ArrayList<String>> map         = new HashMap<String, ArrayList<String>>();
    Context mContext;

    public LoadStickers(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public HashMap<String, ArrayList<String>>  loadInBackground() {
        // A non-empty result is returned unchanged on later loads, while an empty one triggers a
        // fresh query each time.
        if(folders_list.size()>0){
            return map;
        }
        load_folders();
        // Appended to the shared static lists, so entries from this loader and LoadContentStickers
        // accumulate in the same lists.
        PLApplication.folders_list.addAll(folders_list);
        PLApplication.uri_content_list.addAll(uri_content_list);
        map.put("folder",folders_list);
        map.put("uri",uri_content_list);
        return  map;
    }

    /**
     * Handles a request to completely reset the loader.
     */
    @Override protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();
    }


    public void load_folders(){
        /*Stickers carpeta*/
        Cursor cursor;
        System.out.println("BuildConfig.CONTENT_PROVIDER_URI________________________---"+CONTENT_PROVIDER_URI);
        String _uri =CONTENT_PROVIDER_URI+"files";
        cursor = PLApplication.getAppContext().getContentResolver().query(Uri.parse(_uri), null, null, null, null);
        if(cursor.getCount()>0) {
            // The two fixed sources take their labels from string resources rather than from a
            // package label.
            folders_list.add(PLApplication.getStringPL(R.string.app_name));
            uri_content_list.add(CONTENT_PROVIDER_URI+"files");
        }
        cursor.close();

        _uri =CONTENT_PROVIDER_URI+"stickers/files";
        cursor = PLApplication.getAppContext().getContentResolver().query(Uri.parse(_uri), null, null, null, null);
        if(cursor!=null && cursor.getCount()>0) {
            folders_list.add(PLApplication.getStringPL(R.string.gccl_app_name));
            uri_content_list.add(CONTENT_PROVIDER_URI+"stickers/files");
        }
        if(cursor!=null) cursor.close();

        //Carpetas
        _uri =CONTENT_PROVIDER_URI+"folders";
        Cursor cursorFolder = PLApplication.getAppContext().getContentResolver().query(Uri.parse(_uri), null, null, null, null);
        if(cursorFolder!=null && cursorFolder.getCount()>0) {
            int index_filename = cursorFolder.getColumnIndex(DataBaseModel.COLUMN_NAME_FILE);
            // Each folder's own files URI is queried and the folder is listed only when that query
            // returns rows, so empty folders are left out.
            if( cursorFolder.moveToFirst() ) {
                do {
                    String  folderName= cursorFolder.getString(index_filename);
                    // Example: a folder row named "cats" gives the provider base followed by
                    // "cats/files".
                    String url_folder  = CONTENT_PROVIDER_URI+folderName+"/files";
                    Cursor cursorFiles = PLApplication.getAppContext().getContentResolver().query(Uri.parse(url_folder), null, null, null, null);
                    if(cursorFiles!=null && cursorFiles.getCount()>0) {
                        folders_list.add(folderName);
                        uri_content_list.add(url_folder);
                    }
                    if(cursorFiles!=null) cursorFiles.close();
                } while ( cursorFolder.moveToNext() );
            }

        }
        if(cursorFolder!=null) cursorFolder.close();
    }
}
