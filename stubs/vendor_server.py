#!/usr/bin/env python3
"""Stand-in for the vendor's update and licence servers, for local tries only.

One small HTTPS server on 127.0.0.1:443 that answers for
  www.vendor.example, activation.vendor.example and the download servers of Util/CL_Servers.
- Update server: GET /UPGRADE/flowmemo.txt (version file, first line = version) and
  GET /DOWNLOADS/<name> (placeholder installers), served from stubs/www/; 404 for anything else.
- Licence server: GET /install.aspx?NAME=..&LICENCE=..&ID=..              -> COUNT=<int>;MAX=<int>
                  GET /install.aspx?ACTION=VERIFY&NAME=..&LICENCE=..&ID=.. -> STATUS=OK|EXPIRED|NOTOK
  This stand-in ALWAYS refuses: COUNT=99999;MAX=0 and STATUS=NOTOK.

On first start it generates, in stubs/gen/ (untracked): a self-signed certificate and key for those
host names, a Java trust store (PKCS12, made with keytool) holding the certificate, and a hosts file
for -Djdk.net.hosts.file. It then prints the JVM options to start the program against it.

Usage:  python3 stubs/vendor_server.py [--version 2025.0.0]
  --version X  serve X as the version file instead of stubs/www/UPGRADE/flowmemo.txt
               (a version higher than the program's makes the upgrade question appear).
Port 443 needs root (or CAP_NET_BIND_SERVICE).
"""
import argparse
import os
import ssl
import subprocess
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
WWW = os.path.join(HERE, "www")
GEN = os.path.join(HERE, "gen")
CERT = os.path.join(GEN, "cert.pem")
KEY = os.path.join(GEN, "key.pem")
TRUSTSTORE = os.path.join(GEN, "truststore.p12")
HOSTS = os.path.join(GEN, "hosts")
STOREPASS = "changeit"
# Keep in line with the URLs of Constants/CL_Constants and the servers of Util/CL_Servers
HOSTNAMES = ["www.vendor.example", "activation.vendor.example",
             "download1.vendor.example", "download2.vendor.example"]


def generate():
    if os.path.exists(CERT) and os.path.exists(KEY) and os.path.exists(TRUSTSTORE) and os.path.exists(HOSTS):
        return
    os.makedirs(GEN, exist_ok=True)
    for f in (CERT, KEY, TRUSTSTORE):
        if os.path.exists(f):
            os.remove(f)
    san = ",".join("DNS:" + h for h in HOSTNAMES)
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650",
                    "-keyout", KEY, "-out", CERT, "-subj", "/CN=" + HOSTNAMES[0],
                    "-addext", "subjectAltName=" + san], check=True, stderr=subprocess.DEVNULL)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "vendor-stand-in", "-file", CERT,
                    "-keystore", TRUSTSTORE, "-storetype", "PKCS12", "-storepass", STOREPASS],
                   check=True, stdout=subprocess.DEVNULL)
    with open(HOSTS, "w") as f:
        f.write("127.0.0.1 " + " ".join(HOSTNAMES) + "\n")


class Handler(BaseHTTPRequestHandler):
    version_override = None

    def send_body(self, code, body, ctype="text/plain"):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == "/install.aspx":
            query = parse_qs(url.query)
            if query.get("ACTION", [""])[0] == "VERIFY":
                return self.send_body(200, b"STATUS=NOTOK\n")
            return self.send_body(200, b"COUNT=99999;MAX=0\n")
        if url.path == "/UPGRADE/flowmemo.txt" and Handler.version_override:
            return self.send_body(200, (Handler.version_override + "\n").encode())
        if url.path == "/UPGRADE/flowmemo.txt" or url.path.startswith("/DOWNLOADS/"):
            name = url.path.split("/")[-1]
            folder = os.path.dirname(url.path).strip("/")
            local = os.path.join(WWW, folder, name)
            if name and not name.startswith(".") and os.path.isfile(local):
                with open(local, "rb") as f:
                    return self.send_body(200, f.read(), "application/octet-stream")
        self.send_body(404, b"Not found\n")


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the vendor's update and licence servers")
    parser.add_argument("--version", help="version to serve instead of stubs/www/UPGRADE/flowmemo.txt")
    args = parser.parse_args()
    Handler.version_override = args.version
    generate()
    server = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(CERT, KEY)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("Vendor stand-in on https://127.0.0.1:443 for " + ", ".join(HOSTNAMES))
    print("Served version: " + (args.version or "file " + os.path.join(WWW, "UPGRADE", "flowmemo.txt")))
    print("Start the program with these JVM options:")
    print("  -Djdk.net.hosts.file=%s -Djavax.net.ssl.trustStore=%s -Djavax.net.ssl.trustStorePassword=%s"
          % (HOSTS, TRUSTSTORE, STOREPASS))
    sys.stdout.flush()
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
