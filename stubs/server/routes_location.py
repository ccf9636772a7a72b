# Stand-in server calls for city, business area, community and market choice.
import math

from common import fail, num, ok

HOT_KEY = "热门"
MARKET_RANGE_KM = 10


def city_item(c):
    return {k: c.get(k) for k in ("cid", "title", "code", "longitude", "latitude")}


def cities(state, params):
    """Hot cities first, then one group per initial letter of the pinyin, A to Z."""
    all_cities = state.get("cities") or []
    pinyin = state.get("cityPinyin") or {}
    hot = [c for cid in state.get("hotCities") or [] for c in all_cities if c["cid"] == cid]
    groups = {}
    for c in all_cities:
        py = c.get("pinyin") or pinyin.get(str(c["cid"])) or "#"
        groups.setdefault(py[0].upper(), []).append((py, c))
    items = [{"key": HOT_KEY, "list": [city_item(c) for c in hot]}] if hot else []
    for key in sorted(groups):
        items.append({"key": key, "list": [city_item(c) for _, c in sorted(groups[key], key=lambda x: x[0])]})
    return ok({"items": items})


def bus_areas(state, params):
    cid = num(params.get("cid"), -1)
    items = [{"baid": a["baid"], "title": a["title"], "content": a.get("content", "")}
             for a in state.get("cityBusAreas") or [] if a["cid"] == cid]
    return ok({"items": items})


def communities(state, params):
    baid = num(params.get("baid"), -1)
    items = [{"ccid": c["ccid"], "title": c["title"]} for c in state.get("cityCommunities") or [] if c["baid"] == baid]
    return ok({"items": items})


def km(lng1, lat1, lng2, lat2):
    x = math.radians(lng2 - lng1) * math.cos(math.radians((lat1 + lat2) / 2))
    y = math.radians(lat2 - lat1)
    return math.hypot(x, y) * 6371


def megamalls(state, params):
    """Markets within MARKET_RANGE_KM of longAlt ("lng,lat"), nearest first."""
    try:
        lng, lat = (float(x) for x in params.get("longAlt", "").split(","))
    except ValueError:
        return fail("longAlt must be lng,lat")
    near = [m for m in state.get("megamalls") or [] if km(lng, lat, m["longitude"], m["latitude"]) <= MARKET_RANGE_KM]
    near.sort(key=lambda m: km(lng, lat, m["longitude"], m["latitude"]))
    return ok({"items": [{"mid": m["mid"], "title": m["title"], "address": m.get("address", ""),
                          "distance": round(km(lng, lat, m["longitude"], m["latitude"]), 2)} for m in near]})


ROUTES = {"baseData_city": cities, "baseData_cityBusArea": bus_areas, "baseData_cityCommunity": communities,
          "baseData_megamallslist": megamalls}
