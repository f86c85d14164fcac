#!/bin/sh
# The start: builds if needed, then runs the app under Robolectric with the backend stand-in in-process and the chat
# server (stubs/xmpp/run).
#   ./run-app.sh                         commands from stdin, one per line (e.g. launch, dump, text …, tap …)
#   ./run-app.sh "launch; wait; dump"    commands ';'-separated
# NOBUILD=1 skips the incremental build.
set -e
cd "$(dirname "$0")"
if [ -z "$NOBUILD" ] || [ ! -f target/launcher.args ]; then
  mvn -q -B test-compile
fi
if [ -n "$1" ]; then set -- "-Ddriver.commands=$1"; else set -- -Ddriver.stdin=true; fi
exec stubs/xmpp/run java @target/launcher.args "$@" org.junit.runner.JUnitCore com.gy.amobile.company.dev.AppDriver
