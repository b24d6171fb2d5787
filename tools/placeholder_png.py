#!/usr/bin/env python3
"""Plain placeholder art: mkpng.py OUT.png RRGGBB [W H] [rect|circle|ring]  (one solid shape, transparent around)."""
import sys, zlib, struct
out, col = sys.argv[1], sys.argv[2]
w = int(sys.argv[3]) if len(sys.argv) > 3 else 48
h = int(sys.argv[4]) if len(sys.argv) > 4 else w
shape = sys.argv[5] if len(sys.argv) > 5 else 'rect'
r, g, b = int(col[0:2], 16), int(col[2:4], 16), int(col[4:6], 16)
rows = []
for y in range(h):
    row = bytearray([0])
    for x in range(w):
        if shape == 'rect':
            on = True
        else:
            dx, dy = (x + .5 - w / 2) / (w / 2), (y + .5 - h / 2) / (h / 2)
            d = dx * dx + dy * dy
            on = d <= 1 and (shape == 'circle' or d >= .45)
        row += bytes([r, g, b, 255 if on else 0])
    rows.append(bytes(row))
def chunk(t, d):
    c = t + d
    return struct.pack('>I', len(d)) + c + struct.pack('>I', zlib.crc32(c) & 0xffffffff)
png = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) \
    + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b'')
open(out, 'wb').write(png)
