/*
 * Stores schedules and their alarms in an SQLite file on external storage, as the Database
 * implementation handed out for the SQLITE type. The constructor calls load, which opens the file
 * and creates both tables, so every other method expects mDb to be open. Each read or write holds
 * mLocker. Reads go through two private query helpers that turn cursor rows back into Agendamento
 * and Alarme objects. An alarm row is joined to its schedule only by agendamento_id, resolved
 * through buscarAgendamento.
 */
package com.sollator.k2remedio.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;

import br.com.sollator.k2remedio.filtros.Filtro;

import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.bean.Alarme;
import com.sollator.k2remedio.database.bean.Pessoa;
import com.sollator.k2remedio.database.bean.Remedio;

import java.io.File;
import java.util.ArrayList;

public class SQLiteDatabase  implements Database {

    private android.database.sqlite.SQLiteDatabase mDb = null;
    /**
     * One lock is shared by every method; Java monitors are reentrant, so the alarm helper can
     * call buscarAgendamento while it already holds this lock.
     */
    private Object mLocker = new Object();

    // Chave do alarme: o agendamento e o numero da dose
    private static final String CHAVE_ALARME = "agendamento_id = ? AND dose = ?";

    public SQLiteDatabase() {
        // The connection is opened during construction, so the instance cached by DAOFactory is
        // ready for queries at once.
        load();
    }

    @Override
    public void load() {
        synchronized (mLocker) {
            // Returns early when a connection is already open, so repeated calls neither reopen
            // the file nor re-run table creation.
            if (mDb != null && mDb.isOpen())
                return;

            // Mesmo diretorio do k2remedio.xml do XMLDatabase, criado se nao existir
            File diretorio = new File(Environment.getExternalStorageDirectory(), "k2remedio");
            // The result of mkdirs is ignored; it is false when the directory already exists, and
            // openOrCreateDatabase raises its own exception if the path cannot be used.
            diretorio.mkdirs();
            mDb = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(new File(diretorio, "k2remedio.db"), null);

            // IF NOT EXISTS keeps the existing data on every later load; the column names match
            // the tag names the XML store writes.
            mDb.execSQL("CREATE TABLE IF NOT EXISTS agendamento (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "nomePessoa TEXT, nomeRemedio TEXT, uso TEXT, posologia TEXT, periodo INTEGER, intervalo INTEGER, "
                    + "usoContinuo INTEGER, inicio TEXT, motivo TEXT, dosesPrevistas INTEGER, doseAtual INTEGER, "
                    + "horarioAlarme TEXT, horarioUltimoAlarme TEXT, finalizado INTEGER)");
            // The composite primary key allows one row per dose of a schedule, so inserting the
            // same pair twice makes insertOrThrow throw.
            mDb.execSQL("CREATE TABLE IF NOT EXISTS alarme (agendamento_id INTEGER, dose INTEGER, horario TEXT, "
                    + "finalizado INTEGER, PRIMARY KEY (agendamento_id, dose))");
        }
    }

    /**
     * Builds the column map used for both insert and update; it has no id entry, so an update
     * never changes the key and an insert lets AUTOINCREMENT assign it.
     */
    private ContentValues valores(Agendamento obj) {
        ContentValues valores = new ContentValues();
        valores.put("nomePessoa", obj.getPessoa().getNome());
        valores.put("nomeRemedio", obj.getRemedio().getNome());
        valores.put("uso", obj.getRemedio().getUso());
        valores.put("posologia", obj.getPosologia());
        valores.put("periodo", obj.getPeriodo());
        valores.put("intervalo", obj.getIntervalo());
        // SQLite stores booleans as 1 or 0, and agendamento(Cursor) turns them back with a != 0
        // test.
        valores.put("usoContinuo", obj.isUsoContinuo());
        valores.put("inicio", obj.getDataHoraInicio());
        valores.put("motivo", obj.motivo());
        valores.put("dosesPrevistas", obj.dosesPrevistas());
        valores.put("doseAtual", obj.doseAtual());
        valores.put("horarioAlarme", obj.getDataHoraAlarme());
        valores.put("horarioUltimoAlarme", obj.getDataHoraUltimoAlarme());
        valores.put("finalizado", obj.isFinalizado());
        return valores;
    }

