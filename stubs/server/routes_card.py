# Stand-in server calls for card merchants (qicai_*), the nanny check (infoBabySitter_*), the
# lucky wheel (luckyWheel_*, baseData_point) and the lottery bet records (ndbGet_betListym).
import math
import time

from common import fail, num, ok, user_by_u, user_by_uid

PAGE_SIZE = 10
SERVICE_TYPES = {1: "月嫂", 2: "育儿嫂", 3: "家政", 4: "护工"}


def page_index(items, params):
    """The slice for 0-based pageIndex, 10 rows a page."""
    n = max(num(params.get("pageIndex"), 0), 0)
    return items[n * PAGE_SIZE:(n + 1) * PAGE_SIZE]


def listing(items, params):
    rows = page_index(items, params)
    data = {"total": len(items)}
    if rows:  # the app treats a missing items key as an empty page
        data["items"] = rows
    return ok(data)


# ---- card merchants ----

def card(state, card_id):
    return next((c for c in state.get("cards", []) if str(c["cardId"]) == str(card_id)), None)


def card_list(state, params):
    return ok({"items": [{"cardId": c["cardId"], "img": c["img"]} for c in state.get("cards", [])]})


def activities_of(state, card_id):
    rows = [a for a in state.get("cardActivities", []) if str(a["cardId"]) == str(card_id)]
    return sorted(rows, key=lambda a: a["time"], reverse=True)


def activity_list(state, params):
    if card(state, params.get("cardId")) is None:
        return fail("卡不存在", 404)
    return listing(activities_of(state, params.get("cardId")), params)


def activity_view(state, params):
    act = next((a for a in state.get("cardActivities", []) if str(a["activityId"]) == str(params.get("acId"))), None)
    return ok({"link": act["link"]}) if act else fail("活动不存在", 404)


def latest_activity(state, params):
    rows = activities_of(state, params.get("cardId"))
    return ok({"obj": rows[0]}) if rows else fail("暂无活动", 404)


def card_link(key):
    def handler(state, params):
        c = card(state, params.get("sid"))
        return ok({"link": c[key]}) if c else fail("卡不存在", 404)
    return handler


def lng_lat(text):
    try:
        lng, lat = (float(x) for x in str(text).split(","))
        return lng, lat
    except ValueError:
        return None


def distance(a, b):
    """Metres between two (lng, lat) points."""
    lat1, lat2 = math.radians(a[1]), math.radians(b[1])
    h = math.sin((lat2 - lat1) / 2) ** 2 + math.cos(lat1) * math.cos(lat2) * math.sin(math.radians(b[0] - a[0]) / 2) ** 2
    return 2 * 6378137 * math.asin(math.sqrt(h))


def merchant_list(state, params):
    key = (params.get("keyword") or "").strip()
    rows = [m for m in state.get("cardMerchants", []) if not key or key in m["sname"] or key in m["address"]]
    here = lng_lat(params.get("longAlt"))
    if here:  # nearest first
        rows = sorted(rows, key=lambda m: distance(here, lng_lat(m["longAlt"])))
    return listing(rows, params)


def merchant_view(state, params):
    m = next((m for m in state.get("cardMerchants", []) if str(m["sid"]) == str(params.get("sid"))), None)
    return ok({"link": m["link"]}) if m else fail("商户不存在", 404)


# ---- nanny check ----

def sitter_advert(state, params):
    ads = [a for a in state.get("sitterAds", []) if str(a.get("adType")) == str(params.get("adType"))]
    return ok({"items": [{"img": a["img"]} for a in ads]})


def open_cities(state, params):
    return ok({"items": [{"title": c["title"], "cid": c["cid"]} for c in state.get("sitterCities", [])]})


def open_areas(state, params):
    areas = [a for a in state.get("sitterAreas", []) if str(a["cityId"]) == str(params.get("cid"))]
    return ok({"items": [{"title": a["title"], "cid": a["cid"]} for a in areas]})


REPORT_FIELDS = ("identityNo", "userName", "gender", "address", "startTime", "endTime", "serviceAddress", "type",
                 "employer", "empGender", "empIdentityNo", "empPhone", "primaryPisdemeanor", "detailPisdemeanor",
                 "suspiciousMisdemeanor")


def sitter_report(state, params):
    missing = [k for k in REPORT_FIELDS if not (params.get(k) or "").strip()]
    if missing:
        return fail("请填写完整：" + ",".join(missing))
    if params["gender"] not in ("0", "1") or params["empGender"] not in ("0", "1"):
        return fail("性别不正确")
    state.setdefault("sitterReports", []).append({k: params[k].strip() for k in REPORT_FIELDS})
    return ok({}, msg="举报已提交")


