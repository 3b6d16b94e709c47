// Stand-in for the YouXueYi backend server: a request's path, its query and form params and its uploaded files.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Req {
	public final String path;
	public final Backend backend;
	final Map<String, String> params = new HashMap<>();
	final Map<String, List<Part>> files = new HashMap<>();

	Req(Backend backend, String path) {
		this.backend = backend;
		this.path = path;
	}

	public String param(String k) {
		String v = params.get(k);
		return v == null ? "" : v;
	}

	public int intParam(String k, int def) {
		try {
			return Integer.parseInt(param(k).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public Map<String, String> params() {
		return params;
	}

	public List<Part> files(String name) {
		List<Part> l = files.get(name);
		return l == null ? new ArrayList<Part>() : l;
	}
}
