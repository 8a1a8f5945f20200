/*
 * A persistent chapter row with a generated id, its text and a bookId. The tests and the example
 * tie chapters to a Book by passing "bookId" as the column name to the manager's save and delete
 * calls, and expect it to hold the saved Book's id.
 */
package example;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * The example's child entity: bookId holds its Book's id.
 */
@Entity
public class Chapter {
	@Id
	@GeneratedValue
	private Integer id;
	private String text;
	private Integer bookId;

	public Chapter() {
	}

	public Chapter(String text) {
		this.text = text;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Integer getBookId() {
		return bookId;
	}

	public void setBookId(Integer bookId) {
		this.bookId = bookId;
	}
}
