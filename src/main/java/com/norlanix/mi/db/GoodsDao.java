/*
 * Stores goods the user has liked or collected in one SQLite table keyed by goods id, with the
 * liked and collected states kept as 0/1 integer columns. Reads go through findById and
 * getCollected, which map each cursor row onto a GoodsPo. Writes go through markGoods, uncollect
 * and refresh: each first looks up the stored row with findById, then inserts, updates through
 * updateGoods, or deletes. createTable must have run before any of these, and resetLikes clears
 * every like and drops the rows left uncollected.
 */
package com.norlanix.mi.db;

import android.database.Cursor;

import com.norlanix.mi.BaseApplication;
import com.norlanix.mi.po.GoodsPo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户点赞商品信息
 */
public final class GoodsDao extends BaseDao {

    /**
     * Every statement in this class is built from this name, so it must match the table that
     * createTable made.
     */
    public static String tableName = "tb_mmg_info";

    /**
     * Returns the first row whose id matches, or null when none does; callers must check for null,
     * as uncollect, markGoods and refresh do to choose between inserting and updating.
     */
    public static GoodsPo findById(int spId) {
        GoodsPo po = null;
        String sql = " select * from " + tableName + " where id=? ";
        Cursor cursor = query(sql, new String[] { spId + "" });
        if (cursor.moveToNext()) {
            po = new GoodsPo();
            po.setId(cursor.getInt(cursor.getColumnIndex("id")));
            po.setName(cursor.getString(cursor.getColumnIndex("name")));
            // The price column is declared varchar, but it is written as the text of a double and
            // read back here as a double.
            po.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
            po.setPic(cursor.getString(cursor.getColumnIndex("pic")));
            po.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            po.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            po.setLoveNum(cursor.getInt(cursor.getColumnIndex("love_num")));
            po.setCommentNum(cursor.getInt(cursor.getColumnIndex("comment_num")));
            po.setSaveTime(cursor.getInt(cursor.getColumnIndex("save_time")));
            po.setIsLiked(cursor.getInt(cursor.getColumnIndex("is_liked")));
            po.setIsCollected(cursor.getInt(cursor.getColumnIndex("is_collected")));
        }
        // The cursor is closed on both paths, found and not found, before the result is returned.
        DatabaseHelper.closeCursor(cursor);
        return po;
    }

    public static void createTable() {
        // The column order here fixes the positional order of the insert in markGoods, which binds
        // eleven values without naming the columns.
        String sql = " create table " + tableName + "( " + " id integer primary key NOT NULL, "
                + " name varchar(500), " + " price varchar(10), " + " pic varchar(1000), " + " url varchar(1000), "
                + " description varchar(2000), " + " love_num integer(11) default 0, "
                + " comment_num integer(11) default 0, " + " save_time integer(13), "
                + " is_liked integer(1) default 0, " + " is_collected integer(1) default 0 )";
        BaseApplication.getDatabase().execSQL(sql);
    }

    /**
     * 获取收藏的商品列表
     * @return List
     */
    public static List getCollected() {
        // Returns an empty list, not null, when nothing is collected; the elements are GoodsPo.
        List collectList = new ArrayList();
        StringBuffer sb = new StringBuffer();
        sb.append(" select * from ").append(tableName).append(" where is_collected=? ");

        Cursor cursor = query(sb.toString(), new String[] { "1" });

        while (cursor.moveToNext()) {
            GoodsPo po = new GoodsPo();
            po.setId(cursor.getInt(cursor.getColumnIndex("id")));
            po.setName(cursor.getString(cursor.getColumnIndex("name")));
            po.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
            po.setPic(cursor.getString(cursor.getColumnIndex("pic")));
            po.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            po.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            po.setLoveNum(cursor.getInt(cursor.getColumnIndex("love_num")));
            po.setCommentNum(cursor.getInt(cursor.getColumnIndex("comment_num")));
            po.setSaveTime(cursor.getInt(cursor.getColumnIndex("save_time")));
            po.setIsLiked(cursor.getInt(cursor.getColumnIndex("is_liked")));
            po.setIsCollected(cursor.getInt(cursor.getColumnIndex("is_collected")));
            collectList.add(po);
        }
        DatabaseHelper.closeCursor(cursor);
        return collectList;
    }

