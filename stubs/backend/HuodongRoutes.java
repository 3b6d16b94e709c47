// Stand-in for the YouXueYi backend server: activities (huodong) of an area, and an activity's detail.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class HuodongRoutes {
	static void register(Backend b) {
		final Db db = b.db;
		b.route("/app/shop/huodong/list", r -> {
			Set<String> areas = db.subtree("areas", "id", "up_id", r.param("city_id"));
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> h : db.table("activities"))
				if ((areas.isEmpty() || areas.contains(Db.str(h.get("area_id")))) && Db.str(h.get("title")).contains(r.param("title")))
					rows.add(activity(db, h));
			rows.sort(Comparator.comparing((Map<String, Object> h) -> Db.str(h.get("in_date"))).reversed());
			return Replies.page(r, rows);
		});
		b.route("/app/shop/huodong/detail", r -> {
			Map<String, Object> h = db.find("activities", r.param("id"));
			if (h == null)
				return Replies.fail("活动不存在");
			Map<String, Object> m = Replies.ok(activity(db, h));
			m.put("kecheng", HomeRoutes.courses(db, db.where("courses", "school_id", h.get("school_id"))));
			return m;
		});
	}

	/* an activity with its school's name and phone */
	static Map<String, Object> activity(Db db, Map<String, Object> h) {
		Map<String, Object> m = new LinkedHashMap<>(h), s = HomeRoutes.school(db, h);
		m.put("school_name", Db.str(s.get("name")));
		m.put("phone", Db.str(s.get("phone")));
		return m;
	}
}
