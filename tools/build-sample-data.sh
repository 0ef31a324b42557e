#!/bin/sh
# Rebuilds the shipped sample data under src/main/assets from src/main/assets-src:
#   user.db, english/chefchili.zip and french/chefchili.zip (each holding chefchili.db), images.zip.
# Needs python3 (its sqlite3 and zipfile modules).
set -e
cd "$(dirname "$0")/../src/main"
python3 - <<'PY'
import os, sqlite3, zipfile

def build_db(path, *scripts):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    for script in scripts:
        with open(script, encoding='utf-8') as f:
            db.executescript(f.read())
    db.commit()
    db.execute('VACUUM')
    db.close()

def write_zip(path, files):
    with zipfile.ZipFile(path, 'w', zipfile.ZIP_DEFLATED) as z:
        for name, src in files:
            z.write(src, name)

build_db('assets/user.db', 'assets-src/user.sql')
for lang, scripts in (('english', ['assets-src/chefchili.sql']),
                      ('french', ['assets-src/chefchili.sql', 'assets-src/french.sql'])):
    os.makedirs('assets/' + lang, exist_ok=True)
    build_db('chefchili.db.tmp', *scripts)
    write_zip('assets/%s/chefchili.zip' % lang, [('chefchili.db', 'chefchili.db.tmp')])
    os.remove('chefchili.db.tmp')
images = sorted(os.listdir('assets-src/images'))
write_zip('assets/images.zip', [(n, 'assets-src/images/' + n) for n in images])
PY
