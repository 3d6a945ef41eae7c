/*
 * Binds each cursor row to word2_row by copying the _id, name and translationsName columns as
 * text. newView only inflates, and bindView refills rows the list reuses.
 */
package com.garvatec.swen;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

// FavActivity's list: a word with its translations; the hidden id is read back on tap.
public class word2Adapter extends CursorAdapter {

    public word2Adapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.word2_row, parent, false);
    }

    /**
     * The _id is shown as a string, so it round-trips as text. getColumnIndexOrThrow throws if the
     * query leaves out any of the three columns.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.word2IDTextView)).setText(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
        ((TextView) view.findViewById(R.id.word2NameTextView)).setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        ((TextView) view.findViewById(R.id.translationsNameTextView)).setText(cursor.getString(cursor.getColumnIndexOrThrow("translationsName")));
    }
}
