#!/usr/bin/env bash
# Unpacks the aars that Maven copied, puts their classes on the classpath, and has Debian's aapt
# make R for the app and every library package, and the resource package that Robolectric reads.
set -euo pipefail
B=$1
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/aar" "$B/classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools"
res=() pkgs=()
for a in "$B"/aars/*.aar; do
  d="$B/aar/$(basename "$a" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$B/classes"
    if [ -d "$d/res" ]; then
      # the libraries were written for aapt2: three rewrites make them readable by aapt 1
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
      sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' "$d/res/values/values.xml" 2>/dev/null || true
    fi
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" -I "$FW" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$B/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.garvatec.swen
P
# the backend stand-in's own certificate, and the settings host mapped to this machine
[ -f "$B/standin.jks" ] || keytool -genkeypair -keyalg RSA -keysize 2048 -validity 3650 -alias standin \
  -dname CN=app.settings-host.example -ext SAN=dns:app.settings-host.example,dns:localhost \
  -keystore "$B/standin.jks" -storepass changeit -keypass changeit -storetype JKS 2>/dev/null
printf '127.0.0.1 localhost app.settings-host.example\n' > "$B/hosts"
