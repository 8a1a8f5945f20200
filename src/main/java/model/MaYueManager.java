/*
 * Implements the data-access service as a Spring bean named maYueManager, and the class-level
 * @Transactional runs each public method in a transaction. Read, count and single-step write
 * methods forward their arguments unchanged to the injected IMaYuePersistence and return its
 * result. Compound methods chain several persistence calls in a fixed order, such as writing a
 * parent before its child or deleting old rows before saving new ones. Many of them skip steps
 * whose arguments are null or empty, and they return true once every step completes. Under
 * Spring's default rules, a runtime exception from any step rolls back the whole transaction.
 */
package model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.struts2.json.annotations.JSON;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("maYueManager")
@Transactional
public class MaYueManager implements IMaYueManager {
	/**
	 * This is the only collaborator, injected by Spring by type; every method reads it, so it must
	 * be set before any call.
	 */
	@Autowired
	private IMaYuePersistence maYuePersistence;

	@JSON(serialize = false)
	public IMaYuePersistence getMaYuePersistence() {
		return maYuePersistence;
	}

	public void setMaYuePersistence(IMaYuePersistence maYuePersistence) {
		this.maYuePersistence = maYuePersistence;
	}

	@JSON(serialize = false)
	public <T> int getMaxId_int(String tableName, String keyName, String whereSQL) {
		return maYuePersistence.getMaxId_int(tableName, keyName, whereSQL);
	}

	@JSON(serialize = false)
	public <T> long getMaxId_long(String tableName, String keyName, String whereSQL) {
		return maYuePersistence.getMaxId_long(tableName, keyName, whereSQL);
	}

	@JSON(serialize = false)
	public String getMaxId(String tableName, String keyName, String keyValue, int numLength, String whereSQL) {
		return maYuePersistence.getMaxId(tableName, keyName, keyValue, numLength, whereSQL);
	}

	@JSON(serialize = false)
	public <T> T getModel(Class<T> entityName, Serializable id) {
		return maYuePersistence.getModel(entityName, id);
	}

	@JSON(serialize = false)
	public <T> List<T> getModelList(String hql) {
		return maYuePersistence.getModelList(hql);
	}

	@JSON(serialize = false)
	public <T> List<T> getModelList(String hql, int firstResult, int maxResults) {
		return maYuePersistence.getModelList(hql, firstResult, maxResults);
	}

	@JSON(serialize = false)
	public <T> List<T> getModelList(Class<T> entityName, String hql) {
		return maYuePersistence.getModelList(entityName, hql);
	}

	@JSON(serialize = false)
	public <T> int getModelListCount(Class<T> entityName, String whereHql) {
		return maYuePersistence.getModelListCount(entityName, whereHql);
	}
	
	@JSON(serialize = false)
	public int getModelListCount(Object SearchObject) {
		return maYuePersistence.getModelListCount(SearchObject);
	}
	
	

	@JSON(serialize = false)
	public <T> List<T> getModelList(Object model, Map<String, String> mapConditionStr, String sortStr) {
		return maYuePersistence.getModelList(model, mapConditionStr, sortStr);
	}

	@JSON(serialize = false)
	public <T> List<T> getModelList(Object model, Map<String, String> mapConditionStr, String sortStr, int firstResult, int maxResults) {
		return maYuePersistence.getModelList(model, mapConditionStr, sortStr, firstResult, maxResults);
	}

	public Serializable saveModel(Object model) {
		return this.maYuePersistence.saveModel(model);
	}

	@SuppressWarnings("unchecked")
	public boolean saveOrUpdateModel(Object model1, Object model2) {
		this.maYuePersistence.saveModel(model1);
		this.maYuePersistence.saveOrUpdateModel(model2);
		return true;
	}

	public <T> boolean saveModel(List<T> modelList) {
		if (modelList != null) {
			this.maYuePersistence.saveModelList(modelList);
		}
		return true;
	}

