# Rewrites AAR resource XML into the forms that Debian's aapt (v1) reads.
import re, sys, os
for root in sys.argv[1:]:
    for dp, dn, fn in os.walk(root):
        for f in fn:
            if not f.endswith('.xml'): continue
            p = os.path.join(dp, f); s = open(p, encoding='utf-8').read(); o = s
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = s.replace('<attr name="android:lStar"/>', '')
            s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
            if os.sep + 'layout' in dp: s = s.replace('="@id/', '="@+id/')
            def dedupe(m):
                seen = set(); out = []
                for line in re.findall(r'<attr[^>]*?/>|<attr[^>]*?>.*?</attr>|[^<]+|<[^>]+>', m.group(0), re.S):
                    n = re.match(r'<attr name="([^"]+)"', line)
                    if n:
                        if n.group(1) in seen: continue
                        seen.add(n.group(1))
                    out.append(line)
                return ''.join(out)
            s = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, s, flags=re.S)
            if s != o: open(p, 'w', encoding='utf-8').write(s)
