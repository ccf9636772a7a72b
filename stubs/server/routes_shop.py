# Stand-in server calls for the shop, orders and payment: a shop's labels and goods, the seller
# list and shop page (card and comments), settlement (pre-submit totals, submit, pay callbacks,
# re-pay), store and takeaway order details (view, cancel, confirm), and a merchant's products
# (edit, save, photo upload).
# State: "sellers" (sid; "owner" = the merchant's uid), "productLabels" (a shop's labels lid with
# sub-labels lidTwo), "products" (pid; shop sid, label tid/tidTwo), "sellerComments" (sid),
# "storeOrders" and "eatOrders" (oid; created by storeOrder_submit), "coupons" and "addresses"
# (routes_user), "balances" (uid -> money; balance pay lowers it), "uploads" (baseData_upfile).
# Online pay answers pay parameters only; the order stays unpaid (status 1) until a pay callback
# reports status 1.
import json
import re
import time

from routes_rental import upload
from common import fail, num, ok, user_by_u, user_by_uid

PAGE_SIZE = 10
IMG_BASE = "http://app.shop.example/img"
SELLER_KEYS = ("sid", "sname", "address", "img", "evalStar", "isOpen", "time", "sendUpPrices", "freight",
               "isFreight", "isInvoice", "isMinus", "salesNum", "remarks", "longAlt", "template")
GOODS_KEYS = ("pid", "title", "img", "imgMini", "price", "oldPrice", "salesNum")
ORDER_KEYS = ("oid", "status", "isComment", "img", "title", "orderNum", "createDate", "totalPrice", "freight",
              "minusPrice", "freightTime", "userName", "cellPhone", "address", "sname", "remarks")
SORTS = {1: (lambda p: num(p.get("salesNum")), True), 2: (lambda p: float(p.get("price") or 0), False),
         3: (lambda p: float(p.get("price") or 0), True)}
# order status: 1 unpaid / to confirm, 2 confirmed (paid, or pay on delivery), 3 on its way,
# 5 received, 6 cancelled
UNPAID, CONFIRMED, SHIPPED, RECEIVED, CLOSED = 1, 2, 3, 5, 6


def money_text(value):
    return ("%.2f" % value).rstrip("0").rstrip(".")


def given(value):
    return value not in (None, "", "0")


def seller(state, sid):
    return next((s for s in state.get("sellers", []) if str(s.get("sid")) == str(sid)), None)


def product(state, pid):
    """A shop's good, or a flash-sale good (routes_search, state "seckillProducts", with its shop sid)."""
    return next((p for key in ("products", "seckillProducts") for p in state.get(key, [])
                 if str(p.get("pid")) == str(pid)), None)


def labels_of(state, sid):
    return [l for l in state.get("productLabels", []) if str(l.get("sid")) == str(sid)]


def balance(state, uid):
    return float(state.get("balances", {}).get(str(uid), 0))


# ---- goods list, seller list, shop page ----

def type4list(state, params):
    """A shop's labels, and the sub-labels of its first label."""
    labels = labels_of(state, params.get("sid"))
    if seller(state, params.get("sid")) is None:
        return fail("店铺不存在", 404)
    return ok({"lableList": [{"lid": l["lid"], "title": l["title"]} for l in labels],
               "secondLableList": labels[0].get("subitems", []) if labels else []})


def new_list(state, params):
    """Goods of label tid and sub-label tidTwo (tidTwo equal to tid, or 0, means the whole label)."""
    shop = seller(state, params.get("sid"))
    if shop is None:
        return fail("店铺不存在", 404)
    tid, two = params.get("tid"), params.get("tidTwo")
    items = [p for p in state.get("products", []) if str(p.get("sid")) == str(shop["sid"])
             and (not given(tid) or str(p.get("tid")) == tid)
             and (not given(two) or two == tid or str(p.get("tidTwo")) == two)]
    key = SORTS.get(num(params.get("sort")))
    if key:
        items = sorted(items, key=key[0], reverse=key[1])
    index = max(num(params.get("pageIndex")), 0)
    rows = items[index * PAGE_SIZE:(index + 1) * PAGE_SIZE]
    label = next((l for l in labels_of(state, shop["sid"]) if str(l["lid"]) == str(tid)), {})
    return ok({"pageIndex": index, "pageSize": PAGE_SIZE, "total": len(items), "pageNum": len(rows),
               "secondLableList": label.get("subitems", []),
               "productList": [{k: p.get(k, "") for k in GOODS_KEYS} for p in rows],
               "obj": {"sid": shop["sid"], "sname": shop["sname"], "sendUpPrices": shop.get("sendUpPrices", "0")}})


