/*
 * Builds and fills a SQLite table of sticker assets when the database is created or its version
 * changes. onCreate drops and recreates the files table, then either runs the statements of the
 * bundled stickers.sql asset or, when that asset cannot be opened, walks the assets tree itself
 * and inserts one row per folder and file. Each row stores a name, a type of "folder" or "file",
 * the name of its parent folder and a content URI built from the build-time provider base plus the
 * asset path. Instances come only from newInstance, since the constructor is private.
 */
package drarorel.palmeralabs.com.temaplatestickers.Model;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import drarorel.palmeralabs.com.temaplatestickers.BuildConfig;

import java.io.IOException;
import java.io.InputStream;

public class DataBaseModel extends SQLiteOpenHelper {
    public static final String TABLE_FILES = "files";

    public final static String COLUMN_ID_ROW = "_id";
    public final static String COLUMN_NAME_FILE = "file_name";
    public final static String COLUMN_TYPE_FILE = "type";
    public final static String COLUMN_PARENT = "parent";
    public final static String COLUMN_URI = "uri";
    public static String FILE_DB = "stickers.sql";
    /**
     * Maps its ordinal code to the text stored in the type column: 0 gives "folder", 1 gives
     * "file", and any other code would leave the empty string.
     */
    public enum TYPE_FILE{FOLDER(0),FILE(1);  String values="";

        TYPE_FILE(int v){
             switch (v){case 0: values="folder"; break; case 1: values="file"; break;}
        }
        public String getValue(){return values;}
    }
    private static String DATABASE_NAME = "stickers.db";

    private static final String CONTENT_PROVIDER_URI = BuildConfig.CONTENT_PROVIDER_URI;

    private final String DROP_TABLE_FILES = "DROP TABLE IF EXISTS \"" +TABLE_FILES + "\";";
    private final String CREATE_TABLE_FILES ="CREATE TABLE `" + TABLE_FILES + "` ("
            + "`_id` INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "`file_name` TEXT,"
            + "`type` TEXT,"
            + "`parent` TEXT,"
            + "`uri` TEXT);";

    private Context context;

    private DataBaseModel(Context context) {
        super(context, DATABASE_NAME, null, BuildConfig.DATABASE_VERSION);
        this.context = context;
    }

    public static DataBaseModel newInstance(Context context) {
        return new DataBaseModel(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping first lets onUpgrade reuse this method to rebuild the table from nothing,
        // discarding all earlier rows.
        db.execSQL(DROP_TABLE_FILES);
        db.execSQL(CREATE_TABLE_FILES);
        // A null result means the stickers.sql asset could not be opened, which selects the
        // asset-tree scan instead.
        if( loadDataFromAsset(FILE_DB) != null){
            Log.d("INIT DB", "init");
            readSQLFile(db);
        } else {
            // Empty path and name start the scan at the assets root, producing a root folder row
            // whose name and parent are both empty.
            this.readAssets("", "", db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change rebuilds the whole table, so rows are never migrated.
        if (oldVersion != newVersion) {
            onCreate(db);
        }
    }

    /**
     * Recursively inserts one folder row for path, then a file row for each leaf entry and a
     * recursive call for each entry that itself lists children; name is this folder's own name and
     * becomes the parent of its files.
     */
    private void readAssets(String path, String name, SQLiteDatabase db){
        Resources res = context.getResources();
        try {
            String files[]=  res.getAssets().list(path) ;
            if(path.length()>0){
                path = path+"/";
            }
            // Worked example: path "a/b/" splits into ["a","b"], so the parent is "a"; a top-level
            // "a/" splits into ["a"] and keeps the empty parent.
            String pars[] = path.split("/");
            String parent ="";
            if(pars.length>1){
                int lastIndex = pars.length -2;
                parent = pars[ lastIndex ];
            }
            db.execSQL("INSERT INTO " + TABLE_FILES + "( file_name,parent,uri,type) values(?, ?, ?, ? );",
                    new Object[]{name, parent, CONTENT_PROVIDER_URI + path, DataBaseModel.TYPE_FILE.FOLDER.getValue()});
            for(String file : files){
                String filePath = path;
                if(filePath.length()==0){
                    filePath=file;
                }else{
                    filePath=filePath+file;
                }

                String list[]=  res.getAssets().list(filePath) ;
                // An entry whose listing is empty is stored as a file, so an empty asset directory
                // also becomes a file row.
                if( list.length>0) {
                    readAssets(filePath, file, db);
                }else {
                    db.execSQL("INSERT INTO " + TABLE_FILES + "( file_name,parent,uri,type) values(?, ?, ?, ? );",
                            new Object[]{file, name, CONTENT_PROVIDER_URI + path + file, DataBaseModel.TYPE_FILE.FILE.getValue()});
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void readSQLFile(SQLiteDatabase db){
        String SQL_QUERY = loadDataFromAsset(FILE_DB);
        if(SQL_QUERY==null) return;
        // The script is split at each semicolon, and every piece, including any text after the
        // last one, is executed on its own.
        String SQL_QUERY_ARRAY[] = SQL_QUERY.split(";");
        for(String query : SQL_QUERY_ARRAY){
            Log.d("INIT DB", query);
            try{
                db.execSQL(query);
            } catch (Exception e){
                // A failing statement is logged together with the whole script and skipped, so the
                // remaining statements still run.
                Log.d("queryDB", SQL_QUERY+" Exception ->  Type: "+  e.toString() );
            }

        }

    }

    public String loadDataFromAsset(String fileName)   {
        try {
            InputStream is = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled by one read; the bytes are decoded
            // with the platform default charset.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer);

        } catch (IOException ex) {
            // Returning null instead of throwing is what onCreate relies on to detect that the
            // asset is absent.
            return null;
        }

    }

}
