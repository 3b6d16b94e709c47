// Stand-in for the YouXueYi backend server: login, logout, register, forgotten password, agreement and device activation.
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AccountRoutes {
	static void register(Backend b) {
		final Db db = b.db;
		b.route("/app/login", r -> {
			String type = r.param("userType");
			Map<String, Object> user = null;
			if (type.equals("S") || type.equals("T") || type.equals("J"))
				for (Map<String, Object> u : db.where(type.equals("T") ? "teachers" : type.equals("J") ? "schools" : "students", type.equals("S") ? "phone" : "account", r.param("account")))
					user = u;
			if (user == null)
				return Replies.fail(400, "账号不存在");
			if (!Db.str(user.get("password")).equals(r.param("password")))
				return Replies.fail(400, "密码错误");
			return Replies.ok(Db.copy(user));
		});
		b.route("/app/logout", r -> Replies.ok(null));
		b.route("/app/register", r -> {
			String phone = r.param("phone");
			if (phone.isEmpty() || r.param("password").isEmpty())
				return Replies.fail("请输入手机号和密码");
			if (!db.where("students", "phone", phone).isEmpty())
				return Replies.fail("该手机号已注册");
			Map<String, Object> u = new LinkedHashMap<>();
			u.put("phone", phone);
			u.put("password", r.param("password"));
			u.put("name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
			u.put("portrait", "");
			u.put("point", 0);
			u.put("flower_num", 0);
			u.put("from_code", r.param("invited_code"));
			u.put("in_date", Db.now());
			db.insert("students", u);
			u.put("invited_code", String.format("YX%04d", u.get("id")));
			return Replies.ok("注册成功", Db.copy(u));
		});
		b.route("/app/forgetPass", r -> {
			for (String t : new String[] { "S", "T", "J" })
				for (Map<String, Object> u : db.where(t.equals("T") ? "teachers" : t.equals("J") ? "schools" : "students", "phone", r.param("phone"))) {
					if (!Db.str(u.get("invited_code")).equals(r.param("code")))
						return Replies.fail("手机号与邀请码不符");
					Map<String, Object> f = new LinkedHashMap<>();
					f.put("user_id", u.get("id"));
					f.put("user_type", t);
					f.put("in_date", Db.now());
					db.insert("forget", f);
					Map<String, Object> body = new LinkedHashMap<>();
					body.put("id", u.get("id"));
					return Replies.ok(body);
				}
			return Replies.fail("该手机号未注册");
		});
		b.route("/app/resetPassByForget", r -> {
			List<Map<String, Object>> f = db.where("forget", "user_id", r.param("id"));
			if (f.isEmpty())
				return Replies.fail("请先验证手机号");
			db.table("forget").removeAll(f);
			db.user(Db.str(f.get(0).get("user_type")), r.param("id")).put("password", r.param("password"));
			return Replies.ok("密码修改成功", null);
		});
		b.route("/app/xieyi", r -> text(db, "xieyi"));
		b.route("/app/active", r -> {
			Map<String, Object> d = new LinkedHashMap<>(r.params());
			d.put("in_date", Db.now());
			return Replies.ok(db.insert("devices", d));
		});
	}

	/* a text page of the texts table, by name, as body.content */
	static Map<String, Object> text(Db db, String name) {
		Map<String, Object> body = new LinkedHashMap<>();
		for (Map<String, Object> t : db.where("texts", "name", name))
			body.put("content", t.get("content"));
		return Replies.ok(body);
	}
}
