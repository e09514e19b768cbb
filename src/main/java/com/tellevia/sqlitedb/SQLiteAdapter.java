package com.tellevia.sqlitedb;

/**
 * Local database adapter. The login screen only declares a field of this type.
 */
public class SQLiteAdapter {
}
