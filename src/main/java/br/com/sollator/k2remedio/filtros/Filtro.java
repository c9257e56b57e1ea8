/*
 * Predicate applied to both alarms and schedules; each execute returns true when the given item
 * passes the filter.
 */
package br.com.sollator.k2remedio.filtros;

import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.bean.Alarme;

public interface Filtro {
	public abstract boolean execute(Alarme alarme);
	public abstract boolean execute(Agendamento agendamento);
}
