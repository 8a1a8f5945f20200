/*
 * Defines the service contract that callers use to read, count, save, update and delete persistent
 * objects by entity class, id, example object, HQL or SQL string. MaYueManager implements it and
 * forwards each call to an IMaYuePersistence, so single-step methods return that layer's result.
 * Multi-step methods group several persistence calls in a fixed order inside one Spring
 * transaction. They return true once every step finishes without an exception.
 */
package model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface IMaYueManager {

	/* ******************************************get************************************************************* */
	<T> int getMaxId_int(String tableName, String keyName, String whereSQL);

	<T> long getMaxId_long(String tableName, String keyName, String whereSQL);

	/**
	 * keyValue is the prefix of the id, and MaYueManager passes it on to the persistence layer.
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

	/**
	 * Counts rows matching an example object; MaYueManager passes the object straight to the
	 * persistence layer.
	 */
	int getModelListCount(Object SearchObject);

	int getModelListCount_SQL(String tableName, String whereSQL);

	<T> List<T> getModelList(Object SearchObject, Map<String, String> mapConditionStr, String sortStr);

	<T> List<T> getModelList(Object SearchObject, Map<String, String> mapConditionStr, String sortStr, int firstResult, int maxResults);

	/* ******************************************save************************************************************ */

	Serializable saveModel(Object model);

	/**
	 * MaYueManager first inserts model1 with saveModel and then runs saveOrUpdateModel on model2,
	 * in that order.
	 */
	boolean saveOrUpdateModel(Object model1, Object model2);

	<T> boolean saveModel(List<T> modelList);

	<T> Serializable saveModel(Object model, Object model1, String foreignName, Class<T> valueType);

	<T> boolean saveModel(String deleteHQL, List<T> modelList);

	/**
	 * Each argument is skipped when null, and the list is also skipped when empty; model1 is saved
	 * or updated, then the list is saved, and model2 is inserted last.
	 */
	boolean saveModel(Object model1, List modelList, Object model2);
	
	<T> Serializable saveModel(Object model, List<T> modelList);
	
	<T> Serializable saveModelThree(Object model, List<T> modelList,List  modelList1);
	
	<T> Serializable saveModelList(Object model, List list, String foreignColumn,Class<T> foreignColumnValue);


	/**
	 * model1 is deleted before model2 is saved or updated.
	 */
	boolean saveOrDeleteModel(Object model1, Object model2);

	/**
	 * The delete HQL runs only when it is non-null, and always before both lists are saved.
	 */
	boolean saveModel(String deleteHQL, List modelList1, List modelList2);

	/* ******************************************update********************************************************************** */

	boolean updateModel(Object model);

	<T> boolean updateModel(List<T> modelList);

	/**
	 * Both models are updated in turn, and their individual results are discarded.
	 */
	boolean updateModel(Object model1, Object model2);

	<T> boolean updateModel(Object model, List<T> list);

	<T> boolean updateModel(Object model, String deleteHQL, List<T> modelList);

	boolean updateModel(String hql);
	
	<T> boolean updateModel(Object model, String updateData,List<T> list1,List list2);
	
	/* ******************************************delete************************************************************* */

	boolean deleteModel(Object searchObject);

	boolean deleteModel(String hql);

	<T> boolean deleteModel(Class<T> className, String whereSQL, Object whereId);

	<T> boolean deleteModel(Class className, String whereSQL, Object whereId, Class classNameList, String whereSQLList);

	<T> boolean deleteModel(Object searchObject, Class<T> classNameList, String whereSQLList, Object whereId);

	/**
	 * The whole list goes to the persistence layer's deleteModels in a single call, and that
	 * call's result is returned.
	 */
	boolean deleteModels(List<String> whereSQLList);
}
