# Stand-in server calls for the app's start: push/help settings, update check, city by location.
import re

from common import fail, ok

PROMPT_KEYS = ("bd_pushkey", "helpline", "chongzhitishi_up", "chongzhitishi_down", "is_qq", "is_push", "qq_groupkey")


def prompt(state, params):
    settings = state.get("settings", {})
    return ok({k: settings.get(k, "") for k in PROMPT_KEYS})


def version_tuple(ver):
    parts = [int(x) for x in re.findall(r"\d+", str(ver))]
    while parts and parts[-1] == 0:
        parts.pop()
    return tuple(parts)


def check_ver(state, params):
    version = state.get("version") or {}
    if version.get("link") and version_tuple(params.get("ver", "0")) < version_tuple(version.get("ver", "0")):
        return ok({"link": version["link"], "msg": version.get("msg", ""), "flag": int(version.get("flag", 0))})
    return ok({})


def location(state, params):
    cities = state.get("cities") or []
    if not cities:
        return fail("no city", code=404)
    name = (params.get("cityName") or "").strip().rstrip("市")
    city = next((c for c in cities if name and c.get("title", "").rstrip("市") == name), None)
    if city is None:
        try:
            lng, lat = (float(x) for x in params.get("longAlt", "").split(","))
        except ValueError:
            lng, lat = cities[0]["longitude"], cities[0]["latitude"]
        city = min(cities, key=lambda c: (c["longitude"] - lng) ** 2 + (c["latitude"] - lat) ** 2)
    return ok({"cid": int(city["cid"])})


ROUTES = {"prompt": prompt, "baseData_checkVer": check_ver, "baseData_location": location}
