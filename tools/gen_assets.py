#!/usr/bin/env python3
"""Writes the placeholder content into src/main/assets (run from the project root).

Python 3 standard library only, plus sox (with Vorbis support) for the tones and music loops.
Every content set the code loads by name gets a .cbin in app.content.ContentLoader's layout and a
sheet of solid-colour cells (PNG bytes under the .cgg name); sounds are short tones, music short
loops; the ten fighters get data.cbin (EffectLayer), <Name>.cxml (ContentXmlHandler) and
<Name>_AI.cbin (ContentLoader mode 1); the bitmap font is rasterised from DejaVu Sans.
The list of content sets with their sound and music slots goes to src/test/resources/content-sets.txt.
"""
import colorsys, os, struct, subprocess, sys, zlib

OUT = 'src/main/assets'
FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf'
CELL = 16           # texels per sprite cell in a sheet
TONES = 12          # shared sound files Sound/tone00.ogg ...
TONE_S, RATE = 0.12, 22050
R = lambda a, b: set(range(a, b + 1))
NAMES = ['Isamu', 'Hitan', 'Kenta', 'Yasu', 'Shinrou', 'Itami', 'Yuraku', 'Kyouki', 'Haku', 'Kon']

# path: (entry count, sound indices, music indices); every other entry is a sprite
SETS = {
    'GameScreens/KFCopyrightScreen': (16, set(), set()),
    'GameScreens/KFMenuScreen': (237, R(225, 235), {236}),
    'GameScreens/KFStackOverviewScreen': (10, R(6, 8), {9}),
    'GameScreens/KFGameOverScreen': (22, {19, 20}, {21}),
    'GameScreens/KFTitleScreen': (1, {0}, set()),
    'GameScreens/KFTitleSequence': (13, set(), {12}),
    'GameScreens/KFKonLockScreen': (3, {1}, {2}),
    'GameScreens/KFInputMappingConfirmationScreen': (240, {4}, set()),
    'GameScreens/KFPostMatchScreen': (96, R(20, 26), set()),
    'Game/KFGameSession': (240, R(48, 50), set()),
    'Game/KFHUD': (25, set(), set()),
    'Game/KFComboTracker': (19, set(), set()),
    'Game/KFControlBar': (51, set(), set()),
    'Game/KFRoundTimer': (1, {0}, set()),
    'Game/Announcer': (63, R(0, 62), set()),
    'Game/Effects/GameplayEffects': (126, R(108, 125), set()),
    'Game/SimpleGameplayLoader': (16, set(), set()),
    'Game/KFGameSessionLoader': (16, set(), set()),
    'Game/Stage/Isamu': (11, {9}, {10}),
    'Game/Stage/Hitan': (16, R(12, 14), {15}),
    'Game/Stage/Kenta': (14, R(9, 11), {12, 13}),
    'Game/Stage/Yuraku': (20, {17, 18}, {19}),
    'Game/Stage/Kyouki': (42, R(34, 40), {41}),
    'Game/Stage/Kon': (106, set(), set()),
    'Interface/ControlIcons': (160, set(), set()),
    'Interface/Logo': (15, {14}, set()),
    'Interface/LogoSmall': (15, {14}, set()),
    'Interface/Loader': (5, set(), set()),
    'Interface/BrushFader': (17, {16}, set()),
    'Interface/Dialog': (40, set(), set()),
    'Interface/CharacterTiles': (40, set(), set()),
    'Interface/CharacterTilesHQ': (40, set(), set()),
    'Interface/StageTiles': (11, set(), set()),
    'Interface/StorySplash': (16, set(), set()),
    'Interface/Training': (64, set(), {3}),            # TutorialScreen's music (addSlideEffect(3))
    'Story/Interface': (240, set(), set()),
}
SETS['Game/Stage/Yasu'] = (38, {35, 36}, {37})
SETS['Game/Stage/Shinrou'] = (71, R(61, 69), {70})
SETS['Game/Stage/Itami'] = (17, {15}, {16})
for s in ('TrainingFrame', 'HitStunTraining', 'MoveListTraining', 'CrossUpTraining'):
    SETS['Interface/' + s] = (16, set(), set())
