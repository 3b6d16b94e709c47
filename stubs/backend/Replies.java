// Stand-in for the YouXueYi backend server: the reply envelopes ({code, msg, body}, paged and plain row lists).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Replies {
	private Replies() {
	}

	static Map<String, Object> ok(Object body) {
		return ok("", body);
	}

	static Map<String, Object> ok(String msg, Object body) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", 1);
		m.put("msg", msg);
		m.put("body", body == null ? new LinkedHashMap<String, Object>() : body);
		return m;
	}

	static Map<String, Object> fail(String msg) {
		return fail(0, msg);
	}

	static Map<String, Object> fail(int code, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("msg", msg);
		return m;
	}

	static Map<String, Object> page(Req r, List<? extends Map<String, Object>> rows) {
		int size = Math.max(1, r.intParam("pageSize", 20));
		int from = Math.max(0, (r.intParam("pageNumber", 1) - 1) * size);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", 1);
		m.put("rows", new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
		m.put("total", rows.size());
		return m;
	}

	static Map<String, Object> rows(List<? extends Map<String, Object>> rows) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", 1);
		m.put("rows", rows);
		return m;
	}
}
