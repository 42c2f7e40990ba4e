#!/usr/bin/env bash
# Runs kotlinc (java ARGS...) into a folder of its own, then copies the classes into CLASSES_DIR.
# usage: kotlinc.sh CLASSES_DIR JAVA_ARGS...
set -euo pipefail
classes=$1; shift
out=$(dirname "$classes")/kotlin-classes
rm -rf "$out" && mkdir -p "$out"
java "$@" -d "$out"
cp -r "$out"/. "$classes"/