    /**
     * Rebuilds a schedule from the current cursor row; getColumnIndexOrThrow throws if a column is
     * absent, which is why the query helpers select all columns by passing null.
     */
    private Agendamento agendamento(Cursor c) {
        Agendamento ageNovo = new Agendamento();
        ageNovo.setId(c.getLong(c.getColumnIndexOrThrow("id")));

        Pessoa pessoa = new Pessoa();
        pessoa.setNome(c.getString(c.getColumnIndexOrThrow("nomePessoa")));
        ageNovo.setPessoa(pessoa);

        Remedio remedio = new Remedio();
        remedio.setNome(c.getString(c.getColumnIndexOrThrow("nomeRemedio")));
        remedio.setUso(c.getString(c.getColumnIndexOrThrow("uso")));
        ageNovo.setRemedio(remedio);

        ageNovo.setPosologia(c.getString(c.getColumnIndexOrThrow("posologia")));
        ageNovo.setPeriodo(c.getLong(c.getColumnIndexOrThrow("periodo")));
        ageNovo.setIntervalo(c.getLong(c.getColumnIndexOrThrow("intervalo")));
        ageNovo.setUsoContinuo(c.getInt(c.getColumnIndexOrThrow("usoContinuo")) != 0);
        ageNovo.setDataHoraInicio(c.getString(c.getColumnIndexOrThrow("inicio")));
        ageNovo.setMotivo(c.getString(c.getColumnIndexOrThrow("motivo")));
        ageNovo.setDosesPrevistas(c.getLong(c.getColumnIndexOrThrow("dosesPrevistas")));
        ageNovo.setDoseAtual(c.getLong(c.getColumnIndexOrThrow("doseAtual")));
        ageNovo.setDataHoraAlarme(c.getString(c.getColumnIndexOrThrow("horarioAlarme")));
        ageNovo.setDataHoraUltimoAlarme(c.getString(c.getColumnIndexOrThrow("horarioUltimoAlarme")));
        ageNovo.setFinalizado(c.getInt(c.getColumnIndexOrThrow("finalizado")) != 0);
        return ageNovo;
    }

    // Le os agendamentos da consulta, mantendo so os aceitos pelo filtro quando houver um
    private ArrayList<Agendamento> agendamentos(String selecao, String[] argumentos, Filtro filtro) {
        synchronized (mLocker) {
            ArrayList<Agendamento> lista = new ArrayList<Agendamento>();
            // Filtering happens in Java after each row is built, not in SQL; ordering by id keeps
            // results stable, e.g. rows stored as 3, 1, 2 come back as 1, 2, 3.
            Cursor c = mDb.query("agendamento", null, selecao, argumentos, null, null, "id");
            try {
                while (c.moveToNext()) {
                    Agendamento e = agendamento(c);
                    if (filtro == null || filtro.execute(e))
                        lista.add(e);
                }
            } finally {
                c.close();
            }
            return (lista);
        }
    }

    private ContentValues valores(Alarme obj) {
        ContentValues valores = new ContentValues();
        valores.put("agendamento_id", obj.agendamento().getId());
        valores.put("dose", obj.dose());
        valores.put("horario", obj.horario());
        valores.put("finalizado", obj.isFinalizado());
        return valores;
    }

    /**
     * Produces the two arguments for CHAVE_ALARME in its order, schedule id first and then dose;
     * e.g. schedule 4, dose 2 gives {"4", "2"}.
     */
    private String[] chave(Alarme obj) {
        return new String[] { String.valueOf(obj.agendamento().getId()), String.valueOf(obj.dose()) };
    }

