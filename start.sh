#!/usr/bin/env bash
# Starts the backend replacement (stubs/server) on this machine's loopback, then the app under
# Robolectric from its launcher activity, with a console in place of the phone's screen.
set -euo pipefail
cd "$(dirname "$0")"
PORT=${SERVER_PORT:-8089}
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
CP="target/test-classes:target/classes:$(cat target/classpath.txt)"
java -cp "$CP" -Dserver.port="$PORT" -Dserver.store=target/server-store.json com.gartavan.server.Server >&2 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for _ in $(seq 50); do (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null && break; sleep 0.2; done
java -cp "$CP" ${JAVA_OPTS:-} -Dapi.base.url="http://localhost:$PORT" -Ddevice.dir=target/device -Drobolectric.usePreinstrumentedJars=false \
  -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote --add-opens=java.base/java.io=ALL-UNNAMED \
  com.gartavan.app.console.Console
