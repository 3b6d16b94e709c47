/*
 * Wraps a string-keyed map, typically parsed JSON, and reads its values through Nutz Castors
 * converted to the requested type. Nested maps and lists of maps are wrapped as further Records
 * over the same objects, and the map passed in is kept by reference, not copied.
 */
package com.telnonix.ants.request;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.nutz.castor.Castors;

public class Record {

	private Map<String, Object> map;

	public Record() {
		map = new HashMap<String, Object>();
	}

	public Record(Map<String, Object> map) {
		this.map = map;
	}

	public int getInt(String key) {
		// A missing key or a null value gives 0, false or null.
		return getMap().get(key) != null ? Castors.me().castTo(getMap().get(key), Integer.class) : 0;
	}

	public double getDouble(String key) {
		// A missing key or null value gives 0.0.
		return getMap().get(key) != null ? Castors.me().castTo(getMap().get(key), Double.class) : 0;
	}

	public boolean getBoolean(String key) {
		return getMap().get(key) != null ? Castors.me().castTo(getMap().get(key), Boolean.class) : false;
	}

	public String getString(String key) {
		// A missing key or null value gives the empty string.
		return getString(key, "");
	}

	public String getString(String key, String defalut) {
		Object object = getMap().get(key);
		return object != null ? Castors.me().castTo(object, String.class) : defalut;
	}

	public Date getDateStr(String key) {
		// Only an absent key returns null directly; a key present with a null value is still
		// handed to castTo.
		return getMap().containsKey(key) ? Castors.me().castTo(getMap().get(key), Date.class) : null;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getEntityList(String key, Class<T> clazz) {
		Object list = getMap().get(key);
		// Anything that is not a List, including a missing key, gives null; each element is
		// converted one by one.
		if (list instanceof List<?>) {
			List<?> items = (List<?>) list;
			List<T> result = new ArrayList<T>();
			for (Object object : items) {
				result.add(Castors.me().castTo(object, clazz));
			}
			return result;
		} else
			return null;
	}

	public <T> T getEntity(String key, Class<T> clazz) {
		// No null check: a missing key passes null to castTo.
		return Castors.me().castTo(getMap().get(key), clazz);
	}

	@SuppressWarnings("unchecked")
	public Record getRecord(String key) {
		Object object = getMap().get(key);
		// A non-map value gives null; the nested map is wrapped, not copied, so writes through it
		// reach the parent.
		if (object instanceof Map<?, ?>) {
			Map<String, Object> map = (Map<String, Object>) object;
			return new Record(map);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public List<Record> getRecordList(String key) {
		Object list = getMap().get(key);
		if (list instanceof List<?>) {
			List<?> items = (List<?>) list;
			List<Record> result = new ArrayList<Record>();
			for (Object object : items) {
				// Elements that are not maps are skipped, so the result can be shorter than the
				// source list.
				if (object instanceof Map<?, ?>) {
					Map<String, Object> map = (Map<String, Object>) object;
					Record record = new Record(map);
					result.add(record);
				}
			}
			return result;
		} else
			return null;
	}

	public Map<String, Object> getMap() {
		return map;
	}
}
