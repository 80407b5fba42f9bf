#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml), after maven-dependency-plugin has copied
# every (transitive) AAR to $AAR_DIR/main/*.aar (compile/runtime scope) and $AAR_DIR/test/*.aar (test scope).
#  1. unzip each AAR to $AAR_DIR/<scope>/<name>/ and extract its classes.jar (+ libs/*.jar) into
#     target/classes (main AARs) or target/test-classes (test-only AARs): that puts the library classes on
#     javac's and surefire's classpath with no classpath tricks.
#  2. Debian aapt (v1): app res + every AAR's res (as overlays) -> the app's R.java (also as com.norlano.ui.R,
#     which the UI library's files import) and the binary resource
#     package resources.ap_ (resources.arsc, compiled XML, compiled AndroidManifest.xml, the app's assets/)
#     that Robolectric loads through com/android/tools/test_config.properties.
#  3. AARs ship no R.class: one R.java per library package, from the AAR's R.txt and the final ids.
# Skipped when nothing changed since the last run (stamp file). Needs: aapt, android-framework-res,
# bash/sed/awk/grep/find, and unzip (else falls back to the JDK's jar tool, ~10 s slower).
set -euo pipefail

: "${AAPT:=aapt}" "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
: "${MANIFEST:?}" "${RES_DIR:?}" "${ASSETS_DIR:?}" "${AAR_DIR:?}" "${GEN_DIR:?}" "${RESOURCE_APK:?}"
: "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}"

if ! command -v "$AAPT" >/dev/null; then
  echo "error: '$AAPT' not found: apt-get install -y aapt android-framework-res" >&2; exit 1
fi
if [ ! -f "$FRAMEWORK_RES" ]; then
  echo "error: $FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1
fi

shopt -s nullglob

# Up to date? (nothing newer than the stamp among the inputs, and the outputs still there)
stamp="$AAR_DIR/.android-build.stamp"
if [ -f "$stamp" ] && [ -f "$RESOURCE_APK" ] && [ -f "$CLASSES_DIR/.aar-classes" ] \
   && [ -f "$TEST_CLASSES_DIR/.aar-classes" ] && [ -d "$GEN_DIR" ] \
   && [ -z "$(find "$0" "$MANIFEST" "$RES_DIR" "$ASSETS_DIR" "$AAR_DIR"/main/*.aar "$AAR_DIR"/test/*.aar -newer "$stamp" 2>/dev/null | head -1)" ]; then
  echo "android-build: up to date"
  exit 0
fi

unzip_to() { # unzip_to <zip> <dest-dir> [unzip patterns...]: unzip if installed, else the JDK's jar tool
  local zip=$1 dest=$2; shift 2     # (which ignores the patterns and extracts everything, more slowly)
  mkdir -p "$dest"
  if [ -z "${NO_UNZIP:-}" ] && command -v unzip >/dev/null; then
    unzip -qo "$zip" "$@" -d "$dest" || [ $? -eq 11 ]   # 11 = no entry matched the patterns
  else
    (cd "$dest" && "${JAVA_HOME:?}/bin/jar" xf "$zip")
  fi
}

# 1. AARs -> dirs, classes -> output directories
n=0
for scope in main test; do
  dest=$CLASSES_DIR
  if [ $scope = test ]; then dest=$TEST_CLASSES_DIR; fi
  for aar in "$AAR_DIR/$scope"/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"
    unzip_to "$aar" "$d" classes.jar 'libs/*' AndroidManifest.xml R.txt 'res/*'
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      unzip_to "$jar" "$dest" -x 'META-INF/*'
    done
    n=$((n+1))
  done
  mkdir -p "$dest"; touch "$dest/.aar-classes"
done
echo "android-build: unpacked $n AARs; classes extracted into $CLASSES_DIR and $TEST_CLASSES_DIR"

# AARs carry values.xml written for aapt2; two constructs that aapt v1 rejects are rewritten:
#  - <id name="x"/>                     -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#  - <attr format=".." name="android:y"/> inside declare-styleable -> no format ("android:y has already been defined")
for f in "$AAR_DIR"/main/*/res/values*/*.xml; do
  sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' \
    "$f"
done

# 2. Every library's res/ as an overlay (app res first = highest priority, per aapt -S semantics).
res_args=(-S "$RES_DIR")
for d in "$AAR_DIR"/main/*/; do
  if [ -d "${d}res" ]; then res_args+=(-S "${d}res"); fi
done

# aapt2 accepts references to ids that are only created later (@id/x before @+id/x, e.g. in material's
# timepicker layouts); aapt v1 does not. Declare every id referenced anywhere in a last overlay.
ids_res="$AAR_DIR/ids/res"
mkdir -p "$ids_res/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$RES_DIR" "$AAR_DIR"/main/*/res 2>/dev/null \
    | sed 's#^@+\{0,1\}id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids_res/values/ids.xml"
res_args+=(-S "$ids_res")

rm -rf "$GEN_DIR"; mkdir -p "$GEN_DIR" "$(dirname "$RESOURCE_APK")"
symbols="$AAR_DIR/symbols"; rm -rf "$symbols"; mkdir -p "$symbols"
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages com.norlano.ui \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  -A "$ASSETS_DIR" \
  -J "$GEN_DIR" \
  --output-text-symbols "$symbols" \
  -F "$RESOURCE_APK"
{ set +x; } 2>/dev/null

# 3. AARs ship no R.class: write one R per library package (from its manifest) holding the symbols its
#    R.txt lists, with the final values aapt assigned (from the app's R.txt) - what AGP does. Same result
#    as aapt --extra-packages (which puts *all* app symbols in every library R: ~50 MB of source, +8 s javac).
nr=0
for d in "$AAR_DIR"/main/*/; do
  [ -s "${d}R.txt" ] || continue          # empty R.txt: the library's code references no resources
  pkg=$(tr '\n' ' ' < "${d}AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] || continue
  out="$GEN_DIR/${pkg//.//}/R.java"
  [ -f "$out" ] && continue               # two AARs with one package: first wins (same symbols anyway)
  mkdir -p "$(dirname "$out")"
  awk 'FNR == NR { final[$2 " " $3] = $0; next }               # app R.txt: "int attr foo 0x7f040001"
       ($2 " " $3) in final && !seen[$2 " " $3]++ { print final[$2 " " $3] }' \
      "$symbols/R.txt" "${d}R.txt" \
    | sort -s -k2,2 \
    | awk -v pkg="$pkg" '
        BEGIN { print "/* generated by android-build.sh from R.txt */"; print "package " pkg ";";
                print "public final class R {"; print "  private R() {}" }
        $2 != type { if (type != "") print "  }"; type = $2; print "  public static final class " type " {" }
        $1 == "int[]" { v = $0; sub(/^[^{]*/, "", v); print "    public static final int[] " $3 " = " v ";"; next }
        { print "    public static final int " $3 " = " $4 ";" }
        END { if (type != "") print "  }"; print "}" }' > "$out"
  nr=$((nr+1))
done
echo "android-build: wrote R.java for $nr library packages"
touch "$stamp"
