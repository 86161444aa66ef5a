"""Stand-in for the app's MobiSoft server, which can't be had here: serves data.json on 127.0.0.1.

python3 stubs/server.py [PORT]   (default 8082; 0 takes a free port) prints the port, then serves
GET /MobiSoft/Pro_listByLablePage?id=&size=&brandId=&sourceId=&priceId=&page=  and
GET /MobiSoft/dataLable_getAllLableClassifyList; any other path answers 404.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == "/MobiSoft/dataLable_getAllLableClassifyList":
            body = {"data": DATA["labels"]}
        elif url.path == "/MobiSoft/Pro_listByLablePage":
            # A filter id of 0 keeps every product; any other keeps the products that carry it.
            products = [p for p in DATA["products"] if p["chid"] == query.get("id")
                        and all(query.get(k, "0") in ("0", str(p[k])) for k in ("brandId", "sourceId", "priceId"))]
            size, page = int(query.get("size", "12")), int(query.get("page", "1"))
            body = products[(page - 1) * size:page * size] if page > 0 else []
        else:
            self.send_error(404)
            return
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, format, *args):
        pass


server = HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8082), Handler)
print(server.server_port, flush=True)
server.serve_forever()
