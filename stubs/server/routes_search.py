# Stand-in server calls for search and the catalogue screens: global search, the score-goods list
# (NewSearch type 8; its other types search through their modules' lists), boutique group-buys,
# campaigns, the flash sale and the shake. A flash-sale order goes through the shop module's
# storeOrder_submitCart / _submit / _pay (routes_shop.py), which find these goods by pid.
# State: "sellers" (shops, bookshop module) and "searchSellers" (merchants type 2, integral sellers
# type 3), "exchangeProducts" (score goods), "boutiques", "campaigns", "seckill" {adImg, roundHours}
# and "seckillProducts" (session, shop sid, stock), "shakePrizes" and "shakeRecords" (made here).
import time

from common import fail, num, ok, user_by_uid

PAGE_SIZE = 10
SHAKES_A_DAY = 3


def paged(items, params):
    start = max(num(params.get("pageIndex")), 0) * PAGE_SIZE
    return items[start:start + PAGE_SIZE]


def words_in(row, words, fields):
    return not words or any(words in str(row.get(f, "")) for f in fields)


def global_search(state, params):
    """Shops (type 1), merchants (2) and integral sellers (3) whose name or address holds keywords."""
    words = (params.get("keywords") or "").strip()
    if not words:
        return fail("请输入关键字")
    found = [{"type": 1, "sid": str(s["sid"]), "title": s.get("sname", ""), "img": s.get("img", ""),
              "address": s.get("address", "")} for s in state.get("sellers", [])
             if words_in(s, words, ("sname", "address"))]
    found += [{"type": num(s["type"]), "sid": str(s["sid"]), "title": s.get("title", ""), "img": s.get("img", ""),
               "address": s.get("address", "")} for s in state.get("searchSellers", [])
              if words_in(s, words, ("title", "address"))]
    return ok({"pageSize": PAGE_SIZE, "items": paged(found, params)})


def info_list(state, params, key, keys):
    """A post list of category tid (sub-category tsid unless it is tid), market ccid, keywords;
    newest first (ord 1: cheapest first), paged, with the total."""
    tid, tsid = num(params.get("tid")), num(params.get("tsid"))
    ccid, words = params.get("ccid") or "", (params.get("keywords") or "").strip()
    items = [p for p in state.get(key, []) if num(p.get("tid")) == tid
             and (tsid in (0, tid) or num(p.get("tsid")) == tsid)
             and (not ccid or str(p.get("ccid", ccid)) == ccid)
             and words_in(p, words, ("title", "content"))]
    items.sort(key=lambda p: p.get("createTime", ""), reverse=True)
    if num(params.get("ord")) == 1:
        items.sort(key=lambda p: float(p.get("price") or 0))
    return ok({"total": len(items), "items": [{k: p.get(k, "") for k in keys} for p in paged(items, params)]})


def exchange_list(state, params):
    return info_list(state, params, "exchangeProducts", ("pid", "title", "img", "price", "num"))


def boutique(state, params):
    cid = params.get("cid") or ""
    items = [b for b in state.get("boutiques", []) if cid in ("", "-1", "0") or str(b.get("cid", cid)) == cid]
    keys = ("pid", "img", "title", "content", "price", "oldPrice", "salesNum")
    return ok({"pageSize": PAGE_SIZE, "items": [{k: b.get(k, "") for k in keys} for b in paged(items, params)]})


def campaigns(state, params):
    items = state.get("campaigns", [])
    return ok({"total": len(items), "items": [{k: c.get(k, "") for k in ("title", "link", "img")}
                                              for c in paged(items, params)]})


def seckill(state, params):
    """The running flash sale: banner, seconds left, the goods of city cid grouped by session."""
    sale = state.get("seckill", {})
    round_len = max(num(sale.get("roundHours"), 2), 1) * 3600  # a new round every roundHours from midnight
    now = time.localtime()
    left = round_len - (now.tm_hour * 3600 + now.tm_min * 60 + now.tm_sec) % round_len
    cid = params.get("cid") or ""
    sections = []
    for p in state.get("seckillProducts", []):
        if cid not in ("", "-1", "0") and str(p.get("cid", cid)) != cid:
            continue
        if not sections or sections[-1]["title"] != p.get("session"):
            sections.append({"title": p.get("session"), "plist": []})
        sections[-1]["plist"].append(dict({k: p.get(k) for k in ("pid", "title", "img", "price", "oldPrice")},
                                          num=num(p.get("stock"))))
    return ok({"adImg": sale.get("adImg", ""), "timing": left, "items": sections})


def shake(state, params):
    """One shake of user uid: the next prize of the pool, at most SHAKES_A_DAY a day."""
    user = user_by_uid(state, params.get("uid"))
    if user is None:
        return fail("请先登录", code=302)
    records = state.setdefault("shakeRecords", [])
    day = time.strftime("%Y-%m-%d")
    if len([r for r in records if r["uid"] == user["uid"] and r["day"] == day]) >= SHAKES_A_DAY:
        return fail("今天的%d次机会已用完，明天再来吧" % SHAKES_A_DAY, code=201)
    pool = state.get("shakePrizes", [])
    prize = pool[len(records) % len(pool)]
    records.append({"uid": user["uid"], "day": day, "msg": prize["msg"], "points": prize.get("points", 0)})
    if prize.get("points"):
        points = state.setdefault("points", {})
        points[user["uid"]] = points.get(user["uid"], 0) + prize["points"]
    return {"code": 200, "msg": prize["msg"], "data": {"points": prize.get("points", 0)}}


ROUTES = {"baseData_search": global_search, "infoExchange_list": exchange_list,
          "buyProduct_boutique": boutique, "infoBase_activitylist": campaigns, "seckillProduct_list": seckill,
          "shake_lucky": shake}
