#!/usr/bin/env python3
"""Writes public.xml for aapt: every resource that an R.java file of the tree names and that
src/main/res (or an unpacked AAR) defines keeps the id that the R file gives it.

usage: gen_public.py SRC_DIR RES_DIR AAR_DIR OUT_FILE
"""
import glob
import os
import re
import sys
import xml.etree.ElementTree as ET

FILE_TYPES = {"layout", "drawable", "mipmap", "anim", "animator", "raw", "xml", "color", "font",
              "menu", "interpolator", "transition"}
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "integer": "integer", "bool": "bool", "array": "array", "string-array": "array",
              "integer-array": "array", "plurals": "plurals", "attr": "attr", "drawable": "drawable",
              "fraction": "fraction"}
ID_RE = re.compile(r'@\+id/([A-Za-z0-9_.]+)')


def r_ids(src):
    ids = {}
    for f in glob.glob(os.path.join(src, "**", "R.java"), recursive=True):
        kind = None
        for line in open(f, encoding="utf-8"):
            m = re.search(r"class (\w+)\s*\{", line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r"\bint (\w+)\s*=\s*(-?\d+|0x[0-9a-fA-F]+)\s*;", line)
            if m and kind and kind != "styleable":
                ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


def defined(res_dirs):
    """(type, field name) -> resource name as written in res."""
    found = {}

    def add(kind, name):
        found.setdefault((kind, name.replace(".", "_")), name)

    for res in res_dirs:
        for d in sorted(os.listdir(res)) if os.path.isdir(res) else []:
            path = os.path.join(res, d)
            kind = d.split("-")[0]
            for f in sorted(os.listdir(path)):
                full = os.path.join(path, f)
                if kind in FILE_TYPES:
                    add(kind, f.split(".")[0])
                if not f.endswith(".xml"):
                    continue
                text = open(full, encoding="utf-8", errors="replace").read()
                for m in ID_RE.finditer(text):
                    add("id", m.group(1))
                if kind != "values":
                    continue
                try:
                    root = ET.fromstring(text)
                except ET.ParseError:
                    continue
                for el in root:
                    name = el.get("name")
                    if not name:
                        continue
                    if el.tag == "item" and el.get("type"):
                        add(el.get("type"), name)
                    elif el.tag == "declare-styleable":
                        for a in el.iter("attr"):
                            if a.get("name") and not a.get("name").startswith("android:"):
                                add("attr", a.get("name"))
                    elif el.tag in VALUE_TAGS:
                        add(VALUE_TAGS[el.tag], name)
    return found


def main():
    src, res, aar, out = sys.argv[1:5]
    ids = r_ids(src)
    res_dirs = [res] + sorted(glob.glob(os.path.join(aar, "*", "res")))
    found = defined(res_dirs)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for (kind, field), value in sorted(ids.items(), key=lambda kv: kv[1]):
        name = found.get((kind, field))
        if name is not None:
            if kind == "id":
                lines.append('    <item type="id" name="%s"/>' % name)
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
    lines.append("</resources>")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    text = "\n".join(lines) + "\n"
    if not os.path.exists(out) or open(out, encoding="utf-8").read() != text:
        with open(out, "w", encoding="utf-8") as f:
            f.write(text)


if __name__ == "__main__":
    main()
