# The given src/main/java/androidx/cardview/R.java holds ids made with attr as type 0x04. Debian's aapt
# (v1) must put attr at type 0x01, so aapt.sh pins those entries with attr at 0x01 and this script then
# swaps type ids 0x01 and 0x04 of the package everywhere: in resources.arsc, in every compiled XML of
# the resource apk and in the generated R.java files.
import os, re, struct, sys, zipfile

A, B = 0x01, 0x04


def swap(v):
    if v >> 24 == 0x7f:
        t = (v >> 16) & 0xff
        if t in (A, B):
            return (v & 0xff00ffff) | ((B if t == A else A) << 16)
    return v


def fix_value(buf, pos):  # Res_value at pos: size u16, res0 u8, dataType u8, data u32
    if buf[pos + 3] in (1, 2, 7, 8):  # reference, attribute, dynamic reference, dynamic attribute
        struct.pack_into('<I', buf, pos + 4, swap(struct.unpack_from('<I', buf, pos + 4)[0]))


def fix_u32(buf, pos):
    struct.pack_into('<I', buf, pos, swap(struct.unpack_from('<I', buf, pos)[0]))


def fix_xml(buf):
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        ctype, hsize, size = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0180:  # resource map
            for p in range(pos + hsize, pos + size, 4):
                fix_u32(buf, p)
        elif ctype == 0x0102:  # start element
            ext = pos + hsize
            start, asize, count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(count):
                fix_value(buf, ext + start + i * asize + 12)
        pos += size


def fix_package(buf, pos, end):
    hsize = struct.unpack_from('<H', buf, pos + 2)[0]
    type_strings = pos + struct.unpack_from('<I', buf, pos + 268)[0]
    offsets = type_strings + struct.unpack_from('<H', buf, type_strings + 2)[0]
    a, b = offsets + (A - 1) * 4, offsets + (B - 1) * 4
    oa, ob = struct.unpack_from('<I', buf, a)[0], struct.unpack_from('<I', buf, b)[0]
    struct.pack_into('<I', buf, a, ob)
    struct.pack_into('<I', buf, b, oa)
    p = pos + hsize
    while p < end:
        ctype, chsize, size = struct.unpack_from('<HHI', buf, p)
        if ctype in (0x0201, 0x0202):  # type, type spec: the id byte
            if buf[p + 8] in (A, B):
                buf[p + 8] = B if buf[p + 8] == A else A
        if ctype == 0x0201:
            count, entries = struct.unpack_from('<II', buf, p + 12)
            for i in range(count):
                off = struct.unpack_from('<I', buf, p + chsize + i * 4)[0]
                if off == 0xffffffff:
                    continue
                e = p + entries + off
                esize, flags = struct.unpack_from('<HH', buf, e)
                if flags & 0x0001:  # complex: parent, count, then (name, value) maps
                    fix_u32(buf, e + 8)
                    n = struct.unpack_from('<I', buf, e + 12)[0]
                    for m in range(n):
                        mp = e + esize + m * 12
                        fix_u32(buf, mp)
                        fix_value(buf, mp + 4)
                else:
                    fix_value(buf, e + esize)
        p += size


def fix_arsc(buf):
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        ctype, hsize, size = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0200 and struct.unpack_from('<I', buf, pos + 8)[0] == 0x7f:
            fix_package(buf, pos, pos + size)
        pos += size


def main(apk, gen):
    tmp = apk + '.tmp'
    with zipfile.ZipFile(apk) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = bytearray(zin.read(info))
            if info.filename == 'resources.arsc':
                fix_arsc(data)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                fix_xml(data)
            zout.writestr(info, bytes(data))
    os.replace(tmp, apk)
    hexid = re.compile(r'0x7f0([14])([0-9a-f]{4})')
    for root, _, files in os.walk(gen):
        for f in files:
            if f == 'R.java':
                p = os.path.join(root, f)
                s = open(p).read()
                s = hexid.sub(lambda m: '0x7f0%s%s' % ('4' if m.group(1) == '1' else '1', m.group(2)), s)
                open(p, 'w').write(s)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
