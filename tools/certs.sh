#!/usr/bin/env bash
# Makes the local API stand-in's TLS key pair (target/api-keystore.p12), a trust store holding its
# certificate (target/api-truststore.p12) and a hosts file that points the app's API hosts at this
# machine (target/hosts). The test JVM and the start command read the last two.
set -euo pipefail
T=target
mkdir -p "$T"
HOSTS="api.publisher.example www.publisher.example api.epaper.example api.viewstand.example www.viewstand.example
api.clipreader.example www.clipreader.example www.epubhost.example images.example cache.pagestore.example
api.newsstand.example www.newsstand.example www.bookshelf.example api.viewer.example api.newsportal.example
api.clipviewer.example api.bookshelf.example"
: > "$T/hosts"
for h in $HOSTS; do echo "127.0.0.1 $h" >> "$T/hosts"; done
if [ ! -f "$T/api-truststore.p12" ]; then
  san=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.publisher.example \
    -ext "SAN=${san%,}" -keystore "$T/api-keystore.p12" -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
  keytool -exportcert -alias api -keystore "$T/api-keystore.p12" -storepass changeit -file "$T/api.cer"
  keytool -importcert -alias api -file "$T/api.cer" -keystore "$T/api-truststore.p12" -storetype PKCS12 \
    -storepass changeit -noprompt
fi
