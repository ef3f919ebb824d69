#!/bin/bash
# Build step (run by Maven at generate-sources): puts the support AARs' classes on the class path,
# compiles res/ with Debian's aapt into target/resources.ap_ plus the library R classes, checks that
# the app's ids match the given R.java (the one compiled), and tells Robolectric where the resources are.
set -e
T=${1:-target}
mkdir -p $T/classes $T/gen $T/test-classes/com/android/tools
S=(); P=()
for a in $T/aars/*.aar; do
	d=${a%.aar}/
	mkdir -p $d && unzip -qo $a -d $d
	[ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
	if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
		S+=(-S $d/res)
		P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
	fi
done
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages $extra} \
	-M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -J $T/gen -F $T/resources.ap_
ids() { sed -n 's/.*class \([a-z]*\) .*/\1/p; s/.*int \([A-Za-z0-9_]*\) *= *\([0-9a-fx]*\);.*/\1=\2/p' "$1" | awk '/=/{print c"."$0; next} {c=$0}' | sort; }
bad=$(awk -F= 'NR==FNR{v[$1]=$2; next} ($1 in v) && v[$1]!=$2' <(ids src/main/java/com/solbedor/mrcy/R.java) <(ids $T/gen/com/solbedor/mrcy/R.java))
rm $T/gen/com/solbedor/mrcy/R.java
if [ -n "$bad" ]; then echo "ids that differ from the given R.java:"; echo "$bad"; exit 1; fi
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$(realpath $T)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.solbedor.mrcy
EOT
