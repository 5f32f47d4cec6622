#!/bin/bash
# Builds the app's resources with Debian's aapt (v1): the resource apk that Robolectric loads and the R classes
# of the app, of every package of the tree that uses its own R, and of every AAR on the class path.
# Usage: aapt-resources.sh TARGET_DIR  (TARGET_DIR/aapt/classpath.txt is written by maven-dependency-plugin)
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
work=$target/aapt
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$work" "$target/generated-sources/r"

# Packages of the tree that use their own R.
packages=$(grep -rlE '(^|[^.A-Za-z0-9_])R\.[a-z]+\.' "$root/src/main/java" "$root/stubs" 2>/dev/null \
  | xargs -r grep -h '^package ' | sed -E 's/^package +([A-Za-z0-9_.]+).*/\1/' | sort -u)
packages="$packages $(grep -rhoE 'import ([a-z0-9_]+\.)+R$' "$root/src/main/java" | sed 's/import //; s/\.R$//' | sort -u)"

# Android attributes newer than framework-res (API 29), with their real ids from android.R.
stub=$work/android-stub
mkdir -p "$stub/res/values"
printf '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n' > "$stub/AndroidManifest.xml"
{
  echo '<resources>'
  echo '  <attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/>'
  id=$((0x0106001d))
  for family in neutral1 neutral2 accent1 accent2 accent3; do
    for shade in 0 10 50 100 200 300 400 500 600 700 800 900 1000; do
      printf '  <color name="system_%s_%s">#ff808080</color><public type="color" name="system_%s_%s" id="0x%08x"/>\n' \
        $family $shade $family $shade $id
      id=$((id + 1))
    done
  done
  echo '</resources>'
} > "$stub/res/values/values.xml"
aapt package -f -x -M "$stub/AndroidManifest.xml" -S "$stub/res" -I "$framework" -F "$work/android-stub.apk"

# Copies of each AAR's res, with what aapt v1 cannot read mended.
res_args=(-S "$root/src/main/res")
extra=()
rm -rf "$work/aar-res"
n=0
for jar in $(tr ':' '\n' < "$work/classpath.txt"); do
  case $jar in */classes.jar) dir=${jar%/classes.jar} ;; *) continue ;; esac
  [ -f "$dir/AndroidManifest.xml" ] || continue
  extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  n=$((n + 1))
  copy=$work/aar-res/$n
  mkdir -p "$copy"
  cp -r "$dir/res/." "$copy/"
  find "$copy" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  find "$copy" -path '*/values*' -name '*.xml' -exec perl -pi -e \
    's#<attr\b[^>]*name="android:[^>]*>#$& =~ s/\s+format="[^"]*"//r#ge' {} +
  find "$copy" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$copy")
done

all=$(printf '%s\n' "${extra[@]}" $packages | grep -v '^com.fenletix.stockpile$' | sort -u | paste -sd: -)
{ aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -I "$work/android-stub.apk" --extra-packages "$all" \
  -J "$target/generated-sources/r" -F "$work/resources.apk" 2>&1 1>&3 | { grep -v '^ResourceType W' || true; } >&2; } 3>&1
