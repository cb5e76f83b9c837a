#!/usr/bin/env bash
# Stand-in for the app's content server: serves the PDF folder archives
# (pdf/A.zip .. pdf/I.zip) and the audio files (audio/burda_01.wav ..
# audio/burda_03.wav) on this machine at http://localhost:${PORT:-8765}/ .
# Everything is built at start-up into a temporary folder; nothing binary
# is kept under stubs/.
set -euo pipefail

here="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
repo="$(cd "$here/../.." && pwd)"
pdf_root="$repo/src/main/assets/PDF"

tmp="$(mktemp -d)"
mkdir -p "$tmp/pdf" "$tmp/audio"

# One zip per folder letter, entries at the archive's top level.
for L in A B C D E F G H I; do
    src="$pdf_root/$L"
    if [ ! -d "$src" ]; then
        echo "serve.sh: missing folder $src" >&2
        exit 1
    fi
    (cd "$src" && python3 -m zipfile -c "$tmp/pdf/$L.zip" *.pdf)
done

# Three silent WAV files (about 1 second, 8 kHz, mono, 16-bit).
python3 - "$tmp/audio" <<'PY'
import os, sys, wave
out = sys.argv[1]
for n in range(1, 4):
    with wave.open(os.path.join(out, "burda_%02d.wav" % n), "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(8000)
        w.writeframes(b"\x00\x00" * 8000)
PY

echo "serve.sh: serving $tmp on http://127.0.0.1:${PORT:-8765}/" >&2
exec python3 -m http.server "${PORT:-8765}" --bind 127.0.0.1 --directory "$tmp"