for s in ('Basic', 'BasicTrophyMask', 'Sapphire', 'Emerald', 'Ruby', 'Amethyst', 'AmethystTrophyMask', 'Multi'):
    SETS['Interface/' + (s if s.endswith('Mask') else s + 'Trophy')] = (90, set(), set())
for s in ['Introduction', 'Isamu', 'CharacterDialog', 'HitanMemory', 'IsamuMemory', 'Memories', 'Ayumu'] + \
        [n + 'Dialog' for n in NAMES + ['MiraKenta', 'FourthBridge', 'Formation']]:
    SETS['Story/' + s] = (64, set(), set())
SETS['Story/Isamu'] = (64, set(), {19, 21})         # IsamuIntroScene's music (addSlideEffect(19), addFadeEffect(21))
SETS['Story/CharacterDialog'] = (64, set(), {19})   # ResultsScreen's dialog music (addSlideEffect(19))
SETS['Story/Introduction'] = (64, set(), {8})       # IntroScene's music (addZoomEffect(8)); its shots wait for it
LONG_MUSIC, LONG_S = {'Story/Introduction'}, 85    # these play Music/long.ogg: IntroScene waits up to 78 s into it
for n in NAMES:
    SETS['Game/%sHeaders' % n] = (16, set(), set())
# fighter: (Character Content entries, first sound index); sprites 0..first-1
FIGHTERS = {'Isamu': (215, 156), 'Hitan': (252, 185), 'Shinrou': (289, 241), 'Kyouki': (234, 172),
            'Itami': (250, 185), 'Kenta': (197, 135), 'Kon': (128, 128), 'Haku': (313, 240),
            'Yuraku': (360, 279), 'Yasu': (289, 219)}
STATES = 105        # states, cells and body sprites per fighter (effect actors copy cells 71-104)
# sprites whose size the code reads for touch areas: (set, index) -> (width, height)
SIZES = {('GameScreens/KFMenuScreen', 76): (900, 405)}   # the training menu's list panel (LadderScreen)


