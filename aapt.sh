#!/usr/bin/env bash
# Run by Maven before compiling: unpacks each AAR that maven-dependency-plugin copied to
# target/aars, puts its classes into target/classes, and links the app's and the AARs' resources
# with Debian's aapt into R (target/r) and target/resources.ap_, which Robolectric loads.
set -e
cd "$(dirname "$0")/target"
rm -rf aar r && mkdir -p aar r classes
res=() pkgs=()
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d classes -x 'META-INF/*'; fi
  done
  if [ -d "$d/res" ]; then
    # This aapt rejects <id name=.../> in values files.
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