    /**
     * Writes every column of e to the row with e's id; the values are listed in placeholder order,
     * with the id last for the where clause. If no row has that id, the table is left unchanged.
     */
    private GoodsPo updateGoods(GoodsPo e) {
        String sql = "update " + tableName
                + " set name=?,price=?,pic=?,url=?,description=?,love_num=?,comment_num=?,save_time=?,is_liked=?,is_collected=? where id = ?";

        execSqlWithArgs(sql, new String[] { e.getName(), e.getPrice() + "", e.getPic(), e.getUrl(), e.getDescription(),
                e.getLoveNum() + "", e.getCommentNum() + "", e.getSaveTime() + "", e.getIsLiked() + "",
                e.getIsCollected() + "", e.getId() + "" });
        return e;
    }

    /**
     * Clears the collected flag on e and stores it when a row exists; otherwise it runs a delete
     * limited to a row with this id that is still marked collected.
     */
    public final GoodsPo uncollect(GoodsPo e) {
        GoodsPo cur = findById(e.getId());
        e.setIsCollected(0);
        if (cur == null) {
            String sql = " delete from " + tableName + " where id=? and is_collected = ?";
            execSqlWithArgs(sql, new String[] { e.getId() + "", "1" });
        } else {
            updateGoods(e);
        }
        return e;
    }

    /**
     * @Description: 商品数据的刷新
     *              点赞，收藏操作
     * @param e
     * @param operation 0:点赞 1：收藏
     * @return GoodsPo
     */
    public final GoodsPo markGoods(GoodsPo e, int operation) {
        // Whether a row is stored decides between an insert of the whole object and an update that
        // merges the stored flags.
        GoodsPo cur = findById(e.getId());
        if (cur == null) {
            if (operation == 0) {
                e.setLoveNum(e.getLoveNum() + 1);
                e.setIsLiked(1);
            } else {
                e.setIsCollected(1);
            }
            String sql = "insert into " + tableName + " values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

            execSqlWithArgs(sql, new String[] { e.getId() + "", e.getName(), e.getPrice() + "", e.getPic(),
                    e.getUrl(), e.getDescription(), e.getLoveNum() + "", e.getCommentNum() + "",
                    e.getSaveTime() + "", e.getIsLiked() + "", e.getIsCollected() + "" });
        } else {
            if (operation == 0) {
                e.setLoveNum(e.getLoveNum() + 1);
                e.setIsLiked(1);
                // Keeps the stored collected state, so liking an item does not reset its
                // collection.
                e.setIsCollected(cur.getIsCollected());
            } else {
                // When the row is already liked, the incoming count goes up by one (a loveNum of
                // 10 on e becomes 11), and the stored liked flag is kept.
                if (1 == cur.getIsLiked()) {
                    e.setLoveNum(e.getLoveNum() + 1);
                }
                e.setIsCollected(1);
                e.setIsLiked(cur.getIsLiked());
            }

            updateGoods(e);
        }

        // 重新赋值刷新
        e.refreshValues();
        return e;
    }

    /**
     * Brings e in line with what is stored: if a row exists and is liked, loveNum on e goes up by
     * one (10 becomes 11), both flags are copied from the row, and the row is rewritten. With no
     * row, nothing is written.
     */
    public final GoodsPo refresh(GoodsPo e) {
        GoodsPo cur = findById(e.getId());
        // 点赞数量。更新
        if (cur != null) {
            if (1 == cur.getIsLiked()) {
                e.setLoveNum(e.getLoveNum() + 1);
            }
            e.setIsLiked(cur.getIsLiked());
            e.setIsCollected(cur.getIsCollected());
            updateGoods(e);
        }
        // 重新赋值刷新
        e.refreshValues();
        return e;
    }

    /**
     * @Description: 清除所有点赞状态，并删除没有收藏的数据项
     */
    public final void resetLikes() {
        // Likes are cleared first and rows with collected 0 are deleted next, so only collected
        // goods remain, and all of them are unliked.
        execSqlWithArgs(" update " + tableName + " set is_liked =?", new String[] { "0" });
        // 删除没有收藏的数据项
        execSqlWithArgs(" delete from " + tableName + " where is_collected = ?", new String[] { "0" });
    }
}
