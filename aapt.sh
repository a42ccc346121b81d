#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path and makes
# R (final ids) and the resource table with Debian's aapt (v1), for the build and for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=$(realpath -m "${1:-target}")
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/res-ids/values
unpack() { # $1 = aar, $2 = folder for its classes
    local d=${1%.aar}
    if [ ! -d "$d" ]; then
        unzip -qo "$1" -d "$d"
        [ -d "$d/res" ] && python3 aapt-fix.py "$d/res"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; }; done
    return 0
}
for a in $T/aars/*.aar; do unpack "$a" $T/classes; done
for a in $T/test-aars/*.aar; do unpack "$a" $T/test-classes; done

# The given androidx/cardview/R.java keeps its ids: pin them (attr at type 0x01 for aapt, moved to
# 0x04 by aapt-ids.py after linking).
python3 - src/main/java/androidx/cardview/R.java $T/res-ids/values/public.xml <<'PY'
import re, sys
out, kind = ['<resources>'], None
for line in open(sys.argv[1]):
    m = re.search(r'class (\w+) \{', line)
    if m: kind = m.group(1)
    m = re.search(r'static final int (\w+) = (\d+);', line)
    if m and kind != 'styleable':
        v = int(m.group(2)) if kind != 'attr' else int(m.group(2)) & 0xff00ffff | 0x00010000
        name = m.group(1).replace('_', '.') if kind == 'style' else m.group(1)
        out.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, v))
open(sys.argv[2], 'w').write('\n'.join(out + ['</resources>']) + '\n')
PY

S=(-S src/main/res -S $T/res-ids)
P=com.welnotix.remiads
for d in $T/aars/*/; do
    [ -d "$d/res" ] && S+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -s "$d/R.txt" ] && [ "$pkg" != androidx.cardview ] && P="$P:$pkg"
done
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" -A src/main/assets \
    -I $FW --extra-packages "$P" -J $T/generated-sources/r -F $T/resources.apk
python3 aapt-ids.py $T/resources.apk $T/generated-sources/r
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.bridatia.iconchanger.launcher
PROPS
