/*
 * Hibernate data access built on Spring's HibernateOperations. Each query joins entity or table
 * names with clause fragments supplied by the caller and runs the result inside a
 * HibernateCallback. List queries replace an empty result with a fresh ArrayList, and count and
 * max queries turn the first value into a number through its string form. Queries driven by
 * conditions take an SQLCondition from SQLConditionWhere and bind its values to positional
 * parameters in list order. The batch writers flush and clear the session as they go, and some of
 * them catch DataAccessException and return false instead of throwing.
 */
package model;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateOperations;
import org.springframework.stereotype.Repository;

@Repository("maYuePersistence")
class MaYuePersistence implements IMaYuePersistence {
	@Autowired
	private HibernateOperations hibernateOperations;

	public HibernateOperations getHibernateOperations() {
		return hibernateOperations;
	}

	public void setHibernateOperations(HibernateOperations hibernateOperations) {
		this.hibernateOperations = hibernateOperations;
	}

	/**
	 * Returns the highest key plus one, or 1 when there is none: a max of 41 yields 42.
	 */
	@Override
	public <T> int getMaxId_int(final String tableName, final String keyName, final String whereSQL) {
		List list = hibernateOperations.executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// whereSQL follows a single space, so it must be a complete clause including its
				// where keyword, or an empty string.
				String sql = new StringBuilder("select max(").append(keyName).append(") mId from ").append(tableName)
						.append(" ").append(whereSQL).toString();
				SQLQuery query = session.createSQLQuery(sql);
				return query.list();
			}
		});
		// max() yields null when no row matches
		return list.isEmpty() || list.get(0) == null ? 1 : Integer.parseInt(list.get(0).toString()) + 1;
	}

	/**
	 * Same as getMaxId_int, but the max is parsed as a long.
	 */
	@Override
	public <T> long getMaxId_long(final String tableName, final String keyName, final String whereSQL) {
		List list = hibernateOperations.executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String sql = new StringBuilder("select max(").append(keyName).append(") mId from ").append(tableName)
						.append(" ").append(whereSQL).toString();
				SQLQuery query = session.createSQLQuery(sql);
				return query.list();
			}
		});
		// max() yields null when no row matches
		return list.isEmpty() || list.get(0) == null ? 1 : Long.parseLong(list.get(0).toString()) + 1;
	}

	/**
	 * 获取最大自动填充ID
	 */
	@Override
	public String getMaxId(final String tableName, final String keyName, final String keyValue, final int fillLength,
			final String whereSQL) {
		// Reads the current highest key, which is expected to be the prefix keyValue followed by
		// digits.
		List list = hibernateOperations.executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String sql = new StringBuilder("select max(").append(keyName).append(") mId from ").append(tableName)
						.append(" ").append(whereSQL).toString();
				SQLQuery query = session.createSQLQuery(sql);
				return query.list();
			}
		});
		int tId = 1;
		if (!list.isEmpty() && list.get(0) != null) {
			// replaceFirst treats keyValue as a regular expression, so a prefix containing
			// characters such as . or $ does not match as plain text. Example: keyValue AB and max
			// AB0007 leave 0007, so tId becomes 8.
			String tempId = list.get(0).toString().replaceFirst(keyValue, "");
			// A max equal to the prefix alone leaves an empty remainder, and numbering restarts at
			// 1.
			if (!"".equals(tempId)) {
				tId = Integer.parseInt(tempId) + 1;
			}
		}
		// Joins the prefix with tId zero-padded to fillLength: AB with 8 at width 4 gives AB0008.
		// A number wider than fillLength is not cut, so 100 at width 2 stays 100.
		return new StringBuilder(String.valueOf(keyValue)).append(lpad(fillLength, tId)).toString();
	}

	/**
	 * 自动填充的方法
	 */
	public String lpad(int length, int number) {
		// Builds a format such as %04d, so lpad(4, 8) returns 0008.
		String f = new StringBuilder("%0").append(length).append("d").toString();
		return String.format(f, number);
	}

	@Override
	public <T> T getModel(Class<T> entityClass, Serializable id) throws DataAccessException {
		// Returns null when no row has that id, as Hibernate get does.
		return hibernateOperations.get(entityClass, id);
	}

	@Override
	public <T> List<T> getModelList(final String hql) {
		List<T> list = hibernateOperations.executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(hql);
				return query.list();
			}
		});
		// An empty result is replaced by a new ArrayList, so callers get a fresh list.
		return list.isEmpty() ? new ArrayList<T>() : list;
	}

	@Override
	public <T> List<T> getModelList(final String hql, final int firstResult, final int maxResults) {
		List<T> list = hibernateOperations.executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// firstResult is a zero-based row offset and maxResults is the page size. For
				// example, the third page of 10 rows is 20, 10.
				Query query = session.createQuery(hql).setFirstResult(firstResult).setMaxResults(maxResults);
				return query.list();
			}
		});
		return list.isEmpty() ? new ArrayList<T>() : list;
	}

	@Override
	public <T> List<T> getModelList(final Class<T> entityClass, final String whereHQL) {
		List<T> list = hibernateOperations.executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// The HQL names the entity by its canonical class name. whereHQL follows a space
				// and may also carry an order by, for example from pkg.Foo where state=1.
				Query query = session
						.createQuery(
								new StringBuilder("from ").append(entityClass.getCanonicalName()).append(" ").append(whereHQL).toString());
				return query.list();
			}
		});
		return list.isEmpty() ? new ArrayList<T>() : list;
	}

	/**
	 * 查询条件数据的总个数
	 */
	@Override
	public <T> int getModelListCount(final Class<T> entityClass, final String whereHQL) {
		List list = hibernateOperations.executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(new StringBuilder("select count(*) from ").append(entityClass.getCanonicalName())
						.append(" ").append(whereHQL).toString());
				return query.list();
			}
		});
		// The count value is parsed from its text, so the code does not depend on its exact
		// numeric type. An empty result counts as 0.
		return list.isEmpty() ? 0 : Integer.parseInt(list.get(0).toString());
	}

	@Override
	public int getModelListCount(Object object) {
		// The condition is built outside the callback and declared final so the anonymous callback
		// can read it. The map and sort arguments are null here.
		final SQLCondition sc = SQLConditionWhere.getWhere(object, null, null);
		List list = hibernateOperations.executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session
						.createQuery(
								new StringBuilder("select count(*) from ").append(sc.getQueryClassObject()).append(" ").append(sc.getWhereHQL()).toString());
				List<Object> ls = sc.getCv();
				int index = 0;
				for (Object o : ls) {
					// Values from getCv are bound to positional ? parameters starting at index 0.
					// Their order must therefore match the placeholders in getWhereHQL.
					query = query.setParameter(index++, o);
				}
				return query.list();
			}
		});
		return list.isEmpty() ? 0 : Integer.parseInt(list.get(0).toString());
	}

	/**
	 * 获取有条件的list，查询并自动搜索
	 *
	 * @param obj          对象
	 * @param mapCondition 条件
	 * @param sortStr      排序
	 */
	@Override
	public <T> List<T> getModelList(Object obj, Map<String, String> mapCondition, String sortStr) {
		// The condition map and sort string both go to getWhere, and the HQL it yields is used
		// exactly as returned.
		final SQLCondition sc = SQLConditionWhere.getWhere(obj, mapCondition, sortStr);
		List<T> list = hibernateOperations.executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(
								new StringBuilder("from ").append(sc.getQueryClassObject()).append(" ").append(sc.getWhereHQL()).toString());
				List<Object> ls = sc.getCv();
				int index = 0;
				for (Object o : ls) {
					query = query.setParameter(index++, o);
				}
				return query.list();
			}
		});
		return list.isEmpty() ? new ArrayList<T>() : list;
	}

	@Override
	public <T> List<T> getModelList(Object obj, Map<String, String> mapCondition, String sortStr, final int firstResult,
			final int maxResults) {
		final SQLCondition sc = SQLConditionWhere.getWhere(obj, mapCondition, sortStr);
		List<T> list = hibernateOperations.executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(
								new StringBuilder("from ").append(sc.getQueryClassObject()).append(" ").append(sc.getWhereHQL()).toString());
				List<Object> ls = sc.getCv();
				int index = 0;
				for (Object o : ls) {
					query = query.setParameter(index++, o);
				}
				// Paging is applied after every parameter is bound. The Query setters change the
				// query in place, so their return value can be ignored.
				query.setFirstResult(firstResult).setMaxResults(maxResults);
				return query.list();
			}
		});
		return list.isEmpty() ? new ArrayList<>() : list;
	}

	@Override
	public <T> boolean saveModelList(final List<T> objects) {
		try {
			hibernateOperations.execute(new HibernateCallback() {
				public Object doInHibernate(Session session) throws HibernateException {
					for (int i = 0; i < objects.size(); i++) {
						session.saveOrUpdate(objects.get(i));
						// saveOrUpdate inserts or updates each item depending on whether Hibernate
						// sees it as new. Because i % 20 == 0 holds at indices 0, 20 and 40, the
						// first flush comes right after the first item and the rest come every 20
						// items. Clearing detaches the flushed objects so the session does not
						// grow with the list.
						if (i % 20 == 0) {
							session.flush();
							session.clear();
						}
					}
					// This return value is not used by saveModelList.
					return new Integer(100000);
				}
			});
			return true;
		} catch (DataAccessException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public <T> Serializable saveModelList(Object object0, final List objects, final String forginColumnName,
			final Class<T> valueType) {
		// The parent is saved first so its generated id can be written into each child. A null
		// list skips the children, but the id is still returned. Unlike saveModelList(List),
		// errors here are not caught.
		final Serializable id = saveModel(object0);
		if (objects != null) {
			hibernateOperations.execute(new HibernateCallback() {
				public Object doInHibernate(Session session) throws HibernateException {
					for (int i = 0; i < objects.size(); i++) {
						Object o = objects.get(i);
						// The object returned by setValue, now carrying id in forginColumnName, is
						// the one saved.
						o = SQLConditionWhere.setValue(o, forginColumnName, id, valueType);
						session.saveOrUpdate(o);
						if (i % 20 == 0) {
							session.flush();
							session.clear();
						}
					}
					return new Integer(100000);
				}
			});
		}
		return id;
	}

	@Override
	public Serializable saveModel(Object object) {
		// Returns the identifier Hibernate assigns when the object is saved.
		return hibernateOperations.save(object);
	}

	@Override
	public void saveOrUpdateModel(Object object) {
		hibernateOperations.saveOrUpdate(object);
	}

	@Override
	public boolean updateModel(Object object) {
		// update reattaches the object and schedules an UPDATE. Errors surface as exceptions, and
		// otherwise the result is true.
		hibernateOperations.update(object);
		return true;
	}

	@Override
	public <T> boolean updateModelList(final List<T> objects) {
		try {
			hibernateOperations.execute(new HibernateCallback() {
				public Object doInHibernate(Session session) throws HibernateException {
					for (int i = 0; i < objects.size(); i++) {
						session.update(objects.get(i));
						if (i % 20 == 0) {
							session.flush();
							session.clear();
						}
					}
					return new Integer(100000);
				}
			});
			return true;
		} catch (DataAccessException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean updateModel(String hql) {
		// bulkUpdate runs an HQL update or delete statement directly, and the affected-row count
		// it returns is discarded.
		hibernateOperations.bulkUpdate(hql);
		return true;
	}

	@Override
	public boolean deleteModel(Object object) {
		hibernateOperations.delete(object);
		return true;
	}

	@Override
	public boolean deleteModel(String hql) {
		// Uses the same bulkUpdate path as updateModel(String), so the statement text alone
		// decides whether rows are deleted.
		hibernateOperations.bulkUpdate(hql);
		return true;
	}

	@Override
	public <T> boolean deleteModel(Class<T> entityClass, String keyColumnName, Object value) {
		// Example: Foo, id, 5 runs delete pkg.Foo where id=? with 5 bound to the single parameter.
		// Because this is HQL, keyColumnName must name a mapped property.
		hibernateOperations
				.bulkUpdate(new StringBuilder("delete ").append(entityClass.getCanonicalName()).append(" where ").append(keyColumnName).append("=?").toString(), value);
		return true;
	}

	@Override
	public <T> List<T> getModelList(Class<T> entityClass, String whereHQL, final int firstResult, final int maxResults) {
		List<T> list = hibernateOperations.executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(
						new StringBuilder("from ").append(entityClass.getCanonicalName()).append(" ").append(whereHQL).toString()).setFirstResult(firstResult)
						.setMaxResults(maxResults);
				return query.list();
			}
		});
		return list.isEmpty() ? new ArrayList<T>() : list;
	}

	@Override
	public <T> List<T> getModelList_SQL(final String sql) {
		List<T> list = hibernateOperations.executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// Native SQL returns each row as an Object[] when several columns are selected, or
				// as a single value when one column is.
				SQLQuery query = session.createSQLQuery(sql);
				return query.list();
			}
		});
		return list.isEmpty() ? new ArrayList<T>() : list;
	}

	@Override
	public <T> List<T> getModelList_SQL(final String sql, final int firstResult, final int maxResults) {
		List<T> list = hibernateOperations.executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// The cast is needed because setFirstResult and setMaxResults are declared to
				// return Query.
				SQLQuery query = (SQLQuery) session.createSQLQuery(sql).setFirstResult(firstResult).setMaxResults(maxResults);
				return query.list();
			}
		});
		return list.isEmpty() ? new ArrayList<T>() : list;
	}

	@Override
	public boolean deleteModels(List<String> listDeleteHQL) {
		try {
			// A null list counts as success. The statements run in order, and the first failure
			// stops the loop and returns false after the earlier statements have already run.
			if (listDeleteHQL != null) {
				for (String hql : listDeleteHQL) {
					hibernateOperations.bulkUpdate(hql);
				}
			} else {
				return true;
			}
		} catch (DataAccessException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public int getModelListCount_SQL(final String tableName, final String whereSQL) {
		Object o = hibernateOperations.execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// For example, tableName t_user and whereSQL where age>18 give select count(*)
				// from t_user where age>18. A null unique result is reported as 0.
				SQLQuery query = session.createSQLQuery(
						new StringBuilder("select count(*) from " + tableName).append(" ").append(whereSQL).toString());
				return query.uniqueResult();
			}
		});
		return o == null ? 0 : Integer.parseInt(o.toString());
	}
}
