#!/usr/bin/env bash
# Installs what the build needs from Debian's packages: aapt, the framework resources it links
# against, and unzip for the AARs. Safe to run again.
set -euo pipefail
missing=()
for pkg in aapt android-framework-res unzip; do
    dpkg -s "$pkg" >/dev/null 2>&1 || missing+=("$pkg")
done
if [ ${#missing[@]} -gt 0 ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${missing[@]}"
fi
