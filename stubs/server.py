#!/usr/bin/env python3
"""Stand-in server for the app's three remote APIs, which can't be had here.

It serves, on localhost, the endpoints that the app's screens call, under the paths of the three base
URLs: /api/ (Config.BASE_URL), /apis/ (Config.BASE_URL1, needs a bearer) and /ticket/
(Config.BASE_URL2, needs EncryptionApi's headers). Every answer is computed from the request and
from stubs/data.json; posted contacts, surveys, claims and profile changes are kept in memory for
the run and logged. Pictures point at the one placeholder PNG it serves under /img/.

    python3 stubs/server.py [port]     (default 8089)
"""
import datetime
import hashlib
import json
import os
import sys
from email import policy
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))
SCREET_KEY = "SCREET_KEY_PLACEHOLDER"
KONTAK, SURVEY = [], []


def ok(message="Sukses", **fields):
    return dict(api_status=1, api_message=message, **fields)


def gagal(message):
    return dict(api_status=0, api_message=message)


def teks(value, lang):
    return value.get(lang, value["id"]) if isinstance(value, dict) else value


def member(id_members):
    return next((m for m in DATA["member"] if m["id"] == id_members), None)


def tanpa_password(m):
    """The member as the app stores it, with the level reached by the mile points of its trips."""
    mile = sum(i["point_mile"] for i in riwayat(m["id"]))
    reached = max((lv for lv in DATA["level"] if lv["mile"] <= mile), key=lambda lv: lv["mile"])
    return dict({k: v for k, v in m.items() if k != "password"}, level_point=reached["nama"].capitalize())


def lintasan(id_lintasan):
    return next((l for l in DATA["lintasan"] if l["id"] == id_lintasan), None)


def riwayat(id_members):
    hasil = []
    for p in DATA["perjalanan"]:
        l = lintasan(p["id_lintasan"])
        if p["id_members"] == id_members and l:
            hasil.append(dict(no_tiket=p["no_tiket"], lintasan=l["nama"], tanggal_berangkat=p["tanggal_berangkat"],
                              jam_berangkat=p["jam_berangkat"], point_mile=l["point_mile"],
                              point_trip=l["point_trip"], tipe=p["tipe"]))
    return hasil


def level(jenis, nilai):
    """The next level above the points (or the top one), as (threshold, name)."""
    urut = sorted(DATA["level"], key=lambda lv: lv[jenis])
    berikut = next((lv for lv in urut if lv[jenis] > nilai), urut[-1])
    return berikut[jenis], berikut["nama"]


