#!/usr/bin/env bash
# Starts the app (its LAUNCHER activity) under Robolectric outside surefire, prints the view tree
# and writes target/screens/launch.png.  usage: scripts/run-app.sh [ACTIVITY]
# ACTIVITY names another launcher entry by its class name, e.g. ExampleActivity (the example module).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -DskipTests test-compile dependency:build-classpath \
    -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test
# java.io opened for Robolectric's native graphics (BitmapFactory.decodeFile reaches into java.io.FileDescriptor)
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
    -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
    com.talsazo.hrd.AppLauncher "$@"
