package example;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * The example's parent entity. A Book also serves as the search object of
 * getModelList(searchObject, conditions, sort): its non-empty getters become the conditions.
 */
@Entity
public class Book {
	@Id
	@GeneratedValue
	private Integer id;
	private String title;
	private String code;

	public Book() {
	}

	public Book(String title, String code) {
		this.title = title;
		this.code = code;
	}

	/**
	 * Names the entity that SQLConditionWhere.getWhere searches.
	 */
	public String getQueryClassObject() {
		return "example.Book";
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
