/*
 * Creates, fills and reads a table of categories, each belonging to a project id and carrying a
 * seq value that sets the display order. findByProjectId returns one project's categories as
 * TypePo objects sorted by seq. createTable must run before insertDefaults.
 */
package com.norlanix.mi.db;

import android.database.Cursor;

import com.norlanix.mi.BaseApplication;
import com.norlanix.mi.po.TypePo;

import java.util.ArrayList;

/**
 * 大类的类别信息
 */
public final class TypeDao extends BaseDao {

    public static String tableName = "tb_type";

    /**
     * Returns an empty raw ArrayList when the project has no categories.
     */
    public static ArrayList findByProjectId(int id) {
        ArrayList result = new ArrayList();
        StringBuffer sb = new StringBuffer();
        sb.append(" select * from ").append(tableName).append(" where project_id=?");
        sb.append(" order by seq ");
        Cursor cursor = query(sb.toString(), new String[] { id + "" });
        while (cursor.moveToNext()) {
            TypePo e = new TypePo();
            e.setId(cursor.getInt(cursor.getColumnIndex("id")));
            e.setProjectId(cursor.getInt(cursor.getColumnIndex("project_id")));
            e.setName(cursor.getString(cursor.getColumnIndex("name")));
            e.setSeq(cursor.getInt(cursor.getColumnIndex("seq")));
            result.add(e);
        }
        DatabaseHelper.closeCursor(cursor);
        return result;
    }

    public static void createTable() {
        String sql = " create table " + tableName + "( " + " id integer primary key NOT NULL, "
                + " project_id integer NOT NULL, " + " name varchar(100), " + " seq integer )";
        BaseApplication.getDatabase().execSQL(sql);
    }

    /**
     * Ids are not in seq order. For project 10, seq values 1 to 5 put ids 5, 22, 18, 4 and 6 in
     * that order; for project 1 the order is 19, 8, 11 and 34. Running this twice repeats the
     * primary keys and makes execSQL throw.
     */
    public static void insertDefaults() {
        String sql = "insert into " + tableName + " values(4, 10, '经典段子', 4)";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(5, 10, '内涵漫画', 1)";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(18, 10, '童言无忌', 3)";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(22, 10, '爆笑动图', 2)";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(6, 10, '天下趣事', 5)";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(8, 1, '创意美图', 2)";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(11, 1, '创意产品', 3)";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(19, 1, '囧图萌图', 1)";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(34, 1, '手机壁纸', 4)";
        BaseApplication.getDatabase().execSQL(sql);
    }

}
