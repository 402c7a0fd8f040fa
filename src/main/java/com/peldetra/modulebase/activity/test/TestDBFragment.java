/*
 * A test screen that stores typed text in a private local SQLite database and lists what has been
 * saved. init opens or creates "test.db", makes sure the table exists and shows the rows. The save
 * handler inserts non-empty text and redraws the list. onDestroy closes the database that the
 * handler and showRows both use.
 */
package com.peldetra.modulebase.activity.test;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.R;
import com.peldetra.modulecommon.baseclass.BaseFragment;

/**
 * 测试页（DrawerLayoutActivity 中切换显示）：输入的内容存入本地数据库，并列出已保存的内容
 */
public class TestDBFragment extends BaseFragment {

    private EditText edit_name;
    private TextView txt_rows;
    private SQLiteDatabase db;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_test_db;
    }

    @Override
    public void findViews() {
        edit_name = findViewByIds(R.id.edit_name);
        txt_rows = findViewByIds(R.id.txt_rows);
    }

    @Override
    public void init(Bundle arguments) {
        // MODE_PRIVATE keeps the database file within this app.
        db = activity.openOrCreateDatabase("test.db", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS keeps rows from earlier runs when the screen is opened again.
        db.execSQL("CREATE TABLE IF NOT EXISTS test (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        showRows();
    }

    @Override
    public void widgetListener() {
        findViewByIds(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edit_name.getText().toString();
                // Only an empty string is skipped. Whitespace-only text is stored as typed,
                // because it isn't trimmed.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                // A bound parameter stores quotes and other SQL characters in the input literally.
                db.execSQL("INSERT INTO test (name) VALUES (?)", new Object[]{name});
                edit_name.setText("");
                showRows();
            }
        });
    }

    private void showRows() {
        StringBuilder rows = new StringBuilder();
        Cursor cursor = db.rawQuery("SELECT id, name FROM test ORDER BY id", null);
        while (cursor.moveToNext()) {
            // Column 0 is id and column 1 is name, which gives lines like "1. foo" and "2. bar".
            rows.append(cursor.getInt(0)).append(". ").append(cursor.getString(1)).append("\n");
        }
        cursor.close();
        // Trimming drops the final newline. An empty table shows an empty string.
        txt_rows.setText(rows.toString().trim());
    }

    @Override
    public void onDestroy() {
        // db is assigned only in init, so the null check covers a fragment destroyed before init
        // ran.
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }
}
