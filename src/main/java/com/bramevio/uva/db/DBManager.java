/*
 * Gives the app its question and news data from a bundled SQLite file. openDatabase must be called
 * first: it copies the raw examsdb resource into the app's data directory on first run, opens it,
 * and adds the excludeFlag column when missing. If that fails the database stays null and the
 * query and update methods return an empty result or 0. Reads build SQL from a caller-supplied
 * clause and map each row onto a new entity through setClassValueBycursor, and random practice
 * needs createRandomQuestion to fill QuestionRand before selectRandomQuestion reads it.
 */
package com.bramevio.uva.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.bramevio.uva.R;
import com.bramevio.uva.common.MyListener;
import com.bramevio.uva.entity.NewsEntity;
import com.bramevio.uva.entity.QuestionEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DBManager {
    /**
     * Each read in the copy loop fills at most this many bytes, so a 1,000,000-byte resource takes
     * at least three reads.
     */
    private final int BUFFER_SIZE = 400000;
    public static final String DB_NAME = "wurenji.db";
    /**
     * Environment.getDataDirectory() is normally "/data", so this builds
     * "/data/data/com.bramevio.uva".
     */
    public static final String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/com.bramevio.uva";
    /**
     * Null until openDatabase succeeds, and null again if it failed; the query and update methods
     * check it, but closeDatabase does not and throws NullPointerException in that case.
     */
    private SQLiteDatabase database;
    private Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public void openDatabase() {
        System.out.println(DB_PATH + "/" + DB_NAME);
        this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
    }

    private boolean isFieldExist(SQLiteDatabase db, String tableName,
                                 String fieldName) {
        // Reads the table's CREATE statement from sqlite_master and checks whether the column name
        // appears anywhere in its text, so the test is a substring match; a missing table gives
        // false.
        boolean isExist = false;
        String queryStr = "select sql from sqlite_master where type = 'table' and name = '%s'";
        queryStr = String.format(queryStr, tableName);
        Cursor c = db.rawQuery(queryStr, null);
        String tableCreateSql = null;

        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    tableCreateSql = c.getString(c.getColumnIndex("sql"));
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        if (tableCreateSql == null) {
            isExist = false;
        } else if (tableCreateSql.contains(fieldName)) {
            isExist = true;
        }

        return isExist;
    }

    private void addField(SQLiteDatabase db) {
        String tableName = "QuestionBank";
        String FieldName = "excludeFlag";
        // This runs on every open but alters the table only once: after the ALTER the name is part
        // of the stored CREATE text, so later opens skip it. DEFAULT 0 gives existing rows an
        // excludeFlag of 0.
        if (!isFieldExist(db, tableName, FieldName)) {
            String sql = "ALTER TABLE " + "'" + tableName + "'" + " ADD "
                    + "'" + FieldName + "'" + " INTEGER DEFAULT 0";
            db.execSQL(sql);
        }
    }

    private SQLiteDatabase openDatabase(String dbfile) {

        try {
            // The bundled file is copied only when no file exists yet, so a database already on
            // disk, including flags changed by the update methods, is kept.
            if (!(new File(dbfile).exists())) {

                InputStream is = this.context.getResources().openRawResource(
                        R.raw.examsdb);
                FileOutputStream fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                try {
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                } catch (IOException e) {
                    // A partial copy is removed, so the next run copies again.
                    new File(dbfile).delete();
                    throw e;
                } finally {
                    fos.close();
                    is.close();
                }

            }

            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(
                    dbfile, null);

            addField(database);

            return database;
        } catch (FileNotFoundException e) {
            Log.e("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("Database", "IO exception");
            e.printStackTrace();
        }
        return null;
    }

    public List<QuestionEntity> selectQuestion(String where) {
        List<QuestionEntity> list = new ArrayList<QuestionEntity>();

        if (this.database != null) {
            // The where text is appended unchanged and must carry its own keyword, e.g. "where
            // classId=3" gives SELECT * from QuestionBank where classId=3 ;, while an empty string
            // returns every question.
            String sql = "SELECT * from QuestionBank " + where + " ;";

            Log.e("select city's sql --------------", sql);

            Cursor cursor = this.database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                QuestionEntity cls = new QuestionEntity();

                setClassValueBycursor(cls, cursor);

                list.add(cls);
            }
            cursor.close();
        }
        return list;
    }

    public List<NewsEntity> getNews(String where) {
        List<NewsEntity> list = new ArrayList<NewsEntity>();

        if (this.database != null) {
            // The query already ends in "where 1=1", so the caller's text must start with AND,
            // e.g. " and id=5"; an empty string lists all news.
            String sql = "SELECT id,title,desc,content,imgurl,createtime from news where 1=1 " + where + " ;";

            Cursor cursor = this.database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                NewsEntity cls = new NewsEntity();

                setClassValueBycursor(cls, cursor);

                list.add(cls);
            }
            cursor.close();
        }
        return list;
    }

    public NewsEntity getNewsDetail(String where) {
        NewsEntity newsEntity = new NewsEntity();
        if (this.database != null) {
            String sql = "SELECT id,title,desc,content,imgurl from news " + where + " ;";

            Cursor cursor = this.database.rawQuery(sql, null);
            // Every row is written onto the same entity, so with several rows the last row's
            // values remain, and with none a blank NewsEntity is returned instead of null.
            while (cursor.moveToNext()) {

                setClassValueBycursor(newsEntity, cursor);

            }
            cursor.close();
        }
        return newsEntity;

    }


    public List<QuestionEntity> selectChapterList() {
        List<QuestionEntity> list = new ArrayList<QuestionEntity>();

        if (this.database != null) {
            // The inner JOIN counts questions per class, so a class with no questions is absent;
            // totalCount and the other columns reach QuestionEntity only through fields with the
            // same names.
            String sql = "SELECT a._id,a.description,count(1) as totalCount from QuestionClass a JOIN QuestionBank b on b.classId=a._id GROUP BY a._id;";

            Log.e("select city's sql --------------", sql);

            Cursor cursor = this.database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                QuestionEntity cls = new QuestionEntity();

                setClassValueBycursor(cls, cursor);

                list.add(cls);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has that id or no database is
     * open.
     */
    public int updateWrongFlag(int id, int flag) {
        int ret = 0;
        if (this.database != null) {

            ContentValues cv = new ContentValues();
            cv.put("inWrongFlag", flag);

            String[] args = {String.valueOf(id)};
            ret = this.database.update("QuestionBank", cv, " id=?", args);
        }
        return ret;
    }

    public int updateCollectedFlag(int id, int flag) {
        int ret = 0;
        if (this.database != null) {

            ContentValues cv = new ContentValues();
            cv.put("collectedFlag", flag);

            String[] args = {String.valueOf(id)};
            ret = this.database.update("QuestionBank", cv, " id=?", args);
        }
        return ret;
    }

    public int updateExcludeFlag(int id, int flag) {
        int ret = 0;
        if (this.database != null) {

            ContentValues cv = new ContentValues();
            cv.put("excludeFlag", flag);

            String[] args = {String.valueOf(id)};
            ret = this.database.update("QuestionBank", cv, " id=?", args);
        }
        return ret;
    }

    public void closeDatabase() {
        this.database.close();
    }

    /**
     * Runs synchronously on the caller's thread and calls myListener.dbTransaction exactly once:
     * true only when the drop, create and insert all succeeded, false when no database is open or
     * a statement threw. myListener must not be null.
     */
    public void createRandomQuestion(String where, final MyListener myListener) {

        boolean bOK = false;
        if (this.database != null) {


            database.beginTransaction();
            try {
                // The three statements share one transaction; on an exception
                // setTransactionSuccessful is skipped, so endTransaction rolls back and the
                // previous QuestionRand stays as it was.
                database.execSQL("DROP TABLE IF EXISTS  " + "\"QuestionRand\";");
                database.execSQL("CREATE TABLE \"QuestionRand\" (\"id\"  INTEGER  NOT NULL,\"sortno\"  INTEGER NOT NULL);");
                // Each matching QuestionBank row gets one QuestionRand row with its id and a
                // random() key, e.g. "where classId=3" over 20 questions yields 20 rows in a fresh
                // order.
                database.execSQL("insert into QuestionRand select id,random() as sortno from questionBank " + where + ";");

                database.setTransactionSuccessful();
                bOK = true;
            } catch (Exception e) {
                bOK = false;
            } finally {

                database.endTransaction();
                myListener.dbTransaction(bOK);
            }

        } else {
            myListener.dbTransaction(bOK);
        }

    }


    public List<QuestionEntity> selectRandomQuestion(String where) {
        List<QuestionEntity> list = new ArrayList<QuestionEntity>();
        if (this.database != null) {
            // The order comes from the sortno keys written by the last createRandomQuestion, so
            // repeated calls return the same order until it runs again. The where text goes after
            // ORDER BY, so only clauses such as "limit 10 offset 20" fit there.
            String sql = "select QuestionBank.* from QuestionBank join QuestionRand on QuestionBank.id=QuestionRand.id  ORDER BY QuestionRand.sortno " + where + " ;";

            Log.e("select city's sql --------------", sql);

            Cursor cursor = this.database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                QuestionEntity cls = new QuestionEntity();

                setClassValueBycursor(cls, cursor);

                list.add(cls);
            }
            cursor.close();
        }
        return list;
    }


    /**
     * 获取一个Cursor 将Cursor中的数据，放入 class obj对象中去
     *
     * @param obj    要赋值的对象
     * @param cursor Cursor
     */
    public static void setClassValueBycursor(Object obj, Cursor cursor) {

        // Columns are matched to fields by exact name through getField, which finds public fields
        // only, inherited ones included; a column with no such field is skipped after a stack
        // trace.
        int ColCount = cursor.getColumnCount();

        String ColName;
        for (int i = 0; i < ColCount; i++) {
            ColName = cursor.getColumnName(i);
            try {
                Field f = obj.getClass().getField(ColName);
                // Every value is read as text, e.g. an INTEGER 42 becomes "42" and NULL becomes
                // "", so target fields must accept a String, or set throws
                // IllegalArgumentException and the column is skipped.
                String ret = cursor.getString(i);
                if (f != null) {
                    f.set(obj, ret == null ? "" : ret);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }


}
