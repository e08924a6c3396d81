/*
 * Stores news items in the local tb_info table and reads them back as InfoPo objects. Each reader
 * builds a SQL string and binds its values as string arguments through the inherited query. It
 * then copies every row, column by column, into a new InfoPo and closes the cursor with
 * DatabaseHelper.closeCursor before returning. Writers go through execSqlWithArgs. saveInfo
 * chooses between update and insert by first looking the row up with getInfoById, and on update it
 * clears the item's detail rows through InfoDetailDao. The is_collected flag divides rows into
 * those kept by deleteUncollectedInfos and those removed by it.
 */
package com.norlanix.mi.db;

import android.database.Cursor;

import com.norlanix.mi.BaseApplication;
import com.norlanix.mi.po.InfoPo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class InfoDao extends BaseDao {

    /**
     * Table name used by every statement here except getProjectInfos and getTopHitInfos, which
     * write tb_info directly into their SQL.
     */
    public static String tableName = "tb_info";
    
    /**
     * Values stored in is_hot. createTable uses HOT as the column default, and getHotInfos keeps
     * only rows equal to HOT.
     */
    public static int NOT_HOT = 0; //不推荐
    public static int HOT = 1;    //推荐

    /**
     * Where an InfoPo in memory came from: the hot list, a category list, the image library, the server.
     */
    public static final int TYPE_HOT = 1;
    public static final int TYPE_CATEGORY = 2;
    public static final int TYPE_IMAGELIB = 3;
    public static final int ORIGIN_SERVER = 4;
    
    /**
     * 获取某个分类下未收藏info的最大更新时间
     * @param 	cateId
     */
    public static String getMaxLastUpdate(int cateId) {
        // Starts at "0" so the caller always gets a string back and never null.
        String lastUpdate = "0";
        StringBuffer bufferSql = new StringBuffer();
        // MAX over no matching rows still returns one row holding NULL, so the cursor moves but
        // getString yields null. Because lastupdate is a varchar column, the maximum is found by
        // comparing text.
        bufferSql.append(" select max(lastupdate) from ").append(tableName).append(" where cate_id=? and is_collected = 0" );
        Cursor c = query(bufferSql.toString(), new String[]{cateId + ""});
        if (c.moveToNext()) {
            lastUpdate = c.getString(0);
        }
        DatabaseHelper.closeCursor(c);
        // Maps that NULL case back to "0". For example, a category whose items are all collected
        // returns "0".
        lastUpdate = (lastUpdate == null) ? "0" : lastUpdate;
        return lastUpdate;
    }
    
    /**
     * 获取所有的资讯列表
     */
    public static ArrayList getAllInfos() {
        // Reads every row, collected or not, in whatever order SQLite returns them. thumb_height,
        // thumb_width and is_last_add are not copied onto the InfoPo.
        ArrayList list = new ArrayList();
        String sql = " select * from " + tableName;
        Cursor c = query(sql, new String[0]);
        InfoPo po;
        while (c.moveToNext()) {
            po = new InfoPo();
            po.setId(c.getInt(c.getColumnIndex("id")));
            po.setCateId(c.getInt(c.getColumnIndex("cate_id")));
            po.setFav(c.getInt(c.getColumnIndex("fav")));
            po.setHit(c.getInt(c.getColumnIndex("hit")));
            po.setIsSubscribe(c.getInt(c.getColumnIndex("is_subscribe")));
            po.setIsLiked(c.getInt(c.getColumnIndex("is_liked")));
            po.setIsCollected(c.getInt(c.getColumnIndex("is_collected")));
            
            po.setLastUpdate(c.getString(c.getColumnIndex("lastupdate")));
            po.setSource(c.getString(c.getColumnIndex("source")));
            po.setSummary(c.getString(c.getColumnIndex("summary")));
            po.setThumb(c.getString(c.getColumnIndex("thumb")));
            po.setTitle(c.getString(c.getColumnIndex("title")));
            po.setCommentCount(c.getInt(c.getColumnIndex("comment_count")));
            po.setIsHot(c.getInt(c.getColumnIndex("is_hot")));
            list.add(po);
        }
        DatabaseHelper.closeCursor(c);
        return list;
    }
    
    /**
     * 获取推荐资讯
     */
    public static LinkedList getHotInfos(int cateId, String lastUpdate, int nums) {
        // Returns one page of recommended items, newest first. Pass "" as lastUpdate for the first
        // page, then the lastupdate of the last item received to get the next nums older rows.
        LinkedList infoList = new LinkedList();
        ArrayList<String> params = new ArrayList<String>();
        StringBuffer bufferSql = new StringBuffer();
        bufferSql.append(" select * from ").append(tableName)
        .append(" where id>0 ").append(" and is_hot=");
        bufferSql.append(HOT);
        // A cateId of 0 or below skips the category filter and returns recommended items from
        // every category.
        if (cateId > 0) {
            bufferSql.append(" and cate_id=? ");
            params.add(cateId + "");
        }
        // Only strictly older rows match. Rows whose lastupdate equals the given value are
        // excluded.
        if (!"".equals(lastUpdate)) {
            bufferSql.append(" and lastupdate<? ");
            params.add(lastUpdate);
        }
        // The limit is bound as text like the other parameters. For example, cateId 3, lastUpdate
        // "" and nums 20 give the arguments ["3", "20"].
        bufferSql.append(" order by lastupdate desc limit 0,? ");
        params.add(nums + "");
        
        Cursor c = query(bufferSql.toString(), params.toArray(new String[0]));
        InfoPo po;
        while (c.moveToNext()) {
            po = new InfoPo();
            po.setId(c.getInt(c.getColumnIndex("id")));
            po.setCateId(c.getInt(c.getColumnIndex("cate_id")));
            po.setFav(c.getInt(c.getColumnIndex("fav")));
            po.setHit(c.getInt(c.getColumnIndex("hit")));
            po.setIsSubscribe(c.getInt(c.getColumnIndex("is_subscribe")));
            po.setIsLiked(c.getInt(c.getColumnIndex("is_liked")));
            po.setIsCollected(c.getInt(c.getColumnIndex("is_collected")));
            
            po.setLastUpdate(c.getString(c.getColumnIndex("lastupdate")));
            po.setSource(c.getString(c.getColumnIndex("source")));
            po.setSummary(c.getString(c.getColumnIndex("summary")));
            po.setThumb(c.getString(c.getColumnIndex("thumb")));
            po.setTitle(c.getString(c.getColumnIndex("title")));
            po.setCommentCount(c.getInt(c.getColumnIndex("comment_count")));
            
            // Only this reader copies the thumbnail size, so InfoPo objects from the other queries
            // here come back without it set.
            po.setThumbHeight(c.getInt(c.getColumnIndex("thumb_height")));
            po.setThumbWidth(c.getInt(c.getColumnIndex("thumb_width")));
            
            po.setIsHot(c.getInt(c.getColumnIndex("is_hot")));
            
            infoList.add(po);
        }
        DatabaseHelper.closeCursor(c);
        return infoList;
    }
    
	
	/**
	 * 
	 * @param lastUpdate
	 * @param isLastAdd 只查询最后添加的资讯
	 */
	public static LinkedList getProjectInfos(String lastUpdate, boolean isLastAdd) {
        // Both bound values are 10, so this returns at most 10 items whose category belongs to
        // project 10.
        LinkedList infoList = new LinkedList();
        ArrayList<String> params = new ArrayList<String>();
        StringBuffer bufferSql = new StringBuffer();
        // Joins each item to its category row in tb_type and keeps items whose category has the
        // bound project_id.
        bufferSql.append(" select info.* from tb_info info, tb_type type where type.id=info.cate_id and type.project_id=? ");
        params.add(10 + "");
        // Paging works as in getHotInfos: "" returns the newest page, and any other value returns
        // rows strictly older than it.
        if (!"".equals(lastUpdate)) {
            bufferSql.append(" and lastupdate<? ");
            params.add(lastUpdate);
        }
        // Restricts the result to rows stored with is_last_add=1, the value that saveInfo copies
        // from InfoPo.getIsLastAdd.
        if (isLastAdd) {
        	bufferSql.append(" and is_last_add=? ");
        	params.add("1");
        }
        bufferSql.append(" order by lastupdate desc limit 0,? ");
        params.add(10 + "");
        
        Cursor c = query(bufferSql.toString(), params.toArray(new String[0]));
        InfoPo po;
        while (c.moveToNext()) {
            po = new InfoPo();
            po.setId(c.getInt(c.getColumnIndex("id")));
            po.setCateId(c.getInt(c.getColumnIndex("cate_id")));
            po.setFav(c.getInt(c.getColumnIndex("fav")));
            po.setHit(c.getInt(c.getColumnIndex("hit")));
            po.setIsSubscribe(c.getInt(c.getColumnIndex("is_subscribe")));
            po.setIsLiked(c.getInt(c.getColumnIndex("is_liked")));
            po.setIsCollected(c.getInt(c.getColumnIndex("is_collected")));
            
            po.setLastUpdate(c.getString(c.getColumnIndex("lastupdate")));
            po.setSource(c.getString(c.getColumnIndex("source")));
            po.setSummary(c.getString(c.getColumnIndex("summary")));
            po.setThumb(c.getString(c.getColumnIndex("thumb")));
            po.setTitle(c.getString(c.getColumnIndex("title")));
            po.setCommentCount(c.getInt(c.getColumnIndex("comment_count")));
            po.setIsHot(c.getInt(c.getColumnIndex("is_hot")));
            infoList.add(po);
        }
        DatabaseHelper.closeCursor(c);
        return infoList;
    }
	
    /**
     * 根据Id获取一条资讯
     * @param id
     */
    public static InfoPo getInfoById(String id) {
        InfoPo po = null;
        String sql = " select * from " + tableName + " where id=? ";
        Cursor c = query(sql, new String[]{id});
        // The break stops after the first row. Since id is the primary key, at most one row can
        // match anyway, and po stays null when none does.
        while (c.moveToNext()) {
            po = new InfoPo();
            po.setId(c.getInt(c.getColumnIndex("id")));
            po.setCateId(c.getInt(c.getColumnIndex("cate_id")));
            po.setFav(c.getInt(c.getColumnIndex("fav")));
            po.setHit(c.getInt(c.getColumnIndex("hit")));
            po.setIsSubscribe(c.getInt(c.getColumnIndex("is_subscribe")));
            po.setIsLiked(c.getInt(c.getColumnIndex("is_liked")));
            po.setIsCollected(c.getInt(c.getColumnIndex("is_collected")));
            
            po.setLastUpdate(c.getString(c.getColumnIndex("lastupdate")));
            po.setSource(c.getString(c.getColumnIndex("source")));
            po.setSummary(c.getString(c.getColumnIndex("summary")));
            po.setThumb(c.getString(c.getColumnIndex("thumb")));
            po.setTitle(c.getString(c.getColumnIndex("title")));
            po.setCommentCount(c.getInt(c.getColumnIndex("comment_count")));
            po.setIsHot(c.getInt(c.getColumnIndex("is_hot")));
            break;
        }
        DatabaseHelper.closeCursor(c);
        return po;
    }
    
    /**
     * 是否有未收藏的info
     */
    public static boolean hasUncollectedInfo() {
        boolean hasUncollectedItem = false;
        String sql = " select id from " + tableName + " where is_collected=?";
        Cursor c = query(sql, new String[]{"0"});
        // Only existence matters, so just id is selected and the loop exits on the first row. An
        // empty table gives false.
        while (c.moveToNext()) {
            hasUncollectedItem = true;
            break;
        }
        DatabaseHelper.closeCursor(c);
        return hasUncollectedItem;
    }
	
    /**
     * 获取未收藏的Info列表
     */
    public static List getUncollectedInfos() {
        List list = new ArrayList();
        String sql = "select * from " + tableName + " where is_collected=?";
        Cursor c = query(sql, new String[]{"0"});
        // A null cursor yields null rather than an empty list. A cursor with no rows yields an
        // empty list.
        if (c != null) {
            InfoPo po;
            while (c.moveToNext()) {
                po = new InfoPo();
                po.setId(c.getInt(c.getColumnIndex("id")));
                po.setCateId(c.getInt(c.getColumnIndex("cate_id")));
                po.setFav(c.getInt(c.getColumnIndex("fav")));
                po.setHit(c.getInt(c.getColumnIndex("hit")));
                po.setIsSubscribe(c.getInt(c.getColumnIndex("is_subscribe")));
                po.setIsLiked(c.getInt(c.getColumnIndex("is_liked")));
                po.setIsCollected(c.getInt(c.getColumnIndex("is_collected")));
                
                po.setLastUpdate(c.getString(c.getColumnIndex("lastupdate")));
                po.setSource(c.getString(c.getColumnIndex("source")));
                po.setSummary(c.getString(c.getColumnIndex("summary")));
                po.setThumb(c.getString(c.getColumnIndex("thumb")));
                po.setTitle(c.getString(c.getColumnIndex("title")));
                po.setCommentCount(c.getInt(c.getColumnIndex("comment_count")));
                po.setIsHot(c.getInt(c.getColumnIndex("is_hot")));
                list.add(po);
            }
        } else {
            list = null;
        }
        DatabaseHelper.closeCursor(c);
        return list;
    }
	
    /**
     * 创建资讯表
     */
    public static void createTable() {
        StringBuffer bufferSql = new StringBuffer();
        // saveInfo inserts positional values in exactly this sequence of 17 columns. Adding,
        // removing or reordering a column here means changing that insert as well.
        bufferSql.append(" create table ").append(tableName).append("(");
        bufferSql.append("  id integer primary key NOT NULL, ");
        bufferSql.append("  title varchar(500), ");
        bufferSql.append("  thumb varchar(1000), ");
        bufferSql.append("  summary text, ");
        bufferSql.append("  source varchar(1000), ");
        bufferSql.append("  is_subscribe integer(1), ");
        bufferSql.append("  hit integer(11), ");
        bufferSql.append("  fav integer(11), ");
        bufferSql.append("  cate_id integer(11), ");
        bufferSql.append("  lastupdate varchar(15), ");
        bufferSql.append("  is_liked integer(1) default 0, ");//自己点的赞
        bufferSql.append("  is_collected integer(1) default 0, "); //自己的收藏
        bufferSql.append("  is_last_add integer(1) default 0, "); //是否最后添加
        bufferSql.append("  comment_count integer(11) default 0 , "); //评论个数
        bufferSql.append("  thumb_height integer(4) default 0, ");
        bufferSql.append("  thumb_width integer(4) default 0 , ");
        
        // HOT is appended as a literal, which gives the clause "default 1".
        bufferSql.append("  is_hot integer(2) default ");
        bufferSql.append(HOT);
        
        bufferSql.append(")");
        BaseApplication.getDatabase().execSQL(bufferSql.toString());
    }
	
    /**
     * Lists the 10 items with the highest hit count among items whose category belongs to project
     * 10. Both bound values are 10.
     */
    public static LinkedList getTopHitInfos() {
    	  LinkedList infoList = new LinkedList();
        ArrayList<String> params = new ArrayList<String>();
        StringBuffer bufferSql = new StringBuffer();
        bufferSql.append("select info.* from tb_info info, tb_type type where type.id=info.cate_id and type.project_id=? ");
        params.add(10 + "");

        bufferSql.append(" order by hit desc limit 0,? ");
        params.add(10 + "");
        
        Cursor c = query(bufferSql.toString(), params.toArray(new String[0]));
        InfoPo po;
        while (c.moveToNext()) {
            po = new InfoPo();
            po.setId(c.getInt(c.getColumnIndex("id")));
            po.setCateId(c.getInt(c.getColumnIndex("cate_id")));
            po.setFav(c.getInt(c.getColumnIndex("fav")));
            po.setHit(c.getInt(c.getColumnIndex("hit")));
            po.setIsSubscribe(c.getInt(c.getColumnIndex("is_subscribe")));
            po.setIsLiked(c.getInt(c.getColumnIndex("is_liked")));
            po.setIsCollected(c.getInt(c.getColumnIndex("is_collected")));
            
            po.setLastUpdate(c.getString(c.getColumnIndex("lastupdate")));
            po.setSource(c.getString(c.getColumnIndex("source")));
            po.setSummary(c.getString(c.getColumnIndex("summary")));
            po.setThumb(c.getString(c.getColumnIndex("thumb")));
            po.setTitle(c.getString(c.getColumnIndex("title")));
            po.setCommentCount(c.getInt(c.getColumnIndex("comment_count")));
            po.setIsHot(c.getInt(c.getColumnIndex("is_hot")));
            infoList.add(po);
        }
        DatabaseHelper.closeCursor(c);
        return infoList;
    }
	
    /**
     * 获取收藏的资讯
     */
    public static List getCollectedInfos() {
    	List infoList = new ArrayList();
        ArrayList<String> params = new ArrayList<String>();
        StringBuffer bufferSql = new StringBuffer();
        // Only rows with is_collected=1 are returned, newest lastupdate first. setCollected writes
        // that flag.
        bufferSql.append("select * from " + tableName + " where is_collected = ? order by lastupdate desc ");
        params.add("1");
        Cursor c = query(bufferSql.toString(), params.toArray(new String[0]));
        InfoPo po ;
        while (c.moveToNext()) {
            po = new InfoPo();
            po.setId(c.getInt(c.getColumnIndex("id")));
            po.setCateId(c.getInt(c.getColumnIndex("cate_id")));
            po.setFav(c.getInt(c.getColumnIndex("fav")));
            po.setHit(c.getInt(c.getColumnIndex("hit")));
            po.setIsSubscribe(c.getInt(c.getColumnIndex("is_subscribe")));
            po.setIsLiked(c.getInt(c.getColumnIndex("is_liked")));
            po.setIsCollected(c.getInt(c.getColumnIndex("is_collected")));
            
            po.setLastUpdate(c.getString(c.getColumnIndex("lastupdate")));
            po.setSource(c.getString(c.getColumnIndex("source")));
            po.setSummary(c.getString(c.getColumnIndex("summary")));
            po.setThumb(c.getString(c.getColumnIndex("thumb")));
            po.setTitle(c.getString(c.getColumnIndex("title")));
            po.setCommentCount(c.getInt(c.getColumnIndex("comment_count")));
            po.setIsHot(c.getInt(c.getColumnIndex("is_hot")));
            infoList.add(po);
        }
        DatabaseHelper.closeCursor(c);
        return infoList;
    }
    
    /**
     * 保存或者更新一条资讯
     * @param po
     */
    public final InfoPo saveInfo(InfoPo po) {
        // Checks by primary key whether the item exists. The row found also supplies the like and
        // collected flags kept below.
        InfoPo localPo = getInfoById(po.getId() + "");
        if (localPo != null) {
        		// The update rewrites every column passed in from po but leaves is_liked and
        		// is_collected alone, so the user's local flags survive a refresh of the same
        		// item.
        		String sql = " update " + tableName + " set title=?, thumb=?, summary=?, source=?, is_subscribe=?, " +
        				"hit=?, fav=?, cate_id=?, lastupdate=?, is_last_add=?, comment_count = ?," +
        				" thumb_height=?, thumb_width=?, is_hot=? where id=? ";
            execSqlWithArgs(sql, new String[]{po.getTitle(), po.getThumb(), po.getSummary(), po.getSource(), po.getIsSubscribe() + "", po.getHit() + "", po.getFav() + "", po.getCateId() + "", po.getLastUpdate(), po.getIsLastAdd() + "", po.getCommentCount() + "", po.getThumbHeight() + "", po.getThumbWidth() + "", po.getIsHot() + "", po.getId() + ""});
            
            // Copies the stored flags onto the caller's object so the returned InfoPo matches the
            // row. Without this it would carry whatever flags the incoming data held.
            po.setIsLiked(localPo.getIsLiked());
            po.setIsCollected(localPo.getIsCollected());
            // Removes every detail row of this item. After an update, the item has details again
            // only once they are stored with InfoDetailDao.saveDetail.
            new InfoDetailDao().deleteDetailsByInfoId(po.getId());
            
        } else {
            StringBuffer sql = new StringBuffer();
            // Values follow createTable's column order. The two literal "0" values fill is_liked
            // and is_collected, so a new row starts unliked and uncollected, while the flags on po
            // are left as passed in.
            sql.append("insert into ").append(tableName).append(" values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            execSqlWithArgs(sql.toString(), new String[]{po.getId() + "", po.getTitle(), po.getThumb(), po.getSummary(), po.getSource(), po.getIsSubscribe() + "", po.getHit() + "", po.getFav() + "", po.getCateId() + "", po.getLastUpdate(), "0", "0", po.getIsLastAdd() + "", po.getCommentCount() + "", po.getThumbHeight() + "", po.getThumbWidth() + "", po.getIsHot() + ""});
        }
        return po;
    }
    
    /**
     * Always sets is_liked to 1 and writes fav exactly as given, so the caller supplies the full
     * new count rather than an increment.
     */
    public final void markLiked(String id, int fav) {
        StringBuffer sql = new StringBuffer();
        sql.append(" update ").append(tableName).append(" set is_liked=?, fav=? where id=? ");
        execSqlWithArgs(sql.toString(), new String[]{1 + "", fav + "", id});
    }
	
    /**
     * 设置info的收藏状态
     * @param id
     * @param status
     */
    public final void setCollected(String id, String status) {
        // status is written unchanged. The queries here read "0" as uncollected and "1" as
        // collected. Any other value drops out of both getCollectedInfos and getUncollectedInfos,
        // and such a row also survives deleteUncollectedInfos.
        StringBuffer sql = new StringBuffer();
        sql.append(" update ").append(tableName).append(" set is_collected=? where id=? ");
        execSqlWithArgs(sql.toString(), new String[]{status, id});
    }
	
    /**
     * 只删除未收藏的info
     */
    public final void deleteUncollectedInfos() {
        // Only rows with is_collected=0 are removed. Details are cleared separately by
        // InfoDetailDao.deleteUncollectedDetails, which keeps only details of collected items, so
        // the two calls can run in either order.
        StringBuffer sql = new StringBuffer();
        sql.append(" delete from ").append(tableName).append(" where is_collected=? ");
        execSqlWithArgs(sql.toString(), new String[]{"0"});
    }
    
    /**
     * 更新评论量
     */
    public final void updateCommentCount(String id, int commentCount) {
    	// Overwrites the stored count with the given total. No other column changes.
    	StringBuffer sql = new StringBuffer();
        sql.append(" update ").append(tableName).append(" set comment_count=? where id=? ");
        execSqlWithArgs(sql.toString(), new String[]{commentCount + "", id});
    }
}