class Api:
    """One method per endpoint: (query and form values, request) -> JSON-able answer."""

    # Config.BASE_URL
    def login_member(self, p, req):
        m = next((m for m in DATA["member"] if m["email"] == p.get("email") and m["password"] == p.get("password")), None)
        return ok("Login berhasil", data=tanpa_password(m)) if m else gagal("Email atau password salah")

    def update_profile_member(self, p, req):
        m = member(p.int("id"))
        if not m:
            return gagal("Member tidak ditemukan")
        for key in ("nama", "jenis_kelamin", "no_hp", "email", "tempat_lahir", "tanggal_lahir", "alamat"):
            if not p.get(key):
                return gagal("Data %s kosong" % key)
            m[key] = p.get(key)
        req.log_message("profile of member %s changed: %s", m["id"], tanpa_password(m))
        return ok("Profil berhasil diubah", data=tanpa_password(m))

    def banner(self, p, req):
        b = DATA["banner"].get(p.get("kode"))
        if not b:
            return gagal("Banner tidak ditemukan")
        return ok(gambar=req.gambar(), keterangan=teks(b, p.get("lang")))

    def daftar(self, jenis, p, req, urutan=None):
        items = [dict(id=i["id"], nama=i["nama"], deskripsi=teks(i["deskripsi"], p.get("lang")), gambar=req.gambar())
                 for i in DATA[jenis]]
        if urutan:
            items.sort(key=lambda i: i[urutan[0]], reverse=urutan[1] == "desc")
        mulai = p.int("offset")
        return ok(data=items[mulai:mulai + p.int("limit", len(items))])

    def list_kapal(self, p, req):
        return self.daftar("kapal", p, req)

    def list_pelabuhan(self, p, req):
        kolom, _, arah = p.get("orderby", "pelabuhan.nama,asc").partition(",")
        return self.daftar("pelabuhan", p, req, (kolom.split(".")[-1], arah))

    def fasilitas(self, jenis, id_item, req):
        item = next((i for i in DATA[jenis] if i["id"] == id_item), None)
        if not item:
            return gagal("Data tidak ditemukan")
        return ok(data=[dict(nama=f, gambar=req.gambar()) for f in item["fasilitas"]])

    def list_fasilitas_kapal(self, p, req):
        return self.fasilitas("kapal", p.int("id_kapal"), req)

    def list_fasilitas_pelabuhan(self, p, req):
        return self.fasilitas("pelabuhan", p.int("id_pelabuhan"), req)

    def list_berita(self, p, req):
        lang, kata = p.get("lang"), p.get("keyword", "").lower()
        items = [dict(id=b["id"], judul=teks(b["judul"], lang), tanggal=b["tanggal"], gambar=req.gambar(),
                      konten=teks(b["konten"], lang)) for b in DATA["berita"]]
        return ok(data=[b for b in items if kata in b["judul"].lower()])

    def tambah_kontak(self, p, req):
        if not p.get("nama") or not p.get("pesan"):
            return gagal("Nama dan pesan harus diisi")
        KONTAK.append(p.values)
        req.log_message("contact message kept: %s", p.values)
        return ok("Pesan Anda sudah kami terima")

    def list_soal_survey(self, p, req):
        return ok(data=[dict(id=s["id"], soal=teks(s["soal"], p.get("lang"))) for s in DATA["soal_survey"]])

    def tambah_survey_pelanggan(self, p, req):
        try:
            jawaban = {j["id_soal"]: j["jawaban"] for j in json.loads(p.get("jawaban", "[]"))}
        except (ValueError, KeyError, TypeError):
            return gagal("Jawaban tidak terbaca")
        if not p.get("nama") or any(not jawaban.get(s["id"]) for s in DATA["soal_survey"]):
            return gagal("Semua pertanyaan harus dijawab")
        SURVEY.append(p.values)
        req.log_message("survey kept: %s", p.values)
        return ok("Terima kasih atas survei Anda")

    # Config.BASE_URL1
    def overview_point(self, p, req):
        if not member(p.int("id_members")):
            return gagal("Member tidak ditemukan")
        items = riwayat(p.int("id_members"))
        mile, trip = sum(i["point_mile"] for i in items), sum(i["point_trip"] for i in items)
        mile_max, mile_next = level("mile", mile)
        trip_max, trip_next = level("trip", trip)
        return ok(point_mile_value=mile, point_trip_value=trip, point_mile_max=str(mile_max),
                  point_trip_max=str(trip_max), point_mile_next_level=mile_next, point_trip_next_level=trip_next)

    def history_point(self, p, req):
        bulan = "%04d-%02d" % (p.int("tahun"), p.int("bulan"))
        tipe = p.get("tipe", "all")
        return ok(data=[i for i in riwayat(p.int("id_members"))
                        if i["tanggal_berangkat"].startswith(bulan) and tipe in ("all", i["tipe"])])

    def claim_point_tiket(self, p, req):
        if not member(p.int("id_members")):
            return gagal("Member tidak ditemukan")
        if not lintasan(p.int("id_lintasan")):
            return gagal("Lintasan tidak ditemukan")
        if not all(p.get(k) for k in ("no_tiket", "nama", "tanggal_berangkat", "jam_berangkat")) or not p.files.get("image"):
            return gagal("Data klaim belum lengkap")
        if any(t["no_tiket"] == p.get("no_tiket") for t in DATA["perjalanan"]):
            return gagal("Tiket sudah pernah diklaim")
        DATA["perjalanan"].append(dict(id_members=p.int("id_members"), no_tiket=p.get("no_tiket"),
                                       id_lintasan=p.int("id_lintasan"), tanggal_berangkat=p.get("tanggal_berangkat"),
                                       jam_berangkat=p.get("jam_berangkat"), tipe="klaim"))
        req.log_message("claim kept: %s with a %d-byte photo", p.values, len(p.files["image"]))
        return ok("Klaim tiket berhasil")

    # Config.BASE_URL2: bare arrays and objects
    def harbour(self, p, req):
        return DATA["harbour"]

    def destination(self, p, req):
        tujuan = [l["destination"] for l in DATA["lintasan"] if l["origin"] == p.int("origin")]
        return [dict(id=h["id"], code=h["code"], name=h["name"]) for h in DATA["harbour"] if h["id"] in tujuan]

    def vehicle(self, p, req):
        return DATA["vehicle"]

    def schedule(self, p, req):
        l = next((l for l in DATA["lintasan"]
                  if l["origin"] == p.int("origin") and l["destination"] == p.int("destination")), None)
        try:
            hari = datetime.date.fromisoformat(p.get("date", "")).weekday()
        except ValueError:
            return {}
        penumpang = p.int("total_dewasa") + p.int("total_anak")
        jadwal = sorted((j for j in DATA["jadwal"] if l and j["id_lintasan"] == l["id"]
                         and j["service_type"] == p.int("service_type") and p.int("service") in j["services"]
                         and hari in j["days"] and 0 < penumpang <= j["capacity"]), key=lambda j: j["time"])
        if not jadwal:
            return {}
        return dict(date=p.get("date"), schedules=[dict(time=j["time"], ship=j["ship"]) for j in jadwal])


