/*
 * Runs the same manager tests against both beans from applicationContext.xml, once per parameter.
 * maYueManager is used directly, and maYueManager1 is reached through a reflective proxy that maps
 * each IMaYueManager call onto the IMaYueManager1 method with the same name and parameter types.
 * The Spring context and a JdbcTemplate on its DataSource are built once per class, before any
 * instance exists. Every test reads its results back through that JdbcTemplate rather than through
 * the manager. After each test both tables are emptied, so the expected ids, codes and counts of
 * the next test start from no rows.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.struts2.json.JSONUtil;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;
import org.springframework.aop.framework.Advised;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

import example.Book;
import example.Chapter;

/**
 * The jobs of shared/JOBS.md, run through the beans that the example's Spring wiring creates:
 * once on maYueManager and once on maYueManager1 (job 14). Rows are read back with plain JDBC.
 */
@RunWith(Parameterized.class)
public class MaYueManagerTest {
	/**
	 * Shared by every instance and both parameters. It is set in loadContext, which runs before
	 * the Parameterized runner constructs any instance.
	 */
	private static ClassPathXmlApplicationContext context;
	private static JdbcTemplate jdbc;

	private final String beanName;
	/**
	 * Either the IMaYueManager bean itself or a proxy over the IMaYueManager1 bean, so every test
	 * body calls a single type.
	 */
	private final IMaYueManager manager;

	@Parameters(name = "{0}")
	public static List<Object[]> beans() {
		// Each row is one constructor argument, and {0} puts the bean name into each test's
		// display name.
		return Arrays.asList(new Object[][] { { "maYueManager" }, { "maYueManager1" } });
	}

	public MaYueManagerTest(String beanName) {
		this.beanName = beanName;
		Object bean = context.getBean(beanName);
		// Any bean that is not an IMaYueManager is cast to IMaYueManager1; a bean that is neither
		// throws ClassCastException here.
		this.manager = bean instanceof IMaYueManager ? (IMaYueManager) bean : callsOn((IMaYueManager1) bean);
	}

