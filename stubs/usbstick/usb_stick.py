#!/usr/bin/env python3
"""Stand-in for the USB radio stick (a device, not rebuilt): a pseudo-terminal that the program opens through
purejavacomm as a serial port, and that speaks the stick's ESP3 framing.

Everything it sends comes from a scenario file and from the frames it receives; it knows no device itself.
Scenario lines (hex is case-free, spaces allowed inside a hex field):
    on REGEX [after SECONDS] [every SECONDS] => FRAME [; FRAME ...]
    start [after SECONDS] [every SECONDS] => FRAME [; FRAME ...]
REGEX is matched (re.search) against each received frame written as 'tt:data:opt' in lowercase hex without
spaces, tt being the packet type. FRAME is 'tt:data:opt'; the stand-in adds the sync byte, lengths and CRC-8s.
'start' rules fire when the stand-in starts; 'after' delays a reply, 'every' repeats it until the stand-in stops.
Usage: usb_stick.py SCENARIO [--link /dev/ttyUSB9]
Start the program with -Dpurejavacomm.portnamepattern='ttyUSB.*' where no USB serial driver is loaded, so that its
port listing takes the link.
"""
import argparse, os, re, select, sys, threading, time, tty


def crc8(data):
    crc = 0
    for b in data:
        crc ^= b
        for _ in range(8):
            crc = ((crc << 1) ^ 0x07) & 0xFF if crc & 0x80 else (crc << 1) & 0xFF
    return crc


def encode(frame):
    """'tt:data:opt' in hex -> the ESP3 bytes."""
    parts = [bytes.fromhex(p.replace(' ', '')) for p in frame.split(':')]
    ptype, data = parts[0][0], parts[1]
    opt = parts[2] if len(parts) > 2 else b''
    header = bytes([len(data) >> 8, len(data) & 0xFF, len(opt), ptype])
    return b'\x55' + header + bytes([crc8(header)]) + data + opt + bytes([crc8(data + opt)])


def parse_rules(path):
    rules = []
    for n, line in enumerate(open(path), 1):
        line = line.strip()
        if not line or line.startswith('#'):
            continue
        m = re.match(r'(on\s+(\S+)|start)\s*(?:after\s+([\d.]+))?\s*(?:every\s+([\d.]+))?\s*=>\s*(.+)$', line)
        if not m:
            sys.exit('%s:%d: not a rule: %s' % (path, n, line))
        frames = [encode(f.strip()) for f in m.group(5).split(';') if f.strip()]
        rules.append((re.compile(m.group(2), re.I) if m.group(2) else None,
                      float(m.group(3) or 0), float(m.group(4) or 0), frames))
    return rules


class Stick:
    def __init__(self, rules, link):
        self.rules = rules
        self.master, slave = os.openpty()
        tty.setraw(slave)
        self.slave_name = os.ttyname(slave)
        self.keep = slave  # held open, so the master side stays readable while the program has the port closed
        self.lock = threading.Lock()
        if os.path.lexists(link):
            os.remove(link)
        os.symlink(self.slave_name, link)
        self.link = link

    def send(self, frames, after, every):
        def run():
            time.sleep(after)
            while True:
                with self.lock:
                    for f in frames:
                        os.write(self.master, f)
                print('sent', ' '.join(f.hex() for f in frames), flush=True)
                if not every:
                    return
                time.sleep(every)
        if after or every:
            threading.Thread(target=run, daemon=True).start()
        else:
            run()

    def received(self, ptype, data, opt):
        text = '%02x:%s:%s' % (ptype, data.hex(), opt.hex())
        print('received', text, flush=True)
        for pattern, after, every, frames in self.rules:
            if pattern is not None and pattern.search(text):
                self.send(frames, after, every)

    def serve(self):
        for pattern, after, every, frames in self.rules:
            if pattern is None:
                self.send(frames, after, every)
        buf = b''
        while True:
            select.select([self.master], [], [])
            try:
                buf += os.read(self.master, 4096)
            except OSError:
                time.sleep(0.05)
                continue
            while True:
                start = buf.find(b'\x55')
                if start < 0:
                    buf = b''
                    break
                buf = buf[start:]
                if len(buf) < 6:
                    break
                dlen, olen, ptype = (buf[1] << 8) | buf[2], buf[3], buf[4]
                if crc8(buf[1:5]) != buf[5]:
                    buf = buf[1:]
                    continue
                end = 6 + dlen + olen + 1
                if len(buf) < end:
                    break
                self.received(ptype, buf[6:6 + dlen], buf[6 + dlen:6 + dlen + olen])
                buf = buf[end:]


def main():
    ap = argparse.ArgumentParser(description='USB radio stick stand-in')
    ap.add_argument('scenario')
    ap.add_argument('--link', default='/dev/ttyUSB9', help='the name the program finds the port under')
    args = ap.parse_args()
    stick = Stick(parse_rules(args.scenario), args.link)
    print('stick on', stick.slave_name, 'as', stick.link, flush=True)
    try:
        stick.serve()
    finally:
        os.remove(stick.link)


if __name__ == '__main__':
    main()
