/*
 * Fills one folder list from two loaders: LoadStickers for this app's index and
 * LoadContentStickers for other apps. Each loader hands back a map whose "folder" and "uri" lists
 * line up by position. onLoadFinished merges the latest result of each loader into folders_list
 * and uri_content_list, which the adapter and the click handler share, so position i names folder
 * i and its query uri. A click queries that uri through the content resolver and draws one
 * ImageView per returned row.
 */
package drarorel.palmeralabs.com.temaplatestickers.View;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import drarorel.palmeralabs.com.temaplatestickers.Model.DataBaseModel;
import drarorel.palmeralabs.com.temaplatestickers.R;
import drarorel.palmeralabs.com.temaplatestickers.View.Loaders.LoadContentStickers;
import drarorel.palmeralabs.com.temaplatestickers.View.Loaders.LoadStickers;
import drarorel.palmeralabs.com.temaplatestickers.View.sticker.DownloadStickersFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Lists this app's sticker folders, then other apps', shows the stickers of the chosen folder and
 * offers the packs to download below them.
 */
public class StickerActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<HashMap<String, ArrayList<String>>> {
    private static final int LOAD_STICKERS = 0;
    private static final int LOAD_CONTENT_STICKERS = 1;

    /**
     * folders_list and uri_content_list are parallel: entry i of both must describe the same
     * folder, and they are only rebuilt together in onLoadFinished.
     */
    private final ArrayList<String> folders_list = new ArrayList<>();
    private final ArrayList<String> uri_content_list = new ArrayList<>();
    // Results by loader id, so this app's folders stay first whichever loader finishes first
    private final TreeMap<Integer, HashMap<String, ArrayList<String>>> results = new TreeMap<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, folders_list);
        ListView folders = findViewById(R.id.folders);
        folders.setAdapter(adapter);
        // The clicked position is used as an index into uri_content_list, which works only because
        // both lists are filled in the same order.
        folders.setOnItemClickListener((parent, view, position, id) -> showStickers(uri_content_list.get(position)));

        // Both loaders run at the same time. Whichever finishes first fills the list, and the
        // other merges in when its result arrives.
        LoaderManager.getInstance(this).initLoader(LOAD_STICKERS, null, this).forceLoad();
        LoaderManager.getInstance(this).initLoader(LOAD_CONTENT_STICKERS, null, this).forceLoad();

        // Only on first creation: after a recreation the fragment manager restores the fragment in
        // R.id.downloads itself, and adding it again would put a second one there.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.downloads, new DownloadStickersFragment()).commit();
        }
    }

    private void showStickers(String folderUri) {
        LinearLayout stickers = findViewById(R.id.stickers);
        // Clears the previous folder's stickers so a new choice replaces them instead of
        // appending.
        stickers.removeAllViews();
        // densityDpi / 2 pixels is about half an inch on screen; at 320 dpi each sticker is 160 by
        // 160 pixels.
        int size = getResources().getDisplayMetrics().densityDpi / 2;
        // The query goes through the content resolver, so another app's folder uri reaches that
        // app's provider. It runs on the calling thread, and try-with-resources closes the cursor.
        try (Cursor cursor = getContentResolver().query(Uri.parse(folderUri), null, null, null, null)) {
            int index_uri = cursor.getColumnIndex(DataBaseModel.COLUMN_URI);
            while (cursor.moveToNext()) {
                ImageView sticker = new ImageView(this);
                sticker.setImageURI(Uri.parse(cursor.getString(index_uri)));
                stickers.addView(sticker, size, size);
            }
        }
    }

    @Override
    public Loader<HashMap<String, ArrayList<String>>> onCreateLoader(int id, Bundle args) {
        // Any id other than LOAD_STICKERS gets LoadContentStickers.
        return id == LOAD_STICKERS ? new LoadStickers(this) : new LoadContentStickers(this);
    }

    @Override
    public void onLoadFinished(Loader<HashMap<String, ArrayList<String>>> loader, HashMap<String, ArrayList<String>> data) {
        // A reload from the same loader replaces its earlier entry in results instead of adding a
        // second one.
        results.put(loader.getId(), data);
        // Both lists are rebuilt from every stored result rather than appended to, so repeated
        // deliveries never duplicate folders. Each result needs non-null "folder" and "uri" lists
        // of equal length.
        folders_list.clear();
        uri_content_list.clear();
        for (HashMap<String, ArrayList<String>> result : results.values()) {
            folders_list.addAll(result.get("folder"));
            uri_content_list.addAll(result.get("uri"));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<HashMap<String, ArrayList<String>>> loader) {
    }
}
