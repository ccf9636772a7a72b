# Stand-in server calls for recruiting (招工 offers, tid 15; 求职 seekers, tid 16): lists, details,
# publishing and editing, the company form, sub-categories, collecting, deleting one's posts and
# buying top/urgent with the user's balance.
import re
import time

from common import fail, num, ok, user_by_u, user_by_uid

PAGE_SIZE = 10
OFFER_TID, SEEKER_TID = 15, 16
# The tables of posts that infoPublish_delMyRelease / _deducBalance and collect may touch
# ("secondHand": second-hand posts, tid 5, routes_rise.py; "houses": rentals, routes_rental.py).
POST_KEYS = ("jobOffers", "jobSeekers", "secondHand", "houses")
TOP_LOOK = {"1": ("置顶", "#F9A655"), "2": ("十万火急", "#d71217")}


def now():
    return time.strftime("%Y-%m-%d %H:%M")


def today():
    return time.strftime("%Y-%m-%d")


def posts(state, key):
    return state.setdefault(key, [])


def find_post(state, pid, keys=POST_KEYS):
    for key in keys:
        for p in posts(state, key):
            if str(p.get("pid")) == str(pid):
                return key, p
    return None, None


def next_id(items, field):
    return max([num(x.get(field)) for x in items] + [0]) + 1


def sub_cate(state, tsid):
    return next((c for c in state.get("subCates", []) if str(c.get("tsid")) == str(tsid)), None)


def top_of(post):
    """(topVal, topColor) while the bought period runs, else ("", "")."""
    color = post.get("topType")
    if color in TOP_LOOK and post.get("topUntil", "") >= today():
        return TOP_LOOK[color]
    return "", ""


def salary_value(s):
    """Highest number in a salary label ("3000-5000元" -> 5000, "面议" -> 0)."""
    return max([int(x) for x in re.findall(r"\d+", s or "")] + [0])


def listing(state, key, params, row):
    tid = num(params.get("tid"), 0)
    tsid = num(params.get("tsid"), tid)
    words = (params.get("keywords") or "").strip()
    ccid = params.get("ccid") or ""
    items = [p for p in posts(state, key)
             if (tsid == tid or num(p.get("tsid")) == tsid)
             and (not ccid or not p.get("ccid") or str(p.get("ccid")) == ccid)
             and (not words or words in p.get("title", "") + p.get("companyName", "") + p.get("content", ""))]
    sort = num(params.get("sort"), 0)
    newest = lambda p: (p.get("createTime", ""), num(p.get("pid")))
    if sort == 1:
        items.sort(key=newest, reverse=True)
    elif sort == 2:
        items.sort(key=lambda p: (salary_value(p.get("salary")), newest(p)), reverse=True)
    else:  # 默认: bought top/urgent first, then newest
        items.sort(key=lambda p: (bool(top_of(p)[0]), newest(p)), reverse=True)
    start = max(num(params.get("pageIndex"), 0), 0) * PAGE_SIZE
    rows = []
    for p in items[start:start + PAGE_SIZE]:
        top_val, top_color = top_of(p)
        rows.append(dict(row(p), pid=p["pid"], title=p.get("title", ""), createTime=p.get("createTime", ""),
                         salary=p.get("salary", ""), topVal=top_val, topColor=top_color))
    return ok({"total": len(items), "items": rows})


def offer_list(state, params):
    return listing(state, "jobOffers", params, lambda p: {"companyName": p.get("companyName", "")})


def seeker_list(state, params):
    return listing(state, "jobSeekers", params, lambda p: {"content": p.get("content", "")})


def level_types(state, params):
    """Sub-categories of tid (and market ccid; the row whose tsid equals tid is 全部); for the job
    and second-hand lists num = posts in it."""
    tid, ccid = num(params.get("tid")), str(params.get("ccid", ""))
    key = {OFFER_TID: "jobOffers", SEEKER_TID: "jobSeekers", 5: "secondHand"}.get(tid)
    items = []
    seen = set()
    for c in state.get("subCates", []) + state.get("levelTypes", []):
        if (c.get("tid"), c.get("tsid")) in seen:
            continue
        seen.add((c.get("tid"), c.get("tsid")))
        if num(c.get("tid")) != tid or (ccid and str(c.get("ccid", ccid)) != ccid):
            continue
        count = c.get("num", 0)
        if key:
            count = len([p for p in posts(state, key) if num(c["tsid"]) == tid or num(p.get("tsid")) == num(c["tsid"])])
        items.append({"tsid": c["tsid"], "title": c.get("title", ""), "ti": c.get("ti", c.get("title", "")),
                      "num": count, "img": c.get("img", "")})
    return ok({"items": items})


