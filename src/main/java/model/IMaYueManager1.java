/*
 * Declares a second data-access service contract with the same reading, saving, updating and
 * deleting methods and signatures as IMaYueManager, grouped under the same headings. It omits
 * saveModelThree and the four-argument updateModel that IMaYueManager adds. MaYueManager
 * implements IMaYueManager rather than this interface, so a reference of this type cannot reach
 * those two methods.
 */
package model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

 public interface IMaYueManager1 {

	/* *******************************************getList****************************************************** */
	<T> int getMaxId_int(String tableName, String keyName, String whereSQL);

	<T> long getMaxId_long(String tableName, String keyName, String whereSQL);

	/**
	 * keyValue and numLength follow IMaYueManager.getMaxId, where keyValue is documented as the id
	 * prefix.
	 */
	String getMaxId(String tableName, String keyName, String keyValue, int numLength, String whereSQL);

	<T> T getModel(Class<T> entityName, Serializable id);

	<T> List<T> getModelList(String hql);

	<T> List<T> getModelList_SQL(String SQL);

	<T> List<T> getModelList_SQL(String SQL, int firstResult, int maxResults);

	<T> List<T> getModelList(String hql, int firstResult, int maxResults);

	<T> List<T> getModelList(Class<T> entityName, String whereHql, int firstResult, int maxResults);

	<T> List<T> getModelList(Class<T> entityName, String whereHql);

	<T> int getModelListCount(Class<T> entityName, String whereHql);

	int getModelListCount(Object SearchObject);

	int getModelListCount_SQL(String tableName, String whereSQL);

	<T> List<T> getModelList(Object SearchObject, Map<String, String> mapConditionStr, String sortStr);

	<T> List<T> getModelList(Object SearchObject, Map<String, String> mapConditionStr, String sortStr, int firstResult, int maxResults);

	/* *******************************************saveList****************************************************** */

	Serializable saveModel(Object model);

	/**
	 * Takes two models like IMaYueManager.saveOrUpdateModel, whose implementation inserts the
	 * first and then saves or updates the second.
	 */
	boolean saveOrUpdateModel(Object model1, Object model2);

	<T> boolean saveModel(List<T> modelList);

	<T> Serializable saveModel(Object model, Object model1, String foreignName, Class<T> valueType);

	<T> boolean saveModel(String deleteHQL, List<T> modelList);

	/**
	 * The argument order matches IMaYueManager: an object, a raw List, then a second object.
	 */
	boolean saveModel(Object model1, List modelList, Object model2);

	<T> Serializable saveModel(Object model, List<T> modelList);

	<T> Serializable saveModelList(Object model, List list, String foreignColumn, Class<T> foreignColumnValue);

	/**
	 * As in IMaYueManager, the first argument is the one MaYueManager deletes, and the second is
	 * the one it saves or updates.
	 */
	boolean saveOrDeleteModel(Object model1, Object model2);

	boolean saveModel(String deleteHQL, List modelList1, List modelList2);

	/* *******************************************updateList****************************************************** */

	boolean updateModel(Object model);

	<T> boolean updateModel(List<T> modelList);

	boolean updateModel(Object model1, Object model2);

	<T> boolean updateModel(Object model, List<T> list);

	<T> boolean updateModel(Object model, String deleteHQL, List<T> modelList);

	boolean updateModel(String hql);

	/* *******************************************deleteList****************************************************** */

	boolean deleteModel(Object searchObject);

	boolean deleteModel(String hql);

	<T> boolean deleteModel(Class<T> className, String whereSQL, Object whereId);

	<T> boolean deleteModel(Class className, String whereSQL, Object whereId, Class classNameList, String whereSQLList);

	<T> boolean deleteModel(Object searchObject, Class<T> classNameList, String whereSQLList, Object whereId);

	/**
	 * Takes a list of strings, matching IMaYueManager.deleteModels and the persistence layer's
	 * deleteModels(List) parameter.
	 */
	boolean deleteModels(List<String> whereSQLList);

}
