/*
 * Holds only the table name and two on/off flag values, 0 and 1.
 */
package com.norlanix.mi.db;

/**
 * 分享信息表
 */
public final class ShareInfoDao extends BaseDao {

    public static String tableName = "tb_shareinfo";

    public static int FLAG_OFF = 0;
    public static int FLAG_ON = 1;
}
