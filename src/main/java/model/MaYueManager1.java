/*
 * Service-layer front for data access that runs each operation inside a Spring transaction and
 * forwards it to the injected IMaYuePersistence1 object. Read methods pass their arguments
 * straight through. Many write methods chain several persistence calls: save a parent and then its
 * child, delete and then save, or update and then replace. Because the class is @Transactional,
 * every step of one call commits together or rolls back together when an unchecked exception
 * escapes. The multi-step methods report true whatever the delegated calls return.
 */
package model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.struts2.json.annotations.JSON;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("maYueManager1")
@Transactional
public class MaYueManager1 implements IMaYueManager1 {
	/**
	 * Spring fills this by field autowiring. The setter below lets it be replaced without the
	 * container.
	 */
	@Autowired
	private IMaYuePersistence1 maYuePersistence1;

	/**
	 * Keeps the persistence object out of Struts2 JSON output when this bean is serialized.
	 */
	@JSON(serialize = false)
	public IMaYuePersistence1 getMaYuePersistence1() {
		return maYuePersistence1;
	}

	public void setMaYuePersistence1(IMaYuePersistence1 maYuePersistence1) {
		this.maYuePersistence1 = maYuePersistence1;
	}

	@Override
	@JSON(serialize = false)
	public <T> int getMaxId_int(String tableName, String keyName, String whereSQL) {
		return maYuePersistence1.getMaxId_int(tableName, keyName, whereSQL);
	}

	@Override
	@JSON(serialize = false)
	public <T> long getMaxId_long(String tableName, String keyName, String whereSQL) {
		return maYuePersistence1.getMaxId_long(tableName, keyName, whereSQL);
	}

	@Override
	@JSON(serialize = false)
	public String getMaxId(String tableName, String keyName, String keyValue, int fillLength, String whereSQL) {
		return maYuePersistence1.getMaxId(tableName, keyName, keyValue, fillLength, whereSQL);
	}

	@Override
	@JSON(serialize = false)
	public <T> T getModel(Class<T> entityClass, Serializable id) {
		return maYuePersistence1.getModel(entityClass, id);
	}

	@Override
	@JSON(serialize = false)
	public <T> List<T> getModelList(String hql) {
		return maYuePersistence1.getModelList(hql);
	}

	@Override
	@JSON(serialize = false)
	public <T> List<T> getModelList(String hql, int firstResult, int maxResults) {
		return maYuePersistence1.getModelList(hql, firstResult, maxResults);
	}

	@Override
	@JSON(serialize = false)
	public <T> List<T> getModelList(Class<T> entityClass, String whereHQL) {
		return maYuePersistence1.getModelList(entityClass, whereHQL);
	}

	@Override
	@JSON(serialize = false)
	public <T> int getModelListCount(Class<T> entityClass, String whereHQL) {
		return maYuePersistence1.getModelListCount(entityClass, whereHQL);
	}

	@Override
	@JSON(serialize = false)
	public int getModelListCount(Object object) {
		return maYuePersistence1.getModelListCount(object);
	}

	@Override
	@JSON(serialize = false)
	public <T> List<T> getModelList(Object obj, Map<String, String> mapCondition, String sortStr) {
		return maYuePersistence1.getModelList(obj, mapCondition, sortStr);
	}

	@Override
	@JSON(serialize = false)
	public <T> List<T> getModelList(Object obj, Map<String, String> mapCondition, String sortStr, int firstResult, int maxResults) {
		return maYuePersistence1.getModelList(obj, mapCondition, sortStr, firstResult, maxResults);
	}

	@Override
	public Serializable saveModel(Object object) {
		return maYuePersistence1.saveModel(object);
	}

	/**
	 * The plain save of object1 runs before the saveOrUpdate of object2, both in this call's
	 * transaction. The result is true without checking either step.
	 */
	@Override
	public boolean saveOrUpdateModel(Object object1, Object object2) {
		maYuePersistence1.saveModel(object1);
		maYuePersistence1.saveOrUpdateModel(object2);
		return true;
	}

	@Override
	public <T> boolean saveModel(List<T> objects) {
		// A null list is skipped and still reported as success.
		if (objects != null) {
			maYuePersistence1.saveModelList(objects);
		}
		return true;
	}

	/**
	 * The parent object0 must be saved first because its generated id becomes the foreign key of
	 * object1. SQLConditionWhere.setValue writes that id into the forginColumnName property, and
	 * the object it returns is the one saved. Returns the parent's id.
	 */
	@Override
	public <T> Serializable saveModel(Object object0, Object object1, String forginColumnName, Class<T> valueType) {
		Serializable id = maYuePersistence1.saveModel(object0);
		object1 = SQLConditionWhere.setValue(object1, forginColumnName, id, valueType);
		maYuePersistence1.saveModel(object1);
		return id;
	}

	@Override
	public <T> Serializable saveModelList(Object object0, List objects, String forginColumnName, Class<T> valueType) {
		return maYuePersistence1.saveModelList(object0, objects, forginColumnName, valueType);
	}

	@Override
	public boolean updateModel(Object object) {
		return maYuePersistence1.updateModel(object);
	}

	/**
	 * Both updates share one transaction, so a failure in the second also undoes the first. The
	 * result is true regardless.
	 */
	@Override
	public boolean updateModel(Object object0, Object object1) {
		maYuePersistence1.updateModel(object0);
		maYuePersistence1.updateModel(object1);
		return true;
	}

