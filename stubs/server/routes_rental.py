# Stand-in server calls for rentals (租售) and wanted posts (求租/求购): lists, detail, pre-edit, publish.
# Posts live in state["houses"]; kind "ZS" (to let / for sale) or "QG" (wanted). Areas are
# state["subCates"] of tid 17 / 18 (the lists' category panel, infoBase_listLeveLType) and of tid 17-20
# (the forms' area picker, infoBase_typeTwo). Collecting, deleting and buying top / urgent are the
# recruit module's calls (routes_recruit: collects, POST_KEYS, topType / topUntil). Pictures are
# uploaded with baseData_upfile into state["uploads"].
import re
import time

from common import fail, num, ok, user_by_u, user_by_uid
from routes_recruit import collect_of, top_of

PAGE_SIZE = 10
# labelType of a post -> its type badge; the publish form's fixed categories (EditRentalCateActivity)
LABELS = {1: "租房", 2: "售房", 3: "求租", 4: "求购"}
# the lists' label panel (AppConfig.SORTS3 / SORTS4) row -> labelType of the posts it shows
PANEL_LABEL = {"ZS": {1: 1, 2: 2}, "QG": {1: 3, 2: 4}}


def price_value(post):
    """"1500元/月" -> 1500, "95万" -> 950000, "面议" -> 0."""
    m = re.match(r"\s*(\d+(?:\.\d+)?)(万?)", str(post.get("price", "")))
    return float(m.group(1)) * (10000 if m.group(2) else 1) if m else 0.0


def listed(state, params, kind):
    """Posts of one kind, filtered by area tsid (the category itself or 0 = all), label panel row and
    keywords, ordered by the sort panel row (AppConfig.SORTS2), one 0-based page of PAGE_SIZE."""
    tid, tsid = num(params.get("tid")), num(params.get("tsid"))
    label = PANEL_LABEL[kind].get(num(params.get("labelType")))
    words = (params.get("keywords") or "").strip()
    posts = [p for p in state.get("houses", []) if p["kind"] == kind
             and (tsid in (0, tid) or p["tsid"] == tsid)
             and (label is None or p["labelType"] == label)
             and (not words or words in p["title"] or words in p.get("content", ""))]
    sort = num(params.get("sort"))
    if sort == 2:
        posts.sort(key=price_value)
    elif sort == 3:
        posts.sort(key=price_value, reverse=True)
    elif sort == 1:
        posts.sort(key=lambda p: (p["createTime"], p["pid"]), reverse=True)
    else:  # default: posts bought to the top first, then the newest
        posts.sort(key=lambda p: (bool(top_of(p)[0]), p["createTime"], p["pid"]), reverse=True)
    start = max(num(params.get("pageIndex")), 0) * PAGE_SIZE
    return len(posts), posts[start:start + PAGE_SIZE]


def row(p):
    top_val, top_color = top_of(p)
    return {"pid": p["pid"], "ti": p["title"], "addr": p.get("address", ""), "price": p["price"],
            "time": p["createTime"], "createTime": p["createTime"], "type": LABELS.get(p["labelType"], ""),
            "topVal": top_val, "topColor": top_color, "img": p.get("img", ""),
            "content": p.get("content", "")}


def zs_list(state, params):
    total, items = listed(state, params, "ZS")
    return ok({"total": total, "items": [row(p) for p in items]})


def qg_list(state, params):
    total, items = listed(state, params, "QG")
    return ok({"total": total, "items": [row(p) for p in items]})


def find(state, pid):
    return next((p for p in state.get("houses", []) if p["pid"] == num(pid)), None)


def view(state, params):
    """One post (either kind) for the detail screens; each view counts."""
    post = find(state, params.get("pid"))
    if post is None:
        return fail("信息不存在", 404)
    post["num"] = post.get("num", 0) + 1
    user = user_by_u(state, params.get("u"))
    uid = user["uid"] if user else None
    coll = collect_of(state, uid, post["pid"])
    obj = {"pid": post["pid"], "title": post["title"], "name": post.get("contact", ""),
           "telePhone": post["telePhone"], "link": "http://app.example/zswq/house/%d.html" % post["pid"],
           "img": post.get("img", ""), "content": post.get("content", ""), "con": post.get("content", ""),
           "address": post.get("address", ""), "price": post["price"], "creatTime": post["createTime"],
           "num": str(post["num"]), "collectId": str(coll["id"]) if coll else "",
           "isColl": "1" if coll else "0", "isOwn": "1" if uid and str(post["uid"]) == str(uid) else "0"}
    return ok({"obj": obj, "items": [{"img": u, "imgMore": u} for u in post.get("imgs", [])]})


