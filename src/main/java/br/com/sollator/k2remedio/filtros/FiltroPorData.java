/*
 * Keeps unfinished alarms and schedules whose firing time falls on the same calendar day as a
 * reference instant, with both converted in the device's default time zone.
 */
package br.com.sollator.k2remedio.filtros;

import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.bean.Alarme;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

public class FiltroPorData implements Filtro {

	/**
	 * The reference day is fixed at construction, so a filter built without an argument keeps
	 * matching the day it was created on.
	 */
	private DateTime mTempoFiltro = null;
	
	
	
	public FiltroPorData() {
		super();
		mTempoFiltro = DateTime.now(TimeZone.getDefault());
	}

	/**
	 * rawTime is an epoch instant in milliseconds, as DateTime.forInstant expects.
	 */
	public FiltroPorData(long rawTime) {
		super();
		mTempoFiltro = DateTime.forInstant(rawTime, TimeZone.getDefault());
	}

	@Override
	public boolean execute(Alarme alarme) {

		DateTime tempoAlarme = DateTime.forInstant(alarme.horarioToDate().getTime(), TimeZone.getDefault()) ;
		return !alarme.isFinalizado() && tempoAlarme.isSameDayAs(mTempoFiltro);
	}

	@Override
	public boolean execute(Agendamento agendamento) {

		DateTime tempoAlarme = DateTime.forInstant(agendamento.dataHoraAlarmeToDate().getTime(), TimeZone.getDefault()) ;
		return !agendamento.isFinalizado() && tempoAlarme.isSameDayAs(mTempoFiltro);
	}

}
