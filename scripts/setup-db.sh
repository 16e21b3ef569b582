#!/bin/bash
# Installs and starts MariaDB from Debian's packages when it is missing, lets the configured user
# log in over TCP with the configured password, creates the database and loads the schema.
#   DB_HOST (127.0.0.1) DB_PORT (3306) DB_USER (root) DB_PASSWORD (empty) DB_NAME (stock)
set -eu
cd "$(dirname "$0")/.."
DB_HOST=${DB_HOST:-127.0.0.1}
DB_PORT=${DB_PORT:-3306}
DB_USER=${DB_USER:-root}
DB_PASSWORD=${DB_PASSWORD:-}
DB_NAME=${DB_NAME:-stock}

if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server mariadb-client
fi
tcp() { mariadb -h "$DB_HOST" -P "$DB_PORT" -u "$DB_USER" --password="$DB_PASSWORD" "$@"; }
if ! tcp -e 'select 1' >/dev/null 2>&1; then
  if ! mariadb -u root -e 'select 1' >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
    start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd -- --user=mysql
    for i in $(seq 1 60); do
      mariadb -u root -e 'select 1' >/dev/null 2>&1 && break
      sleep 1
    done
  fi
  # over the socket as root: let the configured user in over TCP with the configured password
  mariadb -u root -e "create user if not exists '$DB_USER'@'127.0.0.1' identified by '$DB_PASSWORD';
    create user if not exists '$DB_USER'@'localhost' identified by '$DB_PASSWORD';
    alter user '$DB_USER'@'127.0.0.1' identified by '$DB_PASSWORD';
    alter user '$DB_USER'@'localhost' identified by '$DB_PASSWORD';
    grant all privileges on *.* to '$DB_USER'@'127.0.0.1' with grant option;
    grant all privileges on *.* to '$DB_USER'@'localhost' with grant option;
    flush privileges;"
fi
tcp -e "create database if not exists \`$DB_NAME\`"
tcp "$DB_NAME" < src/main/resources/schema.sql
echo "database $DB_NAME ready on $DB_HOST:$DB_PORT"
