#!/usr/bin/env bash
# The start command (README, "Start the app"): builds, then runs host.Main on the test class path with
# standard input passed through. Java options go before it: bash host/run.sh -Dhost.port=0
set -euo pipefail
cd "$(dirname "$0")/.."
log=$(mktemp)
# a second terminal (-Dhost.server=...) runs on the classes the first one built and still uses: no rebuild under it
if [[ " $* " == *" -Dhost.server="* && -f target/host.classpath ]]; then
  :
elif ! mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test \
    -Dmdep.outputFile=target/host.classpath </dev/null >"$log" 2>&1; then
  cat "$log" >&2
  exit 1
fi
rm -f "$log"
cp=target/test-classes:target/classes:$(tr ':' '\n' < target/host.classpath | grep -v '\.aar$' | paste -sd: -)
exec java -Xmx3g -Djava.awt.headless=true -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED "$@" -cp "$cp" host.Main
