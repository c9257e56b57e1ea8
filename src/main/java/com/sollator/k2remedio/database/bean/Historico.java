/*
 * Keeps the alarms recorded for one schedule in insertion order and splits them by their finished
 * flag.
 */
package com.sollator.k2remedio.database.bean;

import java.util.ArrayList;

public class Historico {

	protected Agendamento mAgendamento;
	protected ArrayList<Alarme> mRegistros = new ArrayList<Alarme>();

	public Agendamento agendamento() {

		return mAgendamento;
	}

	public void setAgendamento(Agendamento agendamento) {

		this.mAgendamento = agendamento;
	}	
	
	/**
	 * Returns the internal list itself, so changes made through it alter the history.
	 */
	public ArrayList<Alarme> todos()
	{
		return mRegistros;
	}

	/**
	 * Appends without checking for duplicates.
	 */
	public void insere(Alarme alarme) {
		
		mRegistros.add(alarme);
	}


	/**
	 * Builds a new list on each call; together, pendentes and finalizados cover every record
	 * exactly once.
	 */
	public ArrayList<Alarme> pendentes() {

		ArrayList<Alarme> pendentes = new ArrayList<Alarme>();

		for (Alarme a : mRegistros) {

			if (a.isFinalizado() == false) {

				pendentes.add(a);
			}			
		}

		return pendentes;		
	}

	public ArrayList<Alarme> finalizados() {

		ArrayList<Alarme> finalizados = new ArrayList<Alarme>();

		for (Alarme a : mRegistros) {

			if (a.isFinalizado()) {

				finalizados.add(a);
			}			
		}

		return finalizados;		
	}

}
