#!/usr/bin/env python3
"""Writes values/public.xml and values/ids.xml for aapt, so that every resource that res/
defines and the first commit's R pieces (R.java, R.3.java, R.4.java) name keeps
the id those pieces give it. Usage: pin_res_ids.py <dir of the R pieces> <res dir> <out res dir>
"""
import os, re, sys
import xml.etree.ElementTree as ET

pieces_dir, res_dir, out_dir = sys.argv[1:4]

pinned = {}  # (type, name) -> id
for piece in ("R.java", "R.3.java", "R.4.java"):
    kind = None
    with open(os.path.join(pieces_dir, piece), encoding="utf-8") as f:
        for line in f:
            m = re.search(r"static final class (\w+)", line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r"static final int (\w+)\s*=\s*(0x[0-9a-fA-F]{8})", line)
            if m and kind != "styleable":
                pinned.setdefault((kind, m.group(1)), m.group(2))

VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "array": "array", "string-array": "array", "integer-array": "array",
              "attr": "attr", "bool": "bool", "integer": "integer", "plurals": "plurals"}
defined = set()
for folder in sorted(os.listdir(res_dir)):
    kind = folder.split("-")[0]
    path = os.path.join(res_dir, folder)
    for name in sorted(os.listdir(path)):
        file = os.path.join(path, name)
        if kind != "values":
            defined.add((kind, name.split(".")[0]))
        if not name.endswith(".xml"):
            continue
        text = open(file, encoding="utf-8").read()
        for ident in re.findall(r"@\+id/(\w+)", text):
            defined.add(("id", ident))
        if kind == "values":
            for el in ET.fromstring(text).iter():
                if el.tag in VALUE_TAGS and el.get("name"):
                    defined.add((VALUE_TAGS[el.tag], el.get("name")))
                elif el.tag == "item" and el.get("type") and el.get("name"):
                    defined.add((el.get("type"), el.get("name")))

os.makedirs(os.path.join(out_dir, "values"), exist_ok=True)
keep = sorted(k for k in pinned if k in defined)
with open(os.path.join(out_dir, "values", "public.xml"), "w", encoding="utf-8") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
    for kind, name in keep:
        f.write(f"    <public type=\"{kind}\" name=\"{name}\" id=\"{pinned[(kind, name)]}\"/>\n")
    f.write("</resources>\n")
with open(os.path.join(out_dir, "values", "ids.xml"), "w", encoding="utf-8") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
    for kind, name in keep:
        if kind == "id":
            f.write(f"    <item type=\"id\" name=\"{name}\"/>\n")
    f.write("</resources>\n")
