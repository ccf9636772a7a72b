# Stand-in server calls for the lottery sub-app (dbyh, lottery-api.example /?/app/...):
# update check, third-party login switches, profile, winning reminder.
from common import fail, ok, user_by_uid
from routes_start import version_tuple


def logged_in(state, params):
    """The user whose yhid and dbyh login code match, or None (the app then gets code 302)."""
    user = user_by_uid(state, params.get("yhid"))
    return user if user and params.get("code") and user.get("code") == params.get("code") else None


def version(state, params):
    """renew 1: up to date; 2: a newer version exists; 3: the sent version is below the minimum."""
    latest = (state.get("dbyh_version") or {}).get(params.get("type", ""))
    if not latest:
        return fail("unknown device type")
    sent = version_tuple(params.get("version", "0"))
    renew = "1"
    if sent < version_tuple(latest["min"]):
        renew = "3"
    elif sent < version_tuple(latest["ver"]):
        renew = "2"
    return ok({"renew": renew, "newurl": latest["newurl"]})


def morevalid(state, params):
    switch = state.get("dbyh_login_switch") or {}
    return ok({k: switch.get(k, "0") for k in ("qqcode", "wbcode", "wxcode")})


def myhome(state, params):
    user = logged_in(state, params)
    if user is None:
        return fail("请重新登录", 302)
    extra = (state.get("dbyh_users") or {}).get(str(user["uid"]), {})
    return ok({"uid": str(user["uid"]), "username": extra.get("username") or user.get("userName", ""),
               "mobile": user.get("cellPhone", ""), "img": user.get("logo", ""),
               "share_img": extra.get("share_img", "")})


def zjdhy(state, params):
    """The user's wins not yet reminded: their count and the latest title; they count as reminded after."""
    user = logged_in(state, params)
    if user is None:
        return fail("请重新登录", 302)
    wins = [w for w in state.get("dbyh_wins", []) if str(w["uid"]) == str(user["uid"]) and not w.get("reminded")]
    for w in wins:
        w["reminded"] = True
    return ok({"num": len(wins), "title": wins[-1]["title"] if wins else ""})


ROUTES = {"version": version, "morevalid": morevalid, "myhome": myhome, "zjdhy": zjdhy}
