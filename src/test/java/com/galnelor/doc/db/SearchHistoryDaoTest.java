/*
 * Checks SearchHistoryDao against the local database while the signed-in doctor changes partway
 * through. Each insert records a name under the current doctor with a type. queryAll, queryLimit
 * and queryByType are expected newest first with no duplicates, so every assertion follows from
 * the order of the inserts above it. The delete calls are checked one at a time against the
 * remaining list.
 */
package com.galnelor.doc.db;

import com.galnelor.doc.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static com.galnelor.doc.db.SearchHistoryDao.SEARCH_TYPE_COM_MED;
import static org.junit.Assert.assertEquals;

/** The search history kept per doctor in the local database. */
public class SearchHistoryDaoTest extends AppTestBase {

    @Test
    public void historyIsNewestFirstPerDoctorAndTypeAndCanBeCleared() {
        login();
        SearchHistoryDao dao = new SearchHistoryDao(RuntimeEnvironment.getApplication());
        // The first insert leaves no entry in any of the lists below.
        dao.insert("", SEARCH_TYPE_COM_MED);
        dao.insert("阿莫西林", SEARCH_TYPE_COM_MED);
        dao.insert("头孢", 2);
        dao.insert("布洛芬", SEARCH_TYPE_COM_MED);
        // Inserting a name again moves it to the top instead of listing it twice.
        dao.insert("阿莫西林", SEARCH_TYPE_COM_MED);
        assertEquals(Arrays.asList("阿莫西林", "布洛芬", "头孢"), dao.queryAll());

        // A name searched again by another doctor moves to the top under that doctor.
        login("D002");
        // 头孢, searched again by D002, now appears only once, under D002, so D001's list no longer
        // holds it.
        dao.insert("头孢", SEARCH_TYPE_COM_MED);
        dao.insert("维生素C", 2);
        assertEquals(Arrays.asList("维生素C", "头孢", "阿莫西林", "布洛芬"), dao.queryAll());
        assertEquals(Arrays.asList("阿莫西林", "布洛芬"), dao.queryLimit(5, "D001"));
        assertEquals(Arrays.asList("维生素C", "头孢"), dao.queryLimit(5, "D002"));
        // queryByType takes the type and then the limit. It finds the two SEARCH_TYPE_COM_MED
        // names across both doctors, newest first.
        assertEquals(Arrays.asList("头孢", "阿莫西林"), dao.queryByType(SEARCH_TYPE_COM_MED, 2));
        assertEquals(Collections.singletonList("维生素C"), dao.queryByType(2, 10));

        dao.deleteByName("布洛芬");
        assertEquals(Arrays.asList("维生素C", "头孢", "阿莫西林"), dao.queryAll());
        // deleteByDocFlow removes only the first doctor's remaining entry.
        dao.deleteByDocFlow("D001");
        assertEquals(Arrays.asList("维生素C", "头孢"), dao.queryAll());

        dao.deleteAll();
        assertEquals(Collections.emptyList(), dao.queryAll());
    }
}
