/*
 * Keeps unfinished alarms and schedules whose remaining time before firing is below a limit given
 * at construction.
 */
package br.com.sollator.k2remedio.filtros;

import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.bean.Alarme;

public class FiltroTempo implements Filtro {
	
	private long mTempo = 0;
	
	/**
	 * Preset limits for the constructor, all expressed in seconds.
	 */
	public static class TEMPOS {
		public static final long
			UMA_HORA 		= 60 * 60,			// Em segundos [60s * 60min]
			DUAS_HORAS 		= 2 * UMA_HORA,		// 2 Horas em segundos
			TRINTA_MINUTOS 	= UMA_HORA / 2; 	// 30 minutos em segundos
	}
	
	public FiltroTempo(long tempo) {
		super();
		mTempo = tempo;
	}


	@Override
	public boolean execute(Alarme alarme) {
		// The comparison is strict, so an item exactly mTempo away is rejected; mTempo must use
		// the same unit that tempoRestanteDisparo returns.
		return  !alarme.isFinalizado() && alarme.tempoRestanteDisparo() < mTempo;
	}


	@Override
	public boolean execute(Agendamento agendamento) {
		return !agendamento.isFinalizado() && agendamento.tempoRestanteDisparo() < mTempo;
	}

}
