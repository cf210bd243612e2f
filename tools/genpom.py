#!/usr/bin/env python3
"""python3 tools/genpom.py : writes pom.xml from tools/pom.template.xml, inserting the flat dependencies of
tools/deps.txt at <!--FLAT-DEPS-->"""
import os
here = os.path.dirname(os.path.abspath(__file__))
top = os.path.dirname(here)
X = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
lines = []
for l in open(os.path.join(here, 'deps.txt')):
    l = l.strip()
    if not l or l.startswith('#'):
        continue
    g, a, v, t, s = l.split(':')
    typ = '<type>aar</type>' if t == 'aar' else ''
    sc = '<scope>test</scope>' if s == 'test' else ''
    lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}{sc}{X}</dependency>')
tpl = open(os.path.join(here, 'pom.template.xml')).read()
tpl = tpl.replace('    <!--FLAT-DEPS-->', '\n'.join(lines))
open(os.path.join(top, 'pom.xml'), 'w').write(tpl)
