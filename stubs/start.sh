#!/usr/bin/env bash
# Starts the built installer on the stand-ins, after `mvn package`:
# a fresh home under target/ whose .minecraft/bin/minecraft.jar is packed from stubs/minecraft (stand-in for the game),
# and stubs/ModHost.java on port 8000 serving Dorvirel.zip packed from stubs/Dorvirel (stand-in for the archives' host).
set -eu
cd "$(dirname "$0")/.."
home="$PWD/target/stub-home"
rm -rf "$home" target/stub-host
mkdir -p "$home/.minecraft/bin" target/stub-host
jar cfM "$home/.minecraft/bin/minecraft.jar" -C stubs/minecraft .
jar cfM target/stub-host/Dorvirel.zip -C stubs/Dorvirel .
java stubs/ModHost.java 8000 target/stub-host &
host=$!
trap 'kill $host' EXIT
java -Duser.home="$home" -jar target/dorvirel-installer.jar
