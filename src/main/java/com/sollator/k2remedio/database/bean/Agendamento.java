/*
 * Holds one medication schedule for a person and moves its alarm forward dose by dose. Times are
 * kept as strings in the dd/MM/yyyy HH:mm:ss layout. The ...ToDate methods parse them with
 * SimpleDateFormat, and the DateTime setters write them back with the matching date4j pattern,
 * both in the default time zone. setProximoAlarme consumes the current alarm: it copies it to the
 * last-alarm field, then either advances it by mIntervalo hours or marks the schedule finished.
 * The countdown, elapsed-time and timeIsOver methods all measure against the current alarm string,
 * so it must be set and parseable before they are called.
 */
package com.sollator.k2remedio.database.bean;

import android.util.Log;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Agendamento {


	private final static String TAG = Agendamento.class.getSimpleName();


	protected long mId;

	protected Remedio mRemedio;
	protected Pessoa mPessoa;

	/**
	 * Count of doses already advanced; setProximoAlarme increments it each time it moves the alarm
	 * forward.
	 */
	protected long mDoseAtual;
	protected long mDosesPrevistas;
	protected String mPosologia;

	protected long mPeriodo;
	/**
	 * Hours added per dose by setProximoAlarme, which casts it to int.
	 */
	protected long mIntervalo;

	/**
	 * When true, setProximoAlarme keeps scheduling past mDosesPrevistas.
	 */
	protected boolean mUsoContinuo;

	/**
	 * Date-time strings in the dd/MM/yyyy HH:mm:ss layout that the parse methods expect.
	 */
	protected String mDataHoraInicio;
	protected String mDataHoraUltimoAlarme;
	protected String mDataHoraAlarme;
	
	protected String mMotivo;
	protected Historico mHistorico;

	/**
	 * Set by setProximoAlarme once the last planned dose is consumed; a true value makes the
	 * formatted countdown empty.
	 */
	protected boolean mFinalizado = false;
	/**
	 * Only stored and read here; setDeletarRegistro is its setter.
	 */
	protected boolean mMarcadoParaDelecao = false;

	
	public boolean isMarcadoParaDelecao() {
		
		return mMarcadoParaDelecao;
	}
	
	
	public void setDeletarRegistro(boolean deletar) {
		
		mMarcadoParaDelecao = deletar;
	}
	
	
	public boolean isFinalizado() {

		return mFinalizado;
	}

	public void setFinalizado(boolean flag) {

		mFinalizado = flag;
	}


	public long dosesPrevistas() {
		return mDosesPrevistas;
	}

	public void setDoseAtual(long doseAtual) {

		this.mDoseAtual = doseAtual;
	}

	public long doseAtual() {

		return mDoseAtual;
	}

	public void setDosesPrevistas(long dosesPrevistas) {
		
		this.mDosesPrevistas = dosesPrevistas;
	}

	public Pessoa getPessoa() {
		
		return mPessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		
		this.mPessoa = pessoa;
	}

	public String getPosologia() {
		
		return mPosologia;
	}

	public void setPosologia(String posologia) {
		
		this.mPosologia = posologia;
	}

	public Historico historico() {

		return mHistorico;
	}

	public void setHistorico(Historico historico) {

		this.mHistorico = historico;
	}

	public long getId() {
		
		return mId;
	}

	public void setId(long id) {
		
		this.mId = id;
	}

	public Remedio getRemedio() {
		
		return mRemedio;
	}

	public void setRemedio(Remedio remedio) {
		
		this.mRemedio = remedio;
	}		

	public String getDataHoraInicio() {
		
		return mDataHoraInicio;
	}
	
	public String getDataHoraUltimoAlarme() {
		
		return mDataHoraUltimoAlarme;
	}
	
	public String getDataHoraAlarme() {
		
		return mDataHoraAlarme;
	}
	
	/**
	 * Parses with a fresh formatter on each call. A string that doesn't match the layout prints
	 * the stack trace and yields null instead of throwing. The two methods below follow the same
	 * rule.
	 */
	public Date dataHoraInicioToDate() {
		
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Date date = null;
		
		try {
			
			date = df.parse(mDataHoraInicio);
		
		} catch (ParseException e) {
		
			e.printStackTrace();
		}
		
		return date;
	}
	
	public Date dataHoraUltimoAlarmeToDate() {
		
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Date date = null;
		
		try {
		
			date = df.parse(mDataHoraUltimoAlarme);
		
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		
		return date;
	}
	
	public Date dataHoraAlarmeToDate() {
		
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Date date = null;
		
		try {
		
			date = df.parse(mDataHoraAlarme);
		
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		
		return date;
	}
	
	public void setDataHoraInicio(String dataHoraInicio) {
		
		this.mDataHoraInicio = dataHoraInicio;
	}

	public void setDataHoraUltimoAlarme(String dataHoraUltimoAlarme) {
		
		this.mDataHoraUltimoAlarme = dataHoraUltimoAlarme;
	}
	
	public void setDataHoraAlarme(String dataHoraAlarme) {
		
		this.mDataHoraAlarme = dataHoraAlarme;
	}

	public boolean isUsoContinuo() {
		
		return mUsoContinuo;
	}

	public void setUsoContinuo(boolean usoContinuo) {
		
		this.mUsoContinuo = usoContinuo;
	}

	public long getPeriodo() {
		
		return mPeriodo;
	}

	public void setPeriodo(long periodo) {
		
		this.mPeriodo = periodo;
	}

	public long getIntervalo() {
		
		return mIntervalo;
	}

	public void setIntervalo(long intervalo) {
		
		this.mIntervalo = intervalo;
	}

	public String motivo() {
		
		return mMotivo;
	}
	
	public void setMotivo(String motivo) {
		
		this.mMotivo = motivo;
	}
	
	/**
	 * formato is a SimpleDateFormat pattern; returns an empty string when the alarm text does not
	 * parse.
	 */
	public String horarioFormatado(String formato) {
		
		String retorno = "";
		
		Date dataHora = dataHoraAlarmeToDate();
		if (dataHora != null) {
			
			SimpleDateFormat sdf = new SimpleDateFormat(formato);			
			retorno = sdf.format(dataHora);
		}
		
		return retorno;		
	}
	
	/**
	 * Counts seconds between now and the alarm using date4j; the formatted variant treats a
	 * non-negative result as time still to wait. The alarm string must parse, since its Date is
	 * used without a null check.
	 */
	public long tempoRestanteDisparo() {
		
		long tempoRestante = 0;
		
		DateTime agora = DateTime.now(TimeZone.getDefault());

		DateTime dataDisparo = DateTime.forInstant(dataHoraAlarmeToDate().getTime(), TimeZone.getDefault());
		
		tempoRestante = agora.numSecondsFrom(dataDisparo);
						
		return tempoRestante;		
	}	
	
	/**
	 * The date4j pattern DD/MM/YYYY hh:mm:ss writes the same 24-hour layout that the parse methods
	 * read back.
	 */
	public void setDataHoraAlarme(DateTime dataHora) {

		setDataHoraAlarme(dataHora.format("DD/MM/YYYY hh:mm:ss"));
	}
	
	
	/**
	 * Sets the alarm to the given date plus minutes; the current alarm value is not read. Example:
	 * a date at 08:50:00 with minutes 15 yields 09:05:00.
	 */
	public void increaseMinutes(Date date, int minutes) {
		
		//converte a data recebida para DateTime
		DateTime dateTime = DateTime.forInstant(date.getTime(), TimeZone.getDefault());
		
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
		setDataHoraAlarme(dateTime);
	}


	/**
	 * Consumes the current alarm, so call it once per fired dose.
	 */
	public void setProximoAlarme() {

		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"); 
		Date date = null; 

		try { 

			date = df.parse(mDataHoraAlarme); 

		} catch (ParseException e) { 

			e.printStackTrace(); 
		} 

		DateTime dateTime = DateTime.forInstant(date.getTime(), TimeZone.getDefault());

		// Reformatting the parsed alarm records the fired time as the last alarm before the alarm
		// itself is moved.
		mDataHoraUltimoAlarme = dateTime.format("DD/MM/YYYY hh:mm:ss");
		Log.d(TAG, "Ultimo Alarme => " + mDataHoraUltimoAlarme);

		// Finishes when the next dose would exceed the plan and use is not continuous. With 3
		// planned doses and mDoseAtual already 3, 4 > 3, so the alarm stays put and mFinalizado
		// becomes true.
		if ((mDoseAtual + 1) > mDosesPrevistas && mUsoContinuo == false) {

			mFinalizado = true;
			Log.d(TAG, "Finalizado o agendamento");
		}

		else {

			// The fourth argument is hours: with mIntervalo 8, an alarm at 08:00:00 moves to
			// 16:00:00, and times past midnight carry into the next day.
			dateTime = dateTime.plus(
					0, 
					0,
					0, 
					(int) mIntervalo, 
					0,
					0,
					0,
					DateTime.DayOverflow.FirstDay);

			mDoseAtual += 1;

			mDataHoraAlarme = dateTime.format("DD/MM/YYYY hh:mm:ss");			
		}	
	}

	/**
	 * Breaks the remaining seconds into hours, minutes and seconds, each followed by a space. For
	 * example, 3725 gives 1H 2m 5s. A finished schedule or an alarm already passed gives an empty
	 * string.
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

			// After the hour step the remainder is below 3600, so this only depends on having at
			// least a minute left. Exactly 60 prints as 1m followed by 0s.
			if (tempoRestanteSegundos >= 60 && tempoRestanteSegundos < 3600) {

				long min = tempoRestanteSegundos / 60;
				tempoRestanteSegundos -= (min * 60);

				tempoRestante += String.valueOf(min);
				tempoRestante += "m ";			
			}

			// The remainder is now under 60, so seconds are always appended, including 0s when
			// hours or minutes divided evenly.
			if (tempoRestanteSegundos <= 60) {

				tempoRestante += String.valueOf(tempoRestanteSegundos);
				tempoRestante += "s ";
			}
		}

		return tempoRestante;
	}
	
	/**
	 * Seconds between the given moment and the alarm, using the same sign convention as
	 * tempoRestanteDisparo. The no-argument overload passes the current time, giving the same
	 * value as tempoRestanteDisparo.
	 */
	public long elapseTime(DateTime dateTime) {
		
		DateTime dataDisparo = DateTime.forInstant(dataHoraAlarmeToDate().getTime(), TimeZone.getDefault());
		
		long diferenca = dateTime.numSecondsFrom(dataDisparo);
						
		return diferenca;
	}

	public long elapseTime() {

		DateTime agora = DateTime.now(TimeZone.getDefault());


		return elapseTime(agora);
	}

	/**
	 * True only when now is strictly after the alarm; an equal instant returns false.
	 */
	public boolean timeIsOver() {

		DateTime agora = DateTime.now(TimeZone.getDefault());
		DateTime dateDisparo = DateTime.forInstant(dataHoraAlarmeToDate().getTime(), TimeZone.getDefault());
		
		if (agora.gt(dateDisparo)) {
			
			return true;
		}
		
		return false;		
	}

	/**
	 * Requires mPessoa and mRemedio to be set, since both are dereferenced.
	 */
	@Override
	public String toString() {
		
		StringBuilder res = new StringBuilder(); 
		
		res.append("Id => ");
		res.append(mId);
		res.append("\n");
		
		res.append("NomePessoa => ");
		res.append(mPessoa.getNome());
		res.append("\n");
		
		res.append("NomeRemedio => ");
		res.append(mRemedio.getNome());
		res.append("\n");		
		
		res.append("Uso => ");
		res.append(mRemedio.getUso());
		res.append("\n");		
		
		res.append("Posologia => ");
		res.append(mPosologia);
		res.append("\n");
		
		res.append("Periodo => ");
		res.append(mPeriodo);
		res.append("\n");
		
		res.append("Intervalo => ");
		res.append(mIntervalo);
		res.append("\n");		
		
		res.append("UsoContinuo => ");
		res.append(mUsoContinuo ? "S" : "N");
		res.append("\n");				
		
		res.append("DataHoraInicio => ");
		res.append(mDataHoraInicio);
		res.append("\n");		
		
		res.append("Motivo => ");
		res.append(mMotivo);
		res.append("\n");		
		
		res.append("Doses Atual => ");
		res.append(mDoseAtual);
		res.append("\n");		
		
		res.append("Doses Previstas => ");
		res.append(mDosesPrevistas);
		res.append("\n");
		
		res.append("DataHoraUltimoAlarme => ");
		res.append(mDataHoraUltimoAlarme);
		res.append("\n");		
		
		res.append("DataHoraAlarme => ");
		res.append(mDataHoraAlarme);
		res.append("\n");
		
		return res.toString();		
	}	
}
