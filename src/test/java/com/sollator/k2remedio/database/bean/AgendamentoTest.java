/*
 * Checks Agendamento in a Robolectric runner: the formatted time left until the alarm fires, that
 * continuous use keeps counting doses instead of finishing, and that a noon start and alarm
 * survive setProximoAlarme. Agendamentos come from the Dados helpers agendamento and finalizado.
 */
package com.sollator.k2remedio.database.bean;

import static com.sollator.k2remedio.Dados.agendamento;
import static com.sollator.k2remedio.Dados.finalizado;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AgendamentoTest {

	@Test
	public void tempoRestanteEmHorasMinutosESegundos() {
		// The expected strings show the second argument is minutes from now, so 65 gives 1H plus 4
		// or 5 minutes, depending on seconds passed before formatting. Each part ends with a
		// space.
		assertTrue(agendamento("Ana", 65).tempoRestanteDisparoFormatado().matches("1H [45]m \\d+s "));
		assertTrue(agendamento("Ana", 10).tempoRestanteDisparoFormatado().matches("(9|10)m \\d+s "));
		// An alarm already in the past, or a finished agendamento, formats as an empty string.
		assertEquals("", agendamento("Ana", -10).tempoRestanteDisparoFormatado());
		assertEquals("", finalizado("Ana", 10).tempoRestanteDisparoFormatado());
	}

	@Test
	public void usoContinuoNaoFinalizaNaUltimaDose() {
		Agendamento ana = agendamento("Ana", 0);
		// Dose 3 together with continuous use is the case that must not end the schedule.
		ana.setDoseAtual(3);
		ana.setUsoContinuo(true);

		ana.setProximoAlarme();

		assertFalse(ana.isFinalizado());
		assertEquals(4, ana.doseAtual());
		// Advancing also leaves the last-alarm time equal to the start time.
		assertEquals(ana.getDataHoraInicio(), ana.getDataHoraUltimoAlarme());
	}

	@Test
	public void inicioEUltimoAlarmeAoMeioDiaNaoViramMeiaNoite() {
		Agendamento ana = agendamento("Ana", 0);
		// The hour 12 is where a 12-hour pattern would read noon as midnight, so both values go
		// through the string setters.
		ana.setDataHoraInicio("10/12/2027 12:30:00");
		ana.setDataHoraAlarme("10/12/2027 12:30:00");
		// Captured before setProximoAlarme changes the alarm, so later comparisons use the
		// original noon instant.
		Date meioDia = ana.dataHoraAlarmeToDate();

		ana.setProximoAlarme();

		assertEquals(meioDia, ana.dataHoraInicioToDate());
		assertEquals(meioDia, ana.dataHoraUltimoAlarmeToDate());
	}
}
