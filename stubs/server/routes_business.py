# Stand-in server calls for food and entertainment, convenience services and takeaway:
# the lists (category, sort, keyword, page), the details and the comments.
# State: "caterings" and "takeouts" (Pro2BusinessBean rows keyed ID), "services" (InfoServiceBean
# rows keyed pid; one info table, so their ids differ from the caterings'), "comments" (on a pid),
# The category panels come from infoBase_listLeveLType (routes_recruit.py, over the rows of state
# "subCates" and "levelTypes"): the row whose tsid equals tid is the whole category.
from common import fail, num, ok

PAGE_SIZE = 10
LIST_KEYS = ("ID", "ti", "address", "score", "person", "createTime", "img", "telePhone", "content")
SERVICE_KEYS = ("pid", "title", "address", "createTime", "img", "phone")


def comments_of(state, pid):
    """Comments on one pid, newest first."""
    return sorted((c for c in state.get("comments", []) if str(c.get("pid")) == str(pid)),
                  key=lambda c: c.get("createTime", ""), reverse=True)


def rating(state, pid):
    """(number of ratings, mean star as "4.5") of one pid; "0" when none."""
    stars = [num(c.get("star")) for c in comments_of(state, pid)]
    return len(stars), ("%.1f" % (float(sum(stars)) / len(stars)) if stars else "0")


def filtered(rows, params, sort_param, sorts, words=("ti", "content", "address")):
    """Rows of tid (and sub-category tsid unless it is the whole category), market ccid and keywords,
    in the order sorts[index], one 0-based pageIndex of PAGE_SIZE."""
    tid, tsid = num(params.get("tid"), -1), num(params.get("tsid"), -1)
    ccid, key = params.get("ccid") or "", (params.get("keywords") or "").strip()
    rows = [r for r in rows if num(r.get("tid")) == tid
            and (tsid in (-1, tid) or num(r.get("tsid")) == tsid)
            and (not ccid or str(r.get("ccid", ccid)) == ccid)
            and (not key or any(key in str(r.get(w, "")) for w in words))]
    order = sorts[min(max(num(params.get(sort_param)), 0), len(sorts) - 1)]
    if order:
        field, desc = order
        rows = sorted(rows, key=lambda r: float(r.get(field) or 0), reverse=desc)
    start = max(num(params.get("pageIndex")), 0) * PAGE_SIZE
    return rows[start:start + PAGE_SIZE]


# AppConfig.SORTS: 默认排序, 距离最近, 人气最高, 评价最好; ELESORTS: 默认排序, 距离最近, 销量最高
FOOD_SORTS = (None, ("distance", False), ("number", True), ("score", True))
TAKEOUT_SORTS = (None, ("distance", False), ("sales", True))


def with_rating(state, row):
    person, score = rating(state, row["ID"])
    return dict(row, person=str(person), score=score)


def catering_list(state, params):
    rows = [with_rating(state, r) for r in state.get("caterings", [])]
    items = filtered(rows, params, "ord", FOOD_SORTS)
    return ok({"pageSize": PAGE_SIZE, "items": [{k: r.get(k) for k in LIST_KEYS} for r in items]})


def takeout_list(state, params):
    items = filtered(state.get("takeouts", []), params, "sort", TAKEOUT_SORTS)
    return ok({"pageSize": PAGE_SIZE, "items": [{k: r.get(k) for k in LIST_KEYS} for r in items]})


def service_list(state, params):
    items = filtered(state.get("services", []), params, "ord", FOOD_SORTS, ("title", "content", "address"))
    return ok({"pageSize": PAGE_SIZE, "items": [{k: r.get(k) for k in SERVICE_KEYS} for r in items]})


def catering_view(state, params):
    """One catering (or service: the same info table) by pid; each view counts one more."""
    pid = str(params.get("pid", ""))
    row = next((r for r in state.get("caterings", []) if str(r.get("ID")) == pid), None)
    if row is None:
        row = next((s for s in state.get("services", []) if str(s.get("pid")) == pid), None)
        if row is None:
            return fail("信息不存在", 404)
    row["number"] = num(row.get("number")) + 1
    person, score = rating(state, pid)
    return ok({"ID": num(row.get("ID", pid)), "title": row.get("ti") or row.get("title", ""), "address": row.get("address", ""),
               "con": row.get("content", ""), "content": row.get("content", ""),
               "createTime": row.get("createTime", ""), "number": str(row["number"]), "img": row.get("img", ""),
               "telePhone": row.get("telePhone") or row.get("phone", ""), "person2": str(person), "score2": score,
               "lnk2": row.get("link", ""), "items": [{"img": u, "imgMore": u} for u in row.get("imgs", [])]})


def comment_list(state, params):
    """Comments on pid, 0-based page pgnm; tnum is their total."""
    rows = comments_of(state, params.get("pid"))
    start = max(num(params.get("pgnm")), 0) * PAGE_SIZE
    items = [{"userName": c.get("userName", ""), "content": c.get("content", ""),
              "createTime": c.get("createTime", ""), "star": num(c.get("star"))}
             for c in rows[start:start + PAGE_SIZE]]
    reply = ok({"items": items})
    reply["tnum"] = len(rows)
    return reply


def service_comments(state, params):
    """Comments on pid with their images, 0-based page pageIndex."""
    rows = comments_of(state, params.get("pid"))
    start = max(num(params.get("pageIndex")), 0) * PAGE_SIZE
    return ok({"items": [{"userName": c.get("userName", ""), "content": c.get("content", ""),
                          "createTime": c.get("createTime", ""), "star": str(num(c.get("star"))),
                          "imgItems": [{"imgUrl": u} for u in c.get("imgs", [])]}
                         for c in rows[start:start + PAGE_SIZE]]})


def takeout_view(state, params):
    pid = str(params.get("pid", ""))
    row = next((r for r in state.get("takeouts", []) if str(r.get("ID")) == pid), None)
    if row is None:
        return fail("信息不存在", 404)
    return ok({"title": row.get("ti", ""), "content": row.get("content", ""), "telePhone": row.get("telePhone", ""),
               "img": row.get("img", ""), "lnk": row.get("link", ""),
               "sellerInfo": {"sellerAddr": row.get("address", ""), "sellerPhone": row.get("sellerPhone", ""),
                              "time": row.get("time", "")},
               "items": [{"imgMore": u} for u in row.get("imgs", [])]})


ROUTES = {"eatData_cateringlist": catering_list, "eatData_takeoutlist": takeout_list,
          "infoService_list": service_list,
          "eatData_cateringView": catering_view, "eatData_commentlist": comment_list,
          "infoService_listComment": service_comments, "eatData_takeoutView": takeout_view}
