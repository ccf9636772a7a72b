# Stand-in for the app's backend server (not the real one), for tests and runs on this machine.
#
# Run: python3 stubs/server/server.py [--port 80] [--bind 127.0.0.1]
# The app's hosts (*.example) point here through stubs/hosts (-Djdk.net.hosts.file).
#
# Routing is on the last path segment, whatever the host or prefix:
#   /zswq/api/baseData_checkVer, /api/x, /app/api/x -> "baseData_checkVer", "x", "x"
#   lottery form /?/app/mobile/prompt&k=v           -> "prompt" with params {k: v}
#   any path ending in .png/.jpg/.jpeg/.gif         -> a small grey PNG
# Params = query string merged with the body (urlencoded or multipart; a file part
# becomes (filename, bytes)).
#
# Each module of the app adds two files:
#   routes_<module>.py  ROUTES = {"callName": handler}; handler(state, params) returns a dict,
#                       usually common.ok(data) or common.fail(msg) (see common.py)
#   data/<module>.json  a JSON object seeding the state: top-level keys merge into one
#                       dict, lists under the same key are concatenated
# https:// calls are served the same on --tls-port (443) with the certificate in tls/.
# Test hooks: GET /__reset (reload the seed), GET /__state (whole state as JSON),
#             GET /__set?key=K&value=<json> (state[K] = value).
#             State key "__fail": a list of call names answered with HTTP 503.
import argparse, glob, importlib, json, os, re, ssl, struct, sys, threading, traceback, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, HERE)
sys.dont_write_bytecode = True  # no __pycache__ in the tree
IMAGE_EXT = (".png", ".jpg", ".jpeg", ".gif")
LOCK = threading.Lock()
STATE = {}
ROUTES = {}


def load_seed():
    state = {}
    for path in sorted(glob.glob(os.path.join(HERE, "data", "*.json"))):
        with open(path, encoding="utf-8") as f:
            for key, value in json.load(f).items():
                old = state.get(key)
                if isinstance(old, list) and isinstance(value, list):
                    state[key] = old + value
                elif isinstance(old, dict) and isinstance(value, dict):
                    state[key] = {**old, **value}
                else:
                    state[key] = value
    return state


def load_routes():
    for path in sorted(glob.glob(os.path.join(HERE, "routes_*.py"))):
        ROUTES.update(importlib.import_module(os.path.basename(path)[:-3]).ROUTES)


def png(width=8, height=8, rgb=(200, 200, 200)):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    rows = b"".join(b"\0" + bytes(rgb) * width for _ in range(height))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def parse_multipart(body, ctype):
    boundary = re.search(r'boundary="?([^";]+)"?', ctype).group(1).encode()
    params = {}
    for part in body.split(b"--" + boundary)[1:]:
        if part.startswith(b"--"):
            break
        head, _, data = part.partition(b"\r\n\r\n")
        data = data[:-2] if data.endswith(b"\r\n") else data
        head = head.decode("utf-8", "replace")
        name = re.search(r'[; ]name="([^"]*)"', head)
        filename = re.search(r'filename="([^"]*)"', head)
        if name:
            params[name.group(1)] = (filename.group(1), data) if filename else data.decode("utf-8", "replace")
    return params


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.handle_call(b"")

    def do_POST(self):
        self.handle_call(self.rfile.read(int(self.headers.get("Content-Length") or 0)))

    def handle_call(self, body):
        global STATE
        url = urlsplit(self.path)
        query = url.query
        if url.path.lower().endswith(IMAGE_EXT):
            return self.send(png(), "image/png")
        if query.startswith("/"):  # lottery form: /?/app/mobile/prompt&k=v
            call_path, _, query = query.partition("&")
        else:
            call_path = url.path
        name = call_path.rstrip("/").rsplit("/", 1)[-1]
        params = dict(parse_qsl(query, keep_blank_values=True))
        ctype = self.headers.get("Content-Type") or ""
        if ctype.startswith("multipart/form-data"):
            params.update(parse_multipart(body, ctype))
        elif body:
            params.update(parse_qsl(body.decode("utf-8", "replace"), keep_blank_values=True))
        if name in STATE.get("__fail", ()):  # calls that the tests fail as a broken network would
            self.send_error(503)
            return
        with LOCK:
            if name == "__reset":
                STATE = load_seed()
                reply = {"code": 200, "msg": "reset"}
            elif name == "__state":
                reply = STATE
            elif name == "__set":
                STATE[params["key"]] = json.loads(params["value"])
                reply = {"code": 200, "msg": "set"}
            elif name in ROUTES:
                try:
                    reply = ROUTES[name](STATE, params)
                except Exception as e:
                    traceback.print_exc()
                    reply = {"code": 500, "msg": "%s: %s" % (type(e).__name__, e)}
            else:
                reply = {"code": 404, "msg": "unknown call " + name}
            text = json.dumps(reply, ensure_ascii=False, default=str)
        self.send(text.encode("utf-8"), "application/json;charset=utf-8")

    def send(self, data, ctype):
        self.send_response(200)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    global STATE
    args = argparse.ArgumentParser(description="stand-in backend server")
    args.add_argument("--port", type=int, default=80)
    args.add_argument("--bind", default="127.0.0.1")
    args.add_argument("--tls-port", type=int, default=443, help="also serve https:// calls here (0: off)")
    opts = args.parse_args()
    STATE = load_seed()
    load_routes()
    server = ThreadingHTTPServer((opts.bind, opts.port), Handler)
    if opts.tls_port:  # the same calls over TLS, certificate tls/stub.crt (tests trust tls/stub-trust.p12)
        try:
            tls = ThreadingHTTPServer((opts.bind, opts.tls_port), Handler)
        except OSError as e:
            print("no https on port %d: %s" % (opts.tls_port, e), flush=True)
        else:
            context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
            context.load_cert_chain(os.path.join(HERE, "tls", "stub.crt"), os.path.join(HERE, "tls", "stub.key"))
            tls.socket = context.wrap_socket(tls.socket, server_side=True)
            threading.Thread(target=tls.serve_forever, daemon=True).start()
    print("stand-in server on %s:%d, %d calls" % (opts.bind, opts.port, len(ROUTES)), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
