/*
 * Checks stored schedules for a due alarm and tracks whether an alarm notification is already
 * open, so that only one is raised at a time. A caller is expected to call execute repeatedly,
 * waiting tempoEspera seconds between calls. execute checks the open flag and whether
 * NotificationActivity is running, then scans the schedules with hasAlarme. When a schedule is
 * due, notificar sets the flag, which stays set until setStatusNotificacao(false) clears it.
 */
package com.sollator.k2remedio.negocio;

import android.content.Context;
import android.util.Log;

import br.com.sollator.k2remedio.services.K2RemedioServiceTools;

import com.sollator.k2remedio.activities.NotificationActivity;
import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.dao.DAOFactory;
import com.sollator.k2remedio.database.dao.Database;

import java.util.ArrayList;

public class Monitor {

	private static final String TAG = Monitor.class.getSimpleName();
	
	public static final int MESSAGE_REFRESH_VIEW = 1;
	
	/**
	 * Polling interval in seconds, as logged: 20 by default and 5 when a pending schedule has
	 * elapseTime of 60 or less.
	 */
	private int mTempoEspera = 20;
	
	private Context mContext = null;
	
	private Object mLocker = new Object();
	
	private boolean mNotificacaoAberta = false;
	
	public Monitor(Context context) {
		mContext = context;		
	}
	
	public int tempoEspera() {
		return mTempoEspera;
	}
	
	/**
	 * Returns the first schedule in list order that is unfinished or continuous-use and whose time
	 * is over. An early return leaves mTempoEspera unchanged; otherwise, for example, elapseTime
	 * 45 sets 5 and none under 61 restores 20.
	 */
	public Agendamento hasAlarme() {
		Database database = DAOFactory.instance( DAOFactory.DATABASE_TYPE.XML );
	
		ArrayList<Agendamento> agendamentos = database.agendamentos();
		
		int novoTempoEspera = 20;
		
		for ( int i = 0; i < agendamentos.size(); i++ ) {
			Agendamento agendamento = agendamentos.get(i);

			if ( (agendamento.isFinalizado() == false) || (agendamento.isUsoContinuo() == true) ) {
				if ( agendamento.timeIsOver() == true ) {
					return agendamento;
				} else {
					if ( agendamento.elapseTime() <= 60 ) novoTempoEspera = 5;
				}
			}
		}
		
		if ( novoTempoEspera != mTempoEspera ) {
			mTempoEspera = novoTempoEspera;
			Log.d(TAG, "(" + this + ") - Monitor > hasAlarme > Tempo Ajustado para " + mTempoEspera + " segundos");			
		}
		
		return null;
	}
	
	/**
	 * Sets the flag without locking, so it relies on the caller holding mLocker, as execute does.
	 */
	public void notificar( Agendamento agendamento ) {
		mNotificacaoAberta = true;
		Log.d(TAG, "(" + this + ") - Monitor > execute > Alarme acionado, horario => " + agendamento.getDataHoraAlarme());
		Log.d(TAG, "(" + this + ") - Monitor > notificar > Enviando notificacao de atualizacao"); 			
	}
	
	public boolean statusNotificacao() {
		synchronized( mLocker ) {
			return mNotificacaoAberta;
		}
	}

	public void setStatusNotificacao( boolean aberta ) {
		synchronized( mLocker ) {
			mNotificacaoAberta = aberta;
		}
	}
	
	/**
	 * Returns null when nothing is due, a notification is open, or NotificationActivity is
	 * running.
	 */
	public Agendamento execute() {
		Agendamento retorno = null;
		
		synchronized( mLocker ) {
			// no momento que a notificacao estiver aberta, o monitor ignora todas as solicitacoes de nova atualizacao
			if ( (mNotificacaoAberta == false) && (!K2RemedioServiceTools.isActivityRunning(mContext, NotificationActivity.class)) ) {
				Agendamento agendamento = hasAlarme();
	
				if ( agendamento != null ) {
					notificar( agendamento );
					retorno = agendamento;
				}
			}
		}
		
		return retorno;
	}
}
