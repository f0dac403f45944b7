/*
 * Uses Robolectric's native graphics mode so that drawing the decor view fills a real bitmap. The
 * pack server runs once for the class. start waits on MainLooper until both the folder list and
 * the download list have content, clicks position 1, then idles the looper again so the new
 * stickers are in place before the screen is drawn.
 */
package drarorel.palmeralabs.com.flavorstickers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import drarorel.palmeralabs.com.temaplatestickers.MainLooper;
import drarorel.palmeralabs.com.temaplatestickers.View.StickerActivity;
import drarorel.palmeralabs.com.temaplatestickers.View.sticker.DownloadStickersFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import packserver.PackServer;

/**
 * The README's start, no test: the host's part of starting the app. It starts the pack server
 * stand-in, launches the manifest's launcher activity, follows it into StickerActivity, opens a
 * folder, prints what the screen shows and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static HttpServer server;

    @BeforeClass
    public static void startPackServer() throws Exception {
        // Binds PackServer.PORT on loopback; if the port is already taken, start throws and the
        // class fails before the test runs.
        server = PackServer.start(PackServer.PORT);
    }

    @AfterClass
    public static void stopPackServer() {
        server.stop(0);
    }

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The launcher is looked up from the manifest, so the activity started depends on the
        // build's manifest without this class naming it.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // setup runs create, start, resume and visible, so the launcher finishes its startup and
        // records the next activity it starts.
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // StickerActivity is built from the launcher's recorded intent, keeping whatever extras
        // that intent carries.
        StickerActivity screen = Robolectric.buildActivity(StickerActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();

        ListView folders = screen.findViewById(drarorel.palmeralabs.com.temaplatestickers.R.id.folders);
        DownloadStickersFragment downloads = (DownloadStickersFragment) screen.getSupportFragmentManager()
                .findFragmentById(drarorel.palmeralabs.com.temaplatestickers.R.id.downloads);
        // The loaders and the pack fetch finish off the main thread; Robolectric keeps the main
        // looper paused, so idleUntil is what lets their posted results run.
        MainLooper.idleUntil(() -> folders.getCount() > 0 && downloads.getListAdapter() != null);

        for (int i = 0; i < folders.getCount(); i++) {
            System.out.println("folder: " + folders.getItemAtPosition(i));
        }
        // Needs at least two folders: position 1 is the second entry, and showStickers queries its
        // uri right away on this thread.
        folders.performItemClick(null, 1, 1);
        LinearLayout stickers = screen.findViewById(drarorel.palmeralabs.com.temaplatestickers.R.id.stickers);
        System.out.println("opened " + folders.getItemAtPosition(1) + ": " + stickers.getChildCount() + " stickers");
        for (int i = 0; i < downloads.getListAdapter().getCount(); i++) {
            System.out.println("pack to download: " + downloads.getListAdapter().getItem(i));
        }
        // Runs whatever the click and the list updates posted, so the drawn screen is current.
        shadowOf(Looper.getMainLooper()).idle();

        View window = screen.getWindow().getDecorView();
        // Uses the decor view's size after setup; a width or height of zero would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and its target folder must already exist
        // for the stream to open.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start.png");
    }
}