	/**
	 * Saves model first to get its generated id, passes that id with foreignName and valueType to
	 * SQLConditionWhere.setValue, and saves the object setValue returns. For example, if the
	 * parent save yields 42, setValue receives 42, the resulting child is saved, and 42 is
	 * returned. Reversing the order would leave no id to link.
	 */
	public <T> Serializable saveModel(Object model, Object model1, String foreignName, Class<T> valueType) {
		Serializable id = this.maYuePersistence.saveModel(model);
		model1 = SQLConditionWhere.setValue(model1, foreignName, id, valueType);
		this.maYuePersistence.saveModel(model1);
		return id;
	}

	@SuppressWarnings("unchecked")
	public <T> Serializable saveModelList(Object model, List list, String foreignColumn,Class<T> foreignColumnValue) {
		return this.maYuePersistence.saveModelList(model, list, foreignColumn,foreignColumnValue);
	}

	public boolean updateModel(Object model) {
		return this.maYuePersistence.updateModel(model);
	}

	@SuppressWarnings("unchecked")
	public boolean updateModel(Object model1, Object model2) {
		this.maYuePersistence.updateModel(model1);
		this.maYuePersistence.updateModel(model2);
		return true;
	}

	/**
	 * The list is updated only when it is non-null; an empty list is still passed on.
	 */
	public <T> boolean updateModel(Object model, List<T> list) {
		this.maYuePersistence.updateModel(model);
		if (list != null) {
			this.maYuePersistence.updateModelList(list);
		}
		return true;
	}

	// 更新一条数据,删除其子表数据,再添加多个子表数据
	@SuppressWarnings("unchecked")
	public <T> boolean updateModel(Object model, String deleteHql, List<T> modelList) {
		this.maYuePersistence.updateModel(model);
		// The delete is skipped when deleteHql is null or empty. It runs after the update and
		// before the save, so the HQL cannot match the rows about to be added.
		if (deleteHql != null && !"".equals(deleteHql)) {
			this.maYuePersistence.deleteModel(deleteHql);
		}
		if (modelList != null) {
			this.maYuePersistence.saveModelList(modelList);
		}
		return true;
	}

	/**
	 * Deletes model1 before saving or updating model2, so both changes commit or roll back
	 * together.
	 */
	public boolean saveOrDeleteModel(Object model1, Object model2) {
		this.maYuePersistence.deleteModel(model1);
		this.maYuePersistence.saveOrUpdateModel(model2);
		return true;
	}

	public <T> boolean saveModel(String deleteHQL, List<T> modelList) {
		this.maYuePersistence.deleteModel(deleteHQL);
		if (modelList != null) {
			this.maYuePersistence.saveModelList(modelList);
		}
		return true;
	}

	/**
	 * Only the delete is guarded by a null check; both lists are handed to saveModelList as given.
	 */
	public boolean saveModel(String deleteHQL, List modelList1, List modelList2) {
		if (deleteHQL != null) {
			this.maYuePersistence.deleteModel(deleteHQL);
		}
		this.maYuePersistence.saveModelList(modelList1);
		this.maYuePersistence.saveModelList(modelList2);
		return true;
	}

	/**
	 * model1 goes through saveOrUpdateModel and model2 through plain saveModel. The list is
	 * skipped when null or empty, so saveModelList never receives an empty list from here.
	 */
	public boolean saveModel(Object model1, List modelList, Object model2) {
		if (model1 != null) {
			this.maYuePersistence.saveOrUpdateModel(model1);
		}
		if (modelList != null && modelList.size() != 0) {
			this.maYuePersistence.saveModelList(modelList);
		}
		if (model2 != null) {
			this.maYuePersistence.saveModel(model2);
		}
		return true;
	}

	public boolean updateModel(String hql) {
		return this.maYuePersistence.updateModel(hql);
	}

	public <T> boolean updateModel(List<T> modelList) {
		if (modelList != null) {
			this.maYuePersistence.updateModelList(modelList);
		}
		return true;
	}

