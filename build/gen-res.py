#!/usr/bin/env python3
"""Developer tool (not run by the build): writes the plainest working resources that the given
source files name and src/main/res does not hold yet. Layouts get just the views the code looks up,
typed from its casts and declarations; art is a one-colour PNG; values get a plain default.
Existing resources are kept: a layout that exists only gains the views it lacks.
Usage: python3 build/gen-res.py FILE.java|FILE.kt ...   (run from the project root)"""
import hashlib, os, re, struct, sys, zlib

RES = 'src/main/res'
ANDROID_WIDGETS = {'TextView', 'ImageView', 'Button', 'EditText', 'LinearLayout', 'RelativeLayout', 'FrameLayout',
                   'CheckBox', 'RadioButton', 'RadioGroup', 'ProgressBar', 'SeekBar', 'Switch', 'ScrollView',
                   'HorizontalScrollView', 'ListView', 'GridView', 'ImageButton', 'ToggleButton', 'WebView',
                   'Spinner', 'VideoView', 'CheckedTextView', 'TableLayout', 'ViewFlipper', 'ViewStub'}
VIEW_PKGS = {'View': 'View', 'ViewGroup': 'FrameLayout', 'SurfaceView': 'SurfaceView', 'TextureView': 'TextureView'}
TEXT_TYPES = ('TextView', 'Button', 'EditText', 'CheckBox', 'RadioButton', 'Switch', 'CheckedTextView', 'ToggleButton')
GROUPS = ('Layout', 'Group', 'ScrollView', 'Pager', 'RecyclerView', 'CalendarView', 'CoolRefreshView', 'ListView',
          'GridView', 'Toolbar', 'RadioGroup', 'Bar')


def color_for(name, light=None):
    h = hashlib.md5(name.encode()).digest()
    r, g, b = h[0], h[1], h[2]
    low = name.lower()
    for key, value in (('translucent', '#00000000'), ('transparent', '#00000000'), ('white', '#FFFFFF'),
                       ('black', '#222222')):
        if key in low:
            return value
    if light is None:
        light = any(k in low for k in ('bg', 'background', 'white', 'light', 'trans'))
        dark = any(k in low for k in ('text', 'black', 'gray', 'grey', 'dark', 'font', 'title'))
        if dark and not light:
            return '#%02X%02X%02X' % (r // 4, g // 4, b // 4)
    if light:
        return '#%02X%02X%02X' % (200 + r % 56, 200 + g % 56, 200 + b % 56)
    return '#%02X%02X%02X' % (40 + r % 160, 40 + g % 160, 40 + b % 160)


def png(path, name):
    c = color_for(name, light=False)
    rgb = bytes(int(c[i:i + 2], 16) for i in (1, 3, 5))
    w = h = 24
    raw = b''.join(b'\x00' + rgb * w for _ in range(h))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)


def wav(path):
    rate, n = 8000, 1600  # 0.2 s, 440 Hz
    import math
    frames = b''.join(struct.pack('<h', int(8000 * math.sin(2 * math.pi * 440 * i / rate))) for i in range(n))
    hdr = b'RIFF' + struct.pack('<I', 36 + len(frames)) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, rate, rate * 2, 2, 16) \
        + b'data' + struct.pack('<I', len(frames))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(hdr + frames)


def existing_values():
    names = {}
    vdir = os.path.join(RES, 'values')
    if os.path.isdir(vdir):
        for f in os.listdir(vdir):
            txt = open(os.path.join(vdir, f), encoding='utf-8').read()
            for m in re.finditer(r'<(string|color|dimen|style|item|string-array|integer-array|array|declare-styleable|integer|bool)\b[^>]*?name="([^"]+)"(?:[^>]*?type="(\w+)")?', txt):
                kind = m.group(3) or m.group(1)
                kind = {'string-array': 'array', 'integer-array': 'array'}.get(kind, kind)
                names.setdefault(kind, set()).add(m.group(2).replace('.', '_'))
    return names


def file_names(kind):
    out = set()
    if os.path.isdir(RES):
        for d in os.listdir(RES):
            if d == kind or d.startswith(kind + '-'):
                out |= {os.path.splitext(os.path.splitext(f)[0])[0] for f in os.listdir(os.path.join(RES, d))}
    return out


def layout_ids(name):
    p = os.path.join(RES, 'layout', name + '.xml')
    return set(re.findall(r'@\+?id/(\w+)', open(p, encoding='utf-8').read())) if os.path.exists(p) else set()


