package com.brivenix.urgpediatrie.DataBase;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper that serves a prebuilt SQLite file shipped in the assets folder instead of building a
 * schema, so onCreate and onUpgrade are left empty.
 */
public class DataBaseHelper extends SQLiteOpenHelper
{
    //The Android's default system path of your application database.
    private static String DB_PATH = "";
    private static String DB_NAME ="urgPediatrie.db";
    private SQLiteDatabase mDataBase;
    private final Context mContext;

    private static String TAG = "DataBaseHelper";

    public DataBaseHelper(Context context)
    {
        // Version 5 is passed to the framework, but with an empty onUpgrade a bumped version never
        // replaces the copied file.
        super(context, DB_NAME, null, 5);
        // DB_PATH is static and set here, so checkDataBase, copyDataBase and openDataBase all rely
        // on a helper having been constructed first.
        DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        this.mContext = context;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * @return 1 if the database was copied, 0 if it already existed
     * */
    public int createDataBase() throws IOException
    {
        // Stays 0 when the file is already on disk, so callers can tell a fresh copy (1) from a
        // reuse.
        int state = 0;
        boolean dbExist = checkDataBase();

        if(!dbExist)
        {
            // Opening and closing once makes the framework create the databases folder, so the
            // FileOutputStream in copyDataBase has a directory to write into.
            this.getReadableDatabase();
            this.close();
            try
            {
                copyDataBase();
                state = 1;
            }
            catch (IOException e)
            {
                // The partial file of a failed copy is deleted, so the next start copies again.
                // The failure is rethrown as an Error, so callers catching IOException will not
                // catch it.
                deleteDataBase();
                throw new Error("ErrorCopyingDataBase");
            }
        }
        return state;
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase()
    {
        // Only the file's presence is checked; createDataBase deletes the file of a failed copy.
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    /**
     * The result of delete is ignored, so a failed delete is silent.
     */
    public void deleteDataBase() {
        File file = new File(DB_PATH + DB_NAME);
        file.delete();
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDataBase() throws IOException
    {
        //Open your local db as the input stream
        InputStream mInput = mContext.getAssets().open(DB_NAME);
        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        // The file is copied 1024 bytes at a time; the loop ends when read returns 0 or -1.
        byte[] mBuffer = new byte[1024];
        int mLength;
        while ((mLength = mInput.read(mBuffer)) > 0)
        {
            mOutput.write(mBuffer, 0, mLength);
        }
        // Streams are closed only on success; an exception during the copy leaves them open.
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * Open the database, so we can query it
     * return boolean true if it's open, false if it's not
     */
    public boolean openDataBase() throws SQLException {
        // CREATE_IF_NECESSARY makes an empty database if the file is missing, so later queries
        // would fail on missing tables rather than here.
        mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close()
    {
        // Closes the handle from openDataBase before the framework's own handle.
        if(mDataBase != null)
        {
            mDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {}

}