	public boolean deleteModel(Object object) {
		return this.maYuePersistence.deleteModel(object);
	}

	public boolean deleteModel(String hql) {
		return this.maYuePersistence.deleteModel(hql);
	}

	public <T> boolean deleteModel(Class<T> className, String whereSQL, Object whereId) {
		return this.maYuePersistence.deleteModel(className, whereSQL, whereId);
	}

	/**
	 * Rows of className are removed first using whereSQL, then rows of classNameList using
	 * whereSQLList, and both deletes receive the same whereId. With whereId 7, for example, both
	 * where clauses are applied with 7.
	 */
	@SuppressWarnings("unchecked")
	public <T> boolean deleteModel(Class className, String whereSQL, Object whereId, Class classNameList, String whereSQLList) {
		this.maYuePersistence.deleteModel(className, whereSQL, whereId);
		this.maYuePersistence.deleteModel(classNameList, whereSQLList, whereId);
		return true;
	}

	/**
	 * Removes the given object first, then the classNameList rows selected by whereSQLList and
	 * whereId.
	 */
	public <T> boolean deleteModel(Object searchObject, Class<T> classNameList, String whereSQLList, Object whereId) {
		this.maYuePersistence.deleteModel(searchObject);
		this.maYuePersistence.deleteModel(classNameList, whereSQLList, whereId);
		return true;
	}
	
	@JSON(serialize = false)
	public <T> List<T> getModelList(Class<T> entityName, String hql, int firstResult, int maxResults){
		return this.maYuePersistence.getModelList(entityName, hql, firstResult, maxResults);
	}

	@JSON(serialize = false)
	public <T> List<T> getModelList_SQL(String sql) {
		return this.maYuePersistence.getModelList_SQL(sql);
	}

	@JSON(serialize = false)
	public <T> List<T> getModelList_SQL(String sql, int firstResult, int maxResults) {
		return this.maYuePersistence.getModelList_SQL(sql, firstResult, maxResults);
	}
	
	public boolean deleteModels(List<String> sqlList){
		return this.maYuePersistence.deleteModels(sqlList);
	}
	
	@JSON(serialize = false)
	public int getModelListCount_SQL(String tableName, String whereSQL){
		return this.maYuePersistence.getModelListCount_SQL(tableName, whereSQL);
	}
	/**
	 * Returns the id from saving model; modelList is saved afterwards in the same transaction.
	 */
	@SuppressWarnings("unchecked")
	public <T> Serializable saveModel(Object model,List<T> modelList){
		Serializable s=this.maYuePersistence.saveModel(model);
		this.maYuePersistence.saveModelList(modelList);
		return s;
	}
	
	/**
	 * modelList is always passed on, while modelList1 is saved only when it has at least one
	 * element.
	 */
	@SuppressWarnings("unchecked")
	public <T>Serializable saveModelThree(Object model, List<T> modelList,@SuppressWarnings("rawtypes") List  modelList1){
		Serializable s=this.maYuePersistence.saveModel(model);
		this.maYuePersistence.saveModelList(modelList);
		if(modelList1!=null && modelList1.size()>0){
			this.maYuePersistence.saveModelList(modelList1);
		}
		return s;
	}
	
	/**
	 * Each step runs only when its argument is present. updateData is passed to
	 * deleteModel(String), so it is executed as a delete statement, and only when it is non-empty.
	 */
	public <T> boolean updateModel(Object model, String updateData,List<T> modelList1,@SuppressWarnings("rawtypes") List  modelList2){
		if(model != null){
			this.maYuePersistence.updateModel(model);
		}
		if(updateData != null && updateData.length()>0){
			this.maYuePersistence.deleteModel(updateData);
		}
		if(modelList1 != null){
			this.maYuePersistence.saveModelList(modelList1);
		}
		if(modelList2 != null){
				this.maYuePersistence.saveModelList(modelList2);
		}
		return true;
	}

}