def resolve(simple, src, pkg):
    if '.' in simple:
        return simple
    m = re.search(r'import\s+([\w.]+\.' + re.escape(simple) + r')\s*;?\s*$', src, re.M)
    if m:
        fq = m.group(1)
        if fq.split('.')[-1] in VIEW_PKGS:
            return VIEW_PKGS[fq.split('.')[-1]]
        return fq.split('.')[-1] if fq.startswith(('android.widget.', 'android.view.')) else fq
    if simple in ANDROID_WIDGETS or simple in VIEW_PKGS:
        return VIEW_PKGS.get(simple, simple)
    return None


def scan(path):
    src = open(path, encoding='utf-8').read()
    pkg = (re.search(r'^package\s+([\w.]+)', src, re.M) or [None, ''])[1]
    refs = set(re.findall(r'\bR\.(\w+)\.(\w+)', src))
    # main layout: getContentLayout / setContentView / super(R.layout.x) / first inflate
    layouts = [(m.start(), m.group(1)) for m in re.finditer(r'R\.layout\.(\w+)', src)]
    views = {}
    decl = {}
    for m in re.finditer(r'(?:private|protected|public|final|static|\s)\s*([A-Z][\w.]*(?:<[^;=()]*?>)?)\s+(\w+)\s*[;=,)]', src):
        decl.setdefault(m.group(2), m.group(1).split('<')[0])
    for m in re.finditer(r'(?:val|var)\s+(\w+)\s*:\s*([A-Z][\w.]*)', src):
        decl.setdefault(m.group(1), m.group(2))
    pat = re.compile(r'(?:(\w+)\s*=\s*)?(?:\(\s*([A-Z][\w.]*)\s*\)\s*)?(?:[\w.()]*\.)?(?:findViewById|getView)\s*(?:<\s*([A-Z][\w.]*)\s*>)?\(\s*R\.id\.(\w+)\s*\)')
    for m in pat.finditer(src):
        var, cast, gen, vid = m.groups()
        t = cast or gen or (decl.get(var) if var else None)
        if t is None:
            # e.g. ((TextView) helper.getView(R.id.x)) or TextView tv = ...
            before = src[max(0, m.start() - 60):m.start()]
            c = re.search(r'\(\s*\(\s*([A-Z][\w.]*)\s*\)\s*$', before) or re.search(r'([A-Z][\w.]*)\s+\w+\s*=\s*$', before)
            t = c.group(1) if c else 'View'
        lay = None
        for pos, name in layouts:
            if pos < m.start():
                lay = name
        if lay is None and layouts:
            lay = layouts[0][1]
        fq = resolve(t, src, pkg) or 'View'
        views.setdefault(lay, {})
        if vid not in views[lay] or views[lay][vid] == 'View':
            views[lay][vid] = fq
    # setOnClickListener on ids (Kotlin synthetic or plain) and other uses keep the id known
    return refs, views, src


def view_xml(vid, cls):
    simple = cls.split('.')[-1]
    tag = cls if '.' in cls else simple
    attrs = ['android:id="@+id/%s"' % vid]
    big = any(simple.endswith(g) for g in ('RecyclerView', 'ViewPager', 'FrameLayout', 'CalendarView', 'ListView',
                                             'GridView', 'CoolRefreshView', 'ScrollView', 'WebView', 'Pager'))
    attrs.append('android:layout_width="match_parent"')
    attrs.append('android:layout_height="%s"' % ('0dp' if big else 'wrap_content'))
    if big:
        attrs.append('android:layout_weight="1"')
        attrs.append('android:minHeight="120dp"')
    if any(simple.endswith(t) for t in TEXT_TYPES) or simple in ('AppCompatTextView', 'ClearEditText') or 'TextView' in simple:
        attrs.append('android:text="%s"' % vid.replace('_', ' '))
        attrs.append('android:padding="6dp"')
        attrs.append('android:textColor="#222222"')
    elif 'Image' in simple:
        attrs[1] = 'android:layout_width="32dp"'
        attrs[2] = 'android:layout_height="32dp"'
        attrs.append('android:background="%s"' % color_for(vid, light=False))
    elif not big and any(g in simple for g in ('Layout', 'Group')):
        attrs.append('android:minHeight="40dp"')
        if 'LinearLayout' in simple:
            attrs.append('android:orientation="vertical"')
        return '    <%s\n        %s>\n        <TextView\n            android:layout_width="wrap_content"\n' \
            '            android:layout_height="wrap_content"\n            android:padding="6dp"\n' \
            '            android:textColor="#222222"\n            android:text="%s" />\n    </%s>\n' % (
                tag, '\n        '.join(attrs), vid.replace('_', ' '), tag)
    elif simple == 'View' and ('line' in vid.lower() or 'divider' in vid.lower()):
        attrs.append('android:minHeight="1dp"')
    elif simple == 'View':
        return view_xml(vid, 'LinearLayout')
    return '    <%s\n        %s />\n' % (tag, '\n        '.join(attrs))


