/*
 * Implements the persistence interface over an injected HibernateOperations. Each query method
 * wraps its work in a HibernateCallback that builds HQL or native SQL by string concatenation,
 * runs it in the Hibernate session and hands back the list. The query-by-example methods first
 * call SQLConditionWhere.getWhere, which turns an object's non-empty getters into a where clause
 * plus positional values, and then bind those values in order. Write methods either make one
 * HibernateOperations call or loop over a list in one session, flushing and clearing it
 * periodically. The key-generation methods read max(key) and add one.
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

/**
 * Registered as a Spring repository under the bean name maYuePersistence1. The class is
 * package-private, so code outside the model package reaches it through the interface.
 */
@Repository("maYuePersistence1")
class MaYuePersistence1 implements IMaYuePersistence1 {
	/**
	 * Injected by Spring by type; every method routes its database work through this one instance,
	 * which is the class's only state.
	 */
	@Autowired
	private HibernateOperations hibernateOperations01;

	public HibernateOperations getHibernateOperations01() {
		return hibernateOperations01;
	}

	public void setHibernateOperations01(HibernateOperations hibernateOperations01) {
		this.hibernateOperations01 = hibernateOperations01;
	}

	/**
	 * 获得表中主键的int型的最大值+1
	 * @param tableName 表名
	 * @param keyName 主键名称
	 * @param whereSQL 条件
	 */
	@Override
	public <T> int getMaxId_int(final String tableName, final String keyName, final String whereSQL) {
		// Runs native SQL, not HQL, so tableName and keyName are real table and column names.
		// whereSQL is appended verbatim after the table, so it must be empty or begin with its own
		// where keyword.
		List list = hibernateOperations01.executeFind(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// Example: tableName "t_user", keyName "id" and an empty whereSQL give "select
				// max(id) mId from t_user ".
				String sql = new StringBuilder("select max(").append(keyName).append(") mId from ").append(tableName).append(" ").append(whereSQL).toString();
				SQLQuery query = session.createSQLQuery(sql);
				return query.list();
			}
		});
		// max() over no matching rows yields one null row, so both the empty and the null cases
		// map to 1; otherwise a max of 41 returns 42. The value is parsed from toString because
		// the driver may return any numeric type.
		return (list.isEmpty() || list.get(0) == null) ? 1 : Integer.parseInt(list.get(0).toString()) + 1;
	}

	/**
	 * 获得表中主键的Long型的最大值+1
	 * @param tableName 表名
	 * @param keyName 主键名称
	 * @param whereSQL 条件
	 */
	@Override
	public <T> long getMaxId_long(final String tableName, final String keyName, final String whereSQL) {
		List list = hibernateOperations01.executeFind(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String sql = new StringBuilder("select max(").append(keyName).append(") mId from ").append(tableName).append(" ").append(whereSQL).toString();
				SQLQuery query = session.createSQLQuery(sql);
				return query.list();
			}
		});
		// Same steps as the int variant, but parsed as long, so maxima above Integer.MAX_VALUE
		// still parse.
		return (list.isEmpty() || list.get(0) == null) ? 1L : Long.parseLong(list.get(0).toString()) + 1L;
	}

	/**
	 * 获得带前缀的字符串主键：前缀 + 左补零后的(最大序号+1)
	 * @param tableName 表名
	 * @param keyName 主键名称
	 * @param keyValue 主键前缀
	 * @param fillLength 序号左填充长度
	 * @param whereSQL 条件
	 */
	@Override
	public String getMaxId(final String tableName, final String keyName, final String keyValue, int fillLength, final String whereSQL) {
		List list = hibernateOperations01.executeFind(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String sql = new StringBuilder("select max(").append(keyName).append(") mId from ").append(tableName).append(" ").append(whereSQL).toString();
				SQLQuery query = session.createSQLQuery(sql);
				return query.list();
			}
		});
		// Starts at 1, so an empty table or a null max yields the first sequence number.
		int tId = 1;
		if (!list.isEmpty() && list.get(0) != null) {
			// Removes the first match of the prefix to leave the numeric tail; replaceFirst reads
			// keyValue as a regular expression. Example: max "ORD0041" with prefix "ORD" leaves
			// "0041", which parses to 41, so tId becomes 42.
			String tempId = list.get(0).toString().replaceFirst(keyValue, "");
			// If the max equals the bare prefix, nothing is left to parse and tId stays 1.
			if (!"".equals(tempId)) {
				tId = Integer.parseInt(tempId) + 1;
			}
		}
		// Continuing the example with fillLength 4: "ORD" plus lpad(4, 42) gives "ORD0042".
		return new StringBuilder(String.valueOf(keyValue)).append(lpad(fillLength, tId)).toString();
	}
	/**
	 * 将数字number按照length的长度进行左补零
	 * 【数字格式化 %是开始字符  0填充字符  d格式化类型 】
	 * @param length 左填充长度
	 * @param number 数字
	 * @return String 左填充后的字符串
	 */
	public String lpad(int length, int number) {
		// Builds a pattern such as %04d. Numbers longer than length are printed in full, not cut,
		// so lpad(2, 123) gives "123".
		String f = new StringBuilder("%0").append(length).append("d").toString();
		return String.format(f, number);
	}

	/**
	 * 通过主键获得一个模型对象
	 * @param entityClass 模型类
	 * @param id 主键id值
	 */
	@Override
	public <T> T getModel(Class<T> entityClass, Serializable id) throws DataAccessException {
		// HibernateOperations.get returns null, not an exception, when no row has this id.
		return hibernateOperations01.get(entityClass, id);
	}

	/**
	 * 根据HQL语句获得某个模型列表
	 * @param hql HQL,如：from 模型名[as alias]
	 */
	@Override
	public <T> List<T> getModelList(final String hql) {
		List<T> list = hibernateOperations01.executeFind(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(hql);
				return query.list();
			}
		});
		// Empty results become a fresh ArrayList; non-empty results are returned as Hibernate
		// built them.
		return list.isEmpty() ? new ArrayList<T>() : list;
	}

	/**
	 * 根据HQL语句获得某个模型列表
	 * @param hql HQL,如：from 模型名[as alias]
	 */
	@Override
	public <T> List<T> getModelList(final String hql, final int firstResult, final int maxResults) {
		List<T> list = hibernateOperations01.executeFind(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// firstResult is a zero-based row offset and maxResults is the page size; page 3
				// with 10 rows per page uses 20 and 10.
				Query query = session.createQuery(hql).setFirstResult(firstResult).setMaxResults(maxResults);
				return query.list();
			}
		});
		return list.isEmpty() ? new ArrayList<T>() : list;
	}

	/**
	 * 根据模型类获得某个模型列表
	 * @param entityClass
	 * @param whereHQL
	 */
	@Override
	public <T> List<T> getModelList(final Class<T> entityClass, final String whereHQL) {
		List<T> list = hibernateOperations01.executeFind(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// The canonical class name serves as the entity name, so whereHQL must use mapped
				// property names and carry its own where keyword.
				Query query = session.createQuery(new StringBuilder("from ").append(entityClass.getCanonicalName()).append(" ").append(whereHQL).toString());
				return query.list();
			}
		});
		return (list.isEmpty()) ? new ArrayList<T>() : list;
	}

	/**
	 * 根据模型类获得某个模型列表，统计数量
	 * @param entityClass
	 * @param whereHQL
	 */
	@Override
	public <T> int getModelListCount(final Class<T> entityClass, final String whereHQL) {
		List list = hibernateOperations01.executeFind(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(new StringBuilder("select count(*) from ").append(entityClass.getCanonicalName()).append(" ").append(whereHQL).toString());
				return query.list();
			}
		});
		// count(*) yields a single numeric row; the value is converted through toString and
		// parseInt, which narrows it to int.
		return list.isEmpty() ? 0 : Integer.parseInt(list.get(0).toString());
	}

	/**
	 * 根据查询对象获得某个模型列表，统计数量
	 * @param object
	 */
	@Override
	public int getModelListCount(Object object) {
		// A null condition map and a null sort string mean every non-empty getter is matched with
		// "=" and no order by is added.
		final SQLCondition sc = SQLConditionWhere.getWhere(object, null, null);
		List list = hibernateOperations01.executeFind(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// The entity name comes from the example object's own getQueryClassObject getter,
				// not from its class.
				Query query = session.createQuery(new StringBuilder("select count(*) from ").append(sc.getQueryClassObject()).append(" ").append(sc.getWhereHQL()).toString());
				// 参数按位置绑定，从0开始
				List<Object> ls = sc.getCv();
				// cv was filled in the same order as the ? marks in the where fragment, so binding
				// by increasing index pairs each value with its placeholder.
				int index = 0;
				for (Object o : ls) {
					query = query.setParameter(index++, o);
				}
				return query.list();
			}
		});
		return list.isEmpty() ? 0 : Integer.parseInt(list.get(0).toString());
	}

	/**
	 * 
	 * 根据查询对象获得某个模型列表，查询条件
	 * @param obj
	 * @param mapCondition
	 * @param sortStr
	 */
	@Override
	public <T> List<T> getModelList(Object obj, Map<String, String> mapCondition, String sortStr) {
		// The map can replace "=" for a property: an entry for name with value "like" produces
		// "name like ?". sortStr is appended as an order by clause.
		final SQLCondition sc = SQLConditionWhere.getWhere(obj, mapCondition, sortStr);
		List<T> list = hibernateOperations01.executeFind(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(new StringBuilder("from ").append(sc.getQueryClassObject()).append(" ").append(sc.getWhereHQL()).toString());
				// 参数按位置绑定，从0开始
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

	/**
	 * 根据查询对象获得某个模型列表，分页查询条件
	 * @param obj
	 * @param mapCondition
	 * @param sortStr
	 */
	@Override
	public <T> List<T> getModelList(Object obj, Map<String, String> mapCondition, String sortStr, final int firstResult, final int maxResults) {
		final SQLCondition sc = SQLConditionWhere.getWhere(obj, mapCondition, sortStr);
		List<T> list = hibernateOperations01.executeFind(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(new StringBuilder("from ").append(sc.getQueryClassObject()).append(" ").append(sc.getWhereHQL()).toString());
				// 参数按位置绑定，从0开始
				List<Object> ls = sc.getCv();
				int index = 0;
				for (Object o : ls) {
					query = query.setParameter(index++, o);
				}
				// Paging applies to the bound query just before list(), as in the HQL paging
				// overload.
				query.setFirstResult(firstResult).setMaxResults(maxResults);
				return query.list();
			}
		});
		return list.isEmpty() ? new ArrayList<T>() : list;
	}

	/**
	 * 保存模型数组
	 * @param objects 模型实体
	 */
	@Override
	public <T> boolean saveModelList(final List<T> objects) {
		try {
			hibernateOperations01.execute(new HibernateCallback() {
				@Override
				public Object doInHibernate(Session session) throws HibernateException {
					// All items go through one session. Every 20 items the session is flushed to
					// send pending SQL and cleared to drop cached entities; because 0 % 20 == 0,
					// this also happens after the first item.
					for (int i = 0; i < objects.size(); i++) {
						session.saveOrUpdate(objects.get(i));
						if (i % 20 == 0) {
							session.flush();
							session.clear();
						}
					}
					// The callback's return value is not read here.
					return new Integer(100000);
				}
			});
			return true;
		} catch (DataAccessException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 保存一个模型，并将其主键写入外键表对象的关联属性后一并保存
	 * @param object 主表模型
	 * @param objects 外键表的对象集合
	 * @param forginColumnName 外键表对象中关联主表主键的属性名
	 * @param valueType 该属性的类型
	 */
	@Override
	public <T> Serializable saveModelList(final Object object, final List objects, final String forginColumnName, final Class<T> valueType) {
		// The parent is saved first so that its identifier exists before it is written into each
		// child.
		final Serializable id = saveModel(object);
		// A null child list saves only the parent and still returns its id.
		if (objects != null) {
			hibernateOperations01.execute(new HibernateCallback() {
				@Override
				public Object doInHibernate(Session session) throws HibernateException {
					for (int i = 0; i < objects.size(); i++) {
						Object o = objects.get(i);
						// Calls set<ForginColumnName>(valueType) by reflection, so "orderId" with
						// Long.class invokes setOrderId(Long). A missing setter is only printed,
						// and the child is saved without the link.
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

	/**
	 * 保存一个模型
	 * @param object
	 */
	@Override
	public Serializable saveModel(Object object) {
		// Returns the identifier Hibernate assigned to or read from the object.
		return hibernateOperations01.save(object);
	}

	@Override
	public void saveOrUpdateModel(Object object) {
		// Unlike saveModel, this lets Hibernate choose between insert and update from the object's
		// identifier state, and it returns nothing.
		hibernateOperations01.saveOrUpdate(object);
	}

	/**
	 * 更新一个模型
	 * @param object
	 */
	@Override
	public boolean updateModel(Object object) {
		hibernateOperations01.update(object);
		// Returns true whenever the update call returns normally; failures surface as
		// DataAccessException rather than false.
		return true;
	}

	/**
	 * 更新一个模型列表
	 * @param objects
	 */
	@Override
	public <T> boolean updateModelList(final List<T> objects) {
		try {
			hibernateOperations01.execute(new HibernateCallback() {
				@Override
				public Object doInHibernate(Session session) throws HibernateException {
					for (int i = 0; i < objects.size(); i++) {
						// update needs each object to be a detached entity with an identifier. The
						// batching follows saveModelList.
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

	/**
	 * 更新
	 * @param hql
	 */
	@Override
	public boolean updateModel(String hql) {
		// The string must be an HQL update or delete statement. bulkUpdate's affected-row count is
		// discarded.
		hibernateOperations01.bulkUpdate(hql);
		return true;
	}

	/**
	 * 删除模型对象
	 * @param object
	 */
	@Override
	public boolean deleteModel(Object object) {
		hibernateOperations01.delete(object);
		return true;
	}

	/**
	 * 删除模型对象
	 * @param hql
	 */
	@Override
	public boolean deleteModel(String hql) {
		hibernateOperations01.bulkUpdate(hql);
		return true;
	}

	@Override
	public <T> boolean deleteModel(Class<T> entityClass, String keyColumnName, Object value) {
		// Example: (User.class, "id", 5) runs "delete <canonical name> where id=?" with 5 bound to
		// the single positional parameter.
		hibernateOperations01.bulkUpdate(new StringBuilder("delete ").append(entityClass.getCanonicalName()).append(" where ").append(keyColumnName).append("=?").toString(), value);
		return true;
	}

	@Override
	public <T> List<T> getModelList(final Class<T> entityClass, final String whereHQL, final int firstResult, final int maxResults) {
		List<T> list = hibernateOperations01.executeFind(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// Combines the class-based query with the same zero-based offset and page-size
				// paging.
				Query query = session.createQuery(new StringBuilder("from ").append(entityClass.getCanonicalName()).append(" ").append(whereHQL).toString()).setFirstResult(firstResult).setMaxResults(maxResults);
				return query.list();
			}
		});
		return list.isEmpty() ? new ArrayList<T>() : list;
	}

	@Override
	public <T> List<T> getModelList_SQL(final String sql) {
		List<T> list = hibernateOperations01.executeFind(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// A native query returns scalars for a one-column select and Object[] rows for
				// several columns, not mapped entities, whatever T is.
				SQLQuery query = session.createSQLQuery(sql);
				return query.list();
			}
		});
		return list.isEmpty() ? new ArrayList<T>() : list;
	}

	@Override
	public <T> List<T> getModelList_SQL(final String sql, final int firstResult, final int maxResults) {
		List<T> list = hibernateOperations01.executeFind(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// The cast is needed because setFirstResult is declared to return Query.
				SQLQuery query = (SQLQuery) session.createSQLQuery(sql).setFirstResult(firstResult).setMaxResults(maxResults);
				return query.list();
			}
		});
		return list.isEmpty() ? new ArrayList<T>() : list;
	}

	/**
	 * 批量删除
	 * @param listDeleteHQL
	 */
	@Override
	public boolean deleteModels(List<String> listDeleteHQL) {
		try {
			// A null list means there is nothing to delete and reports success.
			if (listDeleteHQL != null) {
				for (String hql : listDeleteHQL) {
					// Each statement runs as its own bulk update. A failure stops the loop and
					// returns false after the earlier statements have already run.
					hibernateOperations01.bulkUpdate(hql);
				}
				return true;
			} else {
				return true;
			}
		} catch (DataAccessException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public int getModelListCount_SQL(final String tableName, final String whereSQL) {
		// Uses execute with uniqueResult instead of executeFind, so the callback hands back the
		// single count value directly.
		Object o = hibernateOperations01.execute(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				SQLQuery query = session.createSQLQuery(new StringBuilder("select count(*) from ").append(tableName).append(" ").append(whereSQL).toString());
				// 回调直接返回结果
				return query.uniqueResult();
			}
		});
		// A null result maps to 0; otherwise the numeric value is parsed from its string form.
		return (o == null) ? 0 : Integer.parseInt(o.toString());
	}
}