def pre_release(state, params, kind):
    post = find(state, params.get("pid"))
    if post is None or post["kind"] != kind:
        return fail("信息不存在", 404)
    obj = {"labelTitle": LABELS.get(post["labelType"], ""), "labelType": post["labelType"],
           "tsTitle": post.get("tsTitle", ""), "tsid": post["tsid"], "title": post["title"],
           "price": post["price"], "contact": post.get("contact", ""), "telePhone": post["telePhone"],
           "address": post.get("address", ""), "content": post.get("content", ""), "img": post.get("img", "")}
    data = {"obj": obj}
    if kind == "ZS":
        data["items"] = [{"imgMore": u} for u in post.get("imgs", [])]
    return ok(data)


def area_title(state, tsid):
    return next((t.get("title", "") for t in state.get("subCates", []) if num(t.get("tsid")) == tsid), "")


def next_pid(state):
    """pids are shared by every kind of post (delete, collect and top find a post by pid alone)."""
    return max([num(x.get("pid")) for v in state.values() if isinstance(v, list)
                for x in v if isinstance(x, dict)] + [0]) + 1


def add_release(state, params, kind):
    """New post (pid 0) or the owner's edit of one; the first image is the cover, the rest its images."""
    user = user_by_uid(state, params.get("uid"))
    if user is None:
        return fail("请先登录", 401)
    fields = ["title", "price", "name", "telePhone", "content"] + (["address"] if kind == "ZS" else [])
    if any(not (params.get(f) or "").strip() for f in fields) or num(params.get("tsid")) < 1 \
            or num(params.get("labelType")) not in ((1, 2) if kind == "ZS" else (3, 4)):
        return fail("请填写完整信息")
    pid = num(params.get("pid"))
    if pid:
        post = find(state, pid)
        if post is None or post["kind"] != kind or str(post["uid"]) != str(user["uid"]):
            return fail("信息不存在", 404)
    else:
        houses = state.setdefault("houses", [])
        post = {"pid": next_pid(state), "kind": kind, "uid": user["uid"], "num": 0,
                "createTime": time.strftime("%Y-%m-%d")}
        houses.append(post)
    post.update({"tsid": num(params["tsid"]), "tsTitle": area_title(state, num(params["tsid"])),
                 "labelType": num(params["labelType"]), "title": params["title"], "price": params["price"],
                 "contact": params["name"], "telePhone": params["telePhone"], "content": params["content"]})
    if kind == "ZS":
        imgs = [u for u in (params.get("imgUrls") or "").split(",") if u]
        post.update({"address": params["address"], "img": imgs[0] if imgs else "", "imgs": imgs[1:]})
    return ok(msg="修改成功" if pid else "发布成功")


def upload(state, params):
    """A picture (multipart uid + file), for posts and for shop products (routes_shop.py): kept by
    name, answered with its address."""
    if user_by_uid(state, params.get("uid")) is None:
        return fail("请先登录", 401)
    part = params.get("file")
    if not isinstance(part, tuple) or not part[1]:
        return fail("请选择图片")
    uploads = state.setdefault("uploads", [])
    logo = "http://img.example/upload/%d.jpg" % (len(uploads) + 1)
    uploads.append({"uid": str(params["uid"]), "name": part[0], "size": len(part[1]), "logo": logo})
    return ok({"logo": logo}, "上传成功")


ROUTES = {"infoHouse_zslist": zs_list, "infoHouse_qglist": qg_list, "infoHouse_viewZS": view,
          "infoHouse_preReleaseZS": lambda s, p: pre_release(s, p, "ZS"),
          "infoHouse_preReleaseQG": lambda s, p: pre_release(s, p, "QG"),
          "infoHouse_addReleaseZS": lambda s, p: add_release(s, p, "ZS"),
          "infoHouse_addReleaseQG": lambda s, p: add_release(s, p, "QG"),
          "baseData_upfile": upload}
