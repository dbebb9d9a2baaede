#!/usr/bin/env python3
"""git merge driver for src/build/excluded-sources.txt (the list only shrinks): a file stays listed only
where neither side took it out; lines a side added are kept. usage: merge-excluded.py %O %A %B"""
import sys
o, a, b = (set(l.rstrip('\n') for l in open(p)) for p in sys.argv[1:4])
result = (a & b) | (a - o) | (b - o)
open(sys.argv[2], 'w').write(''.join(sorted(l + '\n' for l in result if l.strip())))
