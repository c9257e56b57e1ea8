/*
 * Represents one dose of a schedule with its own alarm time string, which the snooze methods can
 * push later. The time is stored in the dd/MM/yyyy HH:mm:ss layout, parsed by horarioToDate and
 * written back from date4j values with the matching pattern, in the default time zone. The
 * countdown and formatting follow the same steps as in Agendamento but read mHorario instead of
 * the schedule's alarm.
 */
package com.sollator.k2remedio.database.bean;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Alarme {

	private Agendamento mAgendamento;
	private long mDose;
	private String mHorario;
	private boolean mFinalizado = false;

	public long dose() {
		
		return mDose;
	}

	public void setDose(long dose) {
		
		this.mDose = dose;
	}

	public String horario() {
		
		return mHorario;
	}

	public void setHorario(String horario) {
		
		this.mHorario = horario;
	}
	
	public void setHorario(DateTime horario) {

		setHorario(horario.format("DD/MM/YYYY hh:mm:ss"));
	}
	
	/**
	 * Returns null, after printing the stack trace, when mHorario does not match the layout.
	 */
	public Date horarioToDate() {
		
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"); 
		Date date = null;
		
		try {
		
			date = df.parse(mHorario);
		
		} catch (ParseException e) { 
		
			e.printStackTrace(); 
		}
		
		return date;
	}
	
	public String horarioFormatado(String formato) {
		
		String retorno = "";
		
		Date dataHora = horarioToDate();
		if (dataHora != null) {
				
			SimpleDateFormat sdf = new SimpleDateFormat(formato);			
			retorno = sdf.format(dataHora);
		}
		
		return retorno;
	}
	
	
	/**
	 * mHorario must parse, since its Date is used without a null check.
	 */
	public long tempoRestanteDisparo() {
		
		long tempoRestante = 0;
		
		DateTime agora = DateTime.now(TimeZone.getDefault());

		DateTime dataDisparo = DateTime.forInstant(horarioToDate().getTime(), TimeZone.getDefault());
		
		tempoRestante = agora.numSecondsFrom(dataDisparo);
						
		return tempoRestante;
	}
	
	
	/**
	 * Shifts the stored time forward from its own current value; the three public snooze methods
	 * pass 5, 15 or 30. For example, 21:58:00 plus 5 gives 22:03:00.
	 */
	private void increaseMinutes(int minutes) {
		
		//converte o horario do alarme para DateTime
		DateTime dateTime = DateTime.forInstant(horarioToDate().getTime(), TimeZone.getDefault());
		
		dateTime = dateTime.plus(
				0, 
				0,
				0, 
				0, 
				minutes,
				0,
				0,
				DateTime.DayOverflow.FirstDay);
			
		//atualiza a hora do alarme
		setHorario(dateTime);		
	}
	
	
	public void increaseFiveMinutes() {
		
		increaseMinutes(5);
	}
	
	
	public void increaseFifteenMinutes() {
		
		increaseMinutes(15);
	}
	
	
	public void increaseThirtyMinutes() {
		
		increaseMinutes(30);
	}
	
	
	/**
	 * Unlike Agendamento, the minute step needs strictly more than 60 seconds. So exactly 60
	 * remaining prints as 60s, and 3660 prints as 1H 60s.
	 */
	public String tempoRestanteDisparoFormatado() {
		
		String tempoRestante = "";
		
		long tempoRestanteSegundos = tempoRestanteDisparo();
		
		if (mFinalizado == false && tempoRestanteSegundos >= 0) {
					
			if (tempoRestanteSegundos >= 3600) {
				
				long hor = tempoRestanteSegundos / 3600;
				tempoRestanteSegundos -= (hor * 3600);
			
				tempoRestante = String.valueOf(hor);
				tempoRestante += "H ";
			}
		
			if (tempoRestanteSegundos > 60 && tempoRestanteSegundos < 3600) {
			
				long min = tempoRestanteSegundos / 60;
				tempoRestanteSegundos -= (min * 60);
					
				tempoRestante += String.valueOf(min);
				tempoRestante += "m ";
			}
							
			if (tempoRestanteSegundos <= 60) {
						
				tempoRestante += String.valueOf(tempoRestanteSegundos);
				tempoRestante += "s ";
			}
		}
		
		return tempoRestante;	
	}
	
	
	public boolean isFinalizado() {

		return mFinalizado;
	}

	public void setFinalizado(boolean finalizado) {

		mFinalizado = finalizado;
	}
	
	public Agendamento agendamento() {
		
		return mAgendamento;
	}
	
	public void setAgendamento(Agendamento agendamento) {
		
		mAgendamento = agendamento;		
	}
		
	/**
	 * Needs mAgendamento set, since its id is read.
	 */
	@Override
	public String toString() {

		StringBuilder result = new StringBuilder();

		result.append("Agendamento_id: ");
		result.append(mAgendamento.getId());
		result.append("\n");

		result.append("Dose: ");
		result.append(mDose);
		result.append("\n");

		result.append("Horario: ");
		result.append(mHorario);
		result.append("\n");
		
		result.append("Finalizado: ");
		result.append(mFinalizado ? "S" : "N");
		result.append("\n");
		
		return result.toString();			
	}	
}
