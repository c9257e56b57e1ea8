package com.sollator.k2remedio.database.dao;

import br.com.sollator.k2remedio.filtros.Filtro;

import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.bean.Alarme;

import java.util.ArrayList;

/**
 * Storage contract for agendamentos and alarmes, met by XMLDatabase and SQLiteDatabase and handed
 * out by DAOFactory.
 */
public interface Database {

    void load();

    // Interface de tratmento de dados para acessar o modelo Agendamento
    void inserir(Agendamento obj); // inserir um novo agendamento
    void salvar(Agendamento obj); // atualizar os dados de um agendamento
    void apagar(Agendamento obj); // elimiar um agendamento
    ArrayList<Agendamento> agendamentos(); // retornar todos os agendamentos
    ArrayList<Agendamento> agendamentos(Filtro filtro); // retornar a lista de agendamentos atraves de um filtro
    /**
     * nsu is the agendamento id; both implementations return null when none matches.
     */
    Agendamento buscarAgendamento(long nsu); // retorna um agendamento pelo numero do sequencial


    // Interface de tratmento de dados para acessar o modelo alrme
    void inserir(Alarme obj);
    void salvar(Alarme obj);
    /**
     * Matches on the agendamento id and dose of obj, not on object identity; null when absent.
     */
    Alarme buscarAlarme(Alarme obj);
    ArrayList<Alarme> alarmes();// retornar todos os alarmes
    ArrayList<Alarme> alarmes(Filtro filtro); // retornar a lista de alarmes atraves de um filtro
    ArrayList<Alarme> alarmes(Agendamento obj);// retornar todos os alarmes de um agendamento
    void apagar(Alarme obj); // elimiar um alarme

}
