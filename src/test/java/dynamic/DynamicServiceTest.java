/*
 * Tests DynamicService against an in-memory MongoDB server on a free local port.
 * DynamicExample.load runs once per class, and each test starts with the dynamic collection
 * emptied. feed saves asynchronously, so every test calls waitFor, which polls the total count,
 * before it reads anything back. The tests check the fields saved from a Model or from a Record,
 * filtering by user and channel, newest-first paging, and deletion by ObjectId string.
 */
package dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import camel.core.Camel;

import com.jfinal.ext.plugin.monogodb.MongoKit;
import com.jfinal.plugin.activerecord.Model;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.Record;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import dynamic.core.DynamicChannel;
import dynamic.core.DynamicService;
import dynamic.core.DynamicServiceImpl;
import dynamic.core.DynamicType;

import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DynamicServiceTest {

	/**
	 * A bare Model subclass, so that feed can be given a Model as the producer.
	 */
	public static class User extends Model<User> {
		private static final long serialVersionUID = 1L;
	}

	private static MongoServer server;
	private static DynamicService service;

	@BeforeClass
	public static void load() {
		server = new MongoServer(new MemoryBackend());
		// Port 0 lets the system pick a free port, which is read back through getLocalAddress on
		// the next line.
		server.bind("127.0.0.1", 0);
		service = DynamicExample.load("127.0.0.1", server.getLocalAddress().getPort(), "camel");
	}

	@AfterClass
	public static void stop() {
		// Stops the plug-ins before the server they are connected to shuts down.
		DynamicExample.stop();
		server.shutdownNow();
	}

	@Before
	public void clear() {
		// Emptying the collection before each test makes waitFor's totals start at zero and keeps
		// each test from seeing another's dynamics.
		MongoKit.removeAll(DynamicService.DYNAMIC);
	}

	// feed 在单独的线程中保存: 等到保存了 count 条
	private static void waitFor(int count) throws InterruptedException {
		// Waits about 1 s at most (200 checks, 5 ms apart). The check counts all dynamics, so
		// count is a running total for the test, not a per-user total. Throwing AssertionError
		// makes a timeout fail the test.
		for (int i = 0; i < 200; i++) {
			Thread.sleep(5);
			if (service.getAllDynamics(1, 1).getTotalRow() >= count) {
				return;
			}
		}
		throw new AssertionError("not saved: dynamic " + count);
	}

	/**
	 * The url "/" + count makes each dynamic identifiable, so the third call in a test saves "/3".
	 * count must equal the number fed so far in the test.
	 */
	private static void feed(Object uid, DynamicChannel channel, int count) throws InterruptedException {
		service.feed(new Record().set("id", uid).set("username", "u" + uid), "/" + count, channel,
				DynamicType.comment, new Record());
		waitFor(count);
	}

	@Test
	public void loadRegistersOneService() {
		assertTrue(service instanceof DynamicServiceImpl);
		assertSame(service, Camel.me().getBean(DynamicService.class));
	}

	// 核对 feed 保存的字段
	private static Record fed() throws InterruptedException {
		waitFor(1);
		// Index 0 is the newest of user 7's dynamics. Username and avatar come from the producer,
		// url from the argument, and channel and type are stored as their enum names.
		Record d = service.getMyDynamics(7, 1, 10).getList().get(0);
		assertEquals("tom", d.get("username"));
		assertEquals("/7.png", d.get("avatar"));
		assertEquals("/news/7", d.get("url"));
		assertEquals("news", d.get("channel"));
		assertEquals("like", d.get("type"));
		assertTrue(d.get("create_at") instanceof Date);
		return d;
	}

	@Test
	public void feedFromModel() throws InterruptedException {
		User tom = new User().put("id", 7).put("username", "tom").put("avatar", "/7.png");
		service.feed(tom, "/news/7", DynamicChannel.news, DynamicType.like, new Record().set("Title", "hi"));
		// Model 的数据保持原样
		assertEquals("hi", fed().get("Title"));

		// 数据中的 url 覆盖参数
		service.feed(tom, "/news/8", DynamicChannel.news, DynamicType.like, new Record().set("url", "/mine"));
		waitFor(2);
		// Index 0 is the second feed, and its url comes from the data, not from "/news/8".
		assertEquals("/mine", service.getMyDynamics(7, 1, 10).getList().get(0).get("url"));
	}

	@Test
	public void feedFromRecord() throws InterruptedException {
		Record tom = new Record().set("id", 7).set("username", "tom").set("avatar", "/7.png");
		service.feed(tom, "/news/7", DynamicChannel.news, DynamicType.like, new Record().set("Title", "hi"));
		// 键名转为小写
		Record d = fed();
		// A Record's keys are lowercased, so "Title" is stored as "title", while a Model's keep
		// their case.
		assertEquals("hi", d.get("title"));
		assertNull(d.get("Title"));
	}

	@Test
	public void myDynamics() throws InterruptedException {
		feed(1, DynamicChannel.news, 1);
		feed(1, DynamicChannel.weibo, 2);
		feed(2, DynamicChannel.news, 3);
		List<Record> mine = service.getMyDynamics(1, 1, 10).getList();
		assertEquals(2, mine.size());
		for (Record d : mine) {
			assertEquals(1, (int) d.getInt("user_id"));
		}
		List<Record> news = service.getMyDynamics(1, DynamicChannel.news, 1, 10).getList();
		assertEquals(1, news.size());
		assertEquals("/1", news.get(0).get("url"));
	}

	@Test
	public void allDynamicsPagedNewestFirst() throws InterruptedException {
		feed(1, DynamicChannel.news, 1);
		feed(2, DynamicChannel.weibo, 2);
		feed(3, DynamicChannel.news, 3);
		// With three rows and a page size of 2, there are two pages: "/3" and "/2" come first, and
		// "/1" is alone on page 2.
		Page<Record> first = service.getAllDynamics(1, 2);
		assertEquals(2, first.getList().size());
		assertEquals(3, first.getTotalRow());
		assertEquals(2, first.getTotalPage());
		assertEquals("/3", first.getList().get(0).get("url"));
		assertEquals("/2", first.getList().get(1).get("url"));
		assertEquals("/1", service.getAllDynamics(2, 2).getList().get(0).get("url"));

		List<Record> news = service.getAllDynamics(DynamicChannel.news, 1, 10).getList();
		assertEquals(2, news.size());
		assertEquals("/3", news.get(0).get("url"));
		assertEquals("/1", news.get(1).get("url"));
	}

	@Test
	public void deleteById() throws InterruptedException {
		feed(1, DynamicChannel.news, 1);
		feed(1, DynamicChannel.news, 2);
		// Index 0 is the newest dynamic, "/2", so only "/1" is left after the delete.
		String id = service.getAllDynamics(1, 1).getList().get(0).get("_id").toString();
		service.deleteById(id);
		List<Record> left = service.getAllDynamics(1, 10).getList();
		assertEquals(1, left.size());
		assertEquals("/1", left.get(0).get("url"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void deleteByIdNeedsObjectId() {
		// "7" is not a valid ObjectId hex string, so deleteById throws IllegalArgumentException.
		service.deleteById("7");
	}

}
