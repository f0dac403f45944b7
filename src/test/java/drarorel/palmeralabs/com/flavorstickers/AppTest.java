/*
 * Launches App under Robolectric and checks three things: it copies the BuildConfig sku and key
 * into PLApplication's fields and its string store, it starts StickerActivity, and it finishes
 * itself.
 */
package drarorel.palmeralabs.com.flavorstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import drarorel.palmeralabs.com.temaplatestickers.PLApplication;
import drarorel.palmeralabs.com.temaplatestickers.View.StickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void launchCopiesSkuAndKeyThenOpensStickers() {
        App app = Robolectric.buildActivity(App.class).create().get();

        assertEquals(BuildConfig.in_app_no_ads_sku, PLApplication.in_app_no_ads_sku);
        assertEquals(BuildConfig.pk_r_p, PLApplication.pk_r_p);
        assertEquals(BuildConfig.in_app_no_ads_sku, PLApplication.get_string("in_app_no_ads_sku"));
        assertEquals(BuildConfig.pk_r_p, PLApplication.get_string("pk_r_p"));
        // The shadow records the intent App passed to startActivity without launching it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StickerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(app.isFinishing());
    }
}
