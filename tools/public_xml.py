#!/usr/bin/env python3
"""Regenerate src/main/res/values/public.xml: pin every resource defined under src/main/res that the
given R.java names, at its R.java id, with the libraries' resources (after a build has unpacked them into target/libs).
Run from the project root: python3 tools/public_xml.py"""
import os, re, sys, xml.etree.ElementTree as ET
root = sys.argv[1] if len(sys.argv) > 1 else '.'
rjava = open(os.path.join(root, 'src/main/java/com/nordenix/displaycloud/R.java'), encoding='utf-8').read()
R = {}
for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', rjava, re.S):
    t = m.group(1)
    if t == 'styleable': continue
    R[t] = dict(re.findall(r'int (\w+)=(0x[0-9a-f]+);', m.group(2)))
res = os.path.join(root, 'src/main/res')
libs = [os.path.join(root, 'target/libs', l, 'res') for l in ('pulltorefresh', 'subscaleview', 'recyclerview')]
dirs = [os.path.join(r, d) for r in [res] + [l for l in libs if os.path.isdir(l)] for d in sorted(os.listdir(r))]
defined = set()
for full in dirs:
    d = os.path.basename(full)
    base = d.split('-')[0]
    for f in sorted(os.listdir(full)):
        if base == 'values':
            if f == 'public.xml': continue
            for el in ET.parse(os.path.join(full, f)).getroot():
                tag = el.tag
                name = el.get('name')
                if tag == 'item': tag = el.get('type')
                elif tag in ('string-array', 'integer-array', 'array'): tag = 'array'
                elif tag == 'declare-styleable':
                    for a in el.findall('attr'):
                        if a.get('format') or len(a): defined.add(('attr', a.get('name')))
                    continue
                if name: defined.add((tag, name.replace('.', '_')))
        else:
            defined.add((base, f.split('.')[0]))
out = ['<?xml version="1.0" encoding="utf-8"?>',
       '<!-- Pins each resource that displaycloud/R.java names (the app\'s and its libraries\') to that id. -->',
       '<resources>']
for t, n in sorted(defined):
    if t in R and n in R[t]:
        out.append('    <public type="%s" name="%s" id="%s"/>' % (t, n, R[t][n]))
out.append('</resources>')
open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8').write('\n'.join(out) + '\n')
print('pinned', len(out) - 4, 'of', len(defined), 'defined')
