/*
 * Stores the detail entries of news items in tb_info_detail and reads them back as InfoDetailPo
 * objects; each row is tied to a tb_info row by info_id. Readers bind string arguments through the
 * inherited query, copy each row's six columns into a new object and close the cursor, while
 * writers use execSqlWithArgs. Whether a detail counts as uncollected depends on the is_collected
 * flag of its owning row in tb_info, so these queries rely on InfoDao's table. InfoDao.saveInfo
 * calls deleteDetailsByInfoId whenever it updates an existing item.
 */
package com.norlanix.mi.db;

import android.database.Cursor;

import com.norlanix.mi.BaseApplication;
import com.norlanix.mi.po.InfoDetailPo;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯详情表操作接口
 *
 */
public final class InfoDetailDao extends BaseDao {

    public static String detailTableName = "tb_info_detail";
	
    /**
     * 获取所有详情列表
     */
    public static ArrayList getAllDetails() {
        ArrayList list = new ArrayList();
        StringBuffer bufferSql = new StringBuffer();
        bufferSql.append(" select * from ").append(detailTableName);
        Cursor c = query(bufferSql.toString(), new String[0]);
        InfoDetailPo po;
        while (c.moveToNext()) {
            po = new InfoDetailPo();
            po.setId(c.getInt(c.getColumnIndex("id")));
            po.setInfoId(c.getInt(c.getColumnIndex("info_id")));
            po.setImg(c.getString(c.getColumnIndex("img")));
            po.setIntro(c.getString(c.getColumnIndex("intro")));
            po.setTaobaoPrice(c.getString(c.getColumnIndex("taobao_price")));
            po.setTaobaoUrl(c.getString(c.getColumnIndex("taobao_url")));
            list.add(po);
        }
        DatabaseHelper.closeCursor(c);
        return list;
    }
    
    /**
     * 根据资讯Id获取详情列表 
     * @param 	infoId 资讯Id
     */
    public static ArrayList getDetailsByInfoId(int infoId) {
        ArrayList list = new ArrayList();
        StringBuffer bufferSql = new StringBuffer();
        // Orders by id, so one item's details come back in ascending id order. An item with no
        // details gives an empty list.
        bufferSql.append(" select * from ").append(detailTableName).append(" where info_id=? order by id ");
        Cursor c = query(bufferSql.toString(), new String[]{infoId + ""});
        InfoDetailPo po;
        while (c.moveToNext()) {
            po = new InfoDetailPo();
            po.setId(c.getInt(c.getColumnIndex("id")));
            po.setInfoId(c.getInt(c.getColumnIndex("info_id")));
            po.setImg(c.getString(c.getColumnIndex("img")));
            po.setIntro(c.getString(c.getColumnIndex("intro")));
            po.setTaobaoPrice(c.getString(c.getColumnIndex("taobao_price")));
            po.setTaobaoUrl(c.getString(c.getColumnIndex("taobao_url")));
            list.add(po);
        }
        DatabaseHelper.closeCursor(c);
        return list;
    }
    
    /**
     * 是否有未收藏的detail
     */
    public static boolean hasUncollectedDetails() {
        boolean hasUncollectedItem = false;
        // The subquery selects uncollected items, so a detail whose info_id has no tb_info row is
        // not counted. Only the first match is needed.
        String sql = " select id from tb_info_detail where info_id in (select id from tb_info where is_collected=? ) ";
        Cursor c = query(sql, new String[]{"0"});
        while (c.moveToNext()) {
            hasUncollectedItem = true;
            break;
        }
        DatabaseHelper.closeCursor(c);
        return hasUncollectedItem;
    }
	
