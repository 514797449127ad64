/*
 * Working replacement for WorkManager's database, on Android's own SQLite: work specs by id and
 * state, and long preferences.
 */
package androidx.work.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import workmodel.PreferenceEntry;
import workmodel.WorkSpecQueries;

/**
 * This class is a plain SQLite helper rather than a Room database, as WorkManager's is, and
 * upgrades are not handled.
 */
public final class WorkDatabase extends SQLiteOpenHelper {
    public WorkDatabase(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE WorkSpec (id TEXT PRIMARY KEY, state INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE Preference (`key` TEXT PRIMARY KEY, long_value INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public WorkSpecQueries workSpecQueries() {
        return new WorkSpecQueries(this);
    }

    public WorkDatabase preferences() {
        return this;
    }

    public void insertPreference(PreferenceEntry entry) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO Preference (`key`, long_value) VALUES (?, ?)",
                new Object[] {entry.key, entry.value});
    }
}
