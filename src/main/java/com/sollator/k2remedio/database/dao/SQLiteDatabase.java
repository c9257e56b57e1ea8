package com.sollator.k2remedio.database.dao;

import br.com.sollator.k2remedio.filtros.Filtro;

import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.bean.Alarme;

import java.util.ArrayList;

public class SQLiteDatabase  implements Database {

    @Override
    public void load() {

    }

    //================= Funcoes de tratamento de dados para o modelo agendamento ===============================
    @Override
    public void inserir(Agendamento alarme) {

    }

    @Override
    public void salvar(Agendamento alarme) {

    }

    @Override
    public void apagar(Agendamento alarme) {

    }

    @Override
    public ArrayList<Agendamento> agendamentos() {
        return null;
    }

    @Override
    public ArrayList<Agendamento> agendamentos(Filtro filtro) {
        return null;
    }

    @Override
    public Agendamento buscarAgendamento(long nsu) {
        return null;
    }

    //================= Funcoes de tratamento de dados para o modelo alarme ===============================
    @Override
    public void inserir(Alarme alarme) {

    }

    @Override
    public void salvar(Alarme alarme) {

    }

    @Override
    public Alarme buscarAlarme(Alarme alarme) {
        return null;
    }

    @Override
    public ArrayList<Alarme> alarmes() {
        return null;
    }

    @Override
    public ArrayList<Alarme> alarmes(Agendamento alarme) {
        return null;
    }

    @Override
    public void apagar(Alarme alarme) {

    }

    @Override
    public ArrayList<Alarme> alarmes(Filtro filtro) {
        return null;
    }
}