def put(path, data):
    path = os.path.join(OUT, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def png(w, h, rows):
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    raw = b''.join(b'\0' + bytes(r) for r in rows)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def pot(n):
    p = 16
    while p < n:
        p *= 2
    return p


def colour(name, i):
    h = (zlib.crc32(name.encode()) % 360) / 360.0
    r, g, b = colorsys.hsv_to_rgb((h + i * 0.061) % 1.0, 0.55 + 0.4 * (i % 3) / 2, 0.95 - 0.3 * (i % 4) / 3)
    return [int(r * 255), int(g * 255), int(b * 255)]


def sheet(name, count):
    """Solid cells with a darker rim, CELL texels each, in a power-of-two page."""
    cols = max(1, min(count, 32))
    w, h = pot(cols * CELL), pot(-(-count // cols) * CELL)
    rows = [[0] * (w * 4) for _ in range(h)]
    for i in range(count):
        cx, cy, c = (i % cols) * CELL, (i // cols) * CELL, colour(name, i)
        for y in range(CELL):
            for x in range(CELL):
                edge = x in (0, CELL - 1) or y in (0, CELL - 1)
                rows[cy + y][(cx + x) * 4:(cx + x) * 4 + 4] = [v // 2 for v in c] + [255] if edge else c + [255]
    return w, h, png(w, h, rows), cols


class Buf:
    def __init__(self):
        self.b = bytearray()

    def i(self, v): self.b += struct.pack('<i', v); return self
    def h(self, v): self.b += struct.pack('<h', v); return self
    def f(self, v): self.b += struct.pack('<f', v); return self
    def y(self, v): self.b += struct.pack('<b', v); return self
    def z(self, v): self.b += struct.pack('<?', v); return self
    def s(self, v): e = v.encode(); self.b += struct.pack('<h', len(e)) + e; return self


def tone_file(i): return 'Sound/tone%02d.ogg' % (i % TONES)
def music_file(i): return 'Music/loop%d.ogg' % (i % 3)


TONE_FRAMES = int(TONE_S * RATE)
SOUND = (TONE_S * 1000 + 30, (TONE_FRAMES + 2048) * 2, TONE_FRAMES)  # duration ms, PCM bytes, loop end


def entries(name, count, sounds, music, size):
    sprites = [i for i in range(count) if i not in sounds and i not in music]
    w, h, data, cols = sheet(name, len(sprites))
    frames = [(idx, (k % cols) * CELL, (k // cols) * CELL) + size(idx) for k, idx in enumerate(sprites)]
    return w, h, data, frames, sorted(sounds), sorted(music)


def content_set(path, count, sounds, music, size=lambda i: (64, 64)):
    """path without extension: writes path.cbin and its sheet path.cgg"""
    w, h, data, frames, snd, mus = entries(path, count, sounds, music, size)
    b = Buf().i(count).i(len(frames)).i(1 if frames else 0)
    if frames:
        put(path + '.cgg', data)
        b.s(path + '.cgg').i(w).i(h).i(len(frames))
    for idx, x, y, pw, ph in frames:
        b.i(idx).i(x).i(y).i(CELL).i(CELL).i(pw).i(ph).f(0).f(0).i(pw).i(ph)
    b.i(len(snd))
    for k in snd:
        b.s(tone_file(k)).i(k).f(SOUND[0]).i(SOUND[1]).i(SOUND[2])
    b.i(len(mus))
    for k in mus:
        track = 'Music/long.ogg' if os.path.dirname(path) in LONG_MUSIC else music_file(k)
        b.i(k).i(1).s(track).z(True).f(2000).i(RATE * 4).i(RATE * 2)
    put(path + '.cbin', bytes(b.b))


def content_xml(path, count, sounds, music, size):
    w, h, data, frames, snd, mus = entries(path, count, sounds, music, size)
    put(path + '.cgg', data)
    x = ['<ContentSet size="%d"><Graphics size="%d"><SpriteSheet file="%s.cgg" width="%d" height="%d">'
         % (count, len(frames), path, w, h)]
    x += ['<Sprite index="%d" x="%d" y="%d" width="%d" height="%d" pageWidth="%d" pageHeight="%d"/>'
          % (i, sx, sy, CELL, CELL, pw, ph) for i, sx, sy, pw, ph in frames]
    x.append('</SpriteSheet></Graphics><Audio size="%d">' % len(snd))
    x += ['<SoundEffect file="%s" index="%d" duration="%g" bufferSize="%d" frameLength="%d"/>'
          % ((tone_file(k), k) + SOUND) for k in snd]
    x.append('</Audio><Music size="%d">' % len(mus))
    x += ['<MusicTrack index="%d"><SubTrack track="%s" loop="true" duration="2000" bufferSize="%d" '
          'frameLength="%d"/></MusicTrack>' % (k, music_file(k), RATE * 4, RATE * 2) for k in mus]
    x.append('</Music></ContentSet>\n')
    put(path + '.cxml', '\n'.join(x).encode())


# States as CharacterActor gives them meaning (2 stands, 29/30 walk, 34-36 jump, 44-49 buttons,
# 60+ specials...): (frame lengths in 60 Hz frames, looped, phase, timeout ms, fallback, active,
# trail impulse / walk speed, hit box velocity or None).  State i plays cell i drawn with sprite i.
def state(i):
    if i in (0, 50, 51, 52, 53, 54, 55):          # waiting for the round and the end poses hold
        return [20, 20], True, 3, 0, 2, False, (0, 0), None
    if i == 2:
        return [20, 20], True, 0, 0, 2, True, (0, 0), None
    if i in (10, 27):
        return [20, 20], True, 3, 0, 2, True, (0, 0), None
    if i in (29, 30):
        return [10, 10], True, 0, 0, 2, True, ((220, 0) if i == 29 else (-180, 0)), None
    if i in (31, 32):
        return [9, 9], False, 0, 0, 2, False, ((520, 0) if i == 31 else (-420, 0)), None
    if i in (33, 34, 35, 36, 18):
        trail = {33: (450, 150), 34: (240, 1150), 35: (0, 1150), 36: (-240, 1150)}.get(i, (0, 0))
        return [10, 10], False, 1, 0, 40, False, trail, None
    if i in (48, 49, 13):
        return [4, 2, 2, 10], False, 1, 0, 40, False, (0, 0), ((500, 400) if i == 13 else (150, 0))
    if i in (44, 45, 46, 47, 12) or i >= 60:
        return [5, 2, 2, 10], False, 0, 0, 2, False, (0, 0), ((500, 400) if i == 12 else (260, 0))
    if i in (23, 24, 11):                         # dizzy and lying down hold: the fighter's timers end them
        return [20, 20], True, 3, 0, (2 if i == 11 else 26), False, (0, 0), None
    lengths = {1: 24, 3: 4, 14: 7, 15: 10, 26: 12, 40: 3}.get(i, 9)
    return [lengths, lengths], False, 0, 0, 2, i in (3, 40), (0, 0), None


# Motions in input buffer codes (InputController.pushInput): 15 down, 0 back, 1 forward, 6-9 the
# light/strong punch and kick; a trailing 10 makes the super's follow-up pair. All can be keyed.
# The strong punch and kick (45, 47) have no fallback in the controller: their one-press patterns.
SPECIALS = {60: [15, 1, 6], 61: [15, 0, 7], 62: [15, 1, 8], 63: [15, 0, 9], 64: [15, 1, 15, 1, 8, 10],
            45: [8], 47: [9]}


def character(name):
    folder = 'Game/Character/%s/' % name
    count, first_sound = FIGHTERS[name]
    content_xml(folder + name, count, set(range(first_sound, count)), set(),
                lambda i: (120, 220) if i < STATES else (64, 64))
    b = Buf().s(name).s(folder + name + '.xml').y(0).y(-1).y(-1).h(220).y(1).y(0).h(0).h(0).h(STATES)
    for i in range(STATES):
        lengths, looped, _, _, _, _, _, hit = state(i)
        b.z(looped).f(sum(lengths) * 16.666666).f(1.0).h(len(lengths))
        for k, n in enumerate(lengths):
            # fighters wrap the boxes of frames 1-3 (e.g. Kyouki's 44/3, Itami's 63/3); the cells that
            # effect actors copy (71 on) have a box on every frame (Haku's 87/88, 92/93)
            active = hit and (k > 0 or i >= 71)
            # sprite i, size, frame length, offset of the sprite centre, no movement, parts
            b.h(i).h(92).h(170).h(n).h(0).h(85).f(0).f(0).h(0).h(0).y(0).h(4 if active else 3)
            b.y(0).f(0).f(-20).f(35).y(0)                  # push circle
            b.y(1).f(0).f(0).f(50).f(85).y(0)              # outer hurt box (half sizes)
            b.y(1).f(0).f(0).f(40).f(80).y(1)              # hurt box
            if active:                                     # attack box: knockback, power, flags
                b.y(5).f(75).f(10).f(45).f(20).h(hit[0]).h(hit[1]).h(150 if i == 64 else 90 if i >= 60 else 60)
                b.z(False).z(False).z(hit[1] > 0).z(False).y(1).y(0).z(False).z(False)
    b.h(STATES)
    for i in range(STATES):
        _, _, phase, timeout, fallback, active, trail, _ = state(i)
        kind = 3 if i == 64 else 2 if i >= 60 else 1 if 44 <= i <= 49 else 0
        b.h(0x605 | (0x20 if active else 0)).s('').s('Move %d' % i if i >= 60 else '').s('state %d' % i).s('')
        b.y(kind).h(i).h(fallback).y(phase).f(timeout).f(-1).f(-1).h(trail[0]).h(trail[1]).h(i).z(False).z(False)
    b.h(len(SPECIALS))
    for st, seq in SPECIALS.items():
        b.y(st).y(0).h(len(seq))
        b.b += bytes(seq)
    put(folder + 'data.cbin', bytes(b.b))
    # CombatAi tables: range thresholds, thresholds (stored from index 1), step names, moves
    ai = Buf().i(6).i(200).i(350).i(0).i(225).i(120).i(88).i(2).i(70).i(40)
    # Step names are the state names in state order, so a step's name gives the state it acts on.
    names = ['S%d' % i for i in range(STATES)]
    ai.i(len(names))
    for n in names:
        ai.s(n)
    # move: name, kind (Sequencer.kind: 0-4 ranked by the look-ahead, 5 the stances that approach to
    # range 0, 1, 2 in that order), steps: type (0 approach to range target, 1 act), waits for the
    # step before, target, operand (ms), opcode (1 until the state is left, 3 wait operand, 5 timed
    # by row), state, row
    moves = [('Light Punch', 1, [(1, False, 0, 0.0, 1, 44, 0)]),
             ('Strong Punch', 1, [(1, False, 0, 0.0, 1, 45, 0)]),
             ('Light Kick', 1, [(1, False, 0, 0.0, 1, 46, 0)]),
             ('Strong Kick', 1, [(1, False, 0, 0.0, 1, 47, 0)]),
             ('Special', 2, [(0, False, 0, 800.0, 4, 29, 0), (1, False, 0, 0.0, 1, 60, 0)]),
             ('Jump In', 1, [(1, False, 0, 0.0, 5, 34, 2), (1, True, 0, 0.0, 1, 48, 0)]),
             ('Guard', 3, [(1, False, 0, 400.0, 3, 10, 0)]),
             ('Retreat', 0, [(1, False, 0, 500.0, 3, 30, 0)]),
             ('Ground Burst', 4, [(1, False, 0, 0.0, 1, 12, 0)])] + \
            [('Range %d' % r, 5, [(0, False, r, 1000.0, 4, 29, 0)]) for r in range(3)]
    ai.i(len(moves))
    for mname, mtype, steps in moves:
        ai.s(mname).i(mtype).z(False).s('').i(len(steps))
        for step in steps:
            ai.i(step[0]).z(step[1]).i(step[2]).f(step[3]).i(step[4]).s('S%d' % step[5]).i(step[6])
    put(folder + name + '_AI.cbin', bytes(ai.b))


def font(px=52, cell_h=64):
    """Bitmap font from a TrueType file: glyph i is character 32+i, white with alpha."""
    d = open(FONT, 'rb').read()
    tab = {d[12 + 16 * k:16 + 16 * k].decode('latin1'): struct.unpack('>II', d[20 + 16 * k:28 + 16 * k])
           for k in range(struct.unpack('>H', d[4:6])[0])}
    U = lambda fmt, off: struct.unpack_from(fmt, d, off)
    em, locfmt = U('>H', tab['head'][0] + 18)[0], U('>h', tab['head'][0] + 50)[0]
    desc, nhm = U('>h', tab['hhea'][0] + 6)[0], U('>H', tab['hhea'][0] + 34)[0]
    cmap, gid = tab['cmap'][0], {}
    for k in range(U('>H', cmap + 2)[0]):
        pid, eid, off = U('>HHI', cmap + 4 + 8 * k)
        if U('>H', cmap + off)[0] == 4 and pid in (0, 3):
            t = cmap + off
            n = U('>H', t + 6)[0] // 2
            ends, starts = U('>%dH' % n, t + 14), U('>%dH' % n, t + 16 + 2 * n)
            deltas, ro = U('>%dh' % n, t + 16 + 4 * n), t + 16 + 6 * n
            for c in range(32, 127):
                for s in range(n):
                    if starts[s] <= c <= ends[s]:
                        r = U('>H', ro + 2 * s)[0]
                        g = (c + deltas[s]) if r == 0 else U('>H', ro + 2 * s + r + 2 * (c - starts[s]))[0]
                        gid[c] = g & 0xFFFF
                        break
            break
    loca = lambda g: (U('>I', tab['loca'][0] + 4 * g)[0] if locfmt else 2 * U('>H', tab['loca'][0] + 2 * g)[0])
    adv = lambda g: U('>H', tab['hmtx'][0] + 4 * min(g, nhm - 1))[0]

    def contours(g, dx=0, dy=0):
        o = tab['glyf'][0] + loca(g)
        if loca(g) == loca(g + 1):
            return []
        nc = U('>h', o)[0]
        if nc < 0:   # composite: components with x/y offsets
            out, p = [], o + 10
            while True:
                flags, sub = U('>HH', p)
                a, b = U('>hh' if flags & 1 else '>bb', p + 4)
                out += contours(sub, dx + a, dy + b)
                p += 4 + (4 if flags & 1 else 2) + (2 if flags & 8 else 4 if flags & 0x40 else 8 if flags & 0x80 else 0)
                if not flags & 0x20:
                    return out
        ends = U('>%dH' % nc, o + 10)
        npts = ends[-1] + 1
        p = o + 12 + 2 * nc + U('>H', o + 10 + 2 * nc)[0]
        fl = []
        while len(fl) < npts:
            f = d[p]; p += 1; fl.append(f)
            if f & 8:
                fl += [f] * d[p]; p += 1
        co = []
        for bit, same in ((2, 16), (4, 32)):
            v, vals = 0, []
            for f in fl[:npts]:
                if f & bit:
                    v += d[p] if f & same else -d[p]; p += 1
                elif not f & same:
                    v += U('>h', p)[0]; p += 2
                vals.append(v)
            co.append(vals)
        pts = [(co[0][k] + dx, co[1][k] + dy, fl[k] & 1) for k in range(npts)]
        out, s = [], 0
        for e in ends:
            c = pts[s:e + 1]; s = e + 1
            seg, n = [], len(c)
            start = next((k for k in range(n) if c[k][2]), None)
            if start is None:
                c, start = [((c[0][0] + c[1][0]) / 2, (c[0][1] + c[1][1]) / 2, 1)] + c, 0
                n = len(c)
            cur = c[start][:2]
            ring = [c[(start + k) % n] for k in range(1, n + 1)]
            k, ctrl = 0, None
            for q in ring:
                if q[2]:
                    if ctrl is None:
                        seg.append((cur, q[:2]))
                    else:
                        seg += bez(cur, ctrl, q[:2])
                    cur, ctrl = q[:2], None
                else:
                    if ctrl is not None:
                        mid = ((ctrl[0] + q[0]) / 2, (ctrl[1] + q[1]) / 2)
                        seg += bez(cur, ctrl, mid); cur = mid
                    ctrl = q[:2]
            if ctrl is not None:
                seg += bez(cur, ctrl, c[start][:2])
            out += seg
        return out

    def bez(a, c, b, n=8):
        pts = [((1 - t) ** 2 * a[0] + 2 * (1 - t) * t * c[0] + t * t * b[0],
                (1 - t) ** 2 * a[1] + 2 * (1 - t) * t * c[1] + t * t * b[1]) for t in (k / n for k in range(n + 1))]
        return list(zip(pts, pts[1:]))

    k, base = px / em, round(-desc * px / em)   # base: pixels below the baseline
    glyphs = []
    for c in range(32, 127):
        g = gid.get(c, 0)
        w = max(2, round(adv(g) * k))
        segs = [((x0 * k, y0 * k + base), (x1 * k, y1 * k + base)) for (x0, y0), (x1, y1) in contours(g)]
        alpha = [[0] * w for _ in range(cell_h)]
        ss = 4
        for row in range(cell_h * ss):
            yy = cell_h - (row + 0.5) / ss        # y up from the cell's bottom
            xs = []
            for (x0, y0), (x1, y1) in segs:
                if (y0 <= yy < y1) or (y1 <= yy < y0):
                    xs.append((x0 + (yy - y0) * (x1 - x0) / (y1 - y0), 1 if y1 > y0 else -1))
            xs.sort()
            wind = 0
            for (xa, da), (xb, _) in zip(xs, xs[1:]):
                wind += da
                if wind:
                    for col in range(max(0, int(xa * ss)), min(w * ss, int(xb * ss))):
                        alpha[row // ss][col // ss] += 1
        glyphs.append((w, [[min(255, a * 255 // (ss * ss)) for a in r] for r in alpha]))
    W, rows, x, y, place = 1024, [], 0, 0, []
    for w, _ in glyphs:
        if x + w > W:
            x, y = 0, y + cell_h
        place.append((x, y)); x += w
    H = pot(y + cell_h)
    rows = [[255, 255, 255, 0] * W for _ in range(H)]
    for (w, a), (gx, gy) in zip(glyphs, place):
        for r in range(cell_h):
            for col in range(w):
                rows[gy + r][(gx + col) * 4 + 3] = a[r][col]
    put('Interface/Font/Font.cgg', png(W, H, rows))
    b = Buf().i(95).i(95).i(1).s('Interface/Font/Font.cgg').i(W).i(H).i(95)
    for i, ((w, _), (gx, gy)) in enumerate(zip(glyphs, place)):
        b.i(i).i(gx).i(gy).i(w).i(cell_h).i(w).i(cell_h).f(0).f(0).i(w).i(cell_h)
    put('Interface/Font/Font.cbin', bytes(b.i(0).i(0).b))
    xml = ['<FontSet>'] + ['<Sprite index="%d" width="%d" height="%d"/>' % (i, w, cell_h) for i, (w, _) in enumerate(glyphs)]
    xml.append('<Font scale="0.58" trackingX="0.05" trackingY="1" lineSpacing="0.794" charHeight="%d" baseline="%d" '
               'specialSpacing="0">' % (cell_h, -base))
    xml += ['<Char index="%d"/>' % i for i in range(95)]
    put('Interface/font.cxml', ('\n'.join(xml + ['</Font>', '</FontSet>']) + '\n').encode())


CONFIG = '''<AeaeaConfig>
<AeaeaGame Name="Konsui Fighter" Debug="false"/>
<AeaeaGraphics BackBufferWidth="854" BackBufferHeight="480" SmoothFilter="true" FontContentSet="Interface/Font/Font.cbin" FontBaseScale="0.58" FontBaseKerning="0.05" FontBaseLineSpacing="0.794"/>
<AeaeaInput MaxPointers="10"/>
<AeaeaNet TcpPort="55400" UdpPort="55401" DiscoveryTimeout="5000" ClientTimeout="10000" DiscoveryRefreshMS="1000"/>
<AeaeaPhysics G="-2900" GroundMu="0.93" AirMu="0.98" GroundY="28" GroundActive="true" ParticleBanks="3"/>
<AeaeaSound SoundChannels="32"/>
</AeaeaConfig>
'''


def audio():
    os.makedirs(OUT + '/Sound', exist_ok=True)
    os.makedirs(OUT + '/Music', exist_ok=True)
    for i in range(TONES):
        subprocess.run(['sox', '-n', '-r', str(RATE), '-c', '1', '-C', '0', OUT + '/' + tone_file(i), 'synth',
                        str(TONE_S), 'sine', str(round(330 * 2 ** (i / 12))), 'fade', '0.005', str(TONE_S), '0.04',
                        'vol', '0.5'], check=True)
    for i, notes in enumerate(([220, 277, 330], [196, 247, 294], [175, 220, 262])):
        subprocess.run(['sox', '-n', '-r', str(RATE), '-c', '1', '-C', '0', OUT + '/' + music_file(i), 'synth', '2']
                       + sum((['sine', str(n)] for n in notes), []) + ['channels', '1', 'vol', '0.3'], check=True)
    subprocess.run(['sox', '-n', '-r', str(RATE), '-c', '1', '-C', '-1', OUT + '/Music/long.ogg', 'synth', str(LONG_S),
                    'sine', '220', 'sine', '277', 'sine', '330', 'channels', '1', 'vol', '0.3'], check=True)


if __name__ == '__main__':
    if not os.path.isdir('src/main'):
        sys.exit('run from the project root')
    audio()
    for path, (n, snd, mus) in SETS.items():
        content_set('%s/%s' % (path, path.split('/')[-1]), n, snd, mus, lambda i, p=path: SIZES.get((p, i), (64, 64)))
    for name in NAMES:
        character(name)
    font()
    put('aeaea_config.cxml', CONFIG.encode())
    # The list of content sets for ContentSetsTest: path, slots, sound slots, music slots.
    kinds = lambda k: ','.join(map(str, sorted(k))) or '-'
    rows = ['%s/%s.cbin %d %s %s' % (p, p.split('/')[-1], n, kinds(snd), kinds(mus)) for p, (n, snd, mus) in SETS.items()]
    rows += ['Game/Character/%s/%s.cxml %d %s -' % (n, n, FIGHTERS[n][0], kinds(range(FIGHTERS[n][1], FIGHTERS[n][0])))
             for n in NAMES]
    rows.append('Interface/Font/Font.cbin 95 - -')
    with open('src/test/resources/content-sets.txt', 'w') as f:
        f.write('\n'.join(rows) + '\n')
