/*
 * Turns each row of a cursor with the columns _id, name, langId and isHistory into a word_row
 * view. newView only inflates the row. bindView refills every view each time a row is shown,
 * including rows the list reuses, so it must set every view on every call.
 */
package com.garvatec.swen;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

// HomeActivity's search result list: dictionary words, looked-up ones marked, and the online rows.
public class CustomAdapter extends CursorAdapter {

    public CustomAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.word_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // langId 1 picks language1Name; every other value, 0 included, gives language0Name. The
        // raw id is also written as text into languageIDTV.
        int langId = cursor.getInt(cursor.getColumnIndexOrThrow("langId"));
        String languageName = context.getString(langId == 1 ? R.string.language1Name : R.string.language0Name);
        // An _id of exactly 1000000 marks the online row. For that row the info line is
        // translate_online_from formatted with the language name; for any other row it is just the
        // name.
        boolean isOnline = cursor.getLong(cursor.getColumnIndexOrThrow("_id")) == 1000000;
        // The column must hold a non-null value, and only the string "1" counts as history.
        boolean isHistory = cursor.getString(cursor.getColumnIndexOrThrow("isHistory")).equals("1");

        ((TextView) view.findViewById(R.id.wordNameTextView)).setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        ((TextView) view.findViewById(R.id.languageIDTV)).setText(String.valueOf(langId));
        ((TextView) view.findViewById(R.id.wordInfoTextView)).setText(isOnline
                ? context.getString(R.string.translate_online_from, languageName) : languageName);
        // INVISIBLE keeps the icon's space in the layout, unlike GONE, so the row's width does not
        // change with the mark.
        view.findViewById(R.id.historyImageView).setVisibility(isHistory ? View.VISIBLE : View.INVISIBLE);
    }
}
