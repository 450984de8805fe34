/*
 * Keeps one process-wide set of lookup tables, keyed by dictionary name, where each table maps an
 * item value string to its DictItem. The caller must call setDictRoot before setDictItem, because
 * setDictItem builds the tables at once by matching each item's dict id against each root's id and
 * then drops both raw lists. The query methods only read the static table map: they return sorted
 * name lists, key-value lists and id lists, and translate between an item value and an item name
 * in either direction. A later build overwrites tables whose dictionary name comes again and
 * leaves the others in place.
 */
package com.quanora.bussiness.manager;

import android.annotation.SuppressLint;

import com.quanora.bussiness.http.bean.DictItem;
import com.quanora.bussiness.http.bean.DictRoot;
import com.quanora.bussiness.http.bean.KeyValue;
import com.quanora.bussiness.utils.LoggerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DictManager
{

	private static final String TAG = "DictManager";
	// 性别
	public static final String GENDER = "gender";

	// 是否
	public static final String YESNO = "yesno";

	// 国籍
	public static final String NATIONALITY = "nationality";

	// 语言
	public static final String LANGUAGE = "language";

	// 字典版本
	public static final String DICT_VERSION = "dict_version";

	/**
	 * Raw server lists, held only between setDictRoot and the build in setDictItem, and set to
	 * null once the build ends.
	 */
	private List<DictRoot> mRootList;
	private List<DictItem> mItemList;

	private static DictManager manager;

	/**
	 * Runs once when the class loads, so the singleton and the empty table map exist before any
	 * caller reaches getInstanse.
	 */
	static
	{
		manager = new DictManager();
		mDict = new HashMap<String, Map<String, DictItem>>();
	}

	private DictManager()
	{
	}

	/**
	 * Returns the same instance on every call; the init it calls has an empty body.
	 */
	public static DictManager getInstanse()
	{
		manager.init();
		return manager;
	}

	private void init()
	{
	}

	public void setDictRoot(List<DictRoot> root)
	{
		mRootList = root;
	}

	public void setDictItem(List<DictItem> item)
	{
		mItemList = item;
		// The tables are built here, so the roots must already be set or the build has nothing to
		// match against.
		creatDict();
	}

	@SuppressLint("UseSparseArrays")
	private void creatDict()
	{
		// Every item is checked against every root, so the cost is roots times items; for example,
		// roots gender with id 1 and yesno with id 2, plus items with dict ids 1, 1 and 2, give a
		// gender table of two items and a yesno table of one.
		for (int i = 0; i < mRootList.size(); i++)
		{
			DictRoot root = mRootList.get(i);
			int id = root.getDict_id();
			Map<String, DictItem> itemMap = new HashMap<String, DictItem>();
			for (int j = 0; j < mItemList.size(); j++)
			{
				int dictId = mItemList.get(j).getDict_id();
				LoggerUtil.i(TAG, "creatDict id:" + id + "  dictId:" + dictId);
				if (id == dictId)
				{
					// Keyed by item value, so two items with the same value in one dictionary
					// leave only the later one.
					itemMap.put(mItemList.get(j).getItem_val(), mItemList.get(j));
				}
			}
			// If two roots share a dictionary name, the later root's table replaces the earlier
			// one.
			mDict.put(root.getDict_name(), itemMap);
		}
		LoggerUtil.i(TAG, "creatDict size:" + mDict.size());
		// Both lists are released after the build, so setDictRoot must be called again before any
		// further setDictItem.
		mRootList = null;
		mItemList = null;
	}

	/**
	 * Static and assigned in the static block above, which may assign it even though it is
	 * declared further down; it has no initializer of its own, so that map is the one kept.
	 */
	private static Map<String, Map<String, DictItem>> mDict;

	public Map<String, Map<String, DictItem>> getDict()
	{
		// Hands out the live map itself, so any change the caller makes is seen by every later
		// lookup.
		return mDict;
	}

	public Map<String, DictItem> getDictItem(String key)
	{
		return mDict.get(key);
	}

	/**
	 * 根据字典名获取字典项名称列表
	 *
	 * @param key
	 *            字典名
	 * @return 字典项名称列表
	 */
	public List<String> getDictItemNameList(String key)
	{
		List<String> list = new ArrayList<String>();
		Map<String, DictItem> map = mDict.get(key);
		if (map != null && !map.isEmpty())
		{
			Collection<DictItem> values = map.values();
			List<DictItem> dictItemList = new ArrayList<DictItem>(values);
			// Ordered by DictItem's own natural ordering, because HashMap values come in no fixed
			// order.
			Collections.sort(dictItemList);
			for (DictItem dictItem : dictItemList)
			{
				list.add(dictItem.getItem_name());
			}
			return list;
		}
		// An unknown or empty dictionary yields an empty list, never null.
		return list;
	}

	public List<KeyValue> getDictItemKeyValue(String key)
	{
		List<KeyValue> list = new ArrayList<KeyValue>();
		Map<String, DictItem> map = mDict.get(key);
		if (map != null && !map.isEmpty())
		{
			Collection<DictItem> values = map.values();
			List<DictItem> dictItemList = new ArrayList<DictItem>(values);
			Collections.sort(dictItemList);
			for (DictItem dictItem : dictItemList)
			{
				KeyValue keyValue = new KeyValue();
				keyValue.setId(dictItem.getItem_val());
				keyValue.setValue(dictItem.getItem_name());
				// The sort key is copied too, so callers can reorder the list the same way.
				keyValue.setSort(dictItem.getItem_sort());
				list.add(keyValue);
			}
			return list;
		}
		return list;
	}

	/**
	 * 获取字典项ID列表
	 * 
	 * @param key
	 *            字典名
	 * @return 字典项ID列表
	 */
	public List<Long> getDictItemIdList(String key)
	{
		List<Long> list = new ArrayList<Long>();
		Map<String, DictItem> map = mDict.get(key);
		if (map != null && !map.isEmpty())
		{
			Collection<DictItem> values = map.values();
			List<DictItem> dictItemList = new ArrayList<DictItem>(values);
			Collections.sort(dictItemList);
			for (DictItem dictItem : dictItemList)
			{
				// Item values must be decimal integers, because parseLong throws
				// NumberFormatException on any other text.
				list.add(Long.parseLong(dictItem.getItem_val()));
			}
			return list;
		}
		return list;
	}

	/**
	 * 根据字典名与ID值获取字典项名
	 *
	 * @param id
	 *            字典ID值
	 * @param key
	 *            字典名
	 */
	public String getObjString(String key, String id)
	{
		String value = "";
		Map<String, DictItem> map = mDict.get(key);
		// An unknown or empty dictionary returns an empty string, while an unknown id in a known
		// dictionary returns null, so callers have to handle both.
		if (map == null || map.size() < 1)
			return value;
		DictItem item = map.get(id);
		LoggerUtil.i(TAG, "getObjString item:" + item + "  map.size:" + map.size() + " key:" + key + "  id:" + id);
		if (item == null)
			return null;
		return item.getItem_name();
	}

	/**
	 * id转换
	 */
	public String getObjId(String key, String name)
	{
		String id = "";
		Map<String, DictItem> map = mDict.get(key);
		if (map == null || map.size() < 1)
			return id;
		Set<String> set = map.keySet();
		// A linear scan that returns the value of the first item whose name matches; with
		// duplicate names, which one wins depends on HashMap order.
		for (Iterator<String> it = set.iterator(); it.hasNext();)
		{
			String t = it.next();
			DictItem item = map.get(t);
			if (item.getItem_name().equals(name))
			{
				id = item.getItem_val();
				return id;
			}
		}
		// Also reached when name is null, since equals(null) is false for every item.
		return null;
	}

	/**
	 * 返回字典map
	 */
	public Map<String, String> getDictMap(String key)
	{
		Map<String, String> map = new HashMap<String, String>();
		Map<String, DictItem> DictItemMap = getDictItem(key);
		if (DictItemMap == null)
			return map;
		for (Iterator<String> it = DictItemMap.keySet().iterator(); it.hasNext();)
		{
			String mapKey = it.next();
			String value = DictItemMap.get(mapKey).getItem_name();
			// The map is inverted to name to value, so items that share a name collapse into one
			// entry.
			map.put(value, DictItemMap.get(mapKey).getItem_val());
		}
		LoggerUtil.i(TAG, "getObjNames list:" + map + "  map.size:" + DictItemMap.size());
		return map;
	}

}
