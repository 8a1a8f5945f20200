/*
 * Reflection helpers for the persistence layer. getWhere turns an example object's getters into an
 * HQL condition with positional values, and setValue writes one value through a named setter.
 */
package model;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SQLConditionWhere {
	private static final Logger logger = Logger.getLogger(SQLConditionWhere.class);
	/**
	 * 拼接HQL语句中的where条件
	 * @param obj
	 * @param mapCondition
	 * @param sortStr
	 * @return 条件语句、参数值及查询的实体类名
	 */
	public static SQLCondition getWhere(Object obj,Map<String,String> mapCondition,String sortStr){
		if(mapCondition==null) mapCondition = new HashMap<String,String>();
		SQLCondition cont = new SQLCondition();
		String whereHQL ="";
		List<Object> cv = new ArrayList<Object>();
		if(obj!=null){
			try {
				// Conditions and their cv values are appended in the same pass, in getMethods
				// order, so they stay aligned.
				Method[] ms = obj.getClass().getMethods();
				for(int i=0;i<ms.length;i++){
					String name = ms[i].getName();
					// This getter supplies the entity name rather than a condition.
					if(name.equals("getQueryClassObject")){
						Object value =  ms[i].invoke(obj, null);
						if(value!=null&&value.toString().length()>0){
							cont.setQueryClassObject(value.toString());
						}
					}
					else if(name.indexOf("get")==0&&!name.equals("getClass")){
						//得到字段真正需要的名字，比如oName
						name = name.substring(3);
						// Lowercases the first letter after "get", so getUserName becomes
						// userName.
						String n1 = name.substring(0,1).toLowerCase();
						String n2 = "";
						if(name.length()>1) n2 = name.substring(1);
						name = n1+n2;
						String exp = "= ? ";
						// A map entry replaces the operator, so "like" gives "userName like ? ".
						if(mapCondition.get(name)!=null){//判断是否有其他的表达式
							exp = mapCondition.get(name)+" ? ";
						}
						try {
							// Getters that need arguments throw here, and the inner catch skips
							// them.
							Object value =  ms[i].invoke(obj, null);
							// Null and empty-string values are skipped, so fields left unset add
							// no condition.
							if(value!=null&&value.toString().length()>0){
								// The first condition opens with where and later ones join with
								// and: name "a" and age 3 give " where name = ?  and age = ? ".
								if("".equals(whereHQL)){
									whereHQL = " where "+name+" "+exp;
								}else 
									whereHQL += " and "+name+" "+exp;
								cv.add(value);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(sortStr!=null && sortStr.length()>0){
			// With no conditions the fragment is just " order by " plus sortStr.
			whereHQL+=" order by "+sortStr;
		}
		cont.setWhereHQL(whereHQL);
		cont.setCv(cv);
		return cont;
	}
	public static <T> Object setValue(Object obj,String columnName,Object value,Class<T> valueType){
		try {
			String n1 = columnName.substring(0,1).toUpperCase();
			String n2 = "";
			if(columnName.length()>1) n2 = columnName.substring(1);
			columnName = n1+n2;
			// valueType must match the setter's declared parameter type exactly; getMethod neither
			// widens nor unboxes.
			Method method =  obj.getClass().getMethod("set"+columnName, valueType);
			method.invoke(obj,value); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}
