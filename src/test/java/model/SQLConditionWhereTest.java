/*
 * Checks how SQLConditionWhere.getWhere turns a search object into an HQL where clause with
 * placeholder values. It covers which getters become conditions, the operator each one uses, how
 * the sort is appended, and what a null object gives.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import example.Book;

public class SQLConditionWhereTest {

	@Test
	public void whereTakesOperatorsSkipsEmptyValuesAndAppendsSort() {
		Book search = new Book();
		search.setTitle("Spring%");
		search.setCode("");
		// Title takes the given like operator and the empty code is skipped, which leaves one
		// placeholder and one value.
		SQLCondition condition = SQLConditionWhere.getWhere(search, Collections.singletonMap("title", "like"), "code desc");
		assertEquals(" where title like ?  order by code desc", condition.getWhereHQL());
		assertEquals(Arrays.<Object> asList("Spring%"), condition.getCv());
		assertEquals("example.Book", condition.getQueryClassObject());

		search.setCode("B1");
		condition = SQLConditionWhere.getWhere(search, null, null);
		String where = condition.getWhereHQL();
		// the null id is left out; the getters come in no fixed order
		assertTrue(where, where.equals(" where title = ?  and code = ? ") || where.equals(" where code = ?  and title = ? "));
		// the values come in the order of their placeholders
		assertEquals(2, condition.getCv().size());
		// Whichever of title and code comes first in the clause, its value must come first in
		// getCv.
		assertEquals(where.indexOf("title") < where.indexOf("code"), condition.getCv().indexOf("Spring%") == 0);
	}

	@Test
	public void noObjectGivesAnEmptyWhere() {
		// A null search object gives no conditions and no class name, while the sort still yields
		// " order by title".
		SQLCondition condition = SQLConditionWhere.getWhere(null, null, "title");
		assertEquals(" order by title", condition.getWhereHQL());
		assertEquals(0, condition.getCv().size());
		assertNull(condition.getQueryClassObject());
	}
}
