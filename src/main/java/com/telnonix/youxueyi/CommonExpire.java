/*
 * Static helpers that drop cached responses for server endpoints once the data behind them has
 * changed. Each helper builds a request for one fixed path and clears its cache. Variants that
 * take an id set it as the "id" parameter before clearing. List variants call expireCache on a
 * PagerGet with no parameters. KechengActivity calls expireXyjf after the daily points grant.
 */
package com.telnonix.youxueyi;

import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.PagerGet;

/**
 * 公共的缓存清除方法
 */
public abstract class CommonExpire {

	/** 清除我的订单列表的缓存数据 */
	public static void expireWddd(String id) {
		PagerGet get = PagerGet.get("/app/dingdan/dingdanlist");
		get.param("id", id);
		// The parameter is set before clearing, so the cleared request carries the same id.
		get.clearCache();
	}

	/** 清除订单详情的缓存数据 */
	public static void expireDd(String id) {
		AntsGet get = AntsGet.get("/app/dingdan/detial");
		get.param("id", id);
		get.clearCache();
	}

	/** 清除机构订单详情的缓存数据 */
	public static void expireJgDd(String id) {
		AntsGet get = AntsGet.get("/app/wsjg/mybookDetail");
		get.param("id", id);
		get.clearCache();
	}

	/** 清除我关注的课程列表的缓存 */
	public static void expireKcgz() {
		PagerGet.get("/app/mycare/listCourse").expireCache();
	}

	/** 清除我关注的机构列表的缓存 */
	public static void expireJggz() {
		PagerGet.get("/app/mycare/listSchool").expireCache();
	}

	/** 清除我关注的教师列表的缓存 */
	public static void expireJsgz() {
		PagerGet.get("/app/mycare/listTeacher").expireCache();
	}

	/** 清除学员积分的缓存 */
	public static void expireXyjf(String userId) {
		AntsGet get = AntsGet.get("/app/user/yxxs/jifen");
		get.param("id", userId);
		get.clearCache();
	}

	/** 清除机构动态缓存 */
	public static void expireDtjg() {
		PagerGet.get("/app/dt/dongtai/jigou").expireCache();
	}

	/** 清除老师动态缓存 */
	public static void expireDtjs() {
		PagerGet.get("/app/dt/dongtai/jiaoshi").expireCache();
	}

	/** 清除讨论组缓存 */
	public static void expireTzl() {
		PagerGet.get("/app/taolunzu/wtlb").expireCache();
	}

	/** 清除讨论组详情缓存 */
	public static void expireTzlDetail(String id) {
		// The id goes both into the path's query string and into the "id" parameter.
		PagerGet get = PagerGet.get("/app/taolunzu/detail?wt_id=" + id);
		get.param("id", id);
		get.clearCache();
	}

	/** 清除课程详情缓存 */
	public static void expireKcxq(String id) {
		AntsGet get = AntsGet.get("/app/kecheng/detail");
		get.param("id", id);
		get.clearCache();
	}

	/** 清除讨论组置顶 */
	public static void expireTzlzd(String id) {
		AntsGet get = AntsGet.get("/app/taolunzu/zhiding");
		get.clearCache();
	}

	/** 清除抽奖 */
	public static void expireXyxcs() {
		PagerGet.get("/app/choujiang/cishu").expireCache();
	}

}
