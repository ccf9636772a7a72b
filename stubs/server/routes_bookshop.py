# Stand-in server calls for the bookshop and category shopping: shop list, a shop's categories,
# its book list and in-shop search, the category (Shopping tab) product list, product detail and
# the shop's own card.
# State: "sellers" (keyed sid), "productLabels" (a shop's categories lid with sub-categories lidTwo),
# "products" (keyed pid; shop sid, category tid/tidTwo, or for the Shopping tab cate and mainCate).
# Collecting a product is collect_coll type 2 (routes_recruit, state "collects").
from common import fail, num, ok
from routes_recruit import collect_of

PAGE_SIZE = 10
BOOK_KEYS = ("pid", "title", "img", "imgMini", "price", "oldPrice", "salesNum")
SELLER_KEYS = ("sid", "sname", "address", "img", "evalStar", "isOpen", "time", "sendUpPrices", "freight",
               "isFreight", "isInvoice", "isMinus", "salesNum", "remarks", "longAlt", "template")
# sort: 0 as seeded, 1 most sold, 2 cheapest first, 3 dearest first (BookList and AppConfig.SORTS5)
SORTS = {1: (lambda p: num(p.get("salesNum")), True), 2: (lambda p: float(p.get("price") or 0), False),
         3: (lambda p: float(p.get("price") or 0), True)}


def given(value):
    """A filter parameter that was really sent (not empty, not "0")."""
    return value not in (None, "", "0")


def seller(state, sid):
    return next((s for s in state.get("sellers", []) if str(s.get("sid")) == str(sid)), None)


def sort_page(items, params):
    """items in the order of params sort, then one 0-based pageIndex: (total, page)."""
    key = SORTS.get(num(params.get("sort")))
    if key:
        items = sorted(items, key=key[0], reverse=key[1])
    start = max(num(params.get("pageIndex")), 0) * PAGE_SIZE
    return len(items), items[start:start + PAGE_SIZE]


def rows(items):
    return [{k: p.get(k, "") for k in BOOK_KEYS} for p in items]


def matches(p, keywords):
    return not keywords or keywords.strip() in p.get("title", "")


def seller_list(state, params):
    """Shops of a category tid (and market ccid)."""
    tid, ccid = str(params.get("tid", "")), str(params.get("ccid", ""))
    items = [s for s in state.get("sellers", [])
             if str(s.get("tid")) == tid and (not ccid or str(s.get("ccid", ccid)) == ccid)]
    total, items = sort_page(items, {"pageIndex": params.get("pageIndex")})
    return ok({"total": total, "items": [{k: s.get(k, "") for k in SELLER_KEYS} for s in items]})


def label_list(state, params):
    """A shop's categories with their sub-categories."""
    items = [{"lid": l["lid"], "title": l["title"], "subitems": l.get("subitems", [])}
             for l in state.get("productLabels", []) if str(l.get("sid")) == str(params.get("sid"))]
    return ok({"items": items}) if items else fail("该店铺暂无分类")


def book_list(state, params):
    """A shop's products of category tid / sub-category tidTwo (each when sent), sorted and paged."""
    shop = seller(state, params.get("sid"))
    if shop is None:
        return fail("店铺不存在", 404)
    tid, two = params.get("tid"), params.get("tidTwo")
    items = [p for p in state.get("products", []) if str(p.get("sid")) == str(shop["sid"])
             and (not given(tid) or str(p.get("tid")) == tid) and (not given(two) or str(p.get("tidTwo")) == two)
             and matches(p, params.get("keywords"))]
    total, items = sort_page(items, params)
    return ok({"total": total, "pageIndex": num(params.get("pageIndex")), "pageSize": PAGE_SIZE,
               "productList": rows(items),
               "obj": {"sid": shop["sid"], "sname": shop["sname"], "sendUpPrices": shop.get("sendUpPrices", "0")}})


def in_cate(p, tid):
    return str(p.get("cate")) == str(tid) or str(p.get("mainCate")) == str(tid)


def search(state, params):
    """Keyword search in one shop (sid) or in one shopping category (tid)."""
    keywords = (params.get("keywords") or "").strip()
    if not keywords:
        return fail("请输入关键字")
    if given(params.get("sid")):
        items = [p for p in state.get("products", []) if str(p.get("sid")) == str(params["sid"])]
    else:
        items = [p for p in state.get("products", []) if in_cate(p, params.get("tid"))]
    total, items = sort_page([p for p in items if matches(p, keywords)], params)
    return ok({"total": total, "items": rows(items)})


def cate_list(state, params):
    """Products of a shopping category tid (a sub-category, or the whole category), sorted and paged."""
    items = [p for p in state.get("products", []) if in_cate(p, params.get("tid"))]
    total, items = sort_page(items, params)
    return ok({"total": total, "items": rows(items)})


def product_view(state, params):
    """One product with its shop's minimum order and hours, and whether uid has collected it."""
    p = next((x for x in state.get("products", []) if str(x.get("pid")) == str(params.get("pid"))), None)
    if p is None:
        return fail("商品不存在", 404)
    shop = seller(state, p.get("sid")) or {}
    coll = collect_of(state, params.get("uid") or None, p["pid"])
    obj = {k: p.get(k, "") for k in ("title", "img", "price", "oldPrice", "content", "brand", "spec", "shelfLife",
                                       "inventory")}
    obj.update({"pid": p["pid"], "sid": p["sid"], "sname": shop.get("sname", ""),
                "sendUpPrices": shop.get("sendUpPrices", "0"), "isOpen": num(shop.get("isOpen")),
                "isColl": "1" if coll else "0", "collectId": str(coll["id"]) if coll else "0",
                "link": "http://app.example/zswq/share/product/%s.html" % p["pid"]})
    recom = [{"pid": num(x["pid"]), "img": x.get("img", ""), "title": x.get("title", ""), "price": x.get("price", "")}
             for x in state.get("products", []) if x.get("sid") == p.get("sid") and x is not p][:4]
    return ok({"imgList": p.get("imgList", []), "obj": obj, "recomList": recom})


def seller_view(state, params):
    shop = seller(state, params.get("sid"))
    if shop is None:
        return fail("店铺不存在", 404)
    obj = {k: shop.get(k, "") for k in SELLER_KEYS + ("tel",)}
    return ok({"obj": obj})


ROUTES = {"storeSeller_list": seller_list, "storeProduct_labellist1": label_list, "storeProduct_booklist": book_list,
          "storeProduct_serach": search, "storeProduct_plist": cate_list, "storeProduct_view": product_view,
          "storeSeller_view": seller_view}
