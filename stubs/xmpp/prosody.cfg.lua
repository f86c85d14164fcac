-- The chat server of the start and the tests: Debian's prosody with this file (prosody --config stubs/xmpp/prosody.cfg.lua).
-- Loopback only, on our own client port (the one im.util.CommonUtil names), plain authentication, no server-to-server;
-- a replaced session ends with a bare <conflict/> (mod_bare_conflict, next to this file).
-- Its data (accounts, offline messages) lives in the directory XMPP_DATA names, one temp dir per run; the backend
-- stand-in registers each operator there at login (prosodyctl register), as the company's servers would.
run_as_root = true
data_path = ENV_XMPP_DATA
certificates = ENV_XMPP_DATA
pidfile = ENV_XMPP_DATA .. "/prosody.pid"
log = { { levels = { min = "warn" }, to = "file", filename = ENV_XMPP_DATA .. "/prosody.log" } }

interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
c2s_direct_tls_ports = {}
s2s_ports = {}
plugin_paths = { CFG_CONFIGDIR }
modules_enabled = { "roster", "saslauth", "disco", "ping", "offline", "bare_conflict" }
modules_disabled = { "s2s" }

authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

-- the virtual host the login answer hands out as hdimVhosts (stubs/backend/seed.json)
VirtualHost "im.chat.example"
