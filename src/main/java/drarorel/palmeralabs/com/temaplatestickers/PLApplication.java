/*
 * Application subclass that holds process-wide static state for the sticker app: the application
 * context, the activity most recently created, started or resumed, the list of sticker packs
 * offered for download, and values copied in by the launcher. onCreate stores the context first
 * because every static helper here reads resources or preferences through it. It then starts
 * getPackages, which fetches a pack list over REST on a worker thread, drops packs whose apps are
 * already installed, and posts the result back through a loadData listener. The remaining static
 * methods wrap preferences, resources, and runtime storage and camera permission checks.
 */
package drarorel.palmeralabs.com.temaplatestickers;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.module.palmeralabs.plutil.PLNetwork.MURest;
import com.module.palmeralabs.plutil.PLStorePreference.storePreferences;
import com.module.palmeralabs.plutil.PLUtils.MUAndroid;

import drarorel.palmeralabs.com.temaplatestickers.View.sticker.DownloadStickersFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PLApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * When true, onCreate leaves can_show_ads at its default false; when false, ads are enabled at
     * startup.
     */
    public static boolean rgpd_activated = true;
    private static PLApplication singleton;
    /**
     * Filled asynchronously after startup, so it stays empty until getPackages delivers; it is
     * then replaced by the delivered list rather than appended to.
     */
    public static List<DownloadStickersFragment.PacakageName> listPackages = new ArrayList<DownloadStickersFragment.PacakageName>();
    private static Context context;
    public static boolean can_show_ads;
    public static boolean rgpd_debug = false;

    /**
     * Instance method that returns the static singleton, which is only set in onCreate.
     */
    public PLApplication getInstance() {
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (!PLApplication.rgpd_activated) {
            PLApplication.can_show_ads = true;
        }

        // Registering this object as lifecycle callback is what keeps current_activity up to date
        // for getFragmentManager and get_current_activity.
        registerActivityLifecycleCallbacks(this);

        singleton = this;

        // Must come before getPackages, whose worker thread calls getStringPL and therefore
        // getAppContext.
        context = getApplicationContext();
        ping();

        // Called on the main thread, so the handlers inside getPackages deliver the list back on
        // the main thread; until then listPackages keeps its previous value.
        getPackages(new loadData() {
            @Override
            public void loaded(ArrayList<DownloadStickersFragment.PacakageName> listPackages) {
                PLApplication.listPackages = listPackages;
            }
        });
    }

    /**
     * Goes through getAppContext, so it works only after onCreate has stored the context.
     */
    public static void save_string(String _key, String _value){
        storePreferences.setString(PLApplication.getAppContext(), _key, _value);
    }

    public static String get_string(String _key){
        return storePreferences.getString(PLApplication.getAppContext(), _key);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Needs a tracked activity: before any activity has been created, current_activity is null and
     * this call throws.
     */
    public static FragmentManager getFragmentManager(){
        return current_activity.getFragmentManager();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public static interface loadData {
        void loaded(ArrayList<DownloadStickersFragment.PacakageName> listPackages);
    }

    public static String PackageName() {
        return getAppContext().getPackageName();
    }

    public static Resources getResourcesPL() {
        return getAppContext().getResources();
    }

    public static String getStringPL(int id) {
        return getResourcesPL().getString(id);
    }

    public static int getIntegerPL(int id) { return getResourcesPL().getInteger(id); }

    private void ping() {
    }

    public static void getPackages(final loadData listener){

        // One-element array handed to MURest.callRestJson; its contents are not read afterwards.
        final int error[] = new int[1];
        Handler h_ok;
        Handler h_ko;

        // The no-argument constructor binds each handler to the calling thread's Looper, so the
        // caller must be on a Looper thread such as the main thread, and the listener runs there.
        h_ok = new Handler();
        h_ko = new Handler();


        // Shared by all delivery paths, so the listener gets an empty list when the request fails
        // or the response has no apps key.
        final ArrayList<DownloadStickersFragment.PacakageName> lista = new ArrayList<DownloadStickersFragment.PacakageName>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("op", "app_stickers");
                // Keeps the part before the first underscore, e.g. en_US becomes en; a value with
                // no underscore is sent whole.
                params.put("lang", MUAndroid.getLanguage().split("_")[0]);

                // Blocking network call, which is why it runs on this worker thread instead of the
                // caller's.
                final JSONObject result = MURest.callRestJson(getStringPL(R.string.api_palmera_address), params, MURest.GET, error);
                if (result != null) {

                    // Parsing and getLocalPackages run on the handler's thread, not on the worker.
                    h_ok.post(new Runnable() {
                        @Override
                        public void run() {
                            if(result.has("apps")){
                                try{
                                    // Packages of installed apps answering the GET_STICKERS
                                    // intent, used below to filter the server list.
                                    final List<String> lista_local =  getLocalPackages();

                                    JSONArray array_apps = result.getJSONArray("apps");
                                    DownloadStickersFragment.PacakageName data;
                                    JSONObject obj;

                                    // For example, if the server lists packs A, B and C and only B
                                    // is installed, the listener gets A and C in server order.
                                    for(int i = 0; i < array_apps.length(); i++){
                                        obj = array_apps.getJSONObject(i);

                                        if(obj != null){
                                            data = new DownloadStickersFragment.PacakageName();

                                            // Each field is set only when its key is present in
                                            // the JSON object.
                                            if(obj.has("package"))
                                                data.packageName = obj.getString("package");

                                            if(obj.has("imagen"))
                                                data.appImage = obj.getString("imagen");

                                            if(obj.has("nombre"))
                                                data.appName = obj.getString("nombre");

                                            // Only offer packs that are not installed yet
                                            if(!lista_local.contains(data.packageName)){
                                                lista.add(data);
                                            }

                                        }
                                    }
                                }
                                catch (JSONException e){
                                    // A parse error stops the loop but keeps the entries added so
                                    // far; the finally block still delivers that partial list.
                                    e.printStackTrace();
                                }
                                finally {
                                    if(listener!= null)
                                        listener.loaded(lista);
                                }
                            }
                            else{
                                if(listener!= null)
                                    listener.loaded(lista);
                            }
                        }
                    });
                }
                else{
                    // A null result means the request failed; the empty list is still posted, so
                    // the listener is called on failure too.
                    h_ko.post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener!= null)
                                listener.loaded(lista);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Lists installed apps exposing an activity for the action LIBRARY_PACKAGE_NAME plus
     * .GET_STICKERS in the default category, one entry per matching activity. Any exception is
     * logged and the list gathered so far is returned, possibly empty.
     */
    private static List<String> getLocalPackages(){
        List<String> listPackages = new ArrayList<>();
        List<ResolveInfo> plugins;

        Intent mainIntent = new Intent(BuildConfig.LIBRARY_PACKAGE_NAME + ".GET_STICKERS");
        mainIntent.addCategory(Intent.CATEGORY_DEFAULT);

        try {
            plugins = PLApplication.getAppContext().getPackageManager().queryIntentActivities(mainIntent, 0);

            for (ResolveInfo resolveInfo : plugins) {
                listPackages.add(resolveInfo.activityInfo.packageName);
            }
        } catch (Exception e) {
            Log.i("WIDGET", "Unable to launch camera: " + e);
        }

        return listPackages;
    }

    /**
     * Returns the permission state read before any request, so the call that triggers the dialog
     * returns false even if the user then grants; the answer reaches the activity's permission
     * callback with request code 100. Below API 23 permissions are granted at install, so it
     * returns true at once.
     */
    public static  boolean checkForWriteExternalStoragePermissions(Activity activity){

        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
            return true;

        int permisos = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(permisos != PackageManager.PERMISSION_GRANTED){
            // Both branches issue the same request and toast, so whether a rationale is due does
            // not change the outcome.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);

                Toast.makeText(activity, R.string.storage_needed_perms, Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);

                Toast.makeText(activity, R.string.storage_needed_perms, Toast.LENGTH_SHORT).show();
            }
        }

        return permisos == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same pattern as the write check, for READ_EXTERNAL_STORAGE with request code 101; the return
     * value is likewise the state before the request.
     */
    public static  boolean checkForReadExternalStoragePermissions(Activity activity){

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
            return true;

        int permisos = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permisos != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        101);

                Toast.makeText(activity, R.string.storage_needed_perms, Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        101);

                Toast.makeText(activity, R.string.storage_needed_perms, Toast.LENGTH_SHORT).show();
            }
        }

        return permisos == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests CAMERA and WRITE_EXTERNAL_STORAGE together under code 102 if either is missing, but
     * the return value reflects only CAMERA: with camera granted and storage denied it returns
     * true while the request is still shown.
     */
    public static boolean checkForCameraPermissions(Activity activity) {

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
            return true;

        int camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int write_external = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if ((camera != PackageManager.PERMISSION_GRANTED) || (write_external != PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.CAMERA)) {

                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        102);

                Toast.makeText(activity, R.string.storage_needed_perms_camera, Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        102);

                Toast.makeText(activity, R.string.storage_needed_perms_camera, Toast.LENGTH_SHORT).show();
            }
        }

        return camera == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Public mutable lists shared through static fields; no method in this class reads or writes
     * them.
     */
    public static ArrayList<String> folders_list = new ArrayList<>();
    public static ArrayList<String> uri_content_list = new ArrayList<>();


    /**
     * Null until the launcher activity copies them in from its build configuration at startup.
     */
    public static String in_app_no_ads_sku = null;
    public static String pk_r_p = null;

    /**
     * Last activity that was created, started or resumed; the other lifecycle callbacks leave it
     * unchanged.
     */
    static Activity current_activity;


    public static Activity get_current_activity() {
        Log.w("CURRENT_ACTIVITY", "CURRENT ACTIVITY SET");
        return current_activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Log.w("CURRENT_ACTIVITY", "CURRENT ACTIVITY SET");
        // Set on create, start and resume, so an activity returning to the foreground becomes
        // current again.
        current_activity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.w("CURRENT_ACTIVITY", "CURRENT ACTIVITY SET");
        current_activity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.w("CURRENT_ACTIVITY", "CURRENT ACTIVITY SET");
        current_activity = activity;
    }

    /**
     * Pause, stop, save and destroy events are ignored, so current_activity keeps pointing at the
     * last activity that came forward.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
}
