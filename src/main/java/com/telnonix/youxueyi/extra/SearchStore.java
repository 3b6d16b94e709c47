/*
 * Keeps search history in a private SharedPreferences file: a count under SIZE and entries under
 * SEARCH_1 to SEARCH_n, oldest first. init creates the shared instance that me() returns, and me()
 * gives null before init is called. selectAll reads the entries newest first. save either appends
 * a new search or moves a repeated one to the newest slot.
 */
package com.telnonix.youxueyi.extra;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnonix.ants.request.Record;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SearchStore {
	private static SearchStore me = null;

	public static SearchStore init(Context context) {
		me = new SearchStore(context);
		return me;
	}

	public static SearchStore me() {
		return me;
	}

	private static String MY_SEARCH_STORE = "_my_search_";
	private static String FIX = "SEARCH_";
	private static String SIZE = "SIZE";
	/**
	 * The preferences handle is static, so each new SearchStore replaces it for every instance.
	 */
	private static SharedPreferences sharedPreferences;

	public SearchStore(Context context) {
		sharedPreferences = context.getSharedPreferences(MY_SEARCH_STORE, Context.MODE_PRIVATE);

	}

	public void save(String search) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		List<Record> list = selectAll();
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).getString("search").equals(search)) {
				list.remove(i);
			}
		int size = selSize();
		// an existing entry was removed: rewrite the whole list with the new one appended
		if (size != list.size()) {
			// Clears the whole file, SIZE included, before the list is written again.
			removeAll();
			java.util.Collections.reverse(list);
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("search", search);
			list.add(new Record(m));
			editor.putInt(SIZE, list.size());
			for (int i = 0; i < list.size(); i++) {
				editor.putString(FIX + String.valueOf(i+1),
						list.get(i).getString("search"));
				editor.commit();
			}
		} else {
			// A search that is not yet stored takes the next free index, size+1.
			editor.putInt(SIZE, size + 1);
			editor.putString(FIX + String.valueOf(size+1), search);
			editor.commit();
		}
	}

	public void removeAll() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}

	public List<Record> selectAll() {
		int size = selSize();
		List<Record> list = new ArrayList<Record>();
		// Reads from the highest index down, so the newest entry comes first. A missing key reads
		// as "".
		for (int i = size; i > 0; i--) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("search", sharedPreferences.getString(FIX + String.valueOf(i), ""));
			list.add(new Record(m));
		}
		return list;
	}

	public int selSize() {
		return sharedPreferences.getInt(SIZE, 0);
	}

}