def seller_list(state, params):
    """Shops of category tid (and market ccid), 0-based pageIndex."""
    tid, ccid = str(params.get("tid", "")), str(params.get("ccid", ""))
    items = [s for s in state.get("sellers", [])
             if str(s.get("tid")) == tid and (not ccid or str(s.get("ccid", ccid)) == ccid)]
    start = max(num(params.get("pageIndex")), 0) * PAGE_SIZE
    return ok({"total": len(items), "items": [{k: s.get(k, "") for k in SELLER_KEYS}
                                              for s in items[start:start + PAGE_SIZE]]})


def seller_view(state, params):
    """The shop card (the shop page and the settlement's minimum order)."""
    shop = seller(state, params.get("sid"))
    if shop is None:
        return fail("店铺不存在", 404)
    obj = {k: shop.get(k, "") for k in SELLER_KEYS + ("tel", "minusStr", "freightStr", "invoiceStr")}
    coll = next((c for c in state.get("collects", []) if params.get("uid") and str(c.get("uid")) == params["uid"]
                 and str(c.get("itemId")) == str(shop["sid"]) and str(c.get("type")) == "3"), None)
    obj.update({"logo": shop.get("img", ""), "telePhone": shop.get("tel", ""), "isColl": "1" if coll else "0",
                "collectId": str(coll["id"]) if coll else "0",
                "link": "http://app.example/zswq/share/shop/%s.html" % shop["sid"]})
    return ok({"obj": obj})


def seller_comm(state, params):
    """A shop's comments, newest first; flag 1 only the good ones (score 4 and up)."""
    items = [c for c in state.get("sellerComments", []) if str(c.get("sid")) == str(params.get("sid"))
             and (params.get("flag") != "1" or float(c.get("score") or 0) >= 4)]
    items = sorted(items, key=lambda c: c.get("dt", ""), reverse=True)
    start = max(num(params.get("pageIndex")), 0) * PAGE_SIZE
    return ok({"total": len(items), "items": [{k: c.get(k, "") for k in ("UName", "dt", "content", "score")}
                                              for c in items[start:start + PAGE_SIZE]]})


# ---- settlement ----

def cart_lines(state, pitems):
    """[(product, num)] of a pitems JSON, the shop, or an error reply."""
    try:
        # the flash sale sends its keys unquoted: [{pid:7001,num:1}]
        wanted = [(str(i["pid"]), num(i["num"])) for i in json.loads(re.sub(r'([{,]\s*)(\w+)\s*:', r'\1"\2":', pitems or ""))]
    except (ValueError, TypeError, KeyError):
        return None, None, fail("商品信息有误")
    lines = [(product(state, pid), n) for pid, n in wanted if n > 0]
    if not lines or any(p is None for p, _ in lines):
        return None, None, fail("商品已下架")
    if any(n > num(p.get("stock", n)) for p, n in lines):  # flash-sale goods count their stock
        return None, None, fail("已抢光")
    shop = seller(state, lines[0][0]["sid"])
    if shop is None or any(str(p["sid"]) != str(shop["sid"]) for p, _ in lines):
        return None, None, fail("一次只能结算一家店铺的商品")
    return lines, shop, None


def totals(lines, shop):
    """(goods, freight, payable) of an order; freight only where the shop charges it."""
    goods = sum(float(p.get("price") or 0) * n for p, n in lines)
    freight = float(shop.get("freight") or 0) if str(shop.get("isFreight")) == "1" else 0.0
    return goods, freight, goods + freight


