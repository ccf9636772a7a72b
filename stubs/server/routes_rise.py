# Stand-in server calls for second-hand posts (二手市场, tid 5; state "secondHand") and My
# publications: the list (sub-category, sort, keywords, pages), a post's detail, and the user's own
# posts of every kind the server holds. Deleting posts and buying top/urgent are in routes_recruit.py
# (infoPublish_delMyRelease, infoPublish_deducBalance), whose POST_KEYS include "secondHand".
import re

from common import fail, num, ok, user_by_u
from routes_recruit import collect_of, posts, sub_cate, top_of

PAGE_SIZE = 10
# Tables of posts shown in My publications, with the infoType the app opens them by.
MY_TABLES = (("secondHand", 5, "二手市场"), ("jobOffers", 3, "招工信息"), ("jobSeekers", 4, "求职信息"),
             ("houses", 17, "房屋出租"))
# Rental posts (routes_rental.py) of kind "QG" are wanted posts: info type 18.
WANTED = (18, "房屋求租")


def price_value(post):
    """The number in a price label ("1800" -> 1800.0, "500币" -> 500.0)."""
    m = re.search(r"\d+(\.\d+)?", post.get("price") or "")
    return float(m.group(0)) if m else 0.0


def first_img(post):
    return (post.get("imgs") or [""])[0]


def second_list(state, params):
    tid = num(params.get("tid"), 0)
    tsid = num(params.get("tsid"), tid)
    words = (params.get("keywords") or "").strip()
    ccid = params.get("ccid") or ""
    items = [p for p in posts(state, "secondHand")
             if num(p.get("tid")) == tid and (tsid == tid or num(p.get("tsid")) == tsid)
             and (not ccid or not p.get("ccid") or str(p.get("ccid")) == ccid)
             and (not words or words in p.get("title", "") + p.get("content", ""))]
    ord_ = num(params.get("ord"), 0)
    newest = lambda p: (p.get("createTime", ""), num(p.get("pid")))
    if ord_ == 1:  # 最新发布
        items.sort(key=newest, reverse=True)
    elif ord_ == 2:  # 价格最低
        items.sort(key=lambda p: (price_value(p), newest(p)))
    elif ord_ == 3:  # 价格最高
        items.sort(key=lambda p: (price_value(p), newest(p)), reverse=True)
    else:  # 默认: bought top/urgent first, then newest
        items.sort(key=lambda p: (bool(top_of(p)[0]), newest(p)), reverse=True)
    start = max(num(params.get("pageIndex"), 0), 0) * PAGE_SIZE
    rows = []
    for p in items[start:start + PAGE_SIZE]:
        top_val, top_color = top_of(p)
        rows.append({"pid": p["pid"], "title": p.get("title", ""), "price": p.get("price", ""),
                     "moneyType": p.get("moneyType", "1"), "img": first_img(p),
                     "createTime": p.get("createTime", ""), "topVal": top_val, "topColor": top_color})
    return ok({"total": len(items), "items": rows})


def second_view(state, params):
    post = next((p for p in posts(state, "secondHand") if str(p.get("pid")) == str(params.get("pid"))), None)
    if post is None:
        return fail("信息不存在", 404)
    post["num"] = num(post.get("num")) + 1
    user = user_by_u(state, params.get("u"))
    uid = user["uid"] if user else None
    coll = collect_of(state, uid, post["pid"])
    cate = sub_cate(state, post.get("tsid")) or {}
    obj = {"pid": post["pid"], "title": post.get("title", ""), "content": post.get("content", ""),
           "price": post.get("price", ""), "moneyType": post.get("moneyType", "1"),
           "name": post.get("name", ""), "phone": post.get("phone", ""), "creatTime": post.get("createTime", ""),
           "num": str(post["num"]), "tsTitle": cate.get("title", ""), "img": first_img(post),
           "link": "http://app.example/zswq/share/%s.html" % post["pid"],
           "collectId": str(coll["id"]) if coll else "",
           "isOwn": "1" if uid is not None and str(post.get("uid")) == str(uid) else "0"}
    return ok({"obj": obj, "items": [{"img": i, "imgMore": i} for i in post.get("imgs", [])]})


def my_release(state, params):
    """The user's posts of every kind, newest first; pageIndex 1-based (absent = 1); tnum = all."""
    user = user_by_u(state, params.get("u"))
    if user is None:
        return fail("请先登录", 300)
    mine = [(p,) + (WANTED if p.get("kind") == "QG" else (info_type, name))
            for key, info_type, name in MY_TABLES for p in posts(state, key)
            if str(p.get("uid")) == str(user["uid"])]
    mine.sort(key=lambda x: (x[0].get("createTime", ""), num(x[0].get("pid"))), reverse=True)
    start = (max(num(params.get("pageIndex"), 1), 1) - 1) * PAGE_SIZE
    rows = [{"pid": p["pid"], "infoType": info_type, "typeName": name, "title": p.get("title", ""),
             "createTime": p.get("createTime", ""), "topVal": top_of(p)[0]}
            for p, info_type, name in mine[start:start + PAGE_SIZE]]
    reply = ok({"items": rows})
    reply["tnum"] = len(mine)
    return reply


ROUTES = {
    "infoPublish_list": second_list, "infoPublish_viewMytInfo": second_view,
    "infoPublish_listMyRelease": my_release,
}
