/*
 * Runs StickerActivity against PackServer. It waits until the folder list holds three entries and
 * the download fragment has its adapter, then checks the folder names. It clicks "squares" and
 * checks for two sticker images, then checks the offered packs and that choosing one starts a
 * store view intent for its package.
 */
package drarorel.palmeralabs.com.temaplatestickers.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import drarorel.palmeralabs.com.temaplatestickers.MainLooper;
import drarorel.palmeralabs.com.temaplatestickers.R;
import drarorel.palmeralabs.com.temaplatestickers.View.sticker.DownloadStickersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import packserver.PackServer;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {
    @Test
    public void showsFoldersStickersAndPacksToDownload() throws Exception {
        // The server is started here and stopped in finally, so a failed assertion doesn't leave
        // the port bound for later test classes.
        HttpServer server = PackServer.start(PackServer.PORT);
        try {
            StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
            ListView folders = activity.findViewById(R.id.folders);
            DownloadStickersFragment downloads = (DownloadStickersFragment) activity.getSupportFragmentManager().findFragmentById(R.id.downloads);
            // Waits on both because the folder loaders and the pack fetch finish separately. Three
            // entries is the count with only this app's index: the app name plus two root folders.
            MainLooper.idleUntil(() -> folders.getCount() == 3 && downloads.getListAdapter() != null);

            assertEquals(Arrays.asList("Stickers", "circles", "squares"), items(folders.getAdapter()));
            // Position 2 is "squares"; the click runs showStickers synchronously, so its images
            // are there without idling the looper.
            folders.performItemClick(null, 2, 2);
            LinearLayout stickers = activity.findViewById(R.id.stickers);
            assertEquals(2, stickers.getChildCount());
            // A non-null drawable shows that the asset behind the row's uri was opened and
            // decoded.
            assertNotNull(((ImageView) stickers.getChildAt(1)).getDrawable());

            assertEquals(Arrays.asList("Cat stickers", "Space stickers"), items(downloads.getListAdapter()));
            // Calls the click handler directly rather than through the list view; position 1 is
            // the second pack.
            downloads.onListItemClick(downloads.getListView(), null, 1, 1);
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.example.stickers.space", store.getDataString());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Reads an adapter's items in order so they can be compared with a list.
     */
    private static List<Object> items(ListAdapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }
}