def submit_cart(state, params):
    user = user_by_uid(state, params.get("uid"))
    if user is None:
        return fail("请先登录", code=302)
    lines, shop, error = cart_lines(state, params.get("pitems"))
    if error:
        return error
    goods, freight, payable = totals(lines, shop)
    addr = next((a for a in state.get("addresses", []) if a["uid"] == user["uid"] and num(a.get("isDef")) == 1), None)
    obj = {"aid": addr["aid"] if addr else 0, "userName": addr["userName"] if addr else "",
           "cellPhone": addr["cellPhone"] if addr else "", "address": addr["address"] if addr else "",
           "money": money_text(balance(state, user["uid"])), "sname": shop["sname"], "sid": num(shop["sid"]),
           "totalPrice": money_text(payable), "freight": money_text(freight), "minusPrice": "0",
           "invoice": shop.get("isInvoice", "0")}
    return ok({"obj": obj, "plist": [{"title": p["title"], "price": p["price"], "num": n, "pid": num(p["pid"])}
                                     for p, n in lines]})


def pay_reply(state, order, pay_type):
    """The submit answer: the order key, and the online pay parameters (sent whatever the way)."""
    order["key"] = "%s%d%04d" % (order["kind"], int(time.time()), len(state.get("payKeys", [])) + 1)
    state.setdefault("payKeys", []).append(order["key"])
    fee = order["totalPrice"]
    return ok({"obj": {"key": order["key"], "oid": order["oid"]},
               "alipayObj": {"partner": "2088000000000000", "seller_id": "pay@shop.example",
                             "subject": order["sname"], "body": order["title"], "total_fee": fee,
                             "notify_url": "http://api.example/zswq/api/alipay_notify",
                             "out_trade_no": order["key"], "rsa_private": state.get("alipayKey", "")},
               "weChatObj": {"appid": "wx0000000000000000", "partnerid": "1200000000",
                             "prepayid": "wx" + order["key"], "package": "Sign=WXPay",
                             "noncestr": order["key"][-8:], "timestamp": str(int(time.time())),
                             "sign": "stub-sign"}},
              msg="下单成功")


def settle(state, user, order, pay_type):
    """Applies pay way type (1 balance, 2 online, 3 on delivery) to an unpaid order; error or None."""
    if pay_type == 1:
        fee = float(order["totalPrice"])
        if balance(state, user["uid"]) < fee:
            return fail("余额不足")
        state.setdefault("balances", {})[user["uid"]] = round(balance(state, user["uid"]) - fee, 2)
        order["status"] = CONFIRMED
    elif pay_type == 3:
        order["status"] = CONFIRMED
    elif pay_type != 2:
        return fail("请选择支付方式")
    order["type"] = pay_type
    return None


def submit(state, params):
    user = user_by_u(state, params.get("u"))
    if user is None:
        return fail("请先登录", code=302)
    addr = next((a for a in state.get("addresses", []) if a["uid"] == user["uid"]
                 and str(a["aid"]) == str(params.get("aid"))), None)
    if addr is None:
        return fail("请选择地址")
    lines, shop, error = cart_lines(state, params.get("pitems"))
    if error:
        return error
    if str(shop.get("isOpen", "1")) != "1":
        return fail("店铺休息中，暂不接单")
    goods, freight, payable = totals(lines, shop)
    minus, coupon = 0.0, None
    if given(params.get("couponsId")):
        coupon = next((c for c in state.get("coupons", []) if str(c["id"]) == params["couponsId"]
                       and c["uid"] == user["uid"] and num(c.get("status")) == 1), None)
        if coupon is None:
            return fail("优惠券不可用")
        minus = float(coupon["sum"])
    orders = state.setdefault("storeOrders", [])
    oid = max([num(o["oid"]) for o in orders] + [0]) + 1
    order = {"oid": str(oid), "kind": "E", "uid": user["uid"], "sid": shop["sid"], "sname": shop["sname"],
             "status": UNPAID, "isComment": 0, "img": shop.get("img", ""),
             "title": lines[0][0]["title"] + ("等%d件商品" % len(lines) if len(lines) > 1 else ""),
             "orderNum": "E%08d" % oid, "createDate": time.strftime("%Y-%m-%d %H:%M"),
             "totalPrice": money_text(max(payable - minus, 0)), "freight": money_text(freight),
             "minusPrice": money_text(minus), "freightTime": "", "userName": addr["userName"],
             "cellPhone": addr["cellPhone"], "address": addr["address"], "remarks": params.get("remarks", ""),
             "couponsId": coupon["id"] if coupon else 0,
             "items": [{"pid": p["pid"], "title": p["title"], "num": n, "price": p["price"]} for p, n in lines]}
    error = settle(state, user, order, num(params.get("type")))
    if error:
        return error
    if coupon:
        coupon["status"] = 2
    orders.append(order)
    return pay_reply(state, order, num(params.get("payType")))


