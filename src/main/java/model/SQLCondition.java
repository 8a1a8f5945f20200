/*
 * Carries what SQLConditionWhere.getWhere builds and MaYuePersistence1 consumes: an entity name, a
 * where/order by fragment with ? placeholders, and the values to bind in that order.
 */
package model;

import java.util.List;

public class SQLCondition {
	private String whereHQL; //查询的条件
	private List<Object> cv; //参数设置
	private String queryClassObject; //查询的实体类名
	
	public String getWhereHQL() {
		return whereHQL;
	}
	public void setWhereHQL(String whereHQL) {
		this.whereHQL = whereHQL;
	}
	public List<Object> getCv() {
		return cv;
	}
	public void setCv(List<Object> cv) {
		this.cv = cv;
	}
	
	public String getQueryClassObject() {
		return queryClassObject;
	}
	public void setQueryClassObject(String queryClassObject) {
		this.queryClassObject = queryClassObject;
	}
}