def main(files):
    allrefs, allviews = set(), {}
    for f in files:
        refs, views, _ = scan(f)
        allrefs |= refs
        for lay, v in views.items():
            for k, c in v.items():
                d = allviews.setdefault(lay, {})
                if k not in d or d[k] == 'View':
                    d[k] = c
    vals = existing_values()
    have_layout = file_names('layout')
    new_values = {}
    laid_ids = set()
    for lay in sorted({n for t, n in allrefs if t == 'layout'} | {l for l in allviews if l}):
        want = allviews.get(lay, {})
        p = os.path.join(RES, 'layout', lay + '.xml')
        if lay in have_layout:
            have = layout_ids(lay)
            add = ''.join(view_xml(i, c) for i, c in sorted(want.items()) if i not in have)
            if add:
                txt = open(p, encoding='utf-8').read()
                idx = txt.rstrip().rfind('</')
                open(p, 'w', encoding='utf-8').write(txt[:idx] + add + txt[idx:])
        else:
            os.makedirs(os.path.dirname(p), exist_ok=True)
            body = ''.join(view_xml(i, c) for i, c in sorted(want.items()))
            open(p, 'w', encoding='utf-8').write(
                '<?xml version="1.0" encoding="utf-8"?>\n<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
                '    android:layout_width="match_parent"\n    android:layout_height="match_parent"\n'
                '    android:orientation="vertical">\n' + body + '</LinearLayout>\n')
        laid_ids |= set(want)
    all_layout_ids = set()
    for l in file_names('layout'):
        all_layout_ids |= layout_ids(l)
    for t, n in sorted(allrefs):
        if t in ('mipmap', 'drawable'):
            if n not in file_names('mipmap') | file_names('drawable'):
                png(os.path.join(RES, t, n + '.png'), n)
        elif t == 'raw':
            if n not in file_names('raw'):
                wav(os.path.join(RES, 'raw', n + '.wav'))
        elif t == 'id':
            if n not in all_layout_ids and n not in vals.get('id', set()):
                new_values.setdefault('ids', []).append('    <item type="id" name="%s" />' % n)
        elif t in ('string', 'color', 'dimen', 'style', 'array', 'integer', 'bool'):
            if n in vals.get(t, set()) or (t == 'array' and n in vals.get('array', set())):
                continue
            if t == 'string':
                line = '    <string name="%s">%s</string>' % (n, n.replace('_', ' '))
            elif t == 'color':
                line = '    <color name="%s">%s</color>' % (n, color_for(n))
            elif t == 'dimen':
                line = '    <dimen name="%s">16dp</dimen>' % n
            elif t == 'style':
                parent = 'Theme.AppCompat.Light.Dialog' if 'ialog' in n else ''
                line = '    <style name="%s"%s />' % (n, ' parent="%s"' % parent if parent else '')
            elif t == 'integer':
                line = '    <integer name="%s">0</integer>' % n
            elif t == 'bool':
                line = '    <bool name="%s">false</bool>' % n
            else:
                line = '    <string-array name="%s">\n        <item>%s</item>\n    </string-array>' % (n, n)
            new_values.setdefault(t + 's', []).append(line)
        elif t not in ('layout', 'styleable', 'attr', 'anim', 'xml'):
            print('not generated: R.%s.%s' % (t, n))
        elif t in ('anim', 'xml', 'styleable', 'attr'):
            if t == 'anim' and n not in file_names('anim'):
                os.makedirs(os.path.join(RES, 'anim'), exist_ok=True)
                open(os.path.join(RES, 'anim', n + '.xml'), 'w').write(
                    '<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n'
                    '    android:duration="200" android:fromAlpha="0.0" android:toAlpha="1.0" />\n')
            elif t != 'anim' and n not in file_names(t):
                print('not generated: R.%s.%s' % (t, n))
    for kind, lines in new_values.items():
        p = os.path.join(RES, 'values', 'gen_%s.xml' % kind)
        txt = open(p, encoding='utf-8').read() if os.path.exists(p) else '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n'
        idx = txt.rfind('</resources>')
        open(p, 'w', encoding='utf-8').write(txt[:idx] + '\n'.join(lines) + '\n' + txt[idx:])


if __name__ == '__main__':
    main(sys.argv[1:])