def orders_of(kind):
    return "storeOrders" if kind == "E" else "eatOrders"


def my_order(state, params, kind):
    """(user, order) of u and oid, or (None, error reply)."""
    user = user_by_u(state, params.get("u"))
    if user is None:
        return None, fail("请先登录", code=302)
    order = next((o for o in state.get(orders_of(kind), []) if str(o["oid"]) == str(params.get("oid"))
                  and o["uid"] == user["uid"]), None)
    if order is None:
        return None, fail("订单不存在", 404)
    return user, order


def again_pay(kind):
    def handler(state, params):
        user, order = my_order(state, params, kind)
        if user is None:
            return order
        if order["status"] != UNPAID:
            return fail("订单已支付或已关闭")
        error = settle(state, user, order, num(params.get("type")))
        return error or pay_reply(state, order, num(params.get("payType")))
    return handler


def pay_callback(kind):
    """The app reports a payment (status 1 paid, 0 not): a paid order is confirmed."""
    def handler(state, params):
        user = user_by_u(state, params.get("u"))
        if user is None:
            return fail("请先登录", code=302)
        order = next((o for o in state.get(orders_of(kind), []) if o.get("key") == params.get("key")
                      and o["uid"] == user["uid"]), None)
        if order is None:
            return fail("订单不存在", 404)
        order.setdefault("payReports", []).append({"type": num(params.get("type")), "status": num(params.get("status"))})
        if num(params.get("status")) == 1 and order["status"] == UNPAID:
            order["status"] = CONFIRMED
        return ok({"status": order["status"]})
    return handler


# ---- order details ----

def order_view(kind):
    def handler(state, params):
        user, order = my_order(state, params, kind)
        if user is None:
            return order
        return ok({"obj": {k: order.get(k, "") for k in ORDER_KEYS},
                   "items": [{k: i[k] for k in ("title", "num", "price")} for i in order["items"]]})
    return handler


def order_close(kind):
    def handler(state, params):
        user, order = my_order(state, params, kind)
        if user is None:
            return order
        if order["status"] != UNPAID:
            return fail("订单已确认，不能取消")
        order["status"] = CLOSED
        for c in state.get("coupons", []):
            if c["id"] == order.get("couponsId"):
                c["status"] = 1
        return ok({"oid": order["oid"]}, msg="订单已取消")
    return handler


def order_confirm(state, params):
    user, order = my_order(state, params, "E")
    if user is None:
        return order
    if order["status"] != SHIPPED:
        return fail("订单未发货")
    order["status"], order["isComment"] = RECEIVED, 1
    return ok({"oid": order["oid"]}, msg="已确认收货")


# ---- a merchant's products ----

def my_shop(state, params):
    user = user_by_u(state, params.get("u"))
    shop = next((s for s in state.get("sellers", []) if user and str(s.get("owner")) == user["uid"]), None)
    return user, shop


