#!/usr/bin/env bash
# The start command (README, "Start the app"): builds, then runs start.AppHost (src/test/java), which starts the
# server stand-in and the app under Robolectric and plays the user's lines from standard input.
# An argument gives the phone's screen as Robolectric qualifiers (e.g. h800dp).
# Maven gets no standard input (its exec steps would swallow the lines); java reads them.
set -eu
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt </dev/null
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djavax.net.ssl.trustStore=target/stub-trust.p12 \
  -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12 \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" start.AppHost "$@"
