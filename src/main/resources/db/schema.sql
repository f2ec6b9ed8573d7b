-- Cloud database "airprobedb" (PostgreSQL): the tables that backup/SensorDb and update/UpdateChecker use.
-- SensorDb reads sensor_info and ebox_backup rows by position, so the column order matters.
-- The update queries are the Update.query* keys of language.properties.
-- Load: psql -h localhost -U <user> -d airprobedb -f schema.sql (safe to run again).

-- Sensor names and profiles kept in the cloud
CREATE TABLE IF NOT EXISTS sensor_info (
	enocean_id        bigint PRIMARY KEY,
	profile           text,
	short_description text,
	description       text
);

-- Times (ms since 1970, 0 = none) of a gateway's manual and automatic backups
CREATE TABLE IF NOT EXISTS ebox_backup (
	ebox_id          bigint PRIMARY KEY,
	timestamp_manual bigint,
	timestamp_auto   bigint
);

-- Program versions (50800 = 5.08.00) and the URLs of their installers; the first row is read
CREATE TABLE IF NOT EXISTS update_app (
	final_version bigint,
	final_path    text,
	beta_version  bigint,
	beta_path     text
);

-- Radio chip ids that may get the program's beta
CREATE TABLE IF NOT EXISTS update_beta_radio (
	chip_id bigint PRIMARY KEY
);

-- Gateway firmware and XML versions (AABBCCDD as a decimal number) and their URLs; the first row is
-- read. The last part of each URL must be ebox_fw_AABBCCDD.bin / ebox_xml_AABBCCDD.bin.
CREATE TABLE IF NOT EXISTS update_ebox (
	final_version bigint,
	final_path    text,
	beta_version  bigint,
	beta_path     text,
	xml_version   bigint,
	xml_path      text
);

-- Radio chip ids that may get the gateway beta firmware
CREATE TABLE IF NOT EXISTS update_ebox_beta_radio (
	chip_id bigint PRIMARY KEY
);

-- Change log lines shown in the update dialog
CREATE TABLE IF NOT EXISTS update_changelog (
	version     bigint,
	beta        boolean,
	custom_text text
);
