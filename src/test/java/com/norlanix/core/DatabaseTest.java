/*
 * Checks the seed rows the database gets and the DAO behaviour the app relies on: paging by
 * lastUpdate, keeping the local like and collect flags across a re-save, and removing uncollected
 * infos with their details. info builds an InfoPo without saving it, and detail saves a detail row
 * at once; other tests in the package reuse both helpers.
 */
package com.norlanix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norlanix.TestSupport;
import com.norlanix.mi.db.CityDao;
import com.norlanix.mi.db.DatabaseHelper;
import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.db.InfoDetailDao;
import com.norlanix.mi.db.ProvinceDao;
import com.norlanix.mi.db.TypeDao;
import com.norlanix.mi.po.InfoDetailPo;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.mi.po.TypePo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** The database the app creates on start, and the DAOs over it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void setUp() {
        TestSupport.freshStart();
    }

    /**
     * The title is "title " plus the id and fav is always 5; lastUpdate is the string that
     * getHotInfos pages on.
     */
    static InfoPo info(int id, int cateId, String lastUpdate, String thumb) {
        InfoPo po = new InfoPo();
        po.setId(id);
        po.setCateId(cateId);
        po.setTitle("title " + id);
        po.setThumb(thumb);
        po.setLastUpdate(lastUpdate);
        po.setFav(5);
        return po;
    }

    static void detail(int id, int infoId, String img) {
        InfoDetailPo d = new InfoDetailPo();
        d.setId(id);
        d.setInfoId(infoId);
        d.setImg(img);
        new InfoDetailDao().saveDetail(d);
    }

    @Test
    public void firstStartCreatesSeedRowsOnce() {
        ArrayList fun = TypeDao.findByProjectId(10);
        // Type ids for project 10 must come back in exactly this order.
        int[] order = {5, 22, 18, 4, 6};
        assertEquals(5, fun.size());
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((TypePo) fun.get(i)).getId());
        }
        assertEquals(4, TypeDao.findByProjectId(1).size());
        assertEquals(30, ProvinceDao.findAll().size());
        assertEquals(13, CityDao.queryByProvinceId(3).size());
        // opening it again (LoadingActivity does) neither fails nor seeds twice
        DatabaseHelper.openDatabase(TestSupport.app());
        assertEquals(5, TypeDao.findByProjectId(10).size());
    }

    @Test
    public void daoSavesLikesCollectsPagesAndCleans() {
        InfoDao dao = new InfoDao();
        for (int i = 1; i <= 5; i++) {
            // lastUpdate grows with i, from 1336000010 for id 1 to 1336000050 for id 5, so id 5 is
            // the newest.
            dao.saveInfo(info(i, 5, "13360000" + i + "0", "thumb/5/" + i + ".jpg"));
        }
        dao.markLiked("2", 9);
        dao.setCollected("2", "1");
        // saving the server's copy again keeps the local like and collect
        dao.saveInfo(info(2, 5, "1336000020", "thumb/5/2.jpg"));
        InfoPo two = InfoDao.getInfoById("2");
        assertEquals(1, two.getIsLiked());
        assertEquals(1, two.getIsCollected());

        // The first page holds ids 5, 4 and 3. Its last lastUpdate, 1336000030, starts the next
        // page, which holds the remaining ids 2 and 1.
        LinkedList page1 = InfoDao.getHotInfos(5, "", 3);
        assertEquals(3, page1.size());
        assertEquals(5, ((InfoPo) page1.get(0)).getId());
        String last = ((InfoPo) page1.getLast()).getLastUpdate();
        LinkedList page2 = InfoDao.getHotInfos(5, last, 3);
        assertEquals(2, page2.size());
        assertEquals(2, ((InfoPo) page2.get(0)).getId());

        detail(21, 2, "pic/5/2_1.jpg");
        detail(31, 3, "pic/5/3_1.jpg");
        // Only info 2 is collected, so infos 1, 3, 4 and 5 go, and so does detail 31 of info 3,
        // while detail 21 stays.
        dao.deleteUncollectedInfos();
        new InfoDetailDao().deleteUncollectedDetails();
        List all = InfoDao.getAllInfos();
        assertEquals(1, all.size());
        assertEquals(2, ((InfoPo) all.get(0)).getId());
        // the collected set keeps its details, the others' go
        assertEquals(1, InfoDetailDao.getDetailsByInfoId(2).size());
        assertEquals(0, InfoDetailDao.getDetailsByInfoId(3).size());
        assertNull(InfoDao.getInfoById("3"));
    }
}
