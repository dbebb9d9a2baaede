#!/usr/bin/env python3
"""Debian's aapt2 (2.19) knows no <macro> resources (material >= 1.6 has them): replace each
@macro/NAME reference in an unpacked AAR's res/ by the macro's value and drop the definitions.
usage: expand-macros.py <res dir>..."""
import os, re, sys
from xml.sax.saxutils import escape

MACRO = re.compile(r'\s*<macro name="([^"]+)">(.*?)</macro>', re.S)
for res in sys.argv[1:]:
    files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
    macros = {}
    for p in files:
        s = open(p, encoding='utf-8').read()
        if '<macro' in s:
            macros.update({m.group(1): m.group(2).strip() for m in MACRO.finditer(s)})
            open(p, 'w', encoding='utf-8').write(MACRO.sub('', s))
    if not macros:
        continue
    for _ in range(5):  # macros may name macros
        macros = {k: re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), v) for k, v in macros.items()}
    for p in files:
        s = open(p, encoding='utf-8').read()
        if '@macro/' in s:
            s = re.sub(r'@macro/([\w.]+)', lambda m: escape(macros[m.group(1)], {'"': '&quot;'}), s)
            open(p, 'w', encoding='utf-8').write(s)
    print(f'expand-macros: {len(macros)} macros expanded in {res}', file=sys.stderr)
