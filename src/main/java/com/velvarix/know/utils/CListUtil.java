package com.velvarix.know.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CListUtil
{

	/**
	 * <p>
	 * 过滤空值列表,方便操作
	 * </p>
	 * 
	 * @param tagetList
	 * @return List
	 */
	public static List filter(final List tagetList)
	{
		// Returns the caller's own list when non-null, so writes reach it; only null gives a fresh
		// empty list.
		return tagetList == null ? new ArrayList(0) : tagetList;
	}

	// 过滤空值的hashmap的
	public static HashMap f(final HashMap targetMap)
	{
		return targetMap == null ? new HashMap() : targetMap;
	}
	
	/**
	 * A bare null argument resolves to this overload, since LinkedHashMap is the more specific
	 * type.
	 */
	public static LinkedHashMap f(final LinkedHashMap targetMap)
	{
		return targetMap == null ? new LinkedHashMap() : targetMap;
	}

	/**
	 * <p>
	 * 获取总数
	 * </p>
	 * 
	 * @param tagetList
	 * @return int
	 */
	public static int getSize(final List tagetList)
	{
		return tagetList == null ? 0 : tagetList.size();
	}

	public static int getSize(final Object[] params)
	{
		return params == null ? 0 : params.length;
	}

	/**
	 * <p>
	 * 过滤空哈希树
	 * </p>
	 * 
	 * @param target
	 * @return HashSet
	 */
	public static HashSet filterHashSet(final HashSet target)
	{
		return target == null ? new HashSet() : target;
	}

	/**
	 * <p>
	 * 清空集合
	 * </p>
	 * 
	 * @param tagetList
	 * @return
	 */
	public static List clear(List tagetList)
	{
		// For null a new list is returned, so callers must use the return value. A bare null
		// argument is ambiguous among the clear overloads and doesn't compile.
		if (tagetList == null)
		{
			tagetList = new ArrayList(0);
		}
		else
		{
			tagetList.clear();
		}
		return tagetList;
	}

	/**
	 * <p>
	 * 清空哈希树
	 * </p>
	 * 
	 * @param target
	 * @return
	 */
	public static HashSet clear(HashSet target)
	{
		if (target == null)
		{
			target = new HashSet(0);
		}
		else
		{
			target.clear();
		}

		return target;
	}

	/**
	 * <p>
	 * 判断集合是否包含任何元素
	 * </p>
	 * 
	 * @param tagetList
	 *            要检查的目标集合
	 * @return true 当集合为空时或者不包含任何元素时
	 */
	public static boolean isEmpty(final List tagetList)
	{
		return tagetList == null || tagetList.size() == 0;
	}

	/**
	 * <p>
	 * 判断集合是否包含任何元素
	 * </p>
	 * 
	 * @param objList
	 *            集合
	 * @return true 当集合为空时或者不包含任何元素时
	 */
	public static boolean isEmpty(final Object[] objList)
	{
		return objList == null || objList.length == 0;
	}

	/**
	 * <p>
	 * 判断MAP集合是否包含任何元素
	 * </p>
	 * 
	 * @param target
	 * @return
	 */
	public static boolean isEmpty(final Map target)
	{
		return target == null || target.size() == 0;
	}

	/**
	 * <p>
	 * 判断集合中不包含任何元素
	 * </p>
	 * 
	 * @param target
	 *            需要判断的哈希
	 * @return true such as 集合为空并没有包含任何元素的时侯
	 */
	public static boolean isEmptySet(final HashSet target)
	{
		return target == null || target.size() == 0;
	}

	/**
	 * <p>
	 * 移除MAP所有元素
	 * </p>
	 * 
	 * @param targetMap
	 */
	public static void clear(Map targetMap)
	{
		// Unlike the other clear overloads, null is left as is and nothing is returned.
		if (targetMap != null)
		{
			targetMap.clear();
		}
	}
}
