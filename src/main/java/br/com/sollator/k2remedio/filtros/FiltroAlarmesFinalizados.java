/*
 * Keeps only finished items: an alarm or schedule passes exactly when its finished flag is set,
 * with no other condition checked.
 */
package br.com.sollator.k2remedio.filtros;

import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.bean.Alarme;

public class FiltroAlarmesFinalizados implements Filtro {

	@Override
	public boolean execute(Alarme alarme) {
		return alarme.isFinalizado();
	}

	@Override
	public boolean execute(Agendamento agendamento) {
		return agendamento.isFinalizado();
	}

}