	@Override
	public <T> boolean updateModel(Object object, List<T> objects) {
		maYuePersistence1.updateModel(object);
		if (objects != null) {
			maYuePersistence1.updateModelList(objects);
		}
		return true;
	}

	/**
	 * Replaces a child set in three steps: update the object, run deleteHql (skipped when null or
	 * empty), then save the new rows. Deleting before saving keeps the delete from removing rows
	 * that were just added.
	 */
	@Override
	public <T> boolean updateModel(Object object, String deleteHql, List<T> objects) {
		maYuePersistence1.updateModel(object);
		if (deleteHql != null && !"".equals(deleteHql)) {
			maYuePersistence1.deleteModel(deleteHql);
		}
		if (objects != null) {
			maYuePersistence1.saveModelList(objects);
		}
		return true;
	}

	/**
	 * The delete is issued before the saveOrUpdate, and both run in the same transaction.
	 */
	@Override
	public boolean saveOrDeleteModel(Object deleteObject, Object saveObject) {
		maYuePersistence1.deleteModel(deleteObject);
		maYuePersistence1.saveOrUpdateModel(saveObject);
		return true;
	}

	@Override
	public <T> boolean saveModel(String deleteHQL, List<T> objects) {
		// deleteHQL is always executed here. Only a null list of new rows is skipped.
		maYuePersistence1.deleteModel(deleteHQL);
		if (objects != null) {
			maYuePersistence1.saveModelList(objects);
		}
		return true;
	}

	@Override
	public boolean saveModel(String deleteHQL, List object1s, List object2s) {
		// Only a null deleteHQL is skipped, so an empty string still reaches the delegate. Both
		// lists are handed on as given, object1s first.
		if (deleteHQL != null) {
			maYuePersistence1.deleteModel(deleteHQL);
		}
		maYuePersistence1.saveModelList(object1s);
		maYuePersistence1.saveModelList(object2s);
		return true;
	}

	/**
	 * Each step is optional: a null saveObject1, a null or empty objectList, and a null
	 * saveObject2 are each skipped. The first object uses saveOrUpdate, then the list is saved,
	 * then saveObject2 with a plain save.
	 */
	@Override
	public boolean saveModel(Object saveObject1, List objectList, Object saveObject2) {
		if (saveObject1 != null) {
			maYuePersistence1.saveOrUpdateModel(saveObject1);
		}

		if (objectList != null && objectList.size() != 0) {
			maYuePersistence1.saveModelList(objectList);
		}

		if (saveObject2 != null) {
			maYuePersistence1.saveModel(saveObject2);
		}
		return true;
	}

	@Override
	public boolean updateModel(String hql) {
		return maYuePersistence1.updateModel(hql);
	}

	@Override
	public <T> boolean updateModel(List<T> objects) {
		if (objects != null) {
			maYuePersistence1.updateModelList(objects);
		}
		return true;
	}

	@Override
	public boolean deleteModel(Object object) {
		return maYuePersistence1.deleteModel(object);
	}

	@Override
	public boolean deleteModel(String hql) {
		return maYuePersistence1.deleteModel(hql);
	}

	@Override
	public <T> boolean deleteModel(Class<T> entityClass, String keyColumnName, Object value) {
		return maYuePersistence1.deleteModel(entityClass, keyColumnName, value);
	}

	/**
	 * Deletes the entityClass0 rows whose keyColumnName0 equals value0, then the entityClass1 rows
	 * whose forginColumnName1 holds that same value0. Parent and child are removed together.
	 */
	@Override
	public <T> boolean deleteModel(Class entityClass0, String keyColumnName0, Object value0, Class entityClass1,
			String forginColumnName1) {
		maYuePersistence1.deleteModel(entityClass0, keyColumnName0, value0);
		maYuePersistence1.deleteModel(entityClass1, forginColumnName1, value0);
		return true;
	}

	/**
	 * Deletes the given entity, then every entityClass row whose forginColumnName equals value.
	 * The value is passed separately rather than read from object.
	 */
	@Override
	public <T> boolean deleteModel(Object object, Class<T> entityClass, String forginColumnName, Object value) {
		maYuePersistence1.deleteModel(object);
		maYuePersistence1.deleteModel(entityClass, forginColumnName, value);
		return true;
	}

	@Override
	@JSON(serialize = false)
	public <T> List<T> getModelList(Class<T> entityClass, String whereHQL, int firstResult, int maxResults) {
		return maYuePersistence1.getModelList(entityClass, whereHQL, firstResult, maxResults);
	}

	@Override
	@JSON(serialize = false)
	public <T> List<T> getModelList_SQL(String sql) {
		return maYuePersistence1.getModelList_SQL(sql);
	}

	@Override
	@JSON(serialize = false)
	public <T> List<T> getModelList_SQL(String sql, int firstResult, int maxResults) {
		return maYuePersistence1.getModelList_SQL(sql, firstResult, maxResults);
	}

	@Override
	public boolean deleteModels(List<String> listDeleteHQL) {
		return maYuePersistence1.deleteModels(listDeleteHQL);
	}

	@Override
	@JSON(serialize = false)
	public int getModelListCount_SQL(String tableName, String whereSQL) {
		return maYuePersistence1.getModelListCount_SQL(tableName, whereSQL);
	}

	/**
	 * Returns the identifier from saving object. The list is saved afterwards and handed on as
	 * given, including null.
	 */
	@Override
	public <T> Serializable saveModel(Object object, List<T> objects) {
		Serializable s = maYuePersistence1.saveModel(object);
		maYuePersistence1.saveModelList(objects);
		return s;
	}
}
