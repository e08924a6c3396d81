/*
 * Keeps a stored access token and secret per share service type, looked up and replaced through
 * the weibo_type column. save deletes any row of that type before inserting, so lookups by type
 * see at most one row written by save.
 */
package com.norlanix.mi.db;

import android.database.Cursor;

import com.norlanix.mi.BaseApplication;
import com.norlanix.mi.po.ShareTokenInfoPo;

/**
 * 分享码信息
 */
public final class ShareTokenDao extends BaseDao {

    public static String tableName = "tb_sharetokeninfo";

    /**
     * Returns the first matching row, or null when the type has no stored token.
     */
    public static ShareTokenInfoPo findByWeiboType(String type) {
        ShareTokenInfoPo po = null;
        String sql = "select * from " + tableName + " where weibo_type = ?";
        Cursor cursor = query(sql, new String[] { type });
        if (cursor.moveToNext()) {
            po = new ShareTokenInfoPo();
            po.setId(cursor.getInt(cursor.getColumnIndex("id")));
            po.setAccessSecret(cursor.getString(cursor.getColumnIndex("access_secret")));
            po.setAccessToken(cursor.getString(cursor.getColumnIndex("access_token")));
            po.setWeiboType(cursor.getString(cursor.getColumnIndex("weibo_type")));
        }
        DatabaseHelper.closeCursor(cursor);
        return po;
    }

    /**
     * Stores the token of one share service, replacing the one it had.
     */
    public final void save(ShareTokenInfoPo po) {
        // The delete comes first so that the insert leaves a single row for this type; the id
        // column is left out of the insert.
        deleteByWeiboType(po.getWeiboType());
        execSqlWithArgs("insert into " + tableName + "(access_token, access_secret, weibo_type) values(?,?,?)",
                new String[] { po.getAccessToken(), po.getAccessSecret(), po.getWeiboType() });
    }

    public final void deleteByWeiboType(String type) {
        String sql = "delete from " + tableName + " where weibo_type = ? ";
        execSqlWithArgs(sql, new String[] { type });
    }

    /**
     * Counts rows by running a full select and reading the cursor's row count.
     */
    public static int count() {
        String sql = "select * from " + tableName;
        Cursor cursor = query(sql, new String[] {});
        int count = cursor.getCount();
        DatabaseHelper.closeCursor(cursor);
        return count;
    }

    public static void clearAll() {
        String sql = "delete from " + tableName;
        BaseApplication.getDatabase().execSQL(sql);
    }
}
