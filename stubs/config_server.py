#!/usr/bin/env python3
"""Stand-in for the app's config server, which can't be had: serves on 127.0.0.1:8765, at
/config.txt, the line given as its argument, e.g. "a,b,c,d,e,0" (five values, then a status)."""
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

LINE = sys.argv[1].encode()


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path != "/config.txt":
            self.send_error(404)
            return
        self.send_response(200)
        self.send_header("Content-Length", str(len(LINE)))
        self.end_headers()
        self.wfile.write(LINE)


HTTPServer(("127.0.0.1", 8765), Handler).serve_forever()
