#!/usr/bin/env bash
# Stand-in server's TLS key, made at build time: a key for every host in hosts, and a trust store
# that holds its certificate. Nothing binary is committed.
set -euo pipefail
dir="$1"
[ -f "$dir/trust.p12" ] && exit 0
here=$(cd "$(dirname "$0")" && pwd)
san=$(awk '{print "dns:" $2}' "$here/hosts" | paste -sd, -),ip:127.0.0.1
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=api.sdk-backend.example -ext "SAN=$san" \
    -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias server -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.cer"
keytool -importcert -noprompt -alias server -file "$dir/server.cer" \
    -keystore "$dir/trust.p12" -storetype PKCS12 -storepass changeit