def sitter_search(state, params):
    identity = (params.get("identity") or "").strip()
    if not identity:
        return fail("请输入证件号码")
    reports = [r for r in state.get("sitterReports", []) if r["identityNo"].upper() == identity.upper()]
    if not reports:
        return ok({"status": "0"})
    last = reports[-1]
    items = [{"title": "劣迹记录 %d" % (i + 1), "time": r["startTime"] + " 至 " + r["endTime"],
              "employer": r["employer"], "type": SERVICE_TYPES.get(num(r["type"]), "其他"),
              "primaryPisdemeanor": r["primaryPisdemeanor"], "detailPisdemeanor": r["detailPisdemeanor"],
              "serviceAddress": r["serviceAddress"], "empIdentityNo": r["empIdentityNo"], "empPhone": r["empPhone"],
              "suspiciousMisdemeanor": r["suspiciousMisdemeanor"]} for i, r in enumerate(reports)]
    return ok({"status": "1", "items": items,
               "obj": {"userName": last["userName"], "gender": "男" if last["gender"] == "0" else "女",
                       "address": last["address"], "identityNo": last["identityNo"]}})


# ---- lucky wheel ----

def points_of(state, uid):
    return num(state.setdefault("userPoints", {}).get(str(uid)), 0)


def turn_list(state, params):
    wheel = state.get("luckyWheel", {})
    return ok({k: wheel[k] for k in ("nowPrize", "nextPrize") if wheel.get(k)})


def base_point(state, params):
    user = user_by_u(state, params.get("u"))
    if user is None:
        return fail("请先登录", 401)
    return ok({"point": str(points_of(state, user["uid"]))})


def reduce_score(state, params):
    user = user_by_uid(state, params.get("uid"))
    if user is None:
        return fail("请先登录", 401)
    prize = state.get("luckyWheel", {}).get("nowPrize")
    if not prize or str(prize["prizeId"]) != str(params.get("prizeId")):
        return fail("本时间段没有抽奖", 404)
    cost, have = num(prize.get("socres")), points_of(state, user["uid"])
    if have < cost:
        return fail("积分不足，抽奖需要%d积分" % cost)
    state["userPoints"][str(user["uid"])] = have - cost
    # the draw: the next outcome of the pool ("2" wins, "1" loses), round and round
    pool = state.get("luckyWheelPool") or ["1"]
    turns = state.setdefault("luckyWheelTurns", [])
    win = str(pool[len(turns) % len(pool)])
    turn = {"userPrizeId": len(turns) + 1, "uid": str(user["uid"]), "prizeId": prize["prizeId"],
            "title": prize["title"], "verifyCode": "v%d-%d" % (len(turns) + 1, prize["prizeId"]),
            "tel": prize.get("tel", ""), "winStatus": win, "verified": False}
    turns.append(turn)
    return ok({"userPrizeId": turn["userPrizeId"], "verifyCode": turn["verifyCode"], "winStatus": win})


def verify_score(state, params):
    turn = next((t for t in state.get("luckyWheelTurns", []) if str(t["userPrizeId"]) == str(params.get("userPrizeId"))), None)
    if turn is None or turn["uid"] != str(params.get("uid")) or turn["verifyCode"] != params.get("verifyCode"):
        return fail("校验失败")
    if turn["verified"]:
        return fail("已校验")
    turn["verified"] = True
    if turn["winStatus"] == "2":
        # a win joins the user's prizes (luckyWheel_listPrize / _viewPrize, routes_user.py)
        prizes = state.setdefault("prizes", [])
        prizes.append({"ID": max([num(p["ID"]) for p in prizes] + [0]) + 1, "uid": turn["uid"],
                       "prizeName": turn["title"], "verifyCode": turn["verifyCode"],
                       "addTime": time.strftime("%Y-%m-%d %H:%M"), "tel": turn["tel"]})
        return ok({"winStatus": "2"}, msg="恭喜您抽中" + turn["title"])
    return ok({"winStatus": turn["winStatus"]}, msg="很遗憾，没有抽中")


# ---- lottery bet records ----

def bet_list(state, params):
    if user_by_uid(state, params.get("uid")) is None:
        return fail("请先登录", 401)
    rows = [b for b in state.get("klsfBets", []) if str(b["uid"]) == str(params.get("uid"))]
    return ok({"items": [{k: v for k, v in b.items() if k != "uid"} for b in sorted(rows, key=lambda b: b["dt"], reverse=True)]})


ROUTES = {
    "qicai_cardlist": card_list, "qicai_activitylist": activity_list, "qicai_activityview": activity_view,
    "qicai_lastestactivity": latest_activity, "qicai_money": card_link("balanceLink"),
    "qicai_moneyDetail": card_link("detailLink"), "qicai_merchantlist": merchant_list,
    "qicai_merchantview": merchant_view,
    "infoBabySitter_advert": sitter_advert, "infoBabySitter_city": open_cities, "infoBabySitter_area": open_areas,
    "infoBabySitter_report": sitter_report, "infoBabySitter_search": sitter_search,
    "luckyWheel_turnList": turn_list, "baseData_point": base_point, "luckyWheel_reduceScore": reduce_score,
    "luckyWheel_verifyScore": verify_score, "ndbGet_betListym": bet_list,
}
