/*
 * Small callbacks in one class, switched on kind as in TaskRunner. Kind 1 takes the outcome of a
 * postMessage and has nothing more to do with it. Kind 12 reads the ids of all work not yet
 * finished from the work database.
 */
package app.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class LambdaGroup implements Function1<Object, Object> {
  public final int kind;

  public LambdaGroup(int kind) {
    this.kind = kind;
  }

  @Override
  public Object invoke(Object value) {
    if (kind != 12) {
      return null;
    }
    // Finished work is SUCCEEDED (2), FAILED (3) or CANCELLED (5).
    ArrayList<String> ids = new ArrayList<>();
    try (Cursor cursor = ((SQLiteDatabase) value).rawQuery(
        "SELECT id FROM WorkSpec WHERE state NOT IN (?, ?, ?)", new String[] {"2", "3", "5"})) {
      while (cursor.moveToNext()) {
        ids.add(cursor.getString(0));
      }
    }
    return ids;
  }
}
