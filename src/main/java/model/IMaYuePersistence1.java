/*
 * Declares a package-private persistence contract whose member names and signatures repeat
 * IMaYuePersistence one for one, including the keyValue note on getMaxId. MaYueManager's field is
 * typed IMaYuePersistence, not this interface.
 */
package model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Being package-private, this interface can be named only from the model package.
 */
interface IMaYuePersistence1 {

	<T> int getMaxId_int(String tableName, String keyName, String whereSQL);

	<T> long getMaxId_long(String tableName, String keyName, String whereSQL);

	/**
	 * keyValue is in the same position as in IMaYuePersistence.getMaxId.
	 */
	String getMaxId(String tableName, String keyName, String keyValue, int numLength, String whereSQL);

	<T> T getModel(Class<T> entityName, Serializable id);

	<T> List<T> getModelList(String hql);
	
	<T> List<T> getModelList_SQL(String sql);
	
	<T> List<T> getModelList_SQL(String sql,int firstResult, int maxResults);
	
	<T> List<T> getModelList(String hql,int firstResult, int maxResults);

	<T> List<T> getModelList(Class<T> entityName, String hql);

	<T> int getModelListCount(Class<T> entityName, String whereHql);
	
	int getModelListCount(Object SearchObject);
	
	int getModelListCount_SQL(String tableName, String whereSQL);

	<T> List<T> getModelList(Object model, Map<String, String> mapConditionStr, String sortStr);

	<T> List<T> getModelList(Object model, Map<String, String> mapConditionStr, String sortStr, int firstResult, int maxResults);

	/**
	 * saveModel hands back the new identifier as a Serializable, whereas saveOrUpdateModel below
	 * returns void.
	 */
	Serializable saveModel(Object model);

	void saveOrUpdateModel(Object model);

	<T> boolean saveModelList(List<T> modelList);

	<T> Serializable saveModelList(Object model, List list, String foreignColumn, Class<T> foreignColumnValue);

	/**
	 * updateModel(Object) and updateModel(String) both report their outcome as a boolean.
	 */
	boolean updateModel(Object model);

	<T> boolean updateModelList(List<T> modelList);

	boolean updateModel(String hql);

	/**
	 * Deletes by object; the String overload takes an HQL statement instead.
	 */
	boolean deleteModel(Object object);

	boolean deleteModel(String hql);

	<T> boolean deleteModel(Class<T> classname, String whereSQL, Object id);

	<T> List<T> getModelList(Class<T> entityName, String hql, int firstResult, int maxResults);
	
	/**
	 * Takes a list of statement strings, like IMaYuePersistence.deleteModels.
	 */
	boolean deleteModels(List<String> sqlList);
	

}
