/*
 * Runs PackServer on its fixed port for the whole class and checks PLApplication's pack fetch. It
 * covers three cases: a fetch fills listPackages, getPackages follows the default locale and
 * leaves out an installed pack, and a server that is down or an answer without apps still delivers
 * an empty list. fetch collects the callback's list and runs the main looper until the list
 * arrives.
 */
package drarorel.palmeralabs.com.temaplatestickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.sun.net.httpserver.HttpServer;

import drarorel.palmeralabs.com.temaplatestickers.View.sticker.DownloadStickersFragment.PacakageName;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import packserver.PackServer;

@RunWith(RobolectricTestRunner.class)
public class PackagesTest {
    private static HttpServer server;
    /**
     * The default locale when the class loads, restored after each test because one test switches
     * it to Spanish.
     */
    private static final Locale LOCALE = Locale.getDefault();

    @BeforeClass
    public static void startServer() throws Exception {
        server = PackServer.start(PackServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(LOCALE);
    }

    @Test
    public void startupFetchFillsListPackages() throws Exception {
        // The field is emptied first, so the wait below can only pass once a fetch has stored a
        // non-empty list.
        PLApplication.listPackages = new ArrayList<>();
        MainLooper.idleUntil(() -> !PLApplication.listPackages.isEmpty());
        assertEquals("Cat stickers", PLApplication.listPackages.get(0).appName);
    }

    @Test
    public void offersPacksOfTheLanguageThatAreNotInstalled() throws Exception {
        // With a Spanish default locale, the test expects the Spanish pack names.
        Locale.setDefault(new Locale("es", "ES"));
        ResolveInfo installed = new ResolveInfo();
        installed.activityInfo = new ActivityInfo();
        installed.activityInfo.packageName = "com.example.stickers.espacio";
        // Registers a package that answers the GET_STICKERS intent. The pack with that package
        // name is expected to be left out of the two returned.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(BuildConfig.LIBRARY_PACKAGE_NAME + ".GET_STICKERS").addCategory(Intent.CATEGORY_DEFAULT), installed);

        List<PacakageName> packs = fetch();
        assertEquals(2, packs.size());
        assertEquals("com.example.stickers.gatos", packs.get(0).packageName);
        assertEquals("gatos.png", packs.get(0).appImage);
        assertEquals("Pegatinas de gatos", packs.get(0).appName);
        assertEquals("com.example.stickers.comida", packs.get(1).packageName);
    }

    @Test
    public void answerWithoutAppsAndServerDownDeliverEmptyList() throws Exception {
        // Stops the class server so the first fetch below meets a closed port.
        server.stop(0);
        try {
            assertTrue(fetch().isEmpty());
            // Then a server on the same port answers {} with status 200 on every path. A JSON
            // reply without "apps" must also give an empty list.
            HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PackServer.PORT), 0);
            other.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, 2);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write("{}".getBytes());
                }
            });
            other.start();
            try {
                assertTrue(fetch().isEmpty());
            } finally {
                other.stop(0);
            }
        } finally {
            // Restarts the shared server in finally, so later tests in the class still find it
            // whatever failed above.
            server = PackServer.start(PackServer.PORT);
        }
    }

    private static List<PacakageName> fetch() throws InterruptedException {
        List<List<PacakageName>> delivered = new ArrayList<>();
        // delivered::add serves as the loadData callback, and the first delivery is returned.
        PLApplication.getPackages(delivered::add);
        MainLooper.idleUntil(() -> !delivered.isEmpty());
        return delivered.get(0);
    }
}
