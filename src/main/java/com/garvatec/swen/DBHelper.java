/*
 * Creates the local SQLite database swen.db on first open by running dictionary.sql and then
 * collection.sql from the assets.
 */
package com.garvatec.swen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

// The dictionary ships as SQL scripts in assets; onCreate runs them, one statement a line.
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "swen.db";
    private static final int DATABASE_VERSION = 1;
    private final Context context;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so if either script throws,
        // everything rolls back and onCreate runs again on the next open.
        runScript(db, "dictionary.sql");
        runScript(db, "collection.sql");
    }

    /**
     * Left empty: raising DATABASE_VERSION calls this instead of onCreate, so the asset scripts
     * are not rerun on existing installs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void runScript(SQLiteDatabase db, String fileName) {
        // A statement split over several lines would reach execSQL in pieces.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // execSQL runs a single statement and returns no rows; blank lines are skipped.
                if (!line.trim().isEmpty()) db.execSQL(line);
            }
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, which aborts onCreate.
            throw new RuntimeException(e);
        }
    }
}
