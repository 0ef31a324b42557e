-- user.db shipped in assets and copied to files/user.db on first start (database/UserDatabase).
-- Rebuild the shipped files with tools/build-sample-data.sh.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE user_favourite_recipes (recipeid INTEGER PRIMARY KEY);
CREATE TABLE tablealarmnotifier (REQUESTCODE INTEGER PRIMARY KEY, TITLE TEXT, DESCRIPTION TEXT, RECIPEIDS TEXT, YEAR INTEGER, MONTH INTEGER,
  DAY INTEGER, HOUR INTEGER, MINUTES INTEGER, TIMESET TEXT);
CREATE TABLE user_ebooks (id INTEGER PRIMARY KEY, version_on_device TEXT, download_status INTEGER DEFAULT 0);
