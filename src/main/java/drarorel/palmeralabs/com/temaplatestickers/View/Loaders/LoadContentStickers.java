/*
 * Discovers sticker content published by other installed apps and hands it to the UI as two
 * parallel lists. loadInBackground runs getContentProviders, which scans every installed package
 * for content providers whose authority contains a fixed template string, skipping this app's own
 * provider, and queries each match for loose files, sticker files and named folders. Every hit
 * adds a display label to one list and the matching content URI to the other at the same position.
 * The lists are appended to the static lists on PLApplication and returned in a map under the keys
 * "folder" and "uri".
 */
package drarorel.palmeralabs.com.temaplatestickers.View.Loaders;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

import drarorel.palmeralabs.com.temaplatestickers.BuildConfig;
import drarorel.palmeralabs.com.temaplatestickers.Model.DataBaseModel;
import drarorel.palmeralabs.com.temaplatestickers.PLApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadContentStickers extends AsyncTaskLoader<HashMap<String,ArrayList<String>>> {
    private static final String CONTENT_PROVIDER_URI = BuildConfig.CONTENT_PROVIDER_URI;

    /**
     * Parallel with uri_content_list: the label at index i names the content at the URI at index
     * i.
     */
    private ArrayList<String>            folders_list = new ArrayList<>();
    private ArrayList<String>            uri_content_list = new ArrayList<>();
    private HashMap<String, ArrayList<String>> map         = new HashMap<String, ArrayList<String>>();
    Context mContext;

    public LoadContentStickers(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public HashMap<String, ArrayList<String>>  loadInBackground() {
        // Once any entry was found, later loads return the same cached map without querying again;
        // when nothing was found the scan runs again on every load.
        if(folders_list.size()>0){
            return map;
        }
        getContentProviders();
        // These static lists are appended to, not replaced, so each scan that reaches this point
        // adds its entries to whatever they already hold.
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
        // Only loading is stopped; the collected lists and map are kept, so a reset does not force
        // a new scan.
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();
    }


    public void getContentProviders(){
        Cursor cursor;
        try{
            PackageManager pm = PLApplication.getAppContext().getPackageManager();
            // GET_PROVIDERS fills each PackageInfo's providers array; a package without providers
            // leaves it null, which the check below skips.
            List<PackageInfo> packInfos = PLApplication.getAppContext().getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
            for(PackageInfo pack: packInfos){
                ProviderInfo[] providers = pack.providers;
                if(providers != null){
                    for(ProviderInfo provider : providers){
                        if(provider.authority == null ) continue;
                        if(!provider.authority.contains("palmeralabs.template.com.ContentProvider.AssetsProvider") ) continue;
                        // Skip this app's own provider (authority without scheme and trailing slash)
                        if(provider.authority.contains(CONTENT_PROVIDER_URI.substring(10, CONTENT_PROVIDER_URI.length() - 1)) ) continue;

                        String _uri = "content://"+provider.authority+"/files";
                        cursor = PLApplication.getAppContext().getContentResolver().query(Uri.parse(_uri), null, null, null, null);
                        // A URI counts only when its query returns at least one row; the package's
                        // application label then becomes its display name.
                        if(cursor!=null && cursor.getCount()>0){
                            uri_content_list.add(_uri);
                            folders_list.add(pm.getApplicationLabel(pack.applicationInfo).toString());
                        }
                        if(cursor!=null) cursor.close();

                        // Checked independently of the first query, so one package can contribute
                        // two entries with the same label.
                        _uri = "content://"+provider.authority+"/stickers/files";
                        cursor = PLApplication.getAppContext().getContentResolver().query(Uri.parse(_uri), null, null, null, null);

                        if(cursor!=null && cursor.getCount()>0){
                            uri_content_list.add(_uri);
                            folders_list.add(pm.getApplicationLabel(pack.applicationInfo).toString());
                        }
                        if(cursor!=null) cursor.close();

                        //Carpetas
                        _uri = "content://"+provider.authority+"/stickers/folders";
                        Cursor cursorFolder = PLApplication.getAppContext().getContentResolver().query(Uri.parse(_uri), null, null, null, null);
                        if(cursorFolder!=null && cursorFolder.getCount()>0){
                            int index_filename = cursorFolder.getColumnIndex(DataBaseModel.COLUMN_NAME_FILE);
                            while (cursorFolder.moveToNext()) {
                                String folderName= cursorFolder.getString(index_filename);
                                String url_folder  = "content://"+provider.authority+"/"+folderName+"/files";
                                uri_content_list.add(url_folder);
                                folders_list.add(folderName);
                            }
                        }
                        if(cursorFolder!=null) cursorFolder.close();


                    }
                }
            }

        } catch (Exception e){
            // Any exception ends the whole scan, so entries gathered before it stay in the lists
            // and later providers are not visited; the Throwable catch swallows errors as well.
            System.out.println("EXCEPTIO LEYENDO PAQUETES");
        } catch (Throwable e){
        } finally {
            System.out.println("FINLY LEYENDO PAQUETES");
        }
    }


}
