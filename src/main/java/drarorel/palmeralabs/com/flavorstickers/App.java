/*
 * Launcher activity that copies two build-time values into PLApplication's static fields, also
 * saves them to preferences under the same key names, then starts StickerActivity and finishes
 * itself so that pressing Back does not return to it.
 */
package drarorel.palmeralabs.com.flavorstickers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import drarorel.palmeralabs.com.temaplatestickers.PLApplication;
import drarorel.palmeralabs.com.temaplatestickers.View.StickerActivity;

public class App extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);

        PLApplication.in_app_no_ads_sku = BuildConfig.in_app_no_ads_sku;
        PLApplication.pk_r_p = BuildConfig.pk_r_p;

        PLApplication.save_string("in_app_no_ads_sku",BuildConfig.in_app_no_ads_sku);
        PLApplication.save_string("pk_r_p",BuildConfig.pk_r_p);
        startActivity(new Intent(this, StickerActivity.class));
        finish();
    }
}
