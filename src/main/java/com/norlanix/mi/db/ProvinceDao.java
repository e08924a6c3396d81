/*
 * Creates and fills a fixed table of thirty regions, each with an id, a name and a short lowercase
 * initial, and reads them all back. createTable must run before insertDefaults. findAll returns
 * the rows as ProvincePo objects sorted by the initial column.
 */
package com.norlanix.mi.db;

import android.database.Cursor;

import com.norlanix.mi.BaseApplication;
import com.norlanix.mi.po.ProvincePo;

import java.util.ArrayList;

/**
 * 省份信息表
 */
public final class ProvinceDao extends BaseDao {

    /**
     * Every statement here is built from this name, so it must match the table that createTable
     * made.
     */
    public static String tableName = "tb_province";

    /**
     * Returns a raw ArrayList of ProvincePo, empty when the table has no rows. Sorting is by
     * initial only, and several initials repeat, such as hb, hn and sx, so this query does not fix
     * the order of rows that share one.
     */
    public static ArrayList findAll() {
        ArrayList result = new ArrayList();
        StringBuffer sb = new StringBuffer();
        sb.append(" select * from ").append(tableName);
        sb.append(" order by initial ");
        // The arguments array is empty because the statement has no placeholders.
        Cursor cursor = query(sb.toString(), new String[] {});
        while (cursor.moveToNext()) {
            ProvincePo e = new ProvincePo();
            e.setId(cursor.getInt(cursor.getColumnIndex("id")));
            e.setName(cursor.getString(cursor.getColumnIndex("name")));
            e.setInitial(cursor.getString(cursor.getColumnIndex("initial")));
            result.add(e);
        }
        DatabaseHelper.closeCursor(cursor);
        return result;
    }

    /**
     * Inserts thirty rows with ids 1 to 30, one execSQL each. Calling it a second time repeats the
     * primary-key ids, which makes execSQL throw, so it belongs right after createTable on a new
     * table.
     */
    public static void insertDefaults() {
        // The first two rows name groups of regions rather than single provinces; their initials
        // are built the same way, from the group name.
        String sql = "insert into " + tableName + " values(1, '直辖市', 'zxs')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(2, '特别行政区', 'tbxzq')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(3, '黑龙江', 'hlj')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(4, '吉林', 'jl')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(5, '辽宁', 'ln')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(6, '内蒙古', 'nmg')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(7, '河北', 'hb')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(8, '河南', 'hn')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(9, '山东', 'sd')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(10, '山西', 'sx')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(11, '江苏', 'js')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(12, '安徽', 'ah')";
        BaseApplication.getDatabase().execSQL(sql);
        // This row shares the initial sx with row 10, so findAll cannot order these two apart by
        // initial alone.
        sql = "insert into " + tableName + " values(13, '陕西', 'sx')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(14, '宁夏', 'nx')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(15, '甘肃', 'gs')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(16, '青海', 'qh')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(17, '湖北', 'hb')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(18, '湖南', 'hn')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(19, '浙江', 'zj')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(20, '江西', 'jx')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(21, '福建', 'fj')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(22, '贵州', 'gz')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(23, '四川', 'sc')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(24, '广东', 'gd')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(25, '广西', 'gx')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(26, '云南', 'yn')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(27, '海南', 'hn')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(28, '新疆', 'xj')";
        BaseApplication.getDatabase().execSQL(sql);
        sql = "insert into " + tableName + " values(29, '西藏', 'xz')";
        BaseApplication.getDatabase().execSQL(sql);
        // The last statement is built here and run after the blank line; without that execSQL, row
        // 30 would never be inserted.
        sql = "insert into " + tableName + " values(30, '台湾', 'tw')";

        BaseApplication.getDatabase().execSQL(sql);
    }

    /**
     * All three columns are not null, so every insert must give an id, a name and an initial.
     */
    public static void createTable() {
        String sql = " create table " + tableName + "( " + " id integer primary key not null, "
                + " name varchar(50) not null, " + " initial varchar(200) not null )";
        BaseApplication.getDatabase().execSQL(sql);
    }
}
