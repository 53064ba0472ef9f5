# Stand-in for the app's web service on 127.0.0.1:443: `python3 stubs/server.py [CMD...]` from the project root.
import base64, hashlib, hmac, http.server, json, secrets, ssl, subprocess, sys, threading, urllib.parse

KEY = b'vin01-app-key'  # MainActivity.theAPI
TABLE = json.load(open('stubs/customs.json', encoding='utf-8'))
tokens = set()


def claims(jwt):
    signed, _, sig = jwt.rpartition('.')
    mac = base64.urlsafe_b64encode(hmac.digest(KEY, signed.encode(), hashlib.sha256)).rstrip(b'=')
    if signed and hmac.compare_digest(sig.encode(), mac):
        return json.loads(base64.urlsafe_b64decode(signed.split('.')[1] + '=='))


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        path, _, query = self.path.partition('?')
        query = dict(urllib.parse.parse_qsl(query))
        signed, body = claims(query.get('token', '')), None
        if path == '/v2/getToken.php' and signed:
            body = {'token': secrets.token_hex(16)}
            tokens.add(body['token'])
        elif path == '/v2/customs.php' and query.get('token') in tokens and query.get('vin'):
            rows = TABLE.get(query['vin'], [])
            body = {'code': 200 if rows else 404, 'simpleTable': [{'label': l, 'value': v} for l, v in rows]}
        elif path == '/v2/saveVin.php' and signed:
            with open('stubs/tmp/saved.txt', 'a', encoding='utf-8') as saved:
                saved.write(f"{signed['vin']}\t{signed['plate']}\t{signed['source']}\n")
            body = {'code': 200}
        self.send_response(200 if body else 403)
        self.end_headers()
        self.wfile.write(json.dumps(body or {'code': 403}).encode())


subprocess.run('mkdir -p stubs/tmp && cd stubs/tmp && rm -f trust.p12 && openssl req -x509 -newkey rsa:2048 -nodes'
               ' -keyout key.pem -out cert.pem -subj /CN=app-service.example -addext subjectAltName=DNS:app-service.example'
               ' 2>/dev/null && keytool -importcert -noprompt -file cert.pem -keystore trust.p12 -storepass changeit >/dev/null',
               shell=True, check=True)
server = http.server.ThreadingHTTPServer(('127.0.0.1', 443), Handler)
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain('stubs/tmp/cert.pem', 'stubs/tmp/key.pem')
server.socket = context.wrap_socket(server.socket, server_side=True)
if sys.argv[1:]:
    threading.Thread(target=server.serve_forever, daemon=True).start()
    sys.exit(subprocess.call(sys.argv[1:]))
server.serve_forever()
