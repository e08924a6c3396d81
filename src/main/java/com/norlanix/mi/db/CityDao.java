/*
 * Creates, seeds and reads a SQLite table of cities. Each row holds an id, a province id, a name,
 * a code string, a romanized spelling, an initials string and a 0/1 hot flag. createTable must run
 * once before insertCities, which writes 346 fixed rows through the inherited execSql. The three
 * readers then query the same table through the inherited query method. Each reader binds its
 * filter values as strings, walks the cursor in id order and copies all seven columns into a new
 * CityPo per row. It then closes the cursor through DatabaseHelper and returns the list, which is
 * empty rather than null when nothing matches.
 */
package com.norlanix.mi.db;

import android.database.Cursor;

import com.norlanix.mi.BaseApplication;
import com.norlanix.mi.po.CityPo;

import java.util.ArrayList;

/**
 * Every member is static, so callers never create an instance. query and execSql are not defined
 * here and come from BaseDao. createTable goes instead to the database handle that BaseApplication
 * returns.
 */
public final class CityDao extends BaseDao
{
	/**
	 * Public and not final, and every SQL string in this class concatenates it at call time.
	 * Changing it redirects all queries, the create statement and every insert to another table.
	 * That table would then need the same seven columns.
	 */
	public static String TABLE_NAME = "tb_city";
	
	/**
	 * 根据省份id查找城市列表
	 * 
	 * @param provinceId
	 */
	public static ArrayList queryByProvinceId(int provinceId)
	{
		// Rows are appended in cursor order, and the list is returned even when empty. With the
		// seeded data, a province id that has no rows, such as 0 or 31, yields an empty list.
		ArrayList al = new ArrayList();
		StringBuffer sql = new StringBuffer();
		// The leading and trailing spaces keep the appended pieces apart. Ordering by id
		// reproduces insertion order for the seeded rows, because ids rise with every insert
		// statement.
		sql.append(" select * from ").append(TABLE_NAME).append(" where province_id=? order by id ");
		// Selection arguments are strings, so the int becomes text (3 becomes "3"). SQLite applies
		// the column's integer affinity to the comparison, so "3" matches province_id 3. With the
		// seeded data, 3 yields ids 7 through 19, thirteen cities.
		Cursor cs = query(sql.toString(), new String[] { provinceId + "" });
		// The cursor starts before the first row, so moveToNext both advances and reports whether
		// a row exists. An empty result skips the loop entirely.
		while (cs.moveToNext())
		{
			CityPo cityPo = new CityPo();
			// Columns are looked up by name rather than position. These names must match the ones
			// declared in createTable exactly.
			cityPo.setId(cs.getInt(cs.getColumnIndex("id")));
			cityPo.setProvinceId(cs.getInt(cs.getColumnIndex("province_id")));
			cityPo.setName(cs.getString(cs.getColumnIndex("name")));
			cityPo.setCode(cs.getString(cs.getColumnIndex("code")));
			cityPo.setSpell(cs.getString(cs.getColumnIndex("spell")));
			cityPo.setInitial(cs.getString(cs.getColumnIndex("initial")));
			// The flag is read as an int. The seeded rows hold only 0 or 1, and a row inserted
			// without the column gets its default 0.
			cityPo.setIsHotCity(cs.getInt(cs.getColumnIndex("ishotcity")));
			al.add(cityPo);
		}
		// The cursor is closed only after every row has been copied out. The CityPo objects hold
		// ints and strings read from the cursor, so they stay usable after it closes.
		DatabaseHelper.closeCursor(cs);
		return al;
	}
	
	/**
	 * 查找热门城市
	 */
	public static ArrayList queryHotCities()
	{
		ArrayList al = new ArrayList();
		StringBuffer sql = new StringBuffer();
		// Only rows whose flag equals 1 qualify. Rows with any other value, including the default
		// 0, are left out.
		sql.append(" select * from ").append(TABLE_NAME).append(" where ishotcity=? order by id ");
		// The literal 1 is bound as the string "1", which the column's integer affinity compares
		// as the number 1. With the seeded data this returns ten rows in id order: 1, 2, 3, 4,
		// 109, 110, 207, 230, 268 and 269.
		Cursor cs = query(sql.toString(), new String[] { 1 + "" });
		// Same seven-column copy as in queryByProvinceId. A column added to the table reaches
		// CityPo only if it is mapped in each of the three reading loops.
		while (cs.moveToNext())
		{
			CityPo cityPo = new CityPo();
			cityPo.setId(cs.getInt(cs.getColumnIndex("id")));
			cityPo.setProvinceId(cs.getInt(cs.getColumnIndex("province_id")));
			cityPo.setName(cs.getString(cs.getColumnIndex("name")));
			cityPo.setCode(cs.getString(cs.getColumnIndex("code")));
			cityPo.setSpell(cs.getString(cs.getColumnIndex("spell")));
			cityPo.setInitial(cs.getString(cs.getColumnIndex("initial")));
			cityPo.setIsHotCity(cs.getInt(cs.getColumnIndex("ishotcity")));
			al.add(cityPo);
		}
		// Closed after the loop, in the same way and for the same reason as in queryByProvinceId.
		DatabaseHelper.closeCursor(cs);
		return al;
	}
	
	/**
	 * 搜索城市
	 * 
	 * @param q 名称、拼音或首字母的前缀
	 */
	public static ArrayList searchCities(String q)
	{
		// Collects every row where at least one of the three columns starts with q. A row matching
		// more than one column still appears once, because the OR is evaluated per row. For
		// example, "sh" returns id 2 a single time, although both its spell and its initial match.
		ArrayList al = new ArrayList();
		StringBuffer sql = new StringBuffer();
		// SQLite's LIKE ignores ASCII letter case by default, so "SZ" and "sz" both match. Names
		// hold Chinese characters, so a Latin prefix finds rows through spell or initial, and a
		// Chinese prefix finds them through name. A NULL name never matches LIKE.
		sql.append(" select * from ").append(TABLE_NAME).append(" where name like ? or spell like ? or initial like ? order by id ");
		// The same q% pattern is bound once per ?. An empty q gives "%", which matches every
		// non-null value, so all 346 seeded rows return, since spell and initial are declared not
		// null. A null q becomes the text "null%" by Java string concatenation. Percent and
		// underscore inside q keep their LIKE wildcard meaning.
		Cursor cs = query(sql.toString(), new String[] { q + "%", q + "%", q + "%" });
		// For example, "jn" matches both 济南 (id 80) and 济宁 (id 89) through initial. "大" matches 大庆
		// (id 10) and 大连 (id 30) through name.
		while (cs.moveToNext())
		{
			CityPo cityPo = new CityPo();
			cityPo.setId(cs.getInt(cs.getColumnIndex("id")));
			cityPo.setProvinceId(cs.getInt(cs.getColumnIndex("province_id")));
			cityPo.setName(cs.getString(cs.getColumnIndex("name")));
			cityPo.setCode(cs.getString(cs.getColumnIndex("code")));
			cityPo.setSpell(cs.getString(cs.getColumnIndex("spell")));
			cityPo.setInitial(cs.getString(cs.getColumnIndex("initial")));
			cityPo.setIsHotCity(cs.getInt(cs.getColumnIndex("ishotcity")));
			al.add(cityPo);
		}
		// Closed after the loop, as in the other two readers.
		DatabaseHelper.closeCursor(cs);
		return al;
	}
	
