#!/bin/sh
# Builds the stand-in for libtokenid (TokenID's native library) into stubs/native/build/.
set -e
cd "$(dirname "$0")"
JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p build
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
	-o build/libtokenid.so tokenid.c
