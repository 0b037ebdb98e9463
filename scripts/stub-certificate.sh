#!/usr/bin/env bash
# Build step: the server stand-in's certificate for localhost (target/stub-server.p12) and a trust store holding
# it (target/stub-trust.p12), which the test JVM and the start command trust through javax.net.ssl.trustStore.
set -eu
cd "$(dirname "$0")/../target"
[ -f stub-trust.p12 ] && exit 0
rm -f stub-server.p12 stub.crt
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -storepass changeit -keypass changeit -keystore stub-server.p12
keytool -exportcert -alias stub -storetype PKCS12 -storepass changeit -keystore stub-server.p12 -rfc -file stub.crt
keytool -importcert -noprompt -alias stub -file stub.crt -storetype PKCS12 -storepass changeit -keystore stub-trust.p12
