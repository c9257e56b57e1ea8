/*
 * Hands out one shared Database per storage type, created on the first request by double-checked
 * locking on the class object. The volatile fields let other threads see only a fully built
 * instance. Any type other than XML or SQLITE, including UNDEFINED, yields null.
 */
package com.sollator.k2remedio.database.dao;

public class DAOFactory {

    private static volatile Database mInstanceXMLDatabase = null; // Instancia da classe de banco de dados no arquivo XML
    private static volatile Database mInstanceSQLiteDatabase = null; // Instancia da classe de banco de dados no arquivo SQlite
    public DAOFactory() {
    }

    static public class DATABASE_TYPE {
        public static final int UNDEFINED = 0;
        public static final int XML = 1;
        public static final int SQLITE = 2;
    }

    /**
     * Example: two threads ask for SQLITE at once and both see null. Only the first into the
     * synchronized block constructs SQLiteDatabase; the second finds the field already set and
     * returns the same object.
     */
    static public Database instance(int dataBaseType) {
        Database dbInstance = null;

        if (dataBaseType == DATABASE_TYPE.XML) {
            if (mInstanceXMLDatabase == null)
                synchronized (DAOFactory.class) {
                    if (mInstanceXMLDatabase == null) {
                        mInstanceXMLDatabase = new XMLDatabase();
                    }
                }

            dbInstance = mInstanceXMLDatabase;
        }
        else if (dataBaseType == DATABASE_TYPE.SQLITE) {

            if (mInstanceSQLiteDatabase == null)
                synchronized (DAOFactory.class) {
                    if (mInstanceSQLiteDatabase == null) {
                        mInstanceSQLiteDatabase = new SQLiteDatabase();
                    }
                }

            dbInstance = mInstanceSQLiteDatabase;
        }

        return dbInstance;
    }

}