def type_two(state, params):
    """The sub-categories a post can be filed under (no 全部 row)."""
    tid = num(params.get("tid"))
    return ok({"items": [{"tsid": c["tsid"], "title": c.get("title", "")} for c in state.get("subCates", [])
                         if num(c.get("tid")) == tid and num(c.get("tsid")) != tid]})


def check_points(state, params):
    user = user_by_u(state, params.get("u"))
    if user is None:
        return fail("请先登录", 300)
    have = num(state.get("points", {}).get(str(user["uid"])))
    need = num(state.get("pubPoints", {}).get(str(params.get("tid"))), 0)
    if have >= need:
        return ok({"obj": {"flag": "1"}}, "发布本条信息需要%d积分，您当前有%d积分" % (need, have))
    return ok({"obj": {"flag": "0"}}, "发布本条信息需要%d积分，您只有%d积分，请先赚取积分" % (need, have))


def save_company(state, params):
    user = user_by_uid(state, params.get("uid"))
    if user is None:
        return fail("请先登录", 300)
    state.setdefault("companies", {})[str(user["uid"])] = {
        k: params.get(k, "") for k in ("companyName", "companyAddress", "companyContent")}
    return ok(msg="企业资料保存成功")


def release(state, params, key, tid, fields):
    user = user_by_uid(state, params.get("uid"))
    if user is None:
        return fail("请先登录", 300)
    cate = sub_cate(state, params.get("tsid"))
    if cate is None or num(cate.get("tid")) != tid or num(cate.get("tsid")) == tid:
        return fail("请选择分类")
    if not (params.get("title") or "").strip():
        return fail("请填写职位名称")
    values = {f: params[f] for f in fields if f in params}
    values["tsid"] = num(params["tsid"])
    if params.get("pid"):
        _, post = find_post(state, params["pid"])
        if post is None or post.get("tid") != tid:
            return fail("信息不存在", 404)
        if str(post.get("uid")) != str(user["uid"]):
            return fail("只能修改自己发布的信息", 403)
        post.update(values)
        return ok(msg="修改成功")
    all_posts = [p for k in POST_KEYS for p in posts(state, k)]
    post = dict(values, pid=next_id(all_posts, "pid"), uid=str(user["uid"]), tid=tid,
                ccid=params.get("ccid", ""), createTime=now(), num=0)
    posts(state, key).append(post)
    return ok(msg="发布成功，您的信息已发布")


OFFER_FIELDS = ("companyName", "companyAddress", "companyContent", "title", "salary", "seniority",
                "positionContent", "name", "telePhone", "longAlt")
SEEKER_FIELDS = ("title", "name", "gender", "year", "education", "salary", "seniority", "telePhone",
                 "content", "address", "longAlt")


def add_offer(state, params):
    params = dict(params)
    if "adress" in params:  # the publish form names the address "adress"
        params["address"] = params["adress"]
    return release(state, params, "jobOffers", OFFER_TID, OFFER_FIELDS + ("address",))


def add_seeker(state, params):
    return release(state, params, "jobSeekers", SEEKER_TID, SEEKER_FIELDS)


def pre_release(state, params, key, fields):
    post = next((p for p in posts(state, key) if str(p.get("pid")) == str(params.get("pid"))), None)
    if post is None:
        return fail("信息不存在", 404)
    cate = sub_cate(state, post.get("tsid")) or {}
    obj = {f: post.get(f, "") for f in fields}
    obj.update(tsid=num(post.get("tsid")), tid=post.get("tid"), tsTitle=cate.get("title", ""))
    return ok({"obj": obj}, "获取成功")


def pre_offer(state, params):
    return pre_release(state, params, "jobOffers", OFFER_FIELDS)


def pre_seeker(state, params):
    return pre_release(state, params, "jobSeekers", SEEKER_FIELDS)


def collect_of(state, uid, pid):
    return next((c for c in state.get("collects", []) if uid is not None and str(c.get("uid")) == str(uid)
                 and str(c.get("itemId")) == str(pid)), None)


def view(state, params, key, extra):
    post = next((p for p in posts(state, key) if str(p.get("pid")) == str(params.get("pid"))), None)
    if post is None:
        return fail("信息不存在", 404)
    post["num"] = num(post.get("num")) + 1
    user = user_by_u(state, params.get("u"))
    uid = user["uid"] if user else None
    coll = collect_of(state, uid, post["pid"])
    obj = {"pid": post["pid"], "title": post.get("title", ""), "name": post.get("name", ""),
           "telePhone": post.get("telePhone", ""), "salary2": post.get("salary", ""),
           "creatTime": post.get("createTime", ""), "num": str(post["num"]),
           "link": "http://app.example/zswq/share/%s.html" % post["pid"], "img": "",
           "collectId": str(coll["id"]) if coll else "", "isColl": "1" if coll else "0",
           "isOwn": "1" if uid is not None and str(post.get("uid")) == str(uid) else "0"}
    obj.update(extra(post))
    return ok({"obj": obj, "items": []})


