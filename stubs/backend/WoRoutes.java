// Stand-in for the YouXueYi backend server: Me (wo): the user, points log, survey and feedback, the student, teacher and institution menus, follows, orders, and uploads.
package backend;

import static backend.FaxianRoutes.map;
import static backend.FaxianRoutes.newest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class WoRoutes {
	static void register(Backend b) {
		final Db db = b.db;
		b.route("/app/user/yxxs/jifen", r -> {
			Map<String, Object> s = db.find("students", r.param("id"));
			return s == null ? Replies.fail("用户不存在") : Replies.ok(map("point", s.get("point")));
		});
		b.route("/app/user/yxxs/reName", r -> {
			Map<String, Object> s = db.find("students", r.param("id"));
			if (s == null || r.param("name").trim().isEmpty())
				return Replies.fail("修改失败");
			s.put("name", r.param("name"));
			return Replies.ok("修改成功", Db.copy(s));
		});
		b.route("/app/user/yxxs/rePhone", r -> {
			Map<String, Object> s = db.find("students", r.param("id"));
			if (s == null)
				return Replies.fail("修改失败");
			for (Map<String, Object> o : db.where("students", "phone", r.param("phone")))
				if (o != s)
					return Replies.fail("该手机号已被使用");
			s.put("phone", r.param("phone"));
			return Replies.ok("修改成功", Db.copy(s));
		});
		b.route("/app/user/yxxs/rePortrait", r -> {
			Map<String, Object> s = db.find("students", r.param("id"));
			if (s == null || r.files("portrait").isEmpty())
				return Replies.fail("上传失败");
			s.put("portrait", save(b, "xs", r.files("portrait").get(0).data));
			Map<String, Object> m = Replies.ok("修改成功", map("path", s.get("portrait")));
			m.put("path", s.get("portrait"));
			return m;
		});
		b.route("/image/uploads", r -> {
			List<String> paths = new ArrayList<>();
			for (Part p : r.files("pic"))
				paths.add(save(b, r.param("path"), p.data).replaceFirst("\\.jpg$", ".thumb.jpg"));
			if (paths.isEmpty())
				return Replies.fail("上传失败");
			Map<String, Object> m = Replies.ok(map("paths", String.join(",", paths)));
			m.put("paths", String.join(",", paths));
			return m;
		});
		b.route("/app/jflog/list", r -> Replies.page(r, newest(db.where("jflog", "student_id", r.param("student_id")))));
		b.route("/app/kefu", r -> AccountRoutes.text(db, "kefu"));
		b.route("/app/myd", r -> {
			db.insert("myd", map("user_id", r.param("user_id"), "user_name", r.param("user_name"), "myd", r.param("myd"), "in_date", Db.now()));
			return Replies.ok("感谢您的参与", null);
		});
		b.route("/app/feedback", r -> {
			if (r.param("content").trim().isEmpty())
				return Replies.fail("请输入反馈内容");
			db.insert("feedback", map("user_id", r.param("user_id"), "user_name", r.param("user_name"), "content", r.param("content"), "in_date", Db.now()));
			return Replies.ok("感谢您的反馈", null);
		});
		b.route("/app/wsxx/flower", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> g : db.where("grades", "student_id", r.param("id")))
				if ("Y".equals(g.get("flower")))
					rows.add(grade(db, g));
			return Replies.page(r, newest(rows));
		});
		b.route("/app/wsxx/listCourse", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> x : db.where("xuanke", "student_id", r.param("id"))) {
				Map<String, Object> m = HomeRoutes.course(db, db.find("courses", x.get("course_id")));
				m.putAll(map("id", x.get("id"), "course_id", x.get("course_id"), "in_date", x.get("in_date")));
				rows.add(m);
			}
			return Replies.page(r, newest(rows));
		});
		b.route("/app/wsxx/jiaoshilist", r -> Replies.page(r, teachers(db, r.param("course_id"))));
		b.route("/app/wsxx/pingfen", r -> {
			Map<String, Object> t = db.find("teachers", r.param("teacher_id"));
			if (t == null)
				return Replies.fail("教师不存在");
			for (Map<String, Object> v : db.where("teacher_reviews", "xuanke_id", r.param("xuanke_id")))
				if (r.param("teacher_id").equals(Db.str(v.get("teacher_id"))))
					return Replies.fail("您已评价过该教师");
			db.insert("teacher_reviews", map("teacher_id", t.get("id"), "student_id", r.param("student_id"), "course_id", r.param("course_id"),
					"xuanke_id", r.param("xuanke_id"), "pingfen", Db.num(r.param("pingfen")), "content", r.param("content"), "in_date", Db.now()));
			List<Map<String, Object>> all = db.where("teacher_reviews", "teacher_id", t.get("id"));
			t.put("pingfen", avg(all, "pingfen"));
			t.put("pingjia_num", all.size());
			return Replies.ok("评价成功", null);
		});
		b.route("/app/wsxx/jspy", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> g : db.where("grades", "student_id", r.param("id")))
				if (r.param("course_id").equals(Db.str(g.get("course_id"))))
					rows.add(grade(db, g));
			return Replies.page(r, newest(rows));
		});
		b.route("/app/kecheng/pingjia", r -> {
			Map<String, Object> c = db.find("courses", r.param("course_id"));
			if (c == null)
				return Replies.fail("课程不存在");
			if (!db.where("course_reviews", "xuanke_id", r.param("id")).isEmpty())
				return Replies.fail("您已评价过该课程");
			Map<String, Object> v = map("xuanke_id", r.param("id"), "student_id", r.param("student_id"), "course_id", c.get("id"), "pingjia", r.param("pingjia"),
					"in_date", Db.now());
			String[] keys = { "jxzl", "szll", "xqhj", "jttj" };
			for (String k : keys)
				v.put(k, Db.num(r.param(k)));
			db.insert("course_reviews", v);
			List<Map<String, Object>> all = db.where("course_reviews", "course_id", c.get("id"));
			double sum = 0;
			for (String k : keys) {
				c.put(k, avg(all, k));
				sum += Db.num(c.get(k));
			}
			c.put("xingji", Math.round(sum / 4 * 10) / 10.0);
			c.put("pingjia_num", all.size());
			List<Map<String, Object>> rated = new ArrayList<>();
			for (Map<String, Object> o : db.where("courses", "school_id", c.get("school_id")))
				if (Db.num(o.get("pingjia_num")) > 0)
					rated.add(o);
			HomeRoutes.school(db, c).put("xingji", avg(rated, "xingji"));
			return Replies.ok("评价成功", null);
		});
		b.route("/app/jfsc/list", r -> Replies.page(r, newest(db.where("jfsc_orders", "student_id", r.param("student_id")))));
		b.route("/app/choujiang/list", r -> Replies.page(r, newest(db.where("choujiang_log", "user_id", r.param("user_id")))));
		b.route("/app/mycare/listCourse", r -> Replies.page(r, follows(db, r, "C", "courses", "course")));
		b.route("/app/mycare/listTeacher", r -> Replies.page(r, follows(db, r, "T", "teachers", "teacher")));
		b.route("/app/mycare/listSchool", r -> Replies.page(r, follows(db, r, "J", "schools", "school")));
		b.route("/app/mycare/remove", r -> {
			db.table("follows").removeIf(f -> r.param("id").equals(Db.str(f.get("id"))));
			return Replies.ok(null);
		});
		b.route("/app/dingdan/dingdanlist", r -> Replies.page(r, orders(db, db.where("orders", "student_id", r.param("student_id")), "", false)));
		b.route("/app/dingdan/detial", r -> {
			Map<String, Object> o = db.find("orders", r.param("id"));
			if (o == null)
				return Replies.fail("订单不存在");
			Map<String, Object> m = order(db, o, false);
			m.put("phone", HomeRoutes.school(db, o).get("phone"));
			return Replies.ok(m);
		});
		b.route("/app/wsjs/list", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> ct : db.where("course_teachers", "teacher_id", r.param("teacher_id"))) {
				Map<String, Object> m = HomeRoutes.course(db, db.find("courses", ct.get("course_id")));
				m.put("student_num", db.where("xuanke", "course_id", m.get("id")).size());
				rows.add(m);
			}
			return Replies.page(r, rows);
		});
		b.route("/app/wsjs/xueyuan", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> x : db.where("xuanke", "course_id", r.param("course_id"))) {
				Map<String, Object> s = db.find("students", x.get("student_id"));
				if (s == null || !r.param("status").isEmpty() && !r.param("status").equals(x.get("status")))
					continue;
				String jspj = "N";
				for (Map<String, Object> g : db.where("grades", "xuanke_id", x.get("id")))
					if (r.param("teacher_id").equals(Db.str(g.get("teacher_id"))))
						jspj = "Y";
				rows.add(map("id", x.get("id"), "course_id", x.get("course_id"), "student_id", s.get("id"), "student_name", s.get("name"),
						"portrait", s.get("portrait"), "phone", s.get("phone"), "jspj", jspj));
			}
			return Replies.page(r, rows);
		});
		b.route("/app/wsjs/dafen", r -> {
			Map<String, Object> s = db.find("students", r.param("student_id"));
			if (s == null)
				return Replies.fail("学生不存在");
			for (Map<String, Object> g : db.where("grades", "xuanke_id", r.param("xuanke_id")))
				if (r.param("teacher_id").equals(Db.str(g.get("teacher_id"))))
					return Replies.fail("已评价");
			Map<String, Object> g = map("in_date", Db.now());
			for (String k : new String[] { "course_id", "xuanke_id", "teacher_id", "student_id", "chengji", "jspy", "flower", "istuijian" })
				g.put(k, r.param(k));
			db.insert("grades", g);
			if ("Y".equals(g.get("flower")))
				FaxianRoutes.add(s, "flower_num", 1);
			return Replies.ok("评价成功", null);
		});
		b.route("/app/wsjs/ypj", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> g : db.where("grades", "teacher_id", r.param("teacher_id")))
				if (r.param("course_id").equals(Db.str(g.get("course_id")))) {
					Map<String, Object> m = grade(db, g), s = db.find("students", g.get("student_id"));
					m.put("name", s.get("name"));
					m.put("portrait", s.get("portrait"));
					rows.add(m);
				}
			return Replies.page(r, newest(rows));
		});
		b.route("/app/dt/dongtai/add", r -> {
			String type = r.param("user_type");
			if (!type.equals("T") && !type.equals("J") || db.user(type, r.param("user_id")) == null)
				return Replies.fail("只有教师和机构可以发布动态");
			return Replies.ok(db.insert("dynamics", map("user_id", r.param("user_id"), "user_type", type, "content", r.param("content"),
					"pic", r.param("pic"), "in_date", Db.now(), "replay_num", 0)));
		});
		b.route("/app/wsjg/myteacherList", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> t : db.where("teachers", "school_id", r.param("id")))
				rows.add(HomeRoutes.teacher(t));
			return Replies.page(r, rows);
		});
		b.route("/app/wsjg/mycourseList", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> c : db.where("courses", "school_id", r.param("id"))) {
				Map<String, Object> m = HomeRoutes.course(db, c);
				m.put("student_num", db.where("xuanke", "course_id", c.get("id")).size());
				rows.add(m);
			}
			return Replies.page(r, rows);
		});
		b.route("/app/wsjg/mybookList", r -> Replies.page(r, orders(db, db.where("orders", "school_id", r.param("school_id")), r.param("id").trim(), true)));
		b.route("/app/wsjg/mybookDetail", r -> {
			Map<String, Object> o = db.find("orders", r.param("id"));
			return o == null ? Replies.fail("订单不存在") : Replies.ok(order(db, o, true));
		});
		b.route("/app/wsjg/yzdd", r -> {
			Map<String, Object> o = db.find("orders", r.param("id"));
			if (o == null || !"YFK".equals(o.get("status")) || r.param("yzm").isEmpty() || !r.param("yzm").equals(Db.str(o.get("yzm"))))
				return Replies.fail("验证码错误");
			o.put("status", "YYZ");
			return Replies.ok("验证成功", order(db, o, true));
		});
	}

	/* stores an uploaded picture (and its thumbnail) as upload/<folder>/<n>.jpg and returns that path */
	static String save(Backend b, String folder, byte[] data) {
		String path = "upload/" + folder + "/" + b.db.insert("uploads", map("folder", folder, "in_date", Db.now())).get("id");
		b.saveFile(path + ".jpg", data);
		b.saveFile(path + ".thumb.jpg", data);
		return path + ".jpg";
	}

	static double avg(List<Map<String, Object>> rows, String key) {
		double sum = 0;
		for (Map<String, Object> m : rows)
			sum += Db.num(m.get(key));
		return rows.isEmpty() ? 0 : Math.round(sum / rows.size() * 10) / 10.0;
	}

	static List<Map<String, Object>> teachers(Db db, Object course) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> ct : db.where("course_teachers", "course_id", course))
			rows.add(HomeRoutes.teacher(db.find("teachers", ct.get("teacher_id"))));
		return rows;
	}

	/* a teacher's grade of a student with the course, school and teacher named */
	static Map<String, Object> grade(Db db, Map<String, Object> g) {
		Map<String, Object> m = HomeRoutes.course(db, db.find("courses", g.get("course_id"))), t = db.find("teachers", g.get("teacher_id"));
		m.putAll(g);
		m.put("teacher_name", t.get("name"));
		m.put("portrait", t.get("portrait"));
		return m;
	}

	/* the follows of user_id of one care type, with the followed record's id, name and picture */
	static List<Map<String, Object>> follows(Db db, Req r, String type, String table, String key) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> f : db.where("follows", "user_id", r.param("user_id"))) {
			Map<String, Object> t = db.find(table, f.get("care_id"));
			if (!type.equals(f.get("care_type")) || t == null)
				continue;
			Map<String, Object> m = type.equals("C") ? HomeRoutes.course(db, t) : map(key + "_name", t.get("name"));
			m.putAll(map("id", f.get("id"), key + "_id", t.get("id"), "photo", t.get("portrait"), "prices", t.get("goods_prices"), "in_date", f.get("in_date")));
			rows.add(m);
		}
		return newest(rows);
	}

	/* orders, newest first, whose order_no contains no */
	static List<Map<String, Object>> orders(Db db, List<Map<String, Object>> list, String no, boolean school) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> o : list)
			if (Db.str(o.get("order_no")).contains(no))
				rows.add(order(db, o, school));
		return newest(rows);
	}

	/* an order with its goods title, school and student; the school is not shown the student's code */
	static Map<String, Object> order(Db db, Map<String, Object> o, boolean school) {
		Map<String, Object> m = map("school_name", HomeRoutes.school(db, o).get("name"), "goods_title", o.get("title")), s = db.find("students", o.get("student_id"));
		m.putAll(o);
		m.put("student_name", s == null ? "" : s.get("name"));
		m.put("phone", s == null ? "" : s.get("phone"));
		if (school)
			m.remove("yzm");
		return m;
	}
}