    // Le os alarmes da consulta, cada um com o seu agendamento
    private ArrayList<Alarme> alarmes(String selecao, String[] argumentos, Filtro filtro) {
        synchronized (mLocker) {
            ArrayList<Alarme> lista = new ArrayList<Alarme>();
            Cursor c = mDb.query("alarme", null, selecao, argumentos, null, null, "agendamento_id, dose");
            try {
                while (c.moveToNext()) {
                    Alarme alarNovo = new Alarme();
                    // Runs a second query while this cursor is still open; when no schedule has
                    // that id, the alarm gets a null Agendamento.
                    alarNovo.setAgendamento(buscarAgendamento(c.getLong(c.getColumnIndexOrThrow("agendamento_id"))));
                    alarNovo.setDose(c.getLong(c.getColumnIndexOrThrow("dose")));
                    alarNovo.setHorario(c.getString(c.getColumnIndexOrThrow("horario")));
                    alarNovo.setFinalizado(c.getInt(c.getColumnIndexOrThrow("finalizado")) != 0);
                    if (filtro == null || filtro.execute(alarNovo))
                        lista.add(alarNovo);
                }
            } finally {
                c.close();
            }
            return (lista);
        }
    }

    //================= Funcoes de tratamento de dados para o modelo agendamento ===============================
    @Override
    public void inserir(Agendamento agendamento) {
        synchronized (mLocker) {
            // insertOrThrow returns the new row id, which becomes the object's id; it throws
            // SQLException on failure instead of returning -1.
            agendamento.setId(mDb.insertOrThrow("agendamento", null, valores(agendamento)));
        }
    }

    @Override
    public void salvar(Agendamento agendamento) {
        synchronized (mLocker) {
            // Matches by id alone; if no row has that id, nothing changes and no error is raised.
            mDb.update("agendamento", valores(agendamento), "id = ?", new String[] { String.valueOf(agendamento.getId()) });
        }
    }

    @Override
    public void apagar(Agendamento agendamento) {
        synchronized (mLocker) {
            // Deletes only the agendamento row; alarme rows carrying this id are left as they are.
            mDb.delete("agendamento", "id = ?", new String[] { String.valueOf(agendamento.getId()) });
        }
    }

    @Override
    public ArrayList<Agendamento> agendamentos() {
        return agendamentos(null, null, null);
    }

    @Override
    public ArrayList<Agendamento> agendamentos(Filtro filtro) {
        return agendamentos(null, null, filtro);
    }

    @Override
    public Agendamento buscarAgendamento(long nsu) {
        // Reuses the query helper without a filter; since id is the primary key, the list holds
        // zero or one entry.
        ArrayList<Agendamento> lista = agendamentos("id = ?", new String[] { String.valueOf(nsu) }, null);
        return lista.isEmpty() ? null : lista.get(0);
    }

    //================= Funcoes de tratamento de dados para o modelo alarme ===============================
    @Override
    public void inserir(Alarme alarme) {
        synchronized (mLocker) {
            mDb.insertOrThrow("alarme", null, valores(alarme));
        }
    }

    @Override
    public void salvar(Alarme alarme) {
        synchronized (mLocker) {
            // Matches on the pair key; valores(alarme) also writes agendamento_id and dose, which
            // stay equal to the key being matched.
            mDb.update("alarme", valores(alarme), CHAVE_ALARME, chave(alarme));
        }
    }

    @Override
    public Alarme buscarAlarme(Alarme alarme) {
        // Only the key of the given alarm is used; the result is a new object read from the table,
        // or null when no row matches.
        ArrayList<Alarme> lista = alarmes(CHAVE_ALARME, chave(alarme), null);
        return lista.isEmpty() ? null : lista.get(0);
    }

    @Override
    public ArrayList<Alarme> alarmes() {
        return alarmes(null, null, null);
    }

    @Override
    public ArrayList<Alarme> alarmes(Agendamento agendamento) {
        // Example: a schedule with id 7 yields its alarms ordered by dose, each carrying its own
        // newly read Agendamento object.
        return alarmes("agendamento_id = ?", new String[] { String.valueOf(agendamento.getId()) }, null);
    }

    @Override
    public void apagar(Alarme alarme) {
        synchronized (mLocker) {
            mDb.delete("alarme", CHAVE_ALARME, chave(alarme));
        }
    }

    @Override
    public ArrayList<Alarme> alarmes(Filtro filtro) {
        return alarmes(null, null, filtro);
    }
}
