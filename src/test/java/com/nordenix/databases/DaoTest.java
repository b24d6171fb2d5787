/*
 * Robolectric tests for four database singletons. Each checks that rows are stored per token,
 * found by search text and removed by deleteData. Before each test, setUp clears every static
 * field whose type is the DAO class itself, so getInstance builds a fresh DAO on the current
 * test's Context. The contact helper fills a ContactBean with a fixed company, a mobile number
 * built from the id and a first letter taken from the pinyin.
 */
package com.nordenix.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.nordenix.bean.ContactBean;
import com.nordenix.bean.HomeMessageCountBean;
import com.nordenix.bean.Part3CustBean;
import com.nordenix.bean.Part4ContactBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// the DAOs are singletons that keep the first Context; each test gets a fresh application
		for (Class<?> dao : Arrays.asList(ContactBeanDao.class, CustomerDao.class, Part4ContactDao.class,
				HomeMessageCountDao.class)) {
			// Only static fields of the DAO's own type are cleared; other static fields keep their
			// values.
			for (Field f : dao.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == dao) {
					// Lets set write a private field. The static check above is what allows a null
					// target object.
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/**
	 * contact("2", ..., "lisi") gets mobile "13800002" and first word "L".
	 */
	private static ContactBean contact(String id, String name, String pinyin) {
		ContactBean cb = new ContactBean();
		cb.setContact_id(id);
		cb.setContact_name(name);
		cb.setCust_name("展会公司");
		cb.setMobile_number("1380000" + id);
		cb.setPinyin(pinyin);
		cb.setFirst_word(pinyin.substring(0, 1).toUpperCase());
		return cb;
	}

	@Test
	public void contactsAreKeptPerTokenAndFoundByKey() {
		ContactBeanDao dao = ContactBeanDao.getInstance(context);
		dao.insertData(contact("1", "张三", "zhangsan"), "t1");
		dao.insertData(contact("2", "李四", "lisi"), "t1");
		dao.insertData(contact("3", "王五", "wangwu"), "t2");
		// Only the two t1 rows come back. get(0) is the first contact inserted, and the company
		// and first letter columns round-trip.
		List<ContactBean> all = dao.getAll("t1");
		assertEquals(2, all.size());
		assertEquals("张三", all.get(0).getContact_name());
		assertEquals("展会公司", all.get(0).getCust_name());
		assertEquals("Z", all.get(0).getFirst_word());
		// "lis" finds the second contact through part of its pinyin.
		assertEquals("2", dao.getAll("t1", "lis").get(0).getContact_id());
		// wangwu was stored under t2, so a search within t1 finds nothing.
		assertEquals(0, dao.getAll("t1", "wangwu").size());
		// Removes only t1's rows; the t2 row survives.
		dao.deleteData("t1");
		assertEquals(0, dao.getAll("t1").size());
		assertEquals(1, dao.getAll("t2").size());
	}

	@Test
	public void customersAreKeptPerTokenAndFoundByName() {
		CustomerDao dao = CustomerDao.getInstance(context);
		ArrayList<Part3CustBean> list = new ArrayList<Part3CustBean>();
		String[] names = {"上海展览", "北京会展"};
		for (int i = 0; i < names.length; i++) {
			Part3CustBean cb = new Part3CustBean();
			cb.set_id(10 + i);
			cb.setAddtime(1700000000L + i);
			cb.setCust_name(names[i]);
			cb.setDescription("d" + i);
			list.add(cb);
		}
		// Both customers go in with one call, and only the second name contains the search text.
		dao.insertData(list, "t1");
		List<Part3CustBean> found = dao.getAll("t1", "北京");
		assertEquals(1, found.size());
		// The match's id (10 + 1), addtime (base + 1) and description all round-trip.
		assertEquals(11, found.get(0).get_id().intValue());
		assertEquals(1700000001L, found.get(0).getAddtime());
		assertEquals("d1", found.get(0).getDescription());
		// The same text under another token finds nothing.
		assertEquals(0, dao.getAll("t2", "北京").size());
		dao.deleteData("t1");
		// After the delete, even an empty search text returns nothing for t1.
		assertEquals(0, dao.getAll("t1", "").size());
	}

	@Test
	public void colleaguesAreFoundByNamePhoneOrPinyin() {
		Part4ContactDao dao = Part4ContactDao.getInstance(context);
		ArrayList<Part4ContactBean> list = new ArrayList<Part4ContactBean>();
		String[][] rows = {{"u1", "赵六", "13900000001", "zhaoliu"}, {"u2", "钱七", "13900000002", "qianqi"}};
		for (String[] r : rows) {
			Part4ContactBean pcb = new Part4ContactBean();
			pcb.setUser_id(r[0]);
			pcb.setUser_name(r[1]);
			pcb.setPhone(r[2]);
			pcb.setPinyin(r[3]);
			pcb.setFirst_word(r[3].substring(0, 1).toUpperCase());
			list.add(pcb);
		}
		dao.insertData(list, "t1");
		// Colleagues are matched by pinyin ("qian"), by part of the phone number ("0001" is in
		// 13900000001) or by name.
		assertEquals(2, dao.getAll("t1").size());
		assertEquals("u2", dao.getAll("t1", "qian").get(0).getUser_id());
		assertEquals("赵六", dao.getAll("t1", "0001").get(0).getUser_name());
		assertEquals("Q", dao.getAll("t1", "钱").get(0).getFirst_word());
		dao.deleteData("t1");
		assertEquals(0, dao.getAll("t1").size());
	}

	@Test
	public void messageCountsStartAtZeroAndUpdate() {
		HomeMessageCountDao dao = HomeMessageCountDao.getInstance(context);
		// No row exists until insertData creates one for the token, with its fields starting at
		// "0".
		assertNull(dao.getCurrentHmcb("t1"));
		dao.insertData("t1");
		HomeMessageCountBean hmcb = dao.getCurrentHmcb("t1");
		assertEquals("t1", hmcb.getToken());
		assertEquals("0", hmcb.getMsg_type101_udt());
		hmcb.setMsg_type7_count("4");
		// One overload writes the whole bean and the other sets a single named column. Both
		// changes survive a fresh read, while untouched columns stay "0".
		dao.updateDb(hmcb);
		dao.updateDb("t1", "msg_type2_udt", "1700000000");
		hmcb = dao.getCurrentHmcb("t1");
		assertEquals("4", hmcb.getMsg_type7_count());
		assertEquals("1700000000", hmcb.getMsg_type2_udt());
		assertEquals("0", hmcb.getMsg_type2_count());
	}
}
