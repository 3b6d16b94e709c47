// Stand-in for the YouXueYi backend server: Discover (faxian): dynamics, teachers' showcase, school ranking, top students, articles, discussion group, points mall and lucky draw.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Registers the discover routes on a Backend, and each handler reads and changes the shared Db
 * rows in place, so counters such as replay_num, kucun and point change on the stored records.
 * Lists are filtered, optionally to the area subtree of city_id (empty means no filter), then
 * sorted and paged by Replies.page, and newest() orders rows by in_date, then id, descending.
 * reply() builds a reply row, or gives null for an unknown user or empty content, which fails the
 * route. The lucky draw picks a prize by weight: weights 1 and 3 give a sum of 4, and a roll of
 * 2.5 passes the first prize (1.5 left) and lands on the second.
 */
class FaxianRoutes {
	private static final Random random = new Random();

	static void register(Backend b) {
		final Db db = b.db;
		b.route("/app/dt/dongtai/jigou", r -> Replies.page(r, dongtai(db, "J")));
		b.route("/app/dt/dongtai/jiaoshi", r -> Replies.page(r, dongtai(db, "T")));
		b.route("/app/dt/dongtai/detail", r -> Replies.page(r, db.where("dongtai_replies", "dt_id", r.param("id"))));
		b.route("/app/dt/dongtai/replay", r -> {
			Map<String, Object> d = db.find("dynamics", r.param("dt_id")), m = reply(db, r);
			if (d == null || m == null)
				return Replies.fail("回复失败");
			m.put("dt_id", d.get("id"));
			add(d, "replay_num", 1);
			return Replies.ok(db.insert("dongtai_replies", m));
		});
		b.route("/app/user/jsfc/list", r -> {
			Set<String> areas = db.subtree("areas", "id", "up_id", r.param("city_id"));
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> t : db.where("teachers", "tuijian", "Y")) {
				Map<String, Object> s = HomeRoutes.school(db, t);
				if (!areas.isEmpty() && !areas.contains(Db.str(s.get("area_id"))))
					continue;
				List<String> names = new ArrayList<>();
				for (Map<String, Object> ct : db.where("course_teachers", "teacher_id", t.get("id")))
					names.add(Db.str(db.find("courses", ct.get("course_id")).get("course_name")));
				rows.add(map("id", t.get("id"), "portrait", t.get("portrait"), "name", t.get("name"), "course_name", String.join("、", names),
						"school_name", s.get("name"), "pingfen", t.get("pingfen")));
			}
			rows.sort(Comparator.comparing((Map<String, Object> t) -> Db.num(t.get("pingfen"))).reversed());
			return Replies.page(r, rows);
		});
		b.route("/app/xuexiao/paihang", r -> {
			Set<String> areas = db.subtree("areas", "id", "up_id", r.param("city_id"));
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> s : db.table("schools"))
				if (areas.isEmpty() || areas.contains(Db.str(s.get("area_id"))))
					rows.add(Db.copy(s));
			rows.sort(Comparator.comparing((Map<String, Object> s) -> Db.num(s.get("xingji"))).thenComparing(s -> Db.num(s.get("djl"))).reversed());
			return Replies.page(r, rows);
		});
		b.route("/app/user/yxxs/list", r -> {
			Set<String> areas = db.subtree("areas", "id", "up_id", r.param("city_id"));
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> g : db.where("grades", "istuijian", "Y")) {
				Map<String, Object> s = db.find("students", g.get("student_id")), c = db.find("courses", g.get("course_id"));
				if (s != null && c != null && (areas.isEmpty() || areas.contains(Db.str(s.get("area_id")))))
					rows.add(map("id", g.get("id"), "portrait", s.get("portrait"), "name", s.get("name"), "jspy", g.get("jspy"),
							"course_name", c.get("course_name"), "flower_num", s.get("flower_num"), "in_date", g.get("in_date")));
			}
			return Replies.page(r, newest(rows));
		});
		b.route("/app/user/yxxs/detail", r -> {
			Map<String, Object> g = db.find("grades", r.param("id"));
			if (g == null)
				return Replies.fail("学生不存在");
			Map<String, Object> s = db.find("students", g.get("student_id")), t = db.find("teachers", g.get("teacher_id"));
			Map<String, Object> body = HomeRoutes.course(db, db.find("courses", g.get("course_id")));
			body.putAll(map("id", g.get("id"), "course_id", g.get("course_id"), "name", body.get("category_name"), "student_portrait", s.get("portrait"),
					"student_name", s.get("name"), "xingji", Math.round(Db.num(g.get("chengji")) / 10) / 2.0, "teacher_id", t.get("id"),
					"teacher_name", t.get("name"), "teacher_portrait", t.get("portrait"), "flower_num", (int) Db.num(s.get("flower_num"))));
			return Replies.ok(body);
		});
		b.route("/app/ggrw/wenzhang/list", r -> Replies.page(r, newest(new ArrayList<>(db.table("articles")))));
		b.route("/app/ggrw/wenzhang/detail", r -> {
			Map<String, Object> w = db.find("articles", r.param("id"));
			return w == null ? Replies.fail("文章不存在") : Replies.ok(w);
		});
		b.route("/app/taolunzu/zhiding", r -> {
			Map<String, Object> top = new LinkedHashMap<>();
			for (Map<String, Object> q : db.where("questions", "zhiding", "Y"))
				top = q;
			return Replies.ok(top);
		});
		b.route("/app/taolunzu/wtlb", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> q : db.table("questions"))
				if (!"Y".equals(q.get("zhiding")))
					rows.add(q);
			return Replies.page(r, newest(rows));
		});
		b.route("/app/taolunzu/addwt", r -> {
			Map<String, Object> u = db.user(r.param("twr_type"), r.param("twr_id"));
			if (u == null || r.param("wenti").isEmpty())
				return Replies.fail("提问失败");
			return Replies.ok(db.insert("questions", map("wenti", r.param("wenti"), "twr_id", u.get("id"), "twr_type", r.param("twr_type"),
					"twr_name", u.get("name"), "twr_portrait", u.get("portrait"), "zhiding", "N", "in_date", Db.now(), "replay_num", 0)));
		});
		b.route("/app/taolunzu/detail", r -> {
			List<Map<String, Object>> rows = db.where("floors", "wt_id", r.param("wt_id"));
			rows.sort(Comparator.comparing(f -> Db.num(f.get("louceng"))));
			return Replies.page(r, rows);
		});
		b.route("/app/taolunzu/addhuifu", r -> {
			Map<String, Object> q = db.find("questions", r.param("wt_id")), m = reply(db, r);
			if (q == null || m == null)
				return Replies.fail("回复失败");
			m.put("wt_id", q.get("id"));
			m.put("louceng", db.where("floors", "wt_id", q.get("id")).size() + 1);
			m.put("replay_num", 0);
			add(q, "replay_num", 1);
			return Replies.ok(db.insert("floors", m));
		});
		b.route("/app/taolunzu/child", r -> Replies.page(r, db.where("floor_replies", "detials_id", r.param("detials_id"))));
		b.route("/app/taolunzu/addchild", r -> {
			Map<String, Object> f = db.find("floors", r.param("detials_id")), m = reply(db, r);
			if (f == null || m == null)
				return Replies.fail("回复失败");
			m.put("detials_id", f.get("id"));
			add(f, "replay_num", 1);
			return Replies.ok(db.insert("floor_replies", m));
		});
		b.route("/app/shangcheng/list", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> g : db.table("goods"))
				if (Db.str(g.get("title")).contains(r.param("title")))
					rows.add(g);
			return Replies.page(r, rows);
		});
		b.route("/app/shangcheng/detial", r -> {
			Map<String, Object> g = db.find("goods", r.param("id"));
			return g == null ? Replies.fail("商品不存在") : Replies.ok(g);
		});
		b.route("/app/jfsc/goumai", r -> {
			Map<String, Object> s = db.find("students", r.param("student_id")), g = db.find("goods", r.param("goods_id"));
			if (s == null || g == null)
				return Replies.fail("商品不存在");
			int price = (int) Db.num(g.get("goods_price"));
			if (Db.num(g.get("kucun")) < 1)
				return Replies.fail("库存不足");
			if (Db.num(s.get("point")) < price)
				return Replies.fail("积分不足");
			add(g, "kucun", -1);
			point(db, s, -price, "积分商城兑换：" + g.get("title") + "，消耗" + price + "积分", "goumai");
			return Replies.ok("兑换成功", db.insert("jfsc_orders", map("student_id", s.get("id"), "goods_id", g.get("id"), "title", g.get("title"),
					"pic", g.get("pic"), "name", s.get("name"), "addr", Db.str(s.get("addr")), "spbh", String.format("SP%04d", g.get("id")),
					"yzm", code(), "status", "YFK", "in_date", Db.now())));
		});
		b.route("/app/choujiang/jp", r -> Replies.rows(db.table("prizes")));
		b.route("/app/choujiang/cishu", r -> Replies.ok(map("count", draws(db, r.param("user_id")))));
		b.route("/app/choujiang/choujiang", r -> {
			Map<String, Object> s = db.find("students", r.param("user_id"));
			if (s == null || draws(db, r.param("user_id")) < 1)
				return Replies.fail("您的次数已用完");
			double sum = 0, at;
			for (Map<String, Object> p : db.table("prizes"))
				sum += Db.num(p.get("weight"));
			at = random.nextDouble() * sum;
			Map<String, Object> won = null;
			for (Map<String, Object> p : db.table("prizes"))
				if (won == null && (at -= Db.num(p.get("weight"))) < 0)
					won = p;
			boolean points = "P".equals(won.get("type"));
			if (points)
				point(db, s, (int) Db.num(won.get("point")), "幸运抽奖获得" + won.get("name"), "choujiang");
			db.insert("choujiang_log", map("user_id", s.get("id"), "user_name", r.param("user_name"), "jp_id", won.get("id"), "jp_name", won.get("name"),
					"type", won.get("type"), "point", points ? "" : code(), "zt", points ? "Y" : "W", "in_date", Db.now()));
			return Replies.ok("恭喜您获得" + won.get("name"), map("jp_id", won.get("id")));
		});
	}

	/* the feed of one author type, with the author's name, school and photo */
	static List<Map<String, Object>> dongtai(Db db, String type) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> d : db.where("dynamics", "user_type", type)) {
			Map<String, Object> u = db.user(type, d.get("user_id")), m = new LinkedHashMap<>(d);
			if (u == null)
				continue;
			m.put("teacher_name", u.get("name"));
			m.put("school_name", type.equals("J") ? u.get("name") : HomeRoutes.school(db, u).get("name"));
			m.put("photo", u.get("portrait"));
			rows.add(m);
		}
		return newest(rows);
	}

	/* a reply of replay_id/replay_type with its content, name and portrait (null when the user is unknown) */
	static Map<String, Object> reply(Db db, Req r) {
		Map<String, Object> u = db.user(r.param("replay_type"), r.param("replay_id"));
		if (u == null || r.param("content").isEmpty())
			return null;
		return map("content", r.param("content"), "replay_id", u.get("id"), "replay_type", r.param("replay_type"), "replay_name", u.get("name"),
				"portrait", u.get("portrait"), "in_date", Db.now());
	}

	/* the draws a student has left today */
	static int draws(Db db, String user) {
		int n = (int) Db.num(db.table("settings").get(0).get("choujiang_times"));
		for (Map<String, Object> c : db.where("choujiang_log", "user_id", user))
			if (Db.str(c.get("in_date")).startsWith(Db.today()))
				n--;
		return Math.max(0, n);
	}

	/* changes a student's points and logs the change for /app/jflog/list */
	static void point(Db db, Map<String, Object> s, int n, String content, String type) {
		add(s, "point", n);
		db.insert("jflog", map("student_id", s.get("id"), "point", n, "content", content, "type", type, "in_date", Db.now()));
	}

	static void add(Map<String, Object> row, String key, int n) {
		row.put(key, (int) Db.num(row.get(key)) + n);
	}

	static String code() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
		rows.sort(Comparator.comparing((Map<String, Object> m) -> Db.str(m.get("in_date"))).thenComparing(m -> Db.num(m.get("id"))).reversed());
		return rows;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}
