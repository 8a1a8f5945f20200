/*
 * Runs one pass through both manager beans against the database wired in applicationContext.xml.
 * It gets a fresh code, saves a book with two chapters, prints counts, searches by example,
 * deletes the book with its chapters and asks the second bean for the next id. The context is
 * closed in finally, so it is closed even when a step throws.
 */
package example;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.IMaYueManager;
import model.IMaYueManager1;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * A caller of the model package: loads the Spring wiring of applicationContext.xml and works
 * through the maYueManager and maYueManager1 beans.
 */
public class Example {

	public static void main(String[] args) {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
		try {
			IMaYueManager manager = context.getBean("maYueManager", IMaYueManager.class);

			// With no Book rows this yields B0001, which is the prefix B plus the next number
			// padded to 4 digits.
			Book book = new Book("Spring in the back end", manager.getMaxId("Book", "code", "B", 4, ""));
			List<Chapter> chapters = Arrays.asList(new Chapter("Wiring"), new Chapter("Transactions"));
			// Saves the book, then saves the chapters with bookId set to the book's new Integer
			// id, and returns that id.
			Serializable id = manager.saveModelList(book, chapters, "bookId", Integer.class);
			System.out.println("saved book " + id + " with code " + book.getCode() + " and "
					+ manager.getModelListCount(Chapter.class, "where bookId = " + id) + " chapters");
			System.out.println("next code: " + manager.getMaxId("Book", "code", "B", 4, ""));

			Book search = new Book();
			search.setTitle("%back%");
			// The title is compared with like, so %back% matches any title containing back.
			// Results are sorted by code descending.
			List<Book> found = manager.getModelList(search, Collections.singletonMap("title", "like"), "code desc");
			for (Book b : found) {
				System.out.println("found: " + b.getTitle());
			}
			System.out.println("count: " + found.size());

			// Removes the Book whose id column equals id, together with the Chapter rows whose
			// bookId equals it, so the next count prints 0.
			manager.deleteModel(Book.class, "id", id, Chapter.class, "bookId");
			System.out.println("chapters after delete: " + manager.getModelListCount_SQL("Chapter", "where bookId = " + id));

			IMaYueManager1 manager1 = context.getBean("maYueManager1", IMaYueManager1.class);
			System.out.println("maYueManager1 next id of Book: " + manager1.getMaxId_int("Book", "id", ""));
		} finally {
			context.close();
		}
	}
}
