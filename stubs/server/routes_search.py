# Stand-in server calls for search and the catalogue screens: global search, the score-goods list
# (NewSearch type 8; its other types search through their modules' lists), boutique group-buys,
# campaigns, the flash sale, its order (cart check, submit by balance or online, the pay report)
# and the shake.
# State: "sellers" (shops, bookshop module) and "searchSellers" (merchants type 2, integral sellers
# type 3), "exchangeProducts" (score goods), "boutiques",
# "campaigns", "seckill" {adImg, roundHours} and "seckillProducts" (session, stock num), "products"
# (bookshop module), "addresses" (user module), "balances" (keyed uid), "storeOrders" (made here),
# "shakePrizes" and "shakeRecords" (made here).
import json
import re
import time

from common import fail, num, ok, user_by_u, user_by_uid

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
        sections[-1]["plist"].append({k: p.get(k) for k in ("pid", "title", "img", "price", "oldPrice", "num")})
    return ok({"adImg": sale.get("adImg", ""), "timing": left, "items": sections})


def parse_items(text):
    """pitems as the app sends them: [{pid:3,num:1}] (keys unquoted) or proper JSON."""
    try:
        return [(num(x.get("pid")), max(num(x.get("num")), 0)) for x in json.loads(re.sub(r'(\w+)\s*:', r'"\1":', text or ""))]
    except ValueError:
        return []


def product(state, pid):
    """(row, is flash-sale) of a product id: the flash-sale goods first, then the shop goods."""
    for key in ("seckillProducts", "products"):
        for p in state.get(key, []):
            if num(p.get("pid")) == pid:
                return p, key == "seckillProducts"
    return None, False


def order_lines(state, pitems):
    """[{pid, title, price, num}] for pitems, or a message why they cannot be ordered."""
    lines = []
    for pid, n in parse_items(pitems):
        p, sale = product(state, pid)
        if p is None or n <= 0:
            return None, "商品不存在"
        if sale and num(p.get("num")) < n:
            return None, "已抢光"
        lines.append({"pid": pid, "title": p.get("title", ""), "price": str(p.get("price", "0")), "num": n})
    return (lines, None) if lines else (None, "请选择商品")


def default_address(state, uid):
    mine = [a for a in state.get("addresses", []) if str(a.get("uid")) == str(uid)]
    mine.sort(key=lambda a: num(a.get("isDef")), reverse=True)
    return mine[0] if mine else None


def submit_cart(state, params):
    user = user_by_uid(state, params.get("uid"))
    if user is None:
        return fail("请先登录", code=302)
    lines, why = order_lines(state, params.get("pitems"))
    if lines is None:
        return fail(why)
    addr = default_address(state, user["uid"]) or {}
    total = sum(float(l["price"]) * l["num"] for l in lines)
    obj = {"aid": num(addr.get("aid")), "userName": addr.get("userName", ""), "uname": addr.get("userName", ""),
           "cellPhone": addr.get("cellPhone", ""), "address": addr.get("address", ""),
           "totalPrice": "%.2f" % total, "money": "%.2f" % state.get("balances", {}).get(user["uid"], 0)}
    return ok({"obj": obj, "plist": lines})


def submit_order(state, params):
    """Makes an order of pitems to address aid. type 1 pays from the balance at once; type 2 waits
    for the online payment (payType 1 Alipay, 5 WeChat, 2 UnionPay) and answers what it needs."""
    user = user_by_u(state, params.get("u"))
    if user is None:
        return fail("请先登录", code=302)
    addr = next((a for a in state.get("addresses", []) if num(a.get("aid")) == num(params.get("aid"))
                 and str(a.get("uid")) == str(user["uid"])), None)
    if addr is None:
        return fail("请选择地址")
    lines, why = order_lines(state, params.get("pitems"))
    if lines is None:
        return fail(why)
    total = round(sum(float(l["price"]) * l["num"] for l in lines), 2)
    kind = num(params.get("type"))
    balances = state.setdefault("balances", {})
    if kind == 1:
        if balances.get(user["uid"], 0) < total:
            return fail("余额不足")
        balances[user["uid"]] = round(balances.get(user["uid"], 0) - total, 2)
    elif kind != 2:
        return fail("请选择支付方式")
    orders = state.setdefault("storeOrders", [])
    key = "SO%s%04d" % (time.strftime("%Y%m%d"), len(orders) + 1)
    orders.append({"key": key, "uid": user["uid"], "aid": addr["aid"], "lines": lines, "total": total,
                   "type": kind, "payType": num(params.get("payType")) if kind == 2 else 0,
                   "status": "paid" if kind == 1 else "unpaid", "remarks": params.get("remarks", "")})
    for l in lines:
        p, sale = product(state, l["pid"])
        if sale:
            p["num"] = num(p.get("num")) - l["num"]
    data = {"obj": {"key": key, "totalPrice": "%.2f" % total}}
    if kind == 2:
        data["alipayObj"] = {"partner": "2088000000000000", "seller_id": "pay@zswq.example", "subject": lines[0]["title"],
                             "body": "掌上武清订单" + key, "total_fee": "%.2f" % total,
                             "notify_url": "http://api.example/zswq/api/storeOrder_notify", "out_trade_no": key,
                             "rsa_private": ""}
        data["weChatObj"] = {"appid": "wx0000000000000000", "partnerid": "1000000000", "prepayid": "wx" + key,
                             "package": "Sign=WXPay", "noncestr": key, "timestamp": str(int(time.time())), "sign": ""}
    return ok(data)


def pay_report(state, params):
    """The app's report of an online payment: status 1 paid, else not paid (the order stays unpaid)."""
    user = user_by_u(state, params.get("u"))
    if user is None:
        return fail("请先登录", code=302)
    order = next((o for o in state.get("storeOrders", []) if o["key"] == params.get("key") and o["uid"] == user["uid"]), None)
    if order is None:
        return fail("订单不存在")
    order["payReports"] = order.get("payReports", []) + [num(params.get("status"))]
    if num(params.get("status")) == 1:
        order["status"] = "paid"
    return ok()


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
          "storeOrder_submitCart": submit_cart, "storeOrder_submit": submit_order, "storeOrder_pay": pay_report,
          "shake_lucky": shake}