def label_list(state, params):
    """The merchant shop's labels with their sub-labels (a product is filed under a sub-label)."""
    user, shop = my_shop(state, params)
    if shop is None:
        return fail("您还没有店铺" if user else "请先登录", code=400 if user else 302)
    return ok({"items": [{"lid": l["lid"], "title": l["title"], "subitems": l.get("subitems", [])}
                         for l in labels_of(state, shop["sid"])]})


def sub_label(state, shop, lid_two):
    for l in labels_of(state, shop["sid"]):
        for s in l.get("subitems", []):
            if str(s["lidTwo"]) == str(lid_two):
                return l, s
    return None, None


def edit_product(state, params):
    user, shop = my_shop(state, params)
    if shop is None:
        return fail("您还没有店铺" if user else "请先登录", code=400 if user else 302)
    p = product(state, params.get("productId"))
    if p is None or str(p["sid"]) != str(shop["sid"]):
        return fail("商品不存在", 404)
    label, sub = sub_label(state, shop, p.get("tidTwo"))
    return ok({"obj": {"productId": p["pid"], "title": p["title"], "price": p["price"],
                       "oldPrice": p.get("oldPrice", ""), "desc": p.get("content", ""),
                       "imgs": ",".join(p.get("imgs", [])), "lid": num(p.get("tidTwo")),
                       "ltitle": sub["titleTwo"] if sub else ""}})


def photo(img):
    """The address of a stored photo: uploads are full addresses, seeded ones names under IMG_BASE."""
    return img if img.startswith("http") else IMG_BASE + img


def save_product(state, params):
    user, shop = my_shop(state, params)
    if shop is None:
        return fail("您还没有店铺" if user else "请先登录", code=400 if user else 302)
    for key, msg in (("imgs", "请上传商品展示图"), ("title", "商品标题不能为空"), ("price", "商品价格不能为空"),
                     ("desc", "商品描述不能为空")):
        if not (params.get(key) or "").strip():
            return fail(msg)
    try:
        price = float(params["price"])
    except ValueError:
        return fail("商品价格有误")
    label, sub = sub_label(state, shop, params.get("lableId"))
    if sub is None:
        return fail("商品标签不能为空")
    products = state.setdefault("products", [])
    if given(params.get("productId")):
        p = product(state, params["productId"])
        if p is None or str(p["sid"]) != str(shop["sid"]):
            return fail("商品不存在", 404)
        msg = "修改成功"
    else:
        p = {"pid": str(max([num(x["pid"]) for x in products] + [0]) + 1), "sid": shop["sid"], "salesNum": "0"}
        products.append(p)
        msg = "发布成功"
    # photos kept from an edit come back as full addresses, new ones as stored names
    imgs = [i[len(IMG_BASE):] if i.startswith(IMG_BASE) else i for i in params["imgs"].split(",") if i]
    p.update({"title": params["title"].strip(), "price": money_text(price), "oldPrice": money_text(price),
              "content": params["desc"].strip(), "imgs": imgs, "tid": label["lid"], "tidTwo": sub["lidTwo"],
              "img": photo(imgs[0]), "imgMini": photo(imgs[0])})
    return ok({"productId": p["pid"]}, msg=msg)


ROUTES = {"storeProduct_type4list": type4list, "storeProduct_newlist": new_list, "storeSeller_list": seller_list,
          "storeSeller_view": seller_view, "storeSeller_comm": seller_comm,
          "storeOrder_submitCart": submit_cart, "storeOrder_submit": submit,
          "storeOrder_againPay": again_pay("E"), "eatOrder_againPay": again_pay("O"),
          "storeOrder_pay": pay_callback("E"), "eatOrder_pay": pay_callback("O"),
          "storeOrder_view": order_view("E"), "eatOrder_view": order_view("O"),
          "storeOrder_close": order_close("E"), "eatOrder_close": order_close("O"),
          "storeOrder_confirm": order_confirm,
          "shop_lableList": label_list, "shop_editProduct": edit_product, "shop_saveProduct": save_product,
          "baseData_upfile": upload}
