// Stand-in for the YouXueYi backend server: the records of data.json (table name → rows) held in memory.
package backend;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.nutz.json.Json;

public class Db {
	private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
	private final Map<String, Integer> lastIds = new HashMap<>();

	@SuppressWarnings("unchecked")
	void load() {
		tables.clear();
		lastIds.clear();
		try (Reader in = new InputStreamReader(Db.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
			Map<String, Object> all = (Map<String, Object>) Json.fromJson(in);
			for (Map.Entry<String, Object> e : all.entrySet()) {
				List<Map<String, Object>> rows = table(e.getKey());
				for (Object row : (List<Object>) e.getValue())
					rows.add(new LinkedHashMap<>((Map<String, Object>) row));
			}
		} catch (Exception e) {
			throw new IllegalStateException("backend/data.json: " + e, e);
		}
	}

	public List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = tables.get(name);
		if (t == null)
			tables.put(name, t = new ArrayList<>());
		return t;
	}

	public Map<String, Object> find(String table, Object id) {
		for (Map<String, Object> row : table(table))
			if (String.valueOf(row.get("id")).equals(String.valueOf(id)))
				return row;
		return null;
	}

	public List<Map<String, Object>> where(String table, String key, Object value) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> row : table(table))
			if (String.valueOf(row.get(key)).equals(String.valueOf(value)))
				l.add(row);
		return l;
	}

	/* ids are never handed out twice, even after a delete (the app caches GETs such as /app/mycare/remove?id=) */
	public Map<String, Object> insert(String table, Map<String, Object> row) {
		Integer max = lastIds.get(table);
		int id = max == null ? 0 : max;
		for (Map<String, Object> r : table(table))
			id = Math.max(id, (int) num(r.get("id")));
		lastIds.put(table, ++id);
		row.put("id", id);
		table(table).add(row);
		return row;
	}

	/* the account of a user type: S students, T teachers, J schools */
	public Map<String, Object> user(String type, Object id) {
		return find("T".equals(type) ? "teachers" : "J".equals(type) ? "schools" : "students", id);
	}

	/* the id and all descendant ids of a tree node ("" root: empty set, meaning no filter) */
	public Set<String> subtree(String table, String idKey, String upKey, String root) {
		Set<String> ids = new LinkedHashSet<>();
		if (root == null || root.isEmpty())
			return ids;
		ids.add(root);
		for (boolean grew = true; grew;) {
			grew = false;
			for (Map<String, Object> row : table(table))
				if (ids.contains(String.valueOf(row.get(upKey))))
					grew |= ids.add(String.valueOf(row.get(idKey)));
		}
		return ids;
	}

	/* a reply copy of a record, without its password */
	public static Map<String, Object> copy(Map<String, Object> row) {
		Map<String, Object> m = new LinkedHashMap<>(row);
		m.remove("password");
		return m;
	}

	public static double num(Object v) {
		try {
			return v == null ? 0 : Double.parseDouble(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String str(Object v) {
		return v == null ? "" : String.valueOf(v);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
