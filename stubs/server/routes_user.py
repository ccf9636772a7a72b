# Stand-in server calls for login and the Me screens: sign-in (password and third party), account,
# password, coupons, lottery prizes, property bills, recharge, addresses.
import time

from common import fail, md5, num, ok, user_by_u, user_by_uid

OBJ_KEYS = ("uid", "u", "userName", "loginName", "password", "cellPhone", "logo", "email", "openid")
PAGE_SIZE = 10


def user_reply(user):
    """{obj, dbobj}: the shop user and the lottery user's code, as the app's UserBean reads them."""
    return {"obj": {k: user.get(k, "") for k in OBJ_KEYS}, "dbobj": {"code": user.get("code", "")}}


def login(state, params):
    name = params.get("loginName") or ""
    user = next((x for x in state.get("users", []) if name and name in (x.get("loginName"), x.get("cellPhone"))), None)
    if user is None:
        return fail("用户不存在")
    if user.get("password") != params.get("password"):
        return fail("密码错误")
    return ok(user_reply(user), msg="登录成功")


def third_login(state, params):
    openid = params.get("openid") or ""
    if not openid:
        return fail("授权失败")
    users = state.setdefault("users", [])
    user = next((x for x in users if x.get("openid") == openid), None)
    if user is None:
        uid = str(max([num(x.get("uid")) for x in users] or [0]) + 1)
        user = {"uid": uid, "u": "token-" + uid, "loginName": "", "userName": params.get("nickname") or "",
                "password": "", "cellPhone": "", "logo": params.get("profileImage") or "", "email": "",
                "openid": openid, "code": "c" + uid, "loginType": params.get("loginType")}
        users.append(user)
    return ok(user_reply(user), msg="登录成功")


def save_user(state, params):
    user = user_by_u(state, params.get("u"))
    if user is None:
        return fail("请先登录", code=302)
    for key in ("userName", "email", "logo", "cellPhone"):
        if params.get(key) is not None:
            user[key] = params[key]
    return ok(user_reply(user), msg="保存成功")


def head(state, params):
    user = user_by_uid(state, params.get("uid"))
    upload = params.get("head")
    if user is None:
        return fail("请先登录", code=302)
    if not isinstance(upload, tuple) or not upload[1]:
        return fail("请选择图片")
    user["logo"] = "http://img.example/head/" + upload[0]
    state.setdefault("uploads", []).append({"uid": user["uid"], "name": upload[0], "size": len(upload[1])})
    return ok({"logo": user["logo"]})


def change_pwd(state, params):
    user = user_by_u(state, params.get("u"))
    if user is None:
        return fail("请先登录", code=302)
    pwd, again = params.get("newpassword") or "", params.get("repassword") or ""
    if not pwd or pwd != again:
        return fail("两次密码不一致")
    if pwd == md5(""):
        return fail("请输入密码")
    user["password"] = pwd
    return ok(user_reply(user), msg="修改成功")


def coupons(state, params):
    user = user_by_u(state, params.get("u"))
    if user is None:
        return fail("请先登录", code=302)
    status = num(params.get("type"), 1)
    mine = [c for c in state.get("coupons", []) if c["uid"] == user["uid"] and c["status"] == status]
    start = max(num(params.get("pageIndex")), 0) * PAGE_SIZE
    # type 1: any shop, else only shop sid; lastSum: the shop minimum the coupon needs (settlement)
    items = [dict({k: c[k] for k in ("id", "sum", "remarks", "endTime")}, type=c.get("type", 1), sid=c.get("sid", 0),
                  lastSum=c.get("lastSum")) for c in mine[start:start + PAGE_SIZE]]
    return ok({"items": items, "pageSize": PAGE_SIZE})


def list_prize(state, params):
    if not user_by_uid(state, params.get("uid")):
        return fail("请先登录", code=302)
    mine = sorted((p for p in state.get("prizes", []) if p["uid"] == str(params["uid"])),
                  key=lambda p: (p["addTime"], num(p["ID"])), reverse=True)  # newest first
    start = (max(num(params.get("pgnm"), 1), 1) - 1) * PAGE_SIZE
    items = [{k: p[k] for k in ("ID", "prizeName", "addTime")} for p in mine[start:start + PAGE_SIZE]]
    reply = ok({"items": items})
    reply["tnum"] = len(mine)
    return reply


def view_prize(state, params):
    uid, pid = str(params.get("uid")), num(params.get("userPrizeId"))
    prize = next((p for p in state.get("prizes", []) if p["uid"] == uid and p["ID"] == pid), None)
    if prize is None:
        return fail("奖品不存在")
    return ok({k: prize[k] for k in ("prizeName", "verifyCode", "addTime", "tel")})


def req_data(state, params):
    if params.get("action") != "listRechargeSetMeal":
        return fail("unknown action " + str(params.get("action")), code=404)
    acode = params.get("acode") or "1"
    return ok({"items": [{k: m[k] for k in ("smTitle", "smId", "smMoney", "smScore")}
                         for m in state.get("rechargeSetMeals", []) if str(m.get("acode")) == acode]})


def bills(state, params):
    user = user_by_u(state, params.get("u"))
    if user is None:
        return fail("请先登录", code=302)
    keys = ("room", "ownerName", "totalPrice", "startDate", "endDate", "status")
    return ok({"items": [{k: b[k] for k in keys} for b in state.get("estateBills", []) if b["uid"] == user["uid"]]})


def addresses(state, params):
    if not user_by_uid(state, params.get("uid")):
        return fail("请先登录", code=302)
    mine = [a for a in state.get("addresses", []) if a["uid"] == str(params["uid"])]
    if params.get("isDef") not in (None, ""):
        mine = [a for a in mine if str(a["isDef"]) == params["isDef"]]
    return ok({"items": [{k: a[k] for k in ("aid", "userName", "cellPhone", "address", "isDef")} for a in mine]})


def money(state, params):
    user = user_by_u(state, params.get("u"))
    if user is None:
        return fail("请先登录", code=302)
    balance = state.get("balances", {}).get(user["uid"], 0)
    return ok({"money": balance, "points": str(balance)})


def recharge_list(state, params):
    return ok({"items": [{"rid": r["rid"], "price": r["price"]} for r in state.get("rechargeAmounts", [])]})


def recharge_submit(state, params):
    user = user_by_u(state, params.get("u"))
    if user is None:
        return fail("请先登录", code=302)
    amount = next((r for r in state.get("rechargeAmounts", []) if r["rid"] == params.get("rid")), None)
    if amount is None:
        return fail("请选择充值金额")
    orders = state.setdefault("rechargeOrders", [])
    key = "R%d%03d" % (int(time.time()), len(orders) + 1)
    orders.append({"key": key, "uid": user["uid"], "rid": amount["rid"], "price": amount["price"],
                   "payType": num(params.get("payType"), 1), "status": "unpaid"})
    return ok({"key": key, "price": amount["price"]}, msg="订单已提交，请完成支付")


ROUTES = {
    "user_login": login, "user_thirdlogin": third_login,
    "user_save": save_user, "user_head": head, "user_changePwd": change_pwd,
    "coupons_mylist": coupons, "luckyWheel_listPrize": list_prize, "luckyWheel_viewPrize": view_prize,
    "reqData": req_data, "estateBill_list": bills, "address_list": addresses,
    "baseData_money": money, "recharge_list": recharge_list, "recharge_submit": recharge_submit,
}