class Params:
    """The query and form values of a request, and the files of a multipart body."""

    def __init__(self, req):
        url = urlsplit(req.path)
        self.values = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        self.files = {}
        body = req.rfile.read(int(req.headers.get("Content-Length", 0) or 0))
        kind = req.headers.get("Content-Type", "")
        if kind.startswith("application/x-www-form-urlencoded"):
            self.values.update({k: v[0] for k, v in parse_qs(body.decode("utf-8"), keep_blank_values=True).items()})
        elif kind.startswith("multipart/form-data"):
            message = BytesParser(policy=policy.default).parsebytes(b"Content-Type: " + kind.encode() + b"\r\n\r\n" + body)
            for part in message.iter_parts():
                name = part.get_param("name", header="content-disposition")
                if part.get_filename():
                    self.files[name] = part.get_payload(decode=True)
                else:
                    self.values[name] = part.get_payload(decode=True).decode("utf-8")

    def get(self, key, default=None):
        return self.values.get(key, default)

    def int(self, key, default=0):
        try:
            return int(self.values.get(key, default))
        except ValueError:
            return default


class Handler(BaseHTTPRequestHandler):
    API = Api()
    BASES = {"api": ("login_member", "update_profile_member", "banner", "list_kapal", "list_fasilitas_kapal",
                     "list_pelabuhan", "list_fasilitas_pelabuhan", "list_berita", "tambah_kontak",
                     "list_soal_survey", "tambah_survey_pelanggan"),
             "apis": ("overview-point", "history-point", "claim_point_tiket"),
             "ticket": ("harbour", "destination", "vehicle", "schedule")}

    def gambar(self):
        return "http://%s/img/placeholder.png" % self.headers.get("Host", "localhost")

    def send(self, code, body, kind="application/json"):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def izin(self, base):
        if base == "apis":
            return self.headers.get("Authorization", "").startswith("Bearer ") and len(self.headers["Authorization"]) > 7
        if base == "ticket":
            waktu = self.headers.get("X-Authorization-Time", "")
            token = hashlib.sha256((SCREET_KEY + waktu).encode("utf-8")).hexdigest()
            return self.headers.get("Referer") == SCREET_KEY and self.headers.get("X-Authorization-Token") == token
        return True

    def handle_one(self):
        parts = urlsplit(self.path).path.strip("/").split("/")
        if parts == ["img", "placeholder.png"]:
            return self.send(200, open(os.path.join(HERE, "placeholder.png"), "rb").read(), "image/png")
        if len(parts) != 2 or parts[1] not in self.BASES.get(parts[0], ()):
            return self.send(404, gagal("Tidak ditemukan"))
        if not self.izin(parts[0]):
            return self.send(401, gagal("Tidak diizinkan"))
        self.send(200, getattr(self.API, parts[1].replace("-", "_"))(Params(self), self))

    do_GET = do_POST = handle_one


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    server = ThreadingHTTPServer(("localhost", port), Handler)
    print("stub server on http://localhost:%d" % port, flush=True)
    server.serve_forever()