	/**
	 * Lets the same tests call maYueManager1: each IMaYueManager method goes to the IMaYueManager1
	 * method of the same signature.
	 */
	private static IMaYueManager callsOn(final IMaYueManager1 bean) {
		return (IMaYueManager) Proxy.newProxyInstance(IMaYueManager.class.getClassLoader(), new Class<?>[] { IMaYueManager.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						try {
							// The method is looked up on IMaYueManager1 by name and parameter
							// types on every call, so a signature missing there fails only when a
							// test calls it.
							return IMaYueManager1.class.getMethod(method.getName(), method.getParameterTypes()).invoke(bean, args);
						} catch (InvocationTargetException e) {
							// Rethrows the bean's own exception rather than the reflection
							// wrapper, so the test expecting DataAccessException still catches it.
							throw e.getCause();
						}
					}
				});
	}

	@BeforeClass
	public static void loadContext() {
		context = new ClassPathXmlApplicationContext("applicationContext.xml");
		// Uses the same DataSource bean as the managers, so the checks read the same database
		// without going through the code under test.
		jdbc = new JdbcTemplate(context.getBean(javax.sql.DataSource.class));
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	@After
	public void deleteRows() {
		// Chapter rows are deleted before the Book rows they point at. Each test then starts on
		// empty tables, which the expected id 1 and code B0001 need.
		jdbc.update("delete from Chapter");
		jdbc.update("delete from Book");
	}

	private static int count(String sql, Object... args) {
		return jdbc.queryForObject(sql, Integer.class, args);
	}

	private static String title(Serializable bookId) {
		return jdbc.queryForObject("select title from Book where id = ?", String.class, bookId);
	}

	private static int chapters(Serializable bookId) {
		return count("select count(*) from Chapter where bookId = ?", bookId);
	}

	private Integer saveBook(String title, String code) {
		return (Integer) manager.saveModel(new Book(title, code));
	}

	private static List<String> titles(List<Book> books) {
		List<String> titles = new ArrayList<String>();
		for (Book b : books) {
			titles.add(b.getTitle());
		}
		return titles;
	}

	// 1
	@Test
	public void nextNumericIdIsMaxPlusOneOrOne() {
		// With no rows, the next numeric id is 1.
		assertEquals(1, manager.getMaxId_int("Book", "id", ""));
		Integer id = saveBook("a", "B0001");
		assertEquals(id + 1, manager.getMaxId_int("Book", "id", ""));
		// The where clause limits the max to rows with code B0001, here the one saved row, so the
		// result is id + 1 as a long.
		assertEquals(id + 1L, manager.getMaxId_long("Book", "id", "where code = 'B0001'"));
		// No row matches, so the result falls back to 1, as with an empty table.
		assertEquals(1L, manager.getMaxId_long("Book", "id", "where code = 'none'"));
	}

	// 2
	@Test
	public void nextCodeIsPrefixAndPaddedNumber() {
		assertEquals("B0001", manager.getMaxId("Book", "code", "B", 4, ""));
		saveBook("a", "B0007");
		// The prefix B plus the max number 7 plus one, zero-padded to 4 digits, gives B0008.
		assertEquals("B0008", manager.getMaxId("Book", "code", "B", 4, "where title = 'a'"));
		// The where clause excludes the only row, so numbering starts again at B0001.
		assertEquals("B0001", manager.getMaxId("Book", "code", "B", 4, "where title = 'b'"));
	}

	// 3
	@Test
	public void loadsOneEntityById() {
		Integer id = saveBook("a", "B1");
		assertEquals("a", manager.getModel(Book.class, id).getTitle());
		// A missing id gives null rather than an exception.
		assertNull(manager.getModel(Book.class, id + 1));
	}

	// 4
	@Test
	public void listsByHqlWholeOrPage() {
		saveBook("a", "B1");
		saveBook("b", "B2");
		saveBook("c", "B3");
		assertEquals(Arrays.asList("a", "b", "c"), titles(manager.<Book> getModelList("from example.Book order by title")));
		// Start 1 is a zero-based offset and 1 is the page size, so from a, b, c only b is
		// returned.
		assertEquals(Arrays.asList("b"), titles(manager.<Book> getModelList("from example.Book order by title", 1, 1)));
	}

	// 5
	@Test
	public void listsAndCountsByClassAndWhere() {
		saveBook("a", "B1");
		saveBook("b", "B2");
		saveBook("c", "B3");
		assertEquals(Arrays.asList("c", "b"), titles(manager.getModelList(Book.class, "where title > 'a' order by title desc")));
		// The unpaged result is c, b; offset 1 with up to 5 rows leaves only b.
		assertEquals(Arrays.asList("b"), titles(manager.getModelList(Book.class, "where title > 'a' order by title desc", 1, 5)));
		assertEquals(2, manager.getModelListCount(Book.class, "where title > 'a'"));
	}

	// 6
	@Test
	public void listsAndCountsByNativeSql() throws InterruptedException {
		saveBook("a", "B1");
		saveBook("b", "B2");
		saveBook("c", "B3");
		assertEquals(Arrays.asList("a", "b", "c"), manager.getModelList_SQL("select title from Book order by title"));
		// Offset 2 with up to 3 rows leaves only c after a and b are skipped.
		assertEquals(Arrays.asList("c"), manager.getModelList_SQL("select title from Book order by title", 2, 3));
		// The first argument is the table name. The where clause counts the rows other than B2,
		// which is 2 here.
		assertEquals(2, manager.getModelListCount_SQL("Book", "where code <> 'B2'"));
		// two threads counting at once each get their own count
		final AtomicInteger wrongCounts = new AtomicInteger();
		List<Thread> threads = new ArrayList<Thread>();
		// One thread's clause matches 1 row and the other's matches 2. A count computed from the
		// other thread's query would therefore differ from the expected value.
		for (final int expected : new int[] { 1, 2 }) {
			threads.add(new Thread(new Runnable() {
				public void run() {
					for (int i = 0; i < 1000; i++) {
						if (manager.getModelListCount_SQL("Book", expected == 1 ? "where code = 'B2'" : "where code <> 'B2'") != expected) {
							wrongCounts.incrementAndGet();
						}
					}
				}
			}));
		}
		for (Thread thread : threads) {
			thread.start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		// The test fails if any of the 2000 counts differed.
		assertEquals(0, wrongCounts.get());
	}

	// 7
	@Test
	public void searchesByExample() {
		saveBook("Spring one", "B1");
		saveBook("Spring two", "B2");
		saveBook("Hibernate", "B3");
		Book search = new Book();
		// The % pattern works through the like operator given for title, while the null code and
		// id do not narrow the search.
		search.setTitle("Spring%");
		// Sorted by code descending, B2 comes before B1. Hibernate does not match Spring%.
		assertEquals(Arrays.asList("Spring two", "Spring one"),
				titles(manager.<Book> getModelList(search, Collections.singletonMap("title", "like"), "code desc")));
		// Offset 1 skips Spring two.
		assertEquals(Arrays.asList("Spring one"),
				titles(manager.<Book> getModelList(search, Collections.singletonMap("title", "like"), "code desc", 1, 5)));
		search.setTitle("Hibernate");
		search.setCode("B3");
		// Both non-empty getters must match: Hibernate with B3 counts 1, and with B1 it counts 0.
		assertEquals(1, manager.getModelListCount(search));
		search.setCode("B1");
		assertEquals(0, manager.getModelListCount(search));
	}

	// 8
	@Test
	public void savesModelsAndLists() {
		Integer id = saveBook("a", "B1");
		assertEquals("a", title(id));

		// A list argument saves each element, so 1 + 2 makes 3 rows.
		manager.saveModel(Arrays.asList(new Book("b", "B2"), new Book("c", "B3")));
		assertEquals(3, count("select count(*) from Book"));

		Book existing = manager.getModel(Book.class, id);
		existing.setTitle("a2");
		Book inserted = new Book("d", "B4");
		// inserted has no id and gets one from the save, which getId reads back. existing was
		// loaded with an id and is updated to a2.
		assertTrue(manager.saveOrUpdateModel(inserted, existing));
		assertEquals("d", title(inserted.getId()));
		assertEquals("a2", title(id));

		Book updated = manager.getModel(Book.class, id);
		updated.setTitle("a3");
		Book last = new Book("f", "B6");
		// The loaded book is saved as an update, and the list and the last book as inserts. Rows a
		// to f make 6, and a3 replaces a2 without adding a row.
		assertTrue(manager.saveModel(updated, Arrays.asList(new Book("e", "B5")), last));
		assertEquals("a3", title(id));
		assertEquals("f", title(last.getId()));
		assertEquals(6, count("select count(*) from Book"));
	}

	@Test
	public void saveOfThreePartsSkipsNullAndEmptyParts() {
		Book last = new Book("a", "B1");
		// The null first part and the empty list are skipped, the last book is still saved, and
		// true is returned.
		assertTrue(manager.saveModel(null, new ArrayList<Book>(), last));
		assertEquals("a", title(last.getId()));
		Book first = new Book("b", "B2");
		// Null second and third parts are skipped as well, and the two saved books make 2 rows.
		assertTrue(manager.saveModel(first, null, null));
		assertEquals("b", title(first.getId()));
		assertEquals(2, count("select count(*) from Book"));
	}

	// 9
	@Test
	public void savesParentWithChildren() {
		Chapter single = new Chapter("one");
		// The column name and its type say which child property receives the parent's new id. The
		// child's bookId is read back and compared with that id.
		Serializable id = manager.saveModel(new Book("a", "B1"), single, "bookId", Integer.class);
		assertEquals(id, jdbc.queryForObject("select bookId from Chapter where id = ?", Integer.class, single.getId()));

		Serializable id2 = manager.saveModelList(new Book("b", "B2"), Arrays.asList(new Chapter("x"), new Chapter("y")), "bookId",
				Integer.class);
		assertEquals("b", title(id2));
		assertEquals(2, chapters(id2));

		// Without a column name the chapter is still saved, so 1 + 2 + 1 makes 4 chapters in all.
		Serializable id3 = manager.saveModel(new Book("c", "B3"), Arrays.asList(new Chapter("z")));
		assertEquals("c", title(id3));
		assertEquals(4, count("select count(*) from Chapter"));
	}

	@Test
	public void saveModelThreeSavesBothListsAndSkipsANullSecond() {
		// Runs only for maYueManager; for maYueManager1 the test is reported as skipped.
		assumeTrue(beanName.equals("maYueManager"));
		// The first list holds children and the second holds more Books, giving Book rows a and b
		// and one chapter.
		Serializable id = manager.saveModelThree(new Book("a", "B1"), Arrays.asList(new Chapter("x")), Arrays.asList(new Book("b", "B2")));
		assertEquals("a", title(id));
		assertEquals(2, count("select count(*) from Book"));
		assertEquals(1, count("select count(*) from Chapter"));
		// The null second list is skipped, and the new Book and chapter y bring the counts to 3
		// and 2.
		manager.saveModelThree(new Book("c", "B3"), Arrays.asList(new Chapter("y")), null);
		assertEquals(3, count("select count(*) from Book"));
		assertEquals(2, count("select count(*) from Chapter"));
	}

	// 10
	@Test
	public void replacesRows() {
		Serializable id = manager.saveModelList(new Book("a", "B1"), Arrays.asList(new Chapter("x"), new Chapter("y")), "bookId", Integer.class);
		Chapter replacement = new Chapter("z");
		replacement.setBookId((Integer) id);
		// The HQL delete runs before the list is saved. The replacement keeps the same bookId and
		// so is the only chapter left for the book.
		manager.saveModel("delete example.Chapter where bookId = " + id, Arrays.asList(replacement));
		assertEquals(Arrays.asList("z"), jdbc.queryForList("select text from Chapter where bookId = ?", String.class, id));

		// Both lists are saved after all chapters are deleted. u, v and w have no bookId, so the
		// book has no chapters.
		manager.saveModel("delete example.Chapter", Arrays.asList(new Chapter("u")), Arrays.asList(new Chapter("v"), new Chapter("w")));
		assertEquals(3, count("select count(*) from Chapter"));
		assertEquals(0, chapters(id));

		Book deleted = manager.getModel(Book.class, id);
		Book saved = new Book("b", "B2");
		// The first argument is deleted and the second is saved.
		manager.saveOrDeleteModel(deleted, saved);
		assertEquals(0, count("select count(*) from Book where id = ?", id));
		assertEquals("b", title(saved.getId()));
	}

	// 11
	@Test
	public void updatesModelsListsAndByHql() {
		Book a = new Book("a", "B1");
		Book b = new Book("b", "B2");
		Chapter x = new Chapter("x");
		Integer id = (Integer) manager.saveModelList(a, Arrays.asList(x), "bookId", Integer.class);
		manager.saveModel(b);

		a.setTitle("a1");
		manager.updateModel(a);
		assertEquals("a1", title(a.getId()));

		a.setTitle("a2");
		b.setTitle("b2");
		manager.updateModel(a, b);
		assertEquals("a2", title(a.getId()));
		assertEquals("b2", title(b.getId()));

		b.setTitle("b3");
		manager.updateModel(Arrays.asList(b));
		assertEquals("b3", title(b.getId()));

		a.setTitle("a3");
		x.setText("x3");
		// Updates the book and each chapter in the list.
		manager.updateModel(a, Arrays.asList(x));
		assertEquals("a3", title(a.getId()));
		assertEquals("x3", jdbc.queryForObject("select text from Chapter where id = ?", String.class, x.getId()));

		a.setTitle("a4");
		Chapter y = new Chapter("y");
		y.setBookId(id);
		// Only y is left under the book, so the HQL delete ran before y, which carries the book's
		// id, was saved.
		manager.updateModel(a, "delete example.Chapter where bookId = " + id, Arrays.asList(y));
		assertEquals("a4", title(a.getId()));
		assertEquals(Arrays.asList("y"), jdbc.queryForList("select text from Chapter where bookId = ?", String.class, id));

		// Runs a bulk HQL update, and the row is then read back by id with JDBC.
		manager.updateModel("update example.Book set code = 'C' where title = 'b3'");
		assertEquals("C", jdbc.queryForObject("select code from Book where id = ?", String.class, b.getId()));
	}

	@Test
	public void updateWithDeleteAndTwoListsRunsEachGivenStep() {
		assumeTrue(beanName.equals("maYueManager"));
		Book a = new Book("a", "B1");
		Integer id = (Integer) manager.saveModelList(a, Arrays.asList(new Chapter("x")), "bookId", Integer.class);
		a.setTitle("a1");
		// The steps are update, delete, then saves of both lists. The book ends with no chapters,
		// y has no bookId, and b adds a second Book.
		manager.updateModel(a, "delete example.Chapter where bookId = " + id, Arrays.asList(new Chapter("y")), Arrays.asList(new Book("b", "B2")));
		assertEquals("a1", title(id));
		assertEquals(0, chapters(id));
		assertEquals(Arrays.asList("y"), jdbc.queryForList("select text from Chapter", String.class));
		assertEquals(2, count("select count(*) from Book"));

		// The null entity, the empty HQL string and the null list are each skipped, and only z is
		// saved.
		manager.updateModel(null, "", null, Arrays.asList(new Chapter("z")));
		assertEquals(2, count("select count(*) from Chapter"));
	}

	// 12
	@Test
	public void deletesModelsParentsWithChildrenAndHqlBatches() {
		Integer id = (Integer) manager.saveModelList(new Book("a", "B1"), Arrays.asList(new Chapter("x"), new Chapter("y")), "bookId", Integer.class);
		// Deletes the Book whose id equals id and the Chapter rows whose bookId equals the same
		// value.
		manager.deleteModel(Book.class, "id", id, Chapter.class, "bookId");
		assertEquals(0, count("select count(*) from Book"));
		assertEquals(0, chapters(id));

		id = (Integer) manager.saveModelList(new Book("b", "B2"), Arrays.asList(new Chapter("z")), "bookId", Integer.class);
		// Deletes a loaded entity plus the Chapter rows whose bookId equals the last argument.
		manager.deleteModel(manager.getModel(Book.class, id), Chapter.class, "bookId", id);
		assertEquals(0, count("select count(*) from Book"));
		assertEquals(0, chapters(id));

		Integer c = saveBook("c", "B3");
		manager.deleteModel(manager.getModel(Book.class, c));
		Integer d = saveBook("d", "B4");
		manager.deleteModel("delete example.Book where id = " + d);
		saveBook("e", "B5");
		// Deletes by a property name and value rather than by an HQL string.
		manager.deleteModel(Book.class, "code", "B5");
		assertEquals(0, count("select count(*) from Book"));

		saveBook("f", "B6");
		saveBook("g", "B7");
		saveBook("h", "B8");
		// Each HQL string runs in turn and true is returned, which leaves only h.
		assertTrue(manager.deleteModels(Arrays.asList("delete example.Book where code = 'B6'", "delete example.Book where code = 'B7'")));
		assertEquals(Arrays.asList("h"), jdbc.queryForList("select title from Book", String.class));
	}

	// 13
	@Test
	public void rollsBackEarlierStepsWhenALaterStepFails() {
		Integer id = (Integer) manager.saveModelList(new Book("a", "B1"), Arrays.asList(new Chapter("x")), "bookId", Integer.class);
		try {
			// The unknown child column makes the call throw the DataAccessException that the catch
			// expects.
			manager.deleteModel(Book.class, "id", id, Chapter.class, "noSuchColumn");
			fail("the delete by an unknown column should fail");
		} catch (DataAccessException expected) {
		}
		// Both rows are still there, so any step that ran before the failure was rolled back with
		// it.
		assertEquals("a", title(id));
		assertEquals(1, chapters(id));
	}

	// 15
	@Test
	public void jsonLeavesOutThePersistence() throws Exception {
		// The bean is a Spring AOP proxy, so the JSON is built from the object behind it.
		Object target = ((Advised) context.getBean(beanName)).getTargetSource().getTarget();
		String json = JSONUtil.serialize(target);
		// The serialized target must not contain the maYuePersistence name, and the JSON itself
		// serves as the failure message.
		assertFalse(json, json.contains("maYuePersistence"));
	}
}