	/**
	 * Must run once, before insertCities and before any query. The statement has no IF NOT EXISTS,
	 * so SQLite rejects it with an error when the table already exists.
	 */
	public static void createTable()
	{
		// This column order fixes the order of the seven positional values in every insert below.
		// An integer primary key makes id the row key, so a repeated id is rejected. spell and
		// initial are declared not null, while name and code may be null.
		String sql = " create table " + TABLE_NAME + "("
		           + "  id integer primary key NOT NULL,"
		           + "  province_id integer not null," 
		           + "  name varchar(100),"
		           + "  code varchar(50),"
		           + "  spell varchar(200) not null,"
		           + "  initial varchar(200) not null,"
		           + "  ishotcity int default 0 )";

		// Runs through the database handle obtained from BaseApplication rather than through the
		// inherited execSql used by insertCities.
		BaseApplication.getDatabase().execSQL(sql);
	}
	
	/**
	 * Writes 346 rows, one statement per row, with literal values and no bound arguments. Nothing
	 * here opens a transaction. Rows are grouped by province_id from 1 to 30, and ids rise
	 * throughout. A second call repeats the same ids, which the primary key rejects. spell and
	 * initial are not unique: 'suzhou' is stored for ids 110 and 139, and initial 'sh' for ids 2
	 * and 18.
	 */
	public static void insertCities()
	{
		// Each values list follows the createTable column order. Row 1 reads id 1, province_id 1,
		// name 北京, code '54511' stored as text because it is quoted, spell 'beijing', initial 'bj'
		// and ishotcity 1. province_id 1 covers ids 1 to 4, and all four are hot.
		execSql("insert into " + TABLE_NAME + " values(1, 1, '北京', '54511' , 'beijing', 'bj', 1)");
		execSql("insert into " + TABLE_NAME + " values(2, 1, '上海', '58367' , 'shanghai', 'sh', 1)");
		execSql("insert into " + TABLE_NAME + " values(3, 1, '天津', '54517' , 'tianjin', 'tj', 1)");
		execSql("insert into " + TABLE_NAME + " values(4, 1, '重庆', '57516' , 'chongqing', 'cq', 1)");
		// province_id 2 has two rows, neither hot, so queryByProvinceId(2) returns ids 5 and 6 in
		// that order.
		execSql("insert into " + TABLE_NAME + " values(5, 2, '香港', '45005' , 'xianggang', 'xg', 0)");
		execSql("insert into " + TABLE_NAME + " values(6, 2, '澳门', '45011' , 'aomen', 'am', 0)");
		// province_id 3 runs from id 7 to id 19, the thirteen rows traced in queryByProvinceId.
		execSql("insert into " + TABLE_NAME + " values(7, 3, '哈尔滨', '50953' , 'haerbin', 'heb', 0)");
		execSql("insert into " + TABLE_NAME + " values(8, 3, '齐齐哈尔', '50745' , 'qiqihaer', 'qqhe', 0)");
		execSql("insert into " + TABLE_NAME + " values(9, 3, '牡丹江', '54094' , 'mudanjiang', 'mdj', 0)");
		execSql("insert into " + TABLE_NAME + " values(10, 3, '大庆', '50842' , 'daqing', 'dq', 0)");
		execSql("insert into " + TABLE_NAME + " values(11, 3, '伊春', '50774' , 'yichun', 'yc', 0)");
		execSql("insert into " + TABLE_NAME + " values(12, 3, '双鸭山', '50884' , 'shuangyashan', 'sys', 0)");
		execSql("insert into " + TABLE_NAME + " values(13, 3, '鹤岗', '50775' , 'hegang', 'hg', 0)");
		execSql("insert into " + TABLE_NAME + " values(14, 3, '鸡西', '50978' , 'jixi', 'jx', 0)");
		execSql("insert into " + TABLE_NAME + " values(15, 3, '佳木斯', '50873' , 'jiamusi', 'jms', 0)");
		execSql("insert into " + TABLE_NAME + " values(16, 3, '七台河', '50971' , 'qitaihe', 'qth', 0)");
		execSql("insert into " + TABLE_NAME + " values(17, 3, '黑河', '50468' , 'heihe', 'hh', 0)");
		// Shares initial 'sh' with id 2. searchCities("sh") lists both, among the many rows whose
		// spell starts with sh.
		execSql("insert into " + TABLE_NAME + " values(18, 3, '绥化', '50853' , 'suihua', 'sh', 0)");
		execSql("insert into " + TABLE_NAME + " values(19, 3, '大兴安岭', '50442' , 'daxinganling', 'dxal', 0)");
		// province_id 4 covers ids 20 to 28, nine rows, none hot.
		execSql("insert into " + TABLE_NAME + " values(20, 4, '长春', '54161' , 'changchun', 'cc', 0)");
		execSql("insert into " + TABLE_NAME + " values(21, 4, '吉林', '54172' , 'jilin', 'jl', 0)");
		execSql("insert into " + TABLE_NAME + " values(22, 4, '白山', '54371' , 'baishan', 'bs', 0)");
		execSql("insert into " + TABLE_NAME + " values(23, 4, '白城', '50936' , 'baicheng', 'bc', 0)");
		execSql("insert into " + TABLE_NAME + " values(24, 4, '四平', '54157' , 'siping', 'sp', 0)");
		execSql("insert into " + TABLE_NAME + " values(25, 4, '松原', '50946' , 'songyuan', 'sy', 0)");
		execSql("insert into " + TABLE_NAME + " values(26, 4, '辽源', '54260' , 'liaoyuan', 'ly', 0)");
		execSql("insert into " + TABLE_NAME + " values(27, 4, '大安', '50945' , 'daan', 'da', 0)");
		execSql("insert into " + TABLE_NAME + " values(28, 4, '通化', '54363' , 'tonghua', 'th', 0)");
		// province_id 5 covers ids 29 to 42, fourteen rows, none hot.
		execSql("insert into " + TABLE_NAME + " values(29, 5, '沈阳', '54342' , 'shenyang', 'sy', 0)");
		execSql("insert into " + TABLE_NAME + " values(30, 5, '大连', '54662' , 'dalian', 'dl', 0)");
		execSql("insert into " + TABLE_NAME + " values(31, 5, '葫芦岛', '54453' , 'huludao', 'hld', 0)");
		execSql("insert into " + TABLE_NAME + " values(32, 5, '旅顺', '54660' , 'lu:shun', 'ls', 0)");
		execSql("insert into " + TABLE_NAME + " values(33, 5, '本溪', '54346' , 'benxi', 'bx', 0)");
		execSql("insert into " + TABLE_NAME + " values(34, 5, '抚顺', '54353' , 'fushun', 'fs', 0)");
		execSql("insert into " + TABLE_NAME + " values(35, 5, '铁岭', '54249' , 'tieling', 'tl', 0)");
		execSql("insert into " + TABLE_NAME + " values(36, 5, '辽阳', '54347' , 'liaoyang', 'ly', 0)");
		execSql("insert into " + TABLE_NAME + " values(37, 5, '营口', '54471' , 'yingkou', 'yk', 0)");
		execSql("insert into " + TABLE_NAME + " values(38, 5, '阜新', '54237' , 'fuxin', 'fx', 0)");
		execSql("insert into " + TABLE_NAME + " values(39, 5, '朝阳', '54324' , 'chaoyang', 'cy', 0)");
		execSql("insert into " + TABLE_NAME + " values(40, 5, '锦州', '54337' , 'jinzhou', 'jz', 0)");
		execSql("insert into " + TABLE_NAME + " values(41, 5, '丹东', '54497' , 'dandong', 'dd', 0)");
		execSql("insert into " + TABLE_NAME + " values(42, 5, '鞍山', '54339' , 'anshan', 'as', 0)");
		// province_id 6 has eight rows, none hot.
		execSql("insert into " + TABLE_NAME + " values(43, 6, '呼和浩特', '53463' , 'huhehaote', 'hhht', 0)");
		execSql("insert into " + TABLE_NAME + " values(44, 6, '锡林浩特', '54102' , 'xilinhaote', 'xlht', 0)");
		execSql("insert into " + TABLE_NAME + " values(45, 6, '包头', '53446' , 'baotou', 'bt', 0)");
		execSql("insert into " + TABLE_NAME + " values(46, 6, '赤峰', '54218' , 'chifeng', 'cf', 0)");
		execSql("insert into " + TABLE_NAME + " values(47, 6, '海拉尔', '50527' , 'hailaer', 'hle', 0)");
		execSql("insert into " + TABLE_NAME + " values(48, 6, '乌海', '53512' , 'wuhai', 'wh', 0)");
		execSql("insert into " + TABLE_NAME + " values(49, 6, '鄂尔多斯', '53543' , 'eerduosi', 'eeds', 0)");
		execSql("insert into " + TABLE_NAME + " values(51, 6, '通辽', '54135' , 'tongliao', 'tl', 0)");
		// province_id 7 covers ids 52 to 62, eleven rows.
		execSql("insert into " + TABLE_NAME + " values(52, 7, '石家庄', '53698' , 'shijiazhuang', 'sjz', 0)");
		execSql("insert into " + TABLE_NAME + " values(53, 7, '唐山', '54534' , 'tangshan', 'ts', 0)");
		execSql("insert into " + TABLE_NAME + " values(54, 7, '张家口', '54401' , 'zhangjiakou', 'zjk', 0)");
		execSql("insert into " + TABLE_NAME + " values(55, 7, '廊坊', '54515' , 'langfang', 'lf', 0)");
		execSql("insert into " + TABLE_NAME + " values(56, 7, '邢台', '53798' , 'xingtai', 'xt', 0)");
		execSql("insert into " + TABLE_NAME + " values(57, 7, '邯郸', '53892' , 'handan', 'hd', 0)");
		execSql("insert into " + TABLE_NAME + " values(58, 7, '沧州', '54616' , 'cangzhou', 'cz', 0)");
		execSql("insert into " + TABLE_NAME + " values(59, 7, '衡水', '54702' , 'hengshui', 'hs', 0)");
		execSql("insert into " + TABLE_NAME + " values(60, 7, '承德', '54423' , 'chengde', 'cd', 0)");
		execSql("insert into " + TABLE_NAME + " values(61, 7, '保定', '54602' , 'baoding', 'bd', 0)");
		execSql("insert into " + TABLE_NAME + " values(62, 7, '秦皇岛', '54449' , 'qinhuangdao', 'qhd', 0)");
		// province_id 8 covers ids 63 to 79, seventeen rows.
		execSql("insert into " + TABLE_NAME + " values(63, 8, '郑州', '57083' , 'zhengzhou', 'zz', 0)");
		execSql("insert into " + TABLE_NAME + " values(64, 8, '开封', '57091' , 'kaifeng', 'kf', 0)");
		execSql("insert into " + TABLE_NAME + " values(65, 8, '洛阳', '57073' , 'luoyang', 'ly', 0)");
		execSql("insert into " + TABLE_NAME + " values(66, 8, '平顶山', '57171' , 'pingdingshan', 'pds', 0)");
		execSql("insert into " + TABLE_NAME + " values(67, 8, '焦作', '53982' , 'jiaozuo', 'jz', 0)");
		execSql("insert into " + TABLE_NAME + " values(68, 8, '鹤壁', '53990' , 'hebi', 'hb', 0)");
		execSql("insert into " + TABLE_NAME + " values(69, 8, '新乡', '53986' , 'xinxiang', 'xx', 0)");
		execSql("insert into " + TABLE_NAME + " values(70, 8, '安阳', '53898' , 'anyang', 'ay', 0)");
		execSql("insert into " + TABLE_NAME + " values(71, 8, '濮阳', '54900' , 'puyang', 'py', 0)");
		execSql("insert into " + TABLE_NAME + " values(72, 8, '许昌', '57089' , 'xuchang', 'xc', 0)");
		execSql("insert into " + TABLE_NAME + " values(73, 8, '漯河', '57186' , 'luohe', 'lh', 0)");
		execSql("insert into " + TABLE_NAME + " values(74, 8, '三门峡', '57051' , 'sanmenxia', 'smx', 0)");
		execSql("insert into " + TABLE_NAME + " values(75, 8, '南阳', '57178' , 'nanyang', 'ny', 0)");
		execSql("insert into " + TABLE_NAME + " values(76, 8, '商丘', '58005' , 'shangqiu', 'sq', 0)");
		execSql("insert into " + TABLE_NAME + " values(77, 8, '信阳', '57297' , 'xinyang', 'xy', 0)");
		execSql("insert into " + TABLE_NAME + " values(78, 8, '周口', '57195' , 'zhoukou', 'zk', 0)");
		execSql("insert into " + TABLE_NAME + " values(79, 8, '驻马店', '57290' , 'zhumadian', 'zmd', 0)");
		// province_id 9 covers ids 80 to 97, eighteen rows.
		execSql("insert into " + TABLE_NAME + " values(80, 9, '济南', '54823' , 'jinan', 'jn', 0)");
		execSql("insert into " + TABLE_NAME + " values(81, 9, '青岛', '54857' , 'qingdao', 'qd', 0)");
		execSql("insert into " + TABLE_NAME + " values(82, 9, '淄博', '54830' , 'zibo', 'zb', 0)");
		execSql("insert into " + TABLE_NAME + " values(83, 9, '威海', '54774' , 'weihai', 'wh', 0)");
		execSql("insert into " + TABLE_NAME + " values(84, 9, '曲阜', '54918' , 'qufu', 'qf', 0)");
		execSql("insert into " + TABLE_NAME + " values(85, 9, '临沂', '54938' , 'linyi', 'ly', 0)");
		execSql("insert into " + TABLE_NAME + " values(86, 9, '烟台', '54765' , 'yantai', 'yt', 0)");
		execSql("insert into " + TABLE_NAME + " values(87, 9, '枣庄', '58024' , 'zaozhuang', 'zz', 0)");
		execSql("insert into " + TABLE_NAME + " values(88, 9, '聊城', '54806' , 'liaocheng', 'lc', 0)");
		// Shares initial 'jn' with id 80 in the same province. Nothing in the schema requires
		// initials to be unique, even within one province_id.
		execSql("insert into " + TABLE_NAME + " values(89, 9, '济宁', '54915' , 'jining', 'jn', 0)");
		execSql("insert into " + TABLE_NAME + " values(90, 9, '菏泽', '54906' , 'heze', 'hz', 0)");
		execSql("insert into " + TABLE_NAME + " values(91, 9, '泰安', '54827' , 'taian', 'ta', 0)");
		execSql("insert into " + TABLE_NAME + " values(92, 9, '日照', '54945' , 'rizhao', 'rz', 0)");
		execSql("insert into " + TABLE_NAME + " values(93, 9, '东营', '54736' , 'dongying', 'dy', 0)");
		execSql("insert into " + TABLE_NAME + " values(94, 9, '德州', '54714' , 'dezhou', 'dz', 0)");
		execSql("insert into " + TABLE_NAME + " values(95, 9, '滨州', '54734' , 'binzhou', 'bz', 0)");
		execSql("insert into " + TABLE_NAME + " values(96, 9, '莱芜', '54828' , 'laiwu', 'lw', 0)");
		execSql("insert into " + TABLE_NAME + " values(97, 9, '潍坊', '54843' , 'weifang', 'wf', 0)");
		// province_id 10 covers ids 98 to 108, eleven rows.
		execSql("insert into " + TABLE_NAME + " values(98, 10, '太原', '53772' , 'taiyuan', 'ty', 0)");
		execSql("insert into " + TABLE_NAME + " values(99, 10, '阳泉', '53782' , 'yangquan', 'yq', 0)");
		execSql("insert into " + TABLE_NAME + " values(100, 10, '晋城', '53976' , 'jincheng', 'jc', 0)");
		execSql("insert into " + TABLE_NAME + " values(101, 10, '晋中', '53778' , 'jinzhong', 'jz', 0)");
		execSql("insert into " + TABLE_NAME + " values(102, 10, '临汾', '53868' , 'linfen', 'lf', 0)");
		execSql("insert into " + TABLE_NAME + " values(103, 10, '运城', '53959' , 'yuncheng', 'yc', 0)");
		execSql("insert into " + TABLE_NAME + " values(104, 10, '长治', '53882' , 'changzhi', 'cz', 0)");
		execSql("insert into " + TABLE_NAME + " values(105, 10, '朔州', '53578' , 'shuozhou', 'sz', 0)");
		execSql("insert into " + TABLE_NAME + " values(106, 10, '忻州', '53674' , 'xinzhou', 'xz', 0)");
		execSql("insert into " + TABLE_NAME + " values(107, 10, '大同', '53487' , 'datong', 'dt', 0)");
		execSql("insert into " + TABLE_NAME + " values(108, 10, '吕梁', '53753' , 'lu:liang', 'll', 0)");
		// province_id 11 covers ids 109 to 126, eighteen rows. Its first two rows are hot, so
		// queryHotCities lists 109 and 110 right after the first four ids.
		execSql("insert into " + TABLE_NAME + " values(109, 11, '南京', '58238' , 'nanjing', 'nj', 1)");
		execSql("insert into " + TABLE_NAME + " values(110, 11, '苏州', '58357' , 'suzhou', 'sz', 1)");
		execSql("insert into " + TABLE_NAME + " values(111, 11, '昆山', '58356' , 'kunshan', 'ks', 0)");
		execSql("insert into " + TABLE_NAME + " values(112, 11, '南通', '58259' , 'nantong', 'nt', 0)");
		execSql("insert into " + TABLE_NAME + " values(113, 11, '太仓', '58377' , 'taicang', 'tc', 0)");
		execSql("insert into " + TABLE_NAME + " values(114, 11, '吴县', '58349' , 'wuxian', 'wx', 0)");
		execSql("insert into " + TABLE_NAME + " values(115, 11, '徐州', '58027' , 'xuzhou', 'xz', 0)");
		execSql("insert into " + TABLE_NAME + " values(116, 11, '宜兴', '58346' , 'yixing', 'yx', 0)");
		execSql("insert into " + TABLE_NAME + " values(117, 11, '镇江', '58248' , 'zhenjiang', 'zj', 0)");
		execSql("insert into " + TABLE_NAME + " values(118, 11, '淮安', '58145' , 'huaian', 'ha', 0)");
		execSql("insert into " + TABLE_NAME + " values(119, 11, '常熟', '58352' , 'changshu', 'cs', 0)");
		execSql("insert into " + TABLE_NAME + " values(120, 11, '盐城', '58151' , 'yancheng', 'yc', 0)");
		execSql("insert into " + TABLE_NAME + " values(121, 11, '泰州', '58246' , 'taizhou', 'tz', 0)");
		execSql("insert into " + TABLE_NAME + " values(122, 11, '无锡', '58354' , 'wuxi', 'wx', 0)");
		execSql("insert into " + TABLE_NAME + " values(123, 11, '连云港', '58044' , 'lianyungang', 'lyg', 0)");
		execSql("insert into " + TABLE_NAME + " values(124, 11, '扬州', '58245' , 'yangzhou', 'yz', 0)");
		execSql("insert into " + TABLE_NAME + " values(125, 11, '常州', '58343' , 'changzhou', 'cz', 0)");
		execSql("insert into " + TABLE_NAME + " values(126, 11, '宿迁', '58131' , 'suqian', 'sq', 0)");
		// province_id 12 covers ids 127 to 141, fifteen rows.
		execSql("insert into " + TABLE_NAME + " values(127, 12, '合肥', '58321' , 'hefei', 'hf', 0)");
		execSql("insert into " + TABLE_NAME + " values(128, 12, '巢湖', '58326' , 'chaohu', 'ch', 0)");
		execSql("insert into " + TABLE_NAME + " values(129, 12, '蚌埠', '58221' , 'bengbu', 'bb', 0)");
		execSql("insert into " + TABLE_NAME + " values(130, 12, '安庆', '58424' , 'anqing', 'aq', 0)");
		execSql("insert into " + TABLE_NAME + " values(131, 12, '六安', '58311' , 'liuan', 'la', 0)");
		execSql("insert into " + TABLE_NAME + " values(132, 12, '滁州', '58236' , 'chuzhou', 'cz', 0)");
		execSql("insert into " + TABLE_NAME + " values(133, 12, '马鞍山', '58336' , 'maanshan', 'mas', 0)");
		execSql("insert into " + TABLE_NAME + " values(134, 12, '阜阳', '58203' , 'fuyang', 'fy', 0)");
		execSql("insert into " + TABLE_NAME + " values(135, 12, '宣城', '58433' , 'xuancheng', 'xc', 0)");
		execSql("insert into " + TABLE_NAME + " values(136, 12, '铜陵', '58429' , 'tongling', 'tl', 0)");
		execSql("insert into " + TABLE_NAME + " values(137, 12, '淮北', '58116' , 'huaibei', 'hb', 0)");
		execSql("insert into " + TABLE_NAME + " values(138, 12, '芜湖', '58334' , 'wuhu', 'wh', 0)");
		// Spell 'suzhou' also belongs to id 110, so searchCities("suzhou") returns ids 110 and 139
		// in that order.
		execSql("insert into " + TABLE_NAME + " values(139, 12, '宿州', '58122' , 'suzhou', 'sz', 0)");
		execSql("insert into " + TABLE_NAME + " values(140, 12, '淮南', '58224' , 'huainan', 'hn', 0)");
		execSql("insert into " + TABLE_NAME + " values(141, 12, '池州', '58427' , 'chizhou', 'cz', 0)");
		// province_id 13 covers ids 142 to 152, eleven rows.
		execSql("insert into " + TABLE_NAME + " values(142, 13, '西安', '57036' , 'xian', 'xa', 0)");
		execSql("insert into " + TABLE_NAME + " values(143, 13, '韩城', '53955' , 'hancheng', 'hc', 0)");
		execSql("insert into " + TABLE_NAME + " values(144, 13, '安康', '57245' , 'ankang', 'ak', 0)");
		execSql("insert into " + TABLE_NAME + " values(145, 13, '汉中', '57127' , 'hanzhong', 'hz', 0)");
		execSql("insert into " + TABLE_NAME + " values(146, 13, '宝鸡', '57016' , 'baoji', 'bj', 0)");
		execSql("insert into " + TABLE_NAME + " values(147, 13, '咸阳', '57048' , 'xianyang', 'xy', 0)");
		execSql("insert into " + TABLE_NAME + " values(148, 13, '榆林', '53646' , 'yulin', 'yl', 0)");
		execSql("insert into " + TABLE_NAME + " values(149, 13, '渭南', '57045' , 'weinan', 'wn', 0)");
		execSql("insert into " + TABLE_NAME + " values(150, 13, '商洛', '57143' , 'shangluo', 'sl', 0)");
		execSql("insert into " + TABLE_NAME + " values(151, 13, '铜川', '53947' , 'tongchuan', 'tc', 0)");
		execSql("insert into " + TABLE_NAME + " values(152, 13, '延安', '53845' , 'yanan', 'ya', 0)");
		// province_id 14 has five rows, ids 153 to 157.
		execSql("insert into " + TABLE_NAME + " values(153, 14, '银川', '53614' , 'yinchuan', 'yc', 0)");
		execSql("insert into " + TABLE_NAME + " values(154, 14, '固原', '53817' , 'guyuan', 'gy', 0)");
		execSql("insert into " + TABLE_NAME + " values(155, 14, '中卫', '53704' , 'zhongwei', 'zw', 0)");
		execSql("insert into " + TABLE_NAME + " values(156, 14, '石嘴山', '53518' , 'shizuishan', 'szs', 0)");
		execSql("insert into " + TABLE_NAME + " values(157, 14, '吴忠', '53612' , 'wuzhong', 'wz', 0)");
		// province_id 15 covers ids 158 to 169, twelve rows.
		execSql("insert into " + TABLE_NAME + " values(158, 15, '兰州', '52889' , 'lanzhou', 'lz', 0)");
		execSql("insert into " + TABLE_NAME + " values(159, 15, '白银', '52896' , 'baiyin', 'by', 0)");
		execSql("insert into " + TABLE_NAME + " values(160, 15, '庆阳', '53829' , 'qingyang', 'qy', 0)");
		execSql("insert into " + TABLE_NAME + " values(161, 15, '酒泉', '52533' , 'jiuquan', 'jq', 0)");
		execSql("insert into " + TABLE_NAME + " values(162, 15, '天水', '57006' , 'tianshui', 'ts', 0)");
		execSql("insert into " + TABLE_NAME + " values(163, 15, '武威', '52679' , 'wuwei', 'ww', 0)");
		execSql("insert into " + TABLE_NAME + " values(164, 15, '张掖', '52652' , 'zhangye', 'zy', 0)");
		execSql("insert into " + TABLE_NAME + " values(165, 15, '甘南', '50741' , 'gannan', 'gn', 0)");
		execSql("insert into " + TABLE_NAME + " values(166, 15, '临夏', '52984' , 'linxia', 'lx', 0)");
		execSql("insert into " + TABLE_NAME + " values(167, 15, '平凉', '53915' , 'pingliang', 'pl', 0)");
		execSql("insert into " + TABLE_NAME + " values(168, 15, '定西', '52995' , 'dingxi', 'dx', 0)");
		execSql("insert into " + TABLE_NAME + " values(169, 15, '金昌', '52675' , 'jinchang', 'jc', 0)");
		// province_id 16 covers ids 170 to 177, eight rows.
		execSql("insert into " + TABLE_NAME + " values(170, 16, '西宁', '52866' , 'xining', 'xn', 0)");
		execSql("insert into " + TABLE_NAME + " values(171, 16, '海北', '52754' , 'haibei', 'hb', 0)");
		execSql("insert into " + TABLE_NAME + " values(172, 16, '海西', '52737' , 'haixi', 'hx', 0)");
		execSql("insert into " + TABLE_NAME + " values(173, 16, '黄南', '56065' , 'huangnan', 'hn', 0)");
		execSql("insert into " + TABLE_NAME + " values(174, 16, '果洛', '56043' , 'guoluo', 'gl', 0)");
		execSql("insert into " + TABLE_NAME + " values(175, 16, '玉树', '56029' , 'yushu', 'ys', 0)");
		execSql("insert into " + TABLE_NAME + " values(176, 16, '海东', '52875' , 'haidong', 'hd', 0)");
		execSql("insert into " + TABLE_NAME + " values(177, 16, '海南', '52856' , 'hainan', 'hn', 0)");
		// province_id 17 covers ids 178 to 191, fourteen rows.
		execSql("insert into " + TABLE_NAME + " values(178, 17, '武汉', '57494' , 'wuhan', 'wh', 0)");
		execSql("insert into " + TABLE_NAME + " values(179, 17, '宜昌', '57461' , 'yichang', 'yc', 0)");
		execSql("insert into " + TABLE_NAME + " values(180, 17, '黄冈', '57498' , 'huanggang', 'hg', 0)");
		execSql("insert into " + TABLE_NAME + " values(181, 17, '恩施', '57447' , 'enshi', 'es', 0)");
		execSql("insert into " + TABLE_NAME + " values(182, 17, '荆州', '57476' , 'jingzhou', 'jz', 0)");
		execSql("insert into " + TABLE_NAME + " values(183, 17, '神农架', '57362' , 'shennongjia', 'snj', 0)");
		execSql("insert into " + TABLE_NAME + " values(184, 17, '十堰', '57256' , 'shiyan', 'sy', 0)");
		execSql("insert into " + TABLE_NAME + " values(185, 17, '咸宁', '57590' , 'xianning', 'xn', 0)");
		execSql("insert into " + TABLE_NAME + " values(186, 17, '襄樊', '57278' , 'xiangfan', 'xf', 0)");
		execSql("insert into " + TABLE_NAME + " values(187, 17, '孝感', '57482' , 'xiaogan', 'xg', 0)");
		execSql("insert into " + TABLE_NAME + " values(188, 17, '随州', '57381' , 'suizhou', 'sz', 0)");
		execSql("insert into " + TABLE_NAME + " values(189, 17, '黄石', '58407' , 'huangshi', 'hs', 0)");
		execSql("insert into " + TABLE_NAME + " values(190, 17, '荆门', '57377' , 'jingmen', 'jm', 0)");
		execSql("insert into " + TABLE_NAME + " values(191, 17, '鄂州', '57496' , 'ezhou', 'ez', 0)");
		// province_id 18 covers ids 192 to 206, fifteen rows.
		execSql("insert into " + TABLE_NAME + " values(192, 18, '长沙', '57679' , 'changsha', 'cs', 0)");
		execSql("insert into " + TABLE_NAME + " values(193, 18, '邵阳', '57766' , 'shaoyang', 'sy', 0)");
		execSql("insert into " + TABLE_NAME + " values(194, 18, '常德', '57662' , 'changde', 'cd', 0)");
		execSql("insert into " + TABLE_NAME + " values(195, 18, '郴州', '57972' , 'chenzhou', 'cz', 0)");
		execSql("insert into " + TABLE_NAME + " values(196, 18, '吉首', '57649' , 'jishou', 'js', 0)");
		execSql("insert into " + TABLE_NAME + " values(197, 18, '株洲', '57780' , 'zhuzhou', 'zz', 0)");
		execSql("insert into " + TABLE_NAME + " values(198, 18, '娄底', '57763' , 'loudi', 'ld', 0)");
		execSql("insert into " + TABLE_NAME + " values(199, 18, '湘潭', '57773' , 'xiangtan', 'xt', 0)");
		execSql("insert into " + TABLE_NAME + " values(200, 18, '益阳', '57674' , 'yiyang', 'yy', 0)");
		execSql("insert into " + TABLE_NAME + " values(201, 18, '永州', '57866' , 'yongzhou', 'yz', 0)");
		execSql("insert into " + TABLE_NAME + " values(202, 18, '岳阳', '57584' , 'yueyang', 'yy', 0)");
		execSql("insert into " + TABLE_NAME + " values(203, 18, '衡阳', '57872' , 'hengyang', 'hy', 0)");
		execSql("insert into " + TABLE_NAME + " values(204, 18, '怀化', '57749' , 'huaihua', 'hh', 0)");
		execSql("insert into " + TABLE_NAME + " values(205, 18, '韶山', '57771' , 'shaoshan', 'ss', 0)");
		execSql("insert into " + TABLE_NAME + " values(206, 18, '张家界', '57558' , 'zhangjiajie', 'zjj', 0)");
		// province_id 19 covers ids 207 to 217. Only this first row carries the hot flag, and it
		// shares initial 'hz' with id 208.
		execSql("insert into " + TABLE_NAME + " values(207, 19, '杭州', '58457' , 'hangzhou', 'hz', 1)");
		execSql("insert into " + TABLE_NAME + " values(208, 19, '湖州', '58450' , 'huzhou', 'hz', 0)");
		execSql("insert into " + TABLE_NAME + " values(209, 19, '金华', '58549' , 'jinhua', 'jh', 0)");
		execSql("insert into " + TABLE_NAME + " values(210, 19, '宁波', '58563' , 'ningbo', 'nb', 0)");
		execSql("insert into " + TABLE_NAME + " values(211, 19, '丽水', '58646' , 'lishui', 'ls', 0)");
		execSql("insert into " + TABLE_NAME + " values(212, 19, '绍兴', '58453' , 'shaoxing', 'sx', 0)");
		execSql("insert into " + TABLE_NAME + " values(213, 19, '衢州', '58633' , 'quzhou', 'qz', 0)");
		execSql("insert into " + TABLE_NAME + " values(214, 19, '嘉兴', '58452' , 'jiaxing', 'jx', 0)");
		execSql("insert into " + TABLE_NAME + " values(215, 19, '台州', '58660' , 'taizhou', 'tz', 0)");
		execSql("insert into " + TABLE_NAME + " values(216, 19, '舟山', '58477' , 'zhoushan', 'zs', 0)");
		execSql("insert into " + TABLE_NAME + " values(217, 19, '温州', '58659' , 'wenzhou', 'wz', 0)");
		// province_id 20 covers ids 218 to 228, eleven rows.
		execSql("insert into " + TABLE_NAME + " values(218, 20, '南昌', '58606' , 'nanchang', 'nc', 0)");
		execSql("insert into " + TABLE_NAME + " values(219, 20, '萍乡', '57786' , 'pingxiang', 'px', 0)");
		execSql("insert into " + TABLE_NAME + " values(220, 20, '九江', '58502' , 'jiujiang', 'jj', 0)");
		execSql("insert into " + TABLE_NAME + " values(221, 20, '上饶', '58637' , 'shangrao', 'sr', 0)");
		execSql("insert into " + TABLE_NAME + " values(222, 20, '抚州', '58617' , 'fuzhou', 'fz', 0)");
		execSql("insert into " + TABLE_NAME + " values(223, 20, '吉安', '57799' , 'jian', 'ja', 0)");
		execSql("insert into " + TABLE_NAME + " values(224, 20, '鹰潭', '58627' , 'yingtan', 'yt', 0)");
		execSql("insert into " + TABLE_NAME + " values(225, 20, '宜春', '57793' , 'yichun', 'yc', 0)");
		execSql("insert into " + TABLE_NAME + " values(226, 20, '新余', '57796' , 'xinyu', 'xy', 0)");
		execSql("insert into " + TABLE_NAME + " values(227, 20, '景德镇', '58527' , 'jingdezhen', 'jdz', 0)");
		execSql("insert into " + TABLE_NAME + " values(228, 20, '赣州', '57993' , 'ganzhou', 'gz', 0)");
		// province_id 21 covers ids 229 to 237, and id 230 is its one hot row. Spell 'fuzhou' is
		// also stored for id 222, so a search for it returns ids 222 and 229.
		execSql("insert into " + TABLE_NAME + " values(229, 21, '福州', '58847' , 'fuzhou', 'fz', 0)");
		execSql("insert into " + TABLE_NAME + " values(230, 21, '厦门', '59134' , 'xiamen', 'xm', 1)");
		execSql("insert into " + TABLE_NAME + " values(231, 21, '龙岩', '58927' , 'longyan', 'ly', 0)");
		execSql("insert into " + TABLE_NAME + " values(232, 21, '南平', '58834' , 'nanping', 'np', 0)");
		execSql("insert into " + TABLE_NAME + " values(233, 21, '宁德', '58846' , 'ningde', 'nd', 0)");
		execSql("insert into " + TABLE_NAME + " values(234, 21, '莆田', '58946' , 'putian', 'pt', 0)");
		execSql("insert into " + TABLE_NAME + " values(235, 21, '泉州', '59137' , 'quanzhou', 'qz', 0)");
		execSql("insert into " + TABLE_NAME + " values(236, 21, '三明', '58828' , 'sanming', 'sm', 0)");
		execSql("insert into " + TABLE_NAME + " values(237, 21, '漳州', '59126' , 'zhangzhou', 'zz', 0)");
		// province_id 22 covers ids 238 to 246, nine rows.
		execSql("insert into " + TABLE_NAME + " values(238, 22, '贵阳', '57816' , 'guiyang', 'gy', 0)");
		execSql("insert into " + TABLE_NAME + " values(239, 22, '安顺', '57806' , 'anshun', 'as', 0)");
		execSql("insert into " + TABLE_NAME + " values(240, 22, '赤水', '57609' , 'chishui', 'cs', 0)");
		execSql("insert into " + TABLE_NAME + " values(241, 22, '遵义', '57713' , 'zunyi', 'zy', 0)");
		execSql("insert into " + TABLE_NAME + " values(242, 22, '铜仁', '57741' , 'tongren', 'tr', 0)");
		execSql("insert into " + TABLE_NAME + " values(243, 22, '六盘水', '56693' , 'liupanshui', 'lps', 0)");
		execSql("insert into " + TABLE_NAME + " values(244, 22, '毕节', '57707' , 'bijie', 'bj', 0)");
		execSql("insert into " + TABLE_NAME + " values(245, 22, '凯里', '57825' , 'kaili', 'kl', 0)");
		execSql("insert into " + TABLE_NAME + " values(246, 22, '都匀', '57827' , 'duyun', 'dy', 0)");
		// province_id 23 covers ids 247 to 267, twenty-one rows, none hot.
		execSql("insert into " + TABLE_NAME + " values(247, 23, '成都', '56294' , 'chengdu', 'cd', 0)");
		execSql("insert into " + TABLE_NAME + " values(248, 23, '泸州', '57602' , 'luzhou', 'lz', 0)");
		execSql("insert into " + TABLE_NAME + " values(249, 23, '内江', '57504' , 'neijiang', 'nj', 0)");
		execSql("insert into " + TABLE_NAME + " values(250, 23, '凉山', '56571' , 'liangshan', 'ls', 0)");
		execSql("insert into " + TABLE_NAME + " values(251, 23, '阿坝', '56171' , 'aba', 'ab', 0)");
		execSql("insert into " + TABLE_NAME + " values(252, 23, '巴中', '57313' , 'bazhong', 'bz', 0)");
		execSql("insert into " + TABLE_NAME + " values(253, 23, '广元', '57206' , 'guangyuan', 'gy', 0)");
		execSql("insert into " + TABLE_NAME + " values(254, 23, '乐山', '56386' , 'leshan', 'ls', 0)");
		execSql("insert into " + TABLE_NAME + " values(255, 23, '绵阳', '56196' , 'mianyang', 'my', 0)");
		execSql("insert into " + TABLE_NAME + " values(256, 23, '德阳', '56198' , 'deyang', 'dy', 0)");
		execSql("insert into " + TABLE_NAME + " values(257, 23, '攀枝花', '56666' , 'panzhihua', 'pzh', 0)");
		execSql("insert into " + TABLE_NAME + " values(258, 23, '雅安', '56287' , 'yaan', 'ya', 0)");
		execSql("insert into " + TABLE_NAME + " values(259, 23, '宜宾', '56492' , 'yibin', 'yb', 0)");
		execSql("insert into " + TABLE_NAME + " values(260, 23, '自贡', '56396' , 'zigong', 'zg', 0)");
		execSql("insert into " + TABLE_NAME + " values(261, 23, '甘孜州', '56146' , 'ganzizhou', 'gzz', 0)");
		execSql("insert into " + TABLE_NAME + " values(262, 23, '达州', '57328' , 'dazhou', 'dz', 0)");
		execSql("insert into " + TABLE_NAME + " values(263, 23, '资阳', '56298' , 'ziyang', 'zy', 0)");
		execSql("insert into " + TABLE_NAME + " values(264, 23, '广安', '57415' , 'guangan', 'ga', 0)");
		execSql("insert into " + TABLE_NAME + " values(265, 23, '遂宁', '57405' , 'suining', 'sn', 0)");
		execSql("insert into " + TABLE_NAME + " values(266, 23, '眉山', '56391' , 'meishan', 'ms', 0)");
		execSql("insert into " + TABLE_NAME + " values(267, 23, '南充', '57411' , 'nanchong', 'nc', 0)");
		// province_id 24 covers ids 268 to 289, twenty-two rows, the largest group. Ids 268 and
		// 269 are the last two hot rows in id order.
		execSql("insert into " + TABLE_NAME + " values(268, 24, '广州', '59287' , 'guangzhou', 'gz', 1)");
		execSql("insert into " + TABLE_NAME + " values(269, 24, '深圳', '59493' , 'shenzhen', 'sz', 1)");
		execSql("insert into " + TABLE_NAME + " values(270, 24, '潮州', '59312' , 'chaozhou', 'cz', 0)");
		execSql("insert into " + TABLE_NAME + " values(271, 24, '韶关', '59082' , 'shaoguan', 'sg', 0)");
		execSql("insert into " + TABLE_NAME + " values(272, 24, '湛江', '59658' , 'zhanjiang', 'zj', 0)");
		execSql("insert into " + TABLE_NAME + " values(273, 24, '惠州', '59298' , 'huizhou', 'hz', 0)");
		execSql("insert into " + TABLE_NAME + " values(274, 24, '清远', '59280' , 'qingyuan', 'qy', 0)");
		execSql("insert into " + TABLE_NAME + " values(275, 24, '东莞', '59289' , 'dongguan', 'dg', 0)");
		execSql("insert into " + TABLE_NAME + " values(276, 24, '江门', '59473' , 'jiangmen', 'jm', 0)");
		execSql("insert into " + TABLE_NAME + " values(277, 24, '茂名', '59659' , 'maoming', 'mm', 0)");
		execSql("insert into " + TABLE_NAME + " values(278, 24, '肇庆', '59278' , 'zhaoqing', 'zq', 0)");
		execSql("insert into " + TABLE_NAME + " values(279, 24, '汕尾', '59501' , 'shanwei', 'sw', 0)");
		execSql("insert into " + TABLE_NAME + " values(280, 24, '河源', '59293' , 'heyuan', 'hy', 0)");
		execSql("insert into " + TABLE_NAME + " values(281, 24, '揭阳', '59315' , 'jieyang', 'jy', 0)");
		execSql("insert into " + TABLE_NAME + " values(282, 24, '梅州', '59117' , 'meizhou', 'mz', 0)");
		execSql("insert into " + TABLE_NAME + " values(283, 24, '中山', '59485' , 'zhongshan', 'zs', 0)");
		execSql("insert into " + TABLE_NAME + " values(284, 24, '德庆', '59269' , 'deqing', 'dq', 0)");
		execSql("insert into " + TABLE_NAME + " values(285, 24, '阳江', '59663' , 'yangjiang', 'yj', 0)");
		execSql("insert into " + TABLE_NAME + " values(286, 24, '云浮', '59471' , 'yunfu', 'yf', 0)");
		execSql("insert into " + TABLE_NAME + " values(287, 24, '珠海', '59488' , 'zhuhai', 'zh', 0)");
		execSql("insert into " + TABLE_NAME + " values(288, 24, '汕头', '59316' , 'shantou', 'st', 0)");
		execSql("insert into " + TABLE_NAME + " values(289, 24, '佛山', '59279' , 'foshan', 'fs', 0)");
		// province_id 25 covers ids 290 to 305, sixteen rows.
		execSql("insert into " + TABLE_NAME + " values(290, 25, '南宁', '59431' , 'nanning', 'nn', 0)");
		execSql("insert into " + TABLE_NAME + " values(291, 25, '桂林', '57957' , 'guilin', 'gl', 0)");
		execSql("insert into " + TABLE_NAME + " values(292, 25, '阳朔', '59051' , 'yangshuo', 'ys', 0)");
		execSql("insert into " + TABLE_NAME + " values(293, 25, '柳州', '59046' , 'liuzhou', 'lz', 0)");
		execSql("insert into " + TABLE_NAME + " values(294, 25, '梧州', '59265' , 'wuzhou', 'wz', 0)");
		execSql("insert into " + TABLE_NAME + " values(295, 25, '玉林', '59453' , 'yulin', 'yl', 0)");
		execSql("insert into " + TABLE_NAME + " values(296, 25, '桂平', '59254' , 'guiping', 'gp', 0)");
		execSql("insert into " + TABLE_NAME + " values(297, 25, '贺州', '59065' , 'hezhou', 'hz', 0)");
		execSql("insert into " + TABLE_NAME + " values(298, 25, '钦州', '59632' , 'qinzhou', 'qz', 0)");
		execSql("insert into " + TABLE_NAME + " values(299, 25, '贵港', '59249' , 'guigang', 'gg', 0)");
		execSql("insert into " + TABLE_NAME + " values(300, 25, '防城港', '59635' , 'fangchenggang', 'fcg', 0)");
		execSql("insert into " + TABLE_NAME + " values(301, 25, '百色', '59211' , 'baise', 'bs', 0)");
		execSql("insert into " + TABLE_NAME + " values(302, 25, '北海', '59644' , 'beihai', 'bh', 0)");
		execSql("insert into " + TABLE_NAME + " values(303, 25, '河池', '59023' , 'hechi', 'hc', 0)");
		execSql("insert into " + TABLE_NAME + " values(304, 25, '来宾', '59242' , 'laibin', 'lb', 0)");
		execSql("insert into " + TABLE_NAME + " values(305, 25, '崇左', '59425' , 'chongzuo', 'cz', 0)");
		// province_id 26 covers ids 306 to 319, fourteen rows.
		execSql("insert into " + TABLE_NAME + " values(306, 26, '昆明', '56778' , 'kunming', 'km', 0)");
		execSql("insert into " + TABLE_NAME + " values(307, 26, '保山', '56748' , 'baoshan', 'bs', 0)");
		execSql("insert into " + TABLE_NAME + " values(308, 26, '楚雄', '56768' , 'chuxiong', 'cx', 0)");
		execSql("insert into " + TABLE_NAME + " values(309, 26, '德宏', '56844' , 'dehong', 'dh', 0)");
		execSql("insert into " + TABLE_NAME + " values(310, 26, '红河', '56975' , 'honghe', 'hh', 0)");
		execSql("insert into " + TABLE_NAME + " values(311, 26, '临沧', '56951' , 'lincang', 'lc', 0)");
		execSql("insert into " + TABLE_NAME + " values(312, 26, '怒江', '56533' , 'nujiang', 'nj', 0)");
		execSql("insert into " + TABLE_NAME + " values(313, 26, '曲靖', '56783' , 'qujing', 'qj', 0)");
		execSql("insert into " + TABLE_NAME + " values(314, 26, '思茅', '56964' , 'simao', 'sm', 0)");
		execSql("insert into " + TABLE_NAME + " values(315, 26, '文山', '56994' , 'wenshan', 'ws', 0)");
		execSql("insert into " + TABLE_NAME + " values(316, 26, '玉溪', '56875' , 'yuxi', 'yx', 0)");
		execSql("insert into " + TABLE_NAME + " values(317, 26, '昭通', '56586' , 'zhaotong', 'zt', 0)");
		execSql("insert into " + TABLE_NAME + " values(318, 26, '丽江', '56651' , 'lijiang', 'lj', 0)");
		execSql("insert into " + TABLE_NAME + " values(319, 26, '大理', '56751' , 'dali', 'dl', 0)");
		// province_id 27 covers ids 320 to 325, six rows.
		execSql("insert into " + TABLE_NAME + " values(320, 27, '海口', '59758' , 'haikou', 'hk', 0)");
		execSql("insert into " + TABLE_NAME + " values(321, 27, '三亚', '59948' , 'sanya', 'sy', 0)");
		execSql("insert into " + TABLE_NAME + " values(322, 27, '儋州', '59845' , 'danzhou', 'dz', 0)");
		execSql("insert into " + TABLE_NAME + " values(323, 27, '琼山', '59757' , 'qiongshan', 'qs', 0)");
		execSql("insert into " + TABLE_NAME + " values(324, 27, '通什', '59941' , 'tongshi', 'ts', 0)");
		execSql("insert into " + TABLE_NAME + " values(325, 27, '文昌', '59856' , 'wenchang', 'wc', 0)");
		// province_id 28 covers ids 326 to 338, thirteen rows.
		execSql("insert into " + TABLE_NAME + " values(326, 28, '乌鲁木齐', '51463' , 'wulumuqi', 'wlmq', 0)");
		execSql("insert into " + TABLE_NAME + " values(327, 28, '阿勒泰', '51076' , 'aletai', 'alt', 0)");
		execSql("insert into " + TABLE_NAME + " values(328, 28, '阿克苏', '51628' , 'akesu', 'aks', 0)");
		execSql("insert into " + TABLE_NAME + " values(329, 28, '昌吉', '51368' , 'changji', 'cj', 0)");
		execSql("insert into " + TABLE_NAME + " values(330, 28, '哈密', '52203' , 'hami', 'hm', 0)");
		execSql("insert into " + TABLE_NAME + " values(331, 28, '和田', '51828' , 'hetian', 'ht', 0)");
		execSql("insert into " + TABLE_NAME + " values(332, 28, '喀什', '51709' , 'kashi', 'ks', 0)");
		execSql("insert into " + TABLE_NAME + " values(333, 28, '克拉玛依', '51243' , 'kelamayi', 'klmy', 0)");
		execSql("insert into " + TABLE_NAME + " values(334, 28, '石河子', '51356' , 'shihezi', 'shz', 0)");
		execSql("insert into " + TABLE_NAME + " values(335, 28, '塔城', '51133' , 'tacheng', 'tc', 0)");
		execSql("insert into " + TABLE_NAME + " values(336, 28, '库尔勒', '51656' , 'kuerle', 'kel', 0)");
		execSql("insert into " + TABLE_NAME + " values(337, 28, '吐鲁番', '51573' , 'tulufan', 'tlf', 0)");
		execSql("insert into " + TABLE_NAME + " values(338, 28, '伊宁', '51431' , 'yining', 'yn', 0)");
		// province_id 29 covers ids 339 to 345, seven rows.
		execSql("insert into " + TABLE_NAME + " values(339, 29, '拉萨', '55591' , 'lasa', 'ls', 0)");
		execSql("insert into " + TABLE_NAME + " values(340, 29, '阿里', '55437' , 'ali', 'al', 0)");
		execSql("insert into " + TABLE_NAME + " values(341, 29, '昌都', '56137' , 'changdu', 'cd', 0)");
		execSql("insert into " + TABLE_NAME + " values(342, 29, '那曲', '55299' , 'naqu', 'nq', 0)");
		execSql("insert into " + TABLE_NAME + " values(343, 29, '日喀则', '55578' , 'rikaze', 'rkz', 0)");
		execSql("insert into " + TABLE_NAME + " values(344, 29, '山南', '55598' , 'shannan', 'sn', 0)");
		execSql("insert into " + TABLE_NAME + " values(345, 29, '林芝', '56312' , 'linzhi', 'lz', 0)");
		// province_id 30 holds the final two rows. 30 is the highest province_id and 347 the
		// highest id in the seeded data.
		execSql("insert into " + TABLE_NAME + " values(346, 30, '台北', '58968' , 'taibei', 'tb', 0)");
		execSql("insert into " + TABLE_NAME + " values(347, 30, '高雄', '59554' , 'gaoxiong', 'gx', 0)");
	}
}