def view_offer(state, params):
    return view(state, params, "jobOffers", lambda p: {
        "companyName": p.get("companyName", ""), "companyContent": p.get("companyContent", ""),
        "positionContent": p.get("positionContent", ""), "address": p.get("address", "")})


def view_seeker(state, params):
    return view(state, params, "jobSeekers", lambda p: {
        "content": p.get("content", ""), "address": p.get("address", ""),
        "information": "%s　%s　%s年生　%s　工作年限：%s" % (p.get("name", ""), p.get("gender", ""), p.get("year", ""),
                                                     p.get("education", ""), p.get("seniority", ""))})


def collect(state, params):
    user = user_by_uid(state, params.get("uid"))
    if user is None:
        return fail("请先登录", 300)
    _, post = find_post(state, params.get("itemId"), POST_KEYS + ("products",))  # type 2: shop products
    if post is None:
        return fail("信息不存在", 404)
    coll = collect_of(state, user["uid"], post["pid"])
    if coll is None:
        items = state.setdefault("collects", [])
        coll = {"id": next_id(items, "id"), "uid": str(user["uid"]), "type": params.get("type", ""),
                "itemId": post["pid"]}
        items.append(coll)
    return ok({"obj": {"id": str(coll["id"])}}, "收藏成功")


def collect_del(state, params):
    user = user_by_uid(state, params.get("uid"))
    if user is None:
        return fail("请先登录", 300)
    ids = set(x.strip() for x in (params.get("ids") or "").split(",") if x.strip())
    items = state.setdefault("collects", [])
    kept = [c for c in items if not (str(c.get("uid")) == str(user["uid"]) and str(c.get("id")) in ids)]
    if len(kept) == len(items):
        return fail("收藏不存在")
    state["collects"] = kept
    return ok(msg="已取消收藏")


def del_release(state, params):
    user = user_by_u(state, params.get("u"))
    if user is None:
        return fail("请先登录", 300)
    pids = set(x.strip() for x in (params.get("pids") or "").split(",") if x.strip())
    removed = 0
    for key in POST_KEYS:
        items = posts(state, key)
        kept = [p for p in items if not (str(p.get("pid")) in pids and str(p.get("uid")) == str(user["uid"]))]
        removed += len(items) - len(kept)
        state[key] = kept
    if not removed:
        return fail("没有可删除的信息")
    return ok(msg="删除成功")


def list_deduc(state, params):
    return ok({"item": state.get("deducs", [])})


def deduc_balance(state, params):
    user = user_by_u(state, params.get("u"))
    if user is None:
        return fail("请先登录", 300)
    _, post = find_post(state, params.get("pid"))
    if post is None or str(post.get("uid")) != str(user["uid"]):
        return fail("只能为自己发布的信息购买")
    found = [(d, day) for d in state.get("deducs", []) for day in d.get("itemDays", [])
             if str(day.get("dayid")) == str(params.get("dayid"))]
    if not found:
        return fail("请选择购买时长")
    deduc, day = found[0]
    balances = state.setdefault("balances", {})
    have = float(balances.get(str(user["uid"]), 0))
    price = float(day.get("price", 0))
    if have < price:
        return fail("余额不足，当前余额%.2f元" % have)
    balances[str(user["uid"])] = round(have - price, 2)
    post["topType"] = deduc["color"]
    post["topUntil"] = time.strftime("%Y-%m-%d", time.localtime(time.time() + 86400 * (num(day.get("days")) - 1)))
    return ok(msg="购买成功：%s，扣除余额%.2f元" % (day.get("title", ""), price))


ROUTES = {
    "infoJob_zglist": offer_list, "infoJob_qzlist": seeker_list,
    "infoBase_listLeveLType": level_types, "infoBase_typeTwo": type_two, "infoBase_checkPoints": check_points,
    "infoJob_saveCompanyInfo": save_company,
    "infoJob_addReleaseZG": add_offer, "infoJob_preReleaseZG": pre_offer,
    "infoJob_addReleaseQZ": add_seeker, "infoJob_preReleaseQZ": pre_seeker,
    "infoJob_viewZG": view_offer, "infoJob_viewQZ": view_seeker,
    "collect_coll": collect, "collect_del": collect_del,
    "infoPublish_delMyRelease": del_release, "infoPublish_listDeduc": list_deduc,
    "infoPublish_deducBalance": deduc_balance,
}
