# Stand-in server calls for the main tabs: home ads and columns, contact link, sub-category lists,
# the user's QR code and shop.
from common import fail, ok, user_by_u

COLUMN_PLACES = ("columnList", "fiveColumnList", "moreColumnList")
CATE_KEYS = ("tid", "title", "type", "img")


def advert(state, params):
    """Ads of one adType (and market ccid), in seed order."""
    ad_type, ccid = str(params.get("adType", "")), str(params.get("ccid", ""))
    items = [{k: a.get(k) for k in ("type", "columnType", "sid", "pid", "link", "img")}
             for a in state.get("ads", [])
             if str(a.get("adType")) == ad_type and (not ccid or str(a.get("ccid")) == ccid)]
    return ok({"items": items})


def column(state, params):
    """Home columns by place: the category pager, the fixed block (at most 5) and the image rows."""
    data = {p: [] for p in COLUMN_PLACES}
    for c in sorted(state.get("columns", []), key=lambda c: c.get("sort", 0)):
        if c.get("place") in data:
            data[c["place"]].append({k: c.get(k) for k in CATE_KEYS})
    data["fiveColumnList"] = data["fiveColumnList"][:5]
    return ok(data)


def contact_us(state, params):
    link = (state.get("contact") or {}).get("link")
    return ok({"link": link}) if link else fail("暂无联系方式", 404)


def qr_code(state, params):
    user = user_by_u(state, params.get("u"))
    if user is None:
        return fail("请先登录", 401)
    qr = state.get("qrcode") or {}
    return ok({"link": qr.get("link", "") + str(user.get("code", user["uid"])),
               "title": qr.get("title", ""), "words": qr.get("words", ""), "img": user.get("logo", "")})


def shop_me(state, params):
    user = user_by_u(state, params.get("u"))
    if user is None:
        return fail("请先登录", 401)
    shop = next((s for s in state.get("shops", []) if str(s.get("uid")) == str(user["uid"])), None)
    return ok(shop) if shop else fail("您还没有开通店铺")


ROUTES = {"baseData_advert": advert, "baseData_column": column, "infoBase_contactUs": contact_us,
          "user_QRCode": qr_code, "shop_me": shop_me}
