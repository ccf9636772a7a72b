# Helpers for the stand-in server's route modules (routes_*.py).
import hashlib


def ok(data=None, msg="ok"):
    """A success reply; data defaults to {} (callers parse data, so never null)."""
    return {"code": 200, "msg": msg, "data": {} if data is None else data}


def fail(msg, code=400):
    """A failure reply; the app branches only on code 200 and shows msg."""
    return {"code": code, "msg": msg}


def num(value, default=0):
    try:
        return int(value)
    except (TypeError, ValueError):
        return default


def page(items, params):
    """The slice of items for params page/pageNo (1-based) and pageSize/size (default 10)."""
    n = max(num(params.get("page") or params.get("pageNo"), 1), 1)
    size = max(num(params.get("pageSize") or params.get("size"), 10), 1)
    return items[(n - 1) * size:n * size]


def user_by_u(state, u):
    """The user whose token u matches, or None."""
    return next((x for x in state.get("users", []) if u and x.get("u") == u), None)


def user_by_uid(state, uid):
    """The user with this uid (compared as strings), or None."""
    return next((x for x in state.get("users", []) if uid not in (None, "") and str(x.get("uid")) == str(uid)), None)


def md5(s):
    return hashlib.md5(s.encode("utf-8")).hexdigest()