    /**
     * 获取未收藏的详情列表
     */
    public static List getUncollectedDetails() {
        List list = new ArrayList();
        String sql = " select * from " + detailTableName  + " where info_id in (select id from tb_info where is_collected=? ) ";
        Cursor c = query(sql, new String[]{"0"});
        // A null cursor gives null, and a cursor with no rows gives an empty list.
        if (c != null) {
            InfoDetailPo po;
            while (c.moveToNext()) {
                po = new InfoDetailPo();
                po.setId(c.getInt(c.getColumnIndex("id")));
                po.setInfoId(c.getInt(c.getColumnIndex("info_id")));
                po.setImg(c.getString(c.getColumnIndex("img")));
                po.setIntro(c.getString(c.getColumnIndex("intro")));
                po.setTaobaoPrice(c.getString(c.getColumnIndex("taobao_price")));
                po.setTaobaoUrl(c.getString(c.getColumnIndex("taobao_url")));
                list.add(po);
            }
        } else {
            list = null;
        }
        DatabaseHelper.closeCursor(c);
        return list;
    }
	
	
    /**
     * 创建详情表
     */
    public static void createTable() {
        StringBuffer bufferSql = new StringBuffer();
        bufferSql.append(" create table ").append(detailTableName).append("(");
        // Column order must match the positional insert in saveDetail: id, info_id, img, intro,
        // then the link and the price.
        bufferSql.append("  id integer primary key NOT NULL, ");
        bufferSql.append("  info_id integer NOT NULL, ");
        bufferSql.append("  img varchar(500), ");
        bufferSql.append("  intro text , ");
        bufferSql.append("  taobao_url varchar(500) , ");
        bufferSql.append("  taobao_price varchar(10) ");
        bufferSql.append(")");
        BaseApplication.getDatabase().execSQL(bufferSql.toString());
    }
	
	

    /**
     * 保存或者更新一则详情
     * @param po
     */
    public final void saveDetail(InfoDetailPo po) {
        String id = po.getId() + "";
        InfoDetailPo localPo = null;
        // Loads the whole row only to learn whether the id exists. The fields read into localPo
        // are not used afterwards.
        String sql = " select * from " + detailTableName + " where id=? ";
        Cursor c = query(sql, new String[]{id});
        while (c.moveToNext()) {
            localPo = new InfoDetailPo();
            localPo.setId(c.getInt(c.getColumnIndex("id")));
            localPo.setInfoId(c.getInt(c.getColumnIndex("info_id")));
            localPo.setImg(c.getString(c.getColumnIndex("img")));
            localPo.setIntro(c.getString(c.getColumnIndex("intro")));
            localPo.setTaobaoPrice(c.getString(c.getColumnIndex("taobao_price")));
            localPo.setTaobaoUrl(c.getString(c.getColumnIndex("taobao_url")));
            break;
        }
        DatabaseHelper.closeCursor(c);
        if (localPo != null) {
            // Rewrites every column except the primary key, so a changed info_id moves the detail
            // to another item.
            execSqlWithArgs(" update " + detailTableName + " set info_id=?, intro=?, img=?, taobao_url = ?, taobao_price=? where id=? ",
                    new String[]{po.getInfoId() + "", po.getIntro(), po.getImg(), po.getTaobaoUrl(), po.getTaobaoPrice(), po.getId() + ""});
        } else {

            StringBuffer buffer = new StringBuffer();
            buffer.append("insert into ").append(detailTableName).append(" values(?, ?, ?, ?, ?, ?)");
            execSqlWithArgs(buffer.toString(), new String[]{po.getId() + "", po.getInfoId() + "", po.getImg(), po.getIntro(), po.getTaobaoUrl(), po.getTaobaoPrice()});
        }
    }
	

    /**
     * 只删除未收藏的详情
     */
    public final void deleteUncollectedDetails() {
        // The test is "not among collected items" rather than "among uncollected items", so it
        // also removes details whose info_id has no tb_info row. For example, with item 5
        // collected, item 6 uncollected and no item 7, the details of 6 and 7 are removed and
        // those of 5 stay.
        String sql = " delete from tb_info_detail where info_id not in (select id from tb_info where is_collected=? ) ";
        execSqlWithArgs(sql, new String[]{"1"});
    }
	
    /**
     * 根据资讯Id删除对应的详情
     * @param infoId 	资讯Id
     */
    public final void deleteDetailsByInfoId(int infoId) {
        // InfoDao.saveInfo calls this whenever it updates an existing item. An id with no details
        // deletes nothing.
        String sql = " delete from tb_info_detail where info_id=? ";
        execSqlWithArgs(sql, new String[]{infoId + ""});
    }
}
