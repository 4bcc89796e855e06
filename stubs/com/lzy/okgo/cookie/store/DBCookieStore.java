/*
 * Stand-in for OkGo's DBCookieStore: keeps cookies in SQLite, so they outlive the process until they expire.
 */
package com.lzy.okgo.cookie.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore extends SQLiteOpenHelper {
    private static final String TABLE = "cookie";

    public DBCookieStore(Context context) {
        super(context, "okgo_cookie.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (name TEXT, value TEXT, domain TEXT, path TEXT, expires INTEGER,"
                + " secure INTEGER, http_only INTEGER, host_only INTEGER, PRIMARY KEY (name, domain, path))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void saveCookie(List<Cookie> cookies) {
        SQLiteDatabase db = getWritableDatabase();
        for (Cookie cookie : cookies) {
            ContentValues values = new ContentValues();
            values.put("name", cookie.name());
            values.put("domain", cookie.domain());
            values.put("path", cookie.path());
            values.put("value", cookie.value());
            values.put("expires", cookie.expiresAt());
            values.put("secure", cookie.secure());
            values.put("http_only", cookie.httpOnly());
            values.put("host_only", cookie.hostOnly());
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The unexpired cookies that match the url. */
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        getWritableDatabase().delete(TABLE, "expires < ?", new String[]{String.valueOf(now)});
        String[] columns = {"name", "value", "domain", "path", "expires", "secure", "http_only", "host_only"};
        try (Cursor cursor = getReadableDatabase().query(TABLE, columns, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                Cookie.Builder builder = new Cookie.Builder().name(cursor.getString(0)).value(cursor.getString(1))
                        .path(cursor.getString(3)).expiresAt(cursor.getLong(4));
                if (cursor.getInt(7) == 1) builder.hostOnlyDomain(cursor.getString(2)); else builder.domain(cursor.getString(2));
                if (cursor.getInt(5) == 1) builder.secure();
                if (cursor.getInt(6) == 1) builder.httpOnly();
                Cookie cookie = builder.build();
                if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    public synchronized boolean removeAllCookie() {
        getWritableDatabase().delete(TABLE, null, null);
        return true;
    }
}
