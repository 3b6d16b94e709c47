// Stand-in for the YouXueYi backend server: home, cities and areas, categories, courses, schools, teachers, follows and orders.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

/**
 * Registers the home, search, detail, follow and order routes on a Backend over the shared Db.
 * Course and school searches filter by the area and category subtrees of area_code and cat_code
 * (empty means no filter), then order rows with sort(), which leaves them as built for an unknown
 * sort. distance() adds jl, a haversine distance in km on a 6371 km sphere, only when lon, lat and
 * a two-part x_y_axis exist, so a jl sort puts rows without it last. order() inserts first so the
 * new id forms order_no: id 7 gives YX, today's date and 007.
 */
class HomeRoutes {
	private static final Random random = new Random();

	static void register(Backend b) {
		final Db db = b.db;
		b.route("/app/lastversion", r -> {
			Map<String, Object> last = null;
			for (Map<String, Object> v : db.table("releases"))
				if (last == null || Db.num(v.get("code")) > Db.num(last.get("code")))
					last = v;
			return Replies.ok(last);
		});
		b.route("/app/first", r -> {
			Map<String, Object> s = db.find("students", r.param("id"));
			if (s == null)
				return Replies.fail("用户不存在");
			int point = (int) Db.num(db.table("settings").get(0).get("first_point"));
			for (Map<String, Object> j : db.where("jflog", "student_id", s.get("id")))
				if ("first".equals(j.get("type")) && Db.str(j.get("in_date")).startsWith(Db.today()))
					point = 0;
			if (point > 0) {
				s.put("point", (int) Db.num(s.get("point")) + point);
				Map<String, Object> j = new LinkedHashMap<>();
				j.put("student_id", s.get("id"));
				j.put("point", point);
				j.put("content", "每日首次登录赠送" + point + "积分");
				j.put("type", "first");
				j.put("in_date", Db.now());
				db.insert("jflog", j);
			}
			Map<String, Object> m = Replies.ok(null);
			m.put("point", point);
			return m;
		});
		b.route("/app/areas", r -> {
			List<Map<String, Object>> rows = db.where("areas", "up_id", r.param("up_id").isEmpty() ? "0" : r.param("up_id"));
			if (r.param("up_id").isEmpty())
				rows.sort(Comparator.comparing(a -> Db.str(a.get("sort"))));
			return Replies.rows(rows);
		});
		b.route("/app/search", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> a : db.where("areas", "up_id", "0"))
				if (Db.str(a.get("name")).contains(r.param("city_name")))
					rows.add(a);
			rows.sort(Comparator.comparing(a -> Db.str(a.get("sort"))));
			return Replies.rows(rows);
		});
		b.route("/app/cats", r -> Replies.rows(db.where("cats", "up_code", r.param("up_id"))));
		b.route("/app/shiheduixiang", r -> Replies.rows(db.table("shiheduixiang")));
		b.route("/app/gg", r -> Replies.rows(db.table("gg")));
		b.route("/app/xuexiao/tuijian", r -> {
			Set<String> areas = db.subtree("areas", "id", "up_id", r.param("city_id"));
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> s : db.where("schools", "tuijian", "Y"))
				if (areas.isEmpty() || areas.contains(Db.str(s.get("area_id"))))
					rows.add(Db.copy(s));
			rows.sort(Comparator.comparing((Map<String, Object> s) -> Db.num(s.get("xingji"))).thenComparing(s -> Db.num(s.get("djl"))).reversed());
			return Replies.page(r, rows);
		});
		b.route("/app/kecheng/search", r -> {
			Set<String> areas = db.subtree("areas", "id", "up_id", r.param("area_code"));
			Set<String> cats = db.subtree("cats", "code", "up_code", r.param("cat_code"));
			String kw = r.param("keywords"), fenlei = r.param("fenlei_id");
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> c : db.table("courses")) {
				Map<String, Object> s = school(db, c);
				if ((areas.isEmpty() || areas.contains(Db.str(s.get("area_id")))) && (cats.isEmpty() || cats.contains(Db.str(c.get("cat_code"))))
						&& (fenlei.isEmpty() || fenlei.equals(Db.str(c.get("fenlei_id"))))
						&& (Db.str(c.get("course_name")).contains(kw) || Db.str(s.get("name")).contains(kw)))
					rows.add(distance(r, course(db, c)));
			}
			sort(r, rows, c -> school(db, c));
			return Replies.page(r, rows);
		});
		b.route("/app/xuexiao/search", r -> {
			Set<String> areas = db.subtree("areas", "id", "up_id", r.param("area_code"));
			Set<String> cats = db.subtree("cats", "code", "up_code", r.param("cat_code"));
			String kw = r.param("keywords");
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> s : db.table("schools")) {
				boolean cat = cats.isEmpty(), word = Db.str(s.get("name")).contains(kw);
				for (Map<String, Object> c : db.where("courses", "school_id", s.get("id"))) {
					cat |= cats.contains(Db.str(c.get("cat_code")));
					word |= Db.str(c.get("course_name")).contains(kw);
				}
				if ((areas.isEmpty() || areas.contains(Db.str(s.get("area_id")))) && cat && word)
					rows.add(distance(r, Db.copy(s)));
			}
			sort(r, rows, s -> s);
			return Replies.page(r, rows);
		});
		b.route("/app/kecheng/detail", r -> {
			Map<String, Object> c = db.find("courses", r.param("id"));
			if (c == null)
				return Replies.fail("课程不存在");
			Map<String, Object> body = course(db, c), s = school(db, c);
			body.put("school_portrait", s.get("portrait"));
			body.put("school_addr", s.get("addr"));
			body.put("phone", s.get("phone"));
			List<Map<String, Object>> teachers = new ArrayList<>();
			for (Map<String, Object> ct : db.where("course_teachers", "course_id", c.get("id")))
				teachers.add(teacher(db.find("teachers", ct.get("teacher_id"))));
			Map<String, Object> m = Replies.ok(body);
			m.put("teachers", teachers);
			return m;
		});
		b.route("/app/kecheng/djl", r -> click(db, "courses", r.param("id")));
		b.route("/app/xuexiao/djl", r -> click(db, "schools", r.param("id")));
		b.route("/app/xuexiao/detail", r -> {
			Map<String, Object> s = db.find("schools", r.param("id"));
			if (s == null)
				return Replies.fail("机构不存在");
			List<Map<String, Object>> teachers = new ArrayList<>();
			for (Map<String, Object> t : db.where("teachers", "school_id", s.get("id")))
				teachers.add(teacher(t));
			Map<String, Object> m = Replies.ok(Db.copy(s));
			m.put("kecheng", courses(db, db.where("courses", "school_id", s.get("id"))));
			m.put("teachers", teachers);
			return m;
		});
		b.route("/app/user/jsfc/detail", r -> {
			Map<String, Object> t = db.find("teachers", r.param("id"));
			if (t == null)
				return Replies.fail("教师不存在");
			Map<String, Object> s = db.find("schools", t.get("school_id")), body = Db.copy(t);
			body.put("teacher_name", t.get("name"));
			body.put("teacher_portrait", t.get("portrait"));
			body.put("school_portrait", s.get("portrait"));
			body.put("school_name", s.get("name"));
			body.put("addr", s.get("addr"));
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> ct : db.where("course_teachers", "teacher_id", t.get("id")))
				list.add(db.find("courses", ct.get("course_id")));
			Map<String, Object> m = Replies.ok(body);
			m.put("kecheng", courses(db, list));
			return m;
		});
		b.route("/app/user/jsfc/pingjiaDetial", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> v : db.where("teacher_reviews", "teacher_id", r.param("id")))
				rows.add(review(db, v, v.get("content"), v.get("pingfen")));
			rows.sort(Comparator.comparing((Map<String, Object> v) -> Db.str(v.get("in_date"))).reversed());
			return Replies.page(r, rows);
		});
		b.route("/app/kecheng/pingjiaDetial", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> v : db.where("course_reviews", "course_id", r.param("id"))) {
				double x = (Db.num(v.get("jxzl")) + Db.num(v.get("szll")) + Db.num(v.get("xqhj")) + Db.num(v.get("jttj"))) / 4;
				Map<String, Object> row = review(db, v, v.get("pingjia"), Math.round(x * 10) / 10.0);
				for (String k : new String[] { "jxzl", "szll", "xqhj", "jttj" })
					row.put(k, v.get(k));
				rows.add(row);
			}
			rows.sort(Comparator.comparing((Map<String, Object> v) -> Db.str(v.get("in_date"))).reversed());
			return Replies.page(r, rows);
		});
		b.route("/app/mycare/addMycare", r -> {
			String type = r.param("care_type");
			if (db.find(type.equals("C") ? "courses" : type.equals("T") ? "teachers" : type.equals("J") ? "schools" : "", r.param("care_id")) == null)
				return Replies.fail("关注对象不存在");
			for (Map<String, Object> f : db.where("follows", "user_id", r.param("user_id")))
				if (type.equals(f.get("care_type")) && r.param("care_id").equals(Db.str(f.get("care_id"))))
					return Replies.fail("已关注");
			Map<String, Object> f = new LinkedHashMap<>();
			f.put("user_id", r.param("user_id"));
			f.put("care_id", r.param("care_id"));
			f.put("care_type", type);
			f.put("in_date", Db.now());
			return Replies.ok("关注成功", db.insert("follows", f));
		});
		b.route("/app/dingdan/djgm", r -> order(db, r, "WFK", ""));
		b.route("/app/dingdan/lygm", r -> order(db, r, "YFK", String.valueOf(100000 + random.nextInt(900000))));
	}

	static Map<String, Object> school(Db db, Map<String, Object> c) {
		Map<String, Object> s = db.find("schools", c.get("school_id"));
		return s == null ? new LinkedHashMap<String, Object>() : s;
	}

	/* a course with the names of its category, age group and school, and its school's position */
	static Map<String, Object> course(Db db, Map<String, Object> c) {
		Map<String, Object> m = new LinkedHashMap<>(c), s = school(db, c);
		Map<String, Object> cat = null, fenlei = db.find("shiheduixiang", c.get("fenlei_id"));
		for (Map<String, Object> k : db.where("cats", "code", c.get("cat_code")))
			cat = k;
		m.put("category_name", cat == null ? "" : cat.get("name"));
		m.put("fenlei_name", fenlei == null ? "" : fenlei.get("name"));
		m.put("school_name", Db.str(s.get("name")));
		m.put("x_y_axis", Db.str(s.get("x_y_axis")));
		return m;
	}

	static List<Map<String, Object>> courses(Db db, List<Map<String, Object>> list) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> c : list)
			l.add(course(db, c));
		return l;
	}

	static Map<String, Object> teacher(Map<String, Object> t) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", t.get("id"));
		m.put("name", t.get("name"));
		m.put("portrait", t.get("portrait"));
		return m;
	}

	static Map<String, Object> review(Db db, Map<String, Object> v, Object content, Object xingji) {
		Map<String, Object> s = db.find("students", v.get("student_id"));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", v.get("id"));
		m.put("phone", s == null ? "" : Db.str(s.get("phone")).replaceFirst("^(\\d{3})\\d{4}", "$1****"));
		m.put("in_date", v.get("in_date"));
		m.put("content", content);
		m.put("xingji", xingji);
		return m;
	}

	static Map<String, Object> click(Db db, String table, String id) {
		Map<String, Object> row = db.find(table, id);
		if (row == null)
			return Replies.fail("");
		row.put("djl", (int) Db.num(row.get("djl")) + 1);
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("djl", row.get("djl"));
		return Replies.ok(body);
	}

	static Map<String, Object> order(Db db, Req r, String status, String yzm) {
		if (db.find("students", r.param("student_id")) == null)
			return Replies.fail("请用学生账号购买");
		Map<String, Object> o = new LinkedHashMap<>();
		for (String k : new String[] { "student_id", "school_id", "goods_type", "goods_id", "goods_pic", "title", "gmdj" })
			o.put(k, r.param(k));
		o.put("status", status);
		o.put("yzm", yzm);
		o.put("in_date", Db.now());
		db.insert("orders", o);
		o.put("order_no", String.format("YX%s%03d", Db.today().replace("-", ""), o.get("id")));
		if (status.equals("YFK") && r.param("goods_type").equals("C")) {
			Map<String, Object> x = new LinkedHashMap<>();
			x.put("student_id", r.param("student_id"));
			x.put("course_id", r.param("goods_id"));
			x.put("status", "yes");
			x.put("in_date", Db.now());
			db.insert("xuanke", x);
		}
		return Replies.ok(o);
	}

	/* jl (km) from the lon/lat params to the row's x_y_axis ("lng,lat") */
	static Map<String, Object> distance(Req r, Map<String, Object> row) {
		String[] p = Db.str(row.get("x_y_axis")).split(",");
		if (r.param("lon").isEmpty() || r.param("lat").isEmpty() || p.length != 2)
			return row;
		double la1 = Math.toRadians(Db.num(r.param("lat"))), la2 = Math.toRadians(Db.num(p[1]));
		double dLa = la2 - la1, dLo = Math.toRadians(Db.num(p[0]) - Db.num(r.param("lon")));
		double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
		row.put("jl", String.format("%.1f", 2 * 6371 * Math.asin(Math.sqrt(h))));
		return row;
	}

	/* the sorts the list screens offer; the raw column names are labels only */
	static void sort(Req r, List<Map<String, Object>> rows, Function<Map<String, Object>, Map<String, Object>> school) {
		String s = r.param("sort").replaceFirst("^a\\.", "");
		if (s.equals("jl"))
			rows.sort(Comparator.comparing(x -> x.containsKey("jl") ? Db.num(x.get("jl")) : Double.MAX_VALUE));
		else if (s.equals("in_date"))
			rows.sort(Comparator.comparing((Map<String, Object> x) -> Db.str(x.get("in_date"))).reversed());
		else if (s.equals("djl") || s.equals("xingji"))
			rows.sort(Comparator.comparing((Map<String, Object> x) -> Db.num(x.get(s))).reversed());
		else if (s.equals("school_huanjing") || s.equals("teachers"))
			rows.sort(Comparator.comparing((Map<String, Object> x) -> Db.num(school.apply(x).get(s))).reversed());
	}
}
