#!/usr/bin/env python3
"""Writes a placeholder PNG: one solid shape (a filled square, or a circle with 'circle') in one
colour. Usage: placeholder.py OUT.png RRGGBB [SIZE] [circle]"""
import struct, sys, zlib

def main():
    out, colour = sys.argv[1], bytes.fromhex(sys.argv[2])
    size = int(sys.argv[3]) if len(sys.argv) > 3 else 48
    circle = 'circle' in sys.argv[4:]
    rows = b''
    r = size / 2
    for y in range(size):
        row = b'\0'
        for x in range(size):
            inside = not circle or (x + .5 - r) ** 2 + (y + .5 - r) ** 2 <= r * r
            row += colour + (b'\xff' if inside else b'\0')
        rows += row
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    png = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
    png += chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b'')
    open(out, 'wb').write(png)

main()
