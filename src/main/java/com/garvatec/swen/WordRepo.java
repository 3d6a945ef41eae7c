/*
 * Reads and writes the word, translation, history and online tables of a SQLite database reached
 * through DBHelper. Every method asks dbHelper for its own database, runs one statement and closes
 * that database before it returns, so no connection is kept between calls. Writes fill
 * ContentValues for a single table, and two of them return the new row id. Each list query hands
 * back a Cursor already on its first row, or null when nothing matches. The two keyword searches
 * match a name prefix through a half-open range that runs from the keyword up to a copy whose last
 * character is raised by one.
 */
package com.garvatec.swen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class WordRepo {

    /**
     * Created once in the constructor; each method gets a fresh readable or writable database from
     * it.
     */
    private DBHelper dbHelper;

    public WordRepo(Context context) {
        dbHelper = new DBHelper(context);
    }


    /**
     * Changes only the Note column of the row whose _id equals word.wordID and ignores the other
     * Word fields; if no row has that id, nothing changes and no error is raised.
     */
    public void update(Word word) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Note", word.wordNote);

        // The id is bound as a selection argument rather than concatenated into the where clause.
        db.update("word", values, "_id" + "= ?", new String[]{String.valueOf(word.wordID)});

        db.close();

    }



    /**
     * Same pattern as update, but writes only isFav, so a note edited on the same Word object is
     * not saved here.
     */
    public void updateFav(Word word) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isFav", word.isFav);


        db.update("word", values, "_id" + "= ?", new String[]{String.valueOf(word.wordID)});

        db.close();

    }

    /**
     * Stores name, langId and Note for a new row; columns not put, such as isFav and
     * transcription, get whatever default the table declares.
     */
    public int insert(Word word) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", word.wordName);
        values.put("langId", word.langId);

        values.put("Note", word.wordNote);


        long id = db.insert("word", null, values);

        db.close();

        // SQLiteDatabase.insert returns -1 when the row could not be inserted, and that -1 is
        // passed on unchanged by the cast.
        return (int) id;
    }

    //insert online translation
    public int insertOnline(String text, String translation,int languageID) {

        // Saves a text, its translation and the language id as one row of the online table and
        // returns the new row id, or -1 if the insert failed.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("text", text);
        values.put("translation", translation);
        values.put("languageID", languageID);


        long id = db.insert("online", null, values);

        db.close();

        return (int) id;
    }

    /**
     * Appends one row per call, so a word viewed three times has three history rows; the history
     * queries below treat the highest history _id of a word as its latest view.
     */
    public void insertHistory(int wordID) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("wordID", wordID);
        db.insert("history", null, values);
        db.close();
    }

    /**
     * Picks a pseudo-random start point in [0, max(_id)) and returns the first word whose _id is
     * at or above it. Example: with max(_id) 100, a random remainder of 42 selects a row with _id
     * >= 42. On an empty table max(_id) is NULL, the comparison matches nothing and the method
     * returns null.
     */
    public Cursor getWordList()

    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // one random word
        Cursor cursor = db.rawQuery(
                "SELECT _id, name, langId FROM word" +
                        " WHERE _id >= (abs(random()) % (SELECT max(_id) FROM word)) LIMIT 1;"
                , null);

        if (cursor == null) {
            db.close();
            return null;

        }
        // An empty result is closed here and turned into null, so callers only have to test for
        // null.
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;

        }

        // The cursor comes back positioned on its first row; the caller owns it and has to close
        // it.
        db.close();
        return cursor;


    }


    /**
     * Lists favourite words (isFav=1), one row per distinct name in alphabetical order. The inner
     * joins drop favourites that have no translation row. translationsName joins the translation
     * names with commas; SQLite's substr starting at 0 keeps at most 34 characters, and '...' is
     * always appended, so "Haus,Heim" becomes "Haus,Heim...".
     */
    public Cursor getFavList()

    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(
                "select " + "w._id AS _id, " +
                        "w.name AS name, " +
                        "w.langId AS langId, " +
                        "substr(group_concat(wt.name),0,35) || '...' AS translationsName " +
                        "from word w " +
                        "JOIN translation t on w._id=t.idWord " +
                        "JOIN word wt on wt._id=t.idTranslation " +
                        "WHERE " + "w.isFav=1 " +
                        "GROUP BY " + "w.name " +
                        "ORDER BY " + "w.name ASC;", null);

        if (cursor == null) {
            db.close();
            return null;

        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;

        }

        db.close();
        return cursor;


    }

    /**
     * Lists words with a non-empty note; a NULL note fails the LENGTH test as well. The note
     * preview is cut and suffixed the same way as in getFavList and uses the same alias,
     * translationsName, so both cursors expose the same column names.
     */
    public Cursor getNotesList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(
                "select " + "w._id AS _id, " +
                        "w.name AS name, " +
                        "w.langId AS langId, " +
                        "substr(w.Note,0,35) || '...' AS translationsName " +
                        "from word w " +
                        "WHERE LENGTH(w.Note)>0 ", null);

        if (cursor == null) {
            db.close();
            return null;

        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;

        }

        db.close();
        return cursor;

    }

    /**
     * Takes the wordIDs of the ten newest history rows and returns the distinct names among them,
     * the most recently viewed first. Because the join covers all history rows of a word,
     * max(h._id) is its latest view overall. Repeats lower the count: if one word fills three of
     * those ten rows, at most eight names come back.
     */
    public Cursor getHistory10() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select w._id AS _id, " +
                "w.name AS name " +

                "FROM word w " +

                "JOIN history h on h.wordID=w._id " +

                "WHERE w._id IN (" +
                "SELECT wordID " +
                "FROM history " +
                "ORDER BY _id DESC LIMIT 10) " +

                "GROUP BY w.name " +
                "ORDER BY max(h._id) DESC;", null);

        if (cursor == null) {
            db.close();
            return null;

        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;

        }

        db.close();
        return cursor;

    }

    /**
     * Returns every viewed word that has at least one translation, one row per name, newest view
     * first, with the same truncated translationsName preview as getFavList.
     */
    public Cursor getHistoryList()

    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select w._id AS _id, " +
                "w.name AS name, " +
                "w.langId AS langId, " +
                "substr(group_concat(wt.name),0,35) || '...' AS translationsName " +
                "from word w " +
                "JOIN translation t on w._id=t.idWord " +
                "JOIN word wt on wt._id=t.idTranslation " +
                "JOIN history h on h.wordID=w._id " +
                "WHERE w._id IN (" +
                "SELECT wordID " +
                "FROM history " +
                ") GROUP BY w.name " +
                "ORDER BY max(h._id) DESC;", null);

        if (cursor == null) {
            db.close();
            return null;

        }
        if (!cursor.moveToFirst()) {
            db.close();
            cursor.close();
            return null;

        }

        db.close();
        return cursor;

    }

    /**
     * Prefix search on word names. Precondition: keyword is non-null and non-empty, since taking
     * its last character would otherwise throw. Viewed words in the range come first, tagged
     * isHistory '1'. Unviewed words that have a translation follow, tagged '0' and capped at 500.
     */
    public Cursor getWordListByKeyword(String keyword, boolean isTranslationON) {
        Log.e("TAK","getWordListByKeyword ");
        //find upper end of word
        String lastLetter;
        lastLetter = keyword.substring(keyword.length() - 1, keyword.length());
        char lastLetterCharEnd;
        char lastLetterChar;
        lastLetterChar = lastLetter.charAt(0);
        lastLetterCharEnd = (char) (lastLetterChar + 1);
        String keywordCharEnd = keyword.substring(0, keyword.length() - 1) + String.valueOf(lastLetterCharEnd);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // String.format fills in only table and column names; the four bound arguments are, in
        // order, keyword and keywordCharEnd for the history subquery, then the same pair for the
        // non-history one. With isTranslationON, two extra rows with _id 1000000 and name equal to
        // the keyword are added by UNION, one with langId 0 and one with langId 1. Their keyword
        // is inlined with single quotes doubled so the SQL literal stays valid.
        Cursor cursor = db.rawQuery(


      isTranslationON ?

                String.format(
                " SELECT * FROM ( " +

                " SELECT w._id AS _id, w.name AS name, w.langId AS langId, '1' AS isHistory from %s w " +
                "  JOIN history h on h.wordID=w._id " +
                "  WHERE w._id IN (SELECT wordID FROM history ) AND w.%s " +
                "  >=?  AND w.%s " +
                "  < ? " +
                " GROUP BY w.name " +
                " )  UNION " +

                " SELECT * FROM ( " +
                " SELECT   w._id,w.name,w.langId, '0' AS isHistory " +
                " FROM %s w " +
                " JOIN translation t on t.idWord=w._id " +
                " JOIN word wt on t.idTranslation=wt._id " +
                " WHERE w._id NOT IN (SELECT wordID FROM history ) AND w.%s " +
                "  >=?  AND w.%s " +
                "  < ? " +
                " ORDER BY w.%s " +
                " LIMIT 500) group by _id " +

                " UNION " +

                " SELECT 1000000 AS %s, '%s' AS %s, " +
                " 0 AS %s, 0 AS %s " +

                " UNION " +

                " SELECT 1000000 AS %s, '%s' AS %s, " +
                " 1 AS %s, 0 AS %s ORDER BY isHistory DESC, name, langId ", "word", "name", "name", "word", "name", "name", "name", "_id", keyword.replace("'", "''"), "name", "langId", "isHistory", "_id", keyword.replace("'", "''"), "name", "langId", "isHistory")


                        :

                        String.format(
                                " SELECT * FROM (" +

                                        " SELECT w._id AS _id, w.name AS name, w.langId AS langId, '1' AS isHistory from %s w " +
                                        "  JOIN history h on h.wordID=w._id " +
                                        "  WHERE w._id IN (SELECT wordID FROM history ) AND w.%s " +
                                        "  >=?  AND w.%s " +
                                        "  < ? " +
                                        " GROUP BY w.name" +
                                        " )  UNION " +

                                        " SELECT * FROM (" +
                                        " SELECT   w._id,w.name,w.langId, '0' AS isHistory" +
                                        " FROM %s w " +
                                        " JOIN translation t on t.idWord=w._id " +
                                        " JOIN word wt on t.idTranslation=wt._id " +
                                        " WHERE w._id NOT IN (SELECT wordID FROM history ) AND w.%s " +
                                        "  >=?  AND w.%s " +
                                        "  < ? " +
                                        " ORDER BY w.%s " +
                                        " LIMIT 500) group by _id ORDER BY isHistory DESC, name ",
                                "word", "name", "name", "word", "name", "name", "name"),

                new String[]{keyword, keywordCharEnd, keyword, keywordCharEnd});

        if (cursor == null) {

            db.close();
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;

        }
        // As in the other list methods, a non-empty result is returned on its first row and the
        // caller must close it.
        db.close();
        return cursor;


    }


    /**
     * Same prefix range as getWordListByKeyword, but it looks at all words that have a
     * translation, viewed or not, and keeps at most two names. Each name carries Trans_ON, its
     * translations joined with ", ", cut to 29 characters and followed by '...'. With
     * isTranslationON, the two _id 1000000 keyword rows for langId 0 and 1 are added again with an
     * empty Trans_ON.
     */
    public Cursor getWordListByKeywordForEverySearch(String keyword, boolean isTranslationON) {
        //find upper end of word
        Log.e("TAK","getWordListByKeywordForEverySearch");
        String lastLetter;
        lastLetter = keyword.substring(keyword.length() - 1, keyword.length());
        char lastLetterCharEnd;
        char lastLetterChar;
        lastLetterChar = lastLetter.charAt(0);
        lastLetterCharEnd = (char) (lastLetterChar + 1);
        // Same bound as above; for example "b" gives "c", and a single-letter keyword leaves no
        // prefix before the raised character.
        String keywordCharEnd = keyword.substring(0, keyword.length() - 1) + String.valueOf(lastLetterCharEnd);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Only one range is bound here, so the argument array holds just keyword and
        // keywordCharEnd.
        Cursor cursor = db.rawQuery(

                isTranslationON ?

                        String.format(
                        " SELECT * FROM ( "+
                                " SELECT w._id AS _id, "+
                                "w.name AS name, "+
                                "SUBSTR(group_concat(wt.name,', '),0,30)" + "|| '...'" +" AS Trans_ON, "+
                                " w.langId AS langId "+
                                " from %s w "+
                                " JOIN translation t on w._id=t.idWord "+
                                " JOIN word wt on wt._id=t.idTranslation "+

                                " WHERE "+
                                " w.%s "+
                                "  >=?  AND w.%s "+
                                "  < ? "+


                                " GROUP BY w.name LIMIT 2 )"+
                                "  UNION "+
                                " SELECT 1000000 AS %s, '%s' AS %s, '' AS Trans_ON, 0 AS %s "+

                                " UNION "+
                                " SELECT 1000000 AS %s, '%s' AS %s, '' AS Trans_ON, 1 AS %s ",
                                "word", "name", "name", "_id", keyword.replace("'", "''"), "name", "langId", "_id", keyword.replace("'", "''"), "name", "langId")


                        :

                        String.format(
                        " SELECT * FROM ( "+
                        " SELECT w._id AS _id, "+
                        "w.name AS name, "+
                        "SUBSTR(group_concat(wt.name,', '),0,30)" + "|| '...'" +" AS Trans_ON, "+
                        " w.langId AS langId "+
                        " from %s w "+
                        " JOIN translation t on w._id=t.idWord "+
                        " JOIN word wt on wt._id=t.idTranslation "+

                        " WHERE "+
                        " w.%s "+
                        "  >=?  AND w.%s "+
                        "  < ? "+


                        " GROUP BY w.name LIMIT 2 ) ",
                                "word", "name", "name"),

                new String[]{keyword, keywordCharEnd});


        if (cursor == null) {

            db.close();
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;

        }
        db.close();
        return cursor;


    }


    /**
     * Returns up to 100 distinct viewed names, the most recent view first, each tagged isHistory
     * '1'. Unlike getHistoryList, it does not join translation, so words without translations are
     * also listed.
     */
    public Cursor getHistoryListview()

    {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(


                " SELECT w._id AS _id, w.name AS name, w.langId AS langId, '1' AS isHistory " +
                        " from word w " +
                        " JOIN history h on h.wordID=w._id " +
                        " WHERE w._id IN (SELECT wordID FROM history ) " +

                        "GROUP BY w.name ORDER BY max(h._id) DESC LIMIT 100; ", null);



        if (cursor == null) {

            db.close();
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;

        }
        db.close();
        return cursor;


    }


    /**
     * Builds a Word from one row per translation, each row repeating the word's own columns.
     * Example: a word with translations 7 and 9 gives two rows and translationID {7, 9}. When the
     * word has no translation rows, the arrays have length 0 and the scalar fields keep whatever
     * new Word() set.
     */
    public Word getWordById(int wordID) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Word word = new Word();
        // one row per translation of the word
        Cursor cursor = db.rawQuery(

                "SELECT "
                        +"w._id AS _id"
                        +", w.langId"
                        +", w.name"
                        +", w.Note"
                        +", w.isFav"
                        +", w.transcription"
                        +", t.idTranslation AS translationID"
                        +", wt.name AS translationName"

                        +"  FROM translation t"
                        +" JOIN word w on w._id=t.idWord"
                        +" JOIN word wt on wt._id=t.idTranslation"
                        +" WHERE idWord=?"
                ,
                new String[]{String.valueOf(wordID)});

        // The arrays are sized to the row count, so the do-while loop below, which runs once per
        // row, fills every slot and never goes past the end.
        word.translationName = new String[cursor.getCount()];
        word.translationID = new int[cursor.getCount()];
        int i=0;

        if (cursor.moveToFirst()) {

            // The word's own columns are identical on every row, so they are read once from the
            // first row.
            word.wordID = cursor.getInt(cursor
                    .getColumnIndexOrThrow("_id"));
            word.wordName=cursor.getString(cursor
                    .getColumnIndexOrThrow("name"));
            word.wordNote=cursor.getString(cursor.getColumnIndexOrThrow("Note"));

            word.isFav=cursor.getInt(cursor.getColumnIndexOrThrow("isFav"));
            word.langId=cursor.getInt(cursor.getColumnIndexOrThrow("langId"));
            word.transcription =cursor.getString(cursor.getColumnIndexOrThrow("transcription"));

            // moveToFirst has already placed the cursor on row 0, so the loop body runs before the
            // first moveToNext.
            do {
                word.translationName[i]
                        = cursor.getString(cursor.getColumnIndexOrThrow("translationName"));

                word.translationID[i]
                        = cursor.getInt(cursor.getColumnIndexOrThrow("translationID"));

                i++;

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return word;

    }



}
