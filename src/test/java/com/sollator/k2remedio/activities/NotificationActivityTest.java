/*
 * Tests the alarm screen opened for one stored schedule id. It covers the data shown, the looping
 * sound and the vibration, the snooze and end buttons that move the alarm and close the screen,
 * and the closing notices sent to the service. Those notices are counted from the K2RemedioService
 * log tag, so every test depends on the service the @Before method creates.
 */
package com.sollator.k2remedio.activities;

import static com.sollator.k2remedio.Dados.agendamento;
import static com.sollator.k2remedio.Dados.armazenar;
import static com.sollator.k2remedio.Dados.relido;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.TextView;

import br.com.sollator.k2remedio.services.K2RemedioService;

import com.sollator.k2remedio.R;
import com.sollator.k2remedio.database.bean.Agendamento;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

	@Before
	public void hospedeiroConheceOSom() {
		// o hospedeiro precisa saber a duracao da midia para o MediaPlayer.create funcionar
		ShadowMediaPlayer.setMediaInfoProvider((DataSource fonte) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// o servico recebe os avisos da tela de notificacao pelo barramento
		Robolectric.buildService(K2RemedioService.class).create();
	}

	/**
	 * The screen finds its schedule through the agendamento_id extra, so the schedule must already
	 * be stored with armazenar.
	 */
	private static ActivityController<NotificationActivity> notificar(Agendamento agendamento) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class);
		intent.putExtra("agendamento_id", agendamento.getId());
		return Robolectric.buildActivity(NotificationActivity.class, intent).setup();
	}

	private static String texto(NotificationActivity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	/** Quantos avisos de notificacao fechada os servicos registrados no barramento receberam. */
	private static int avisosDeNotificacaoFechada() {
		int avisos = 0;
		// Counts the log lines under the service's tag that mention EventNotificationClosed. The
		// log keeps entries from earlier actions in the same test, so callers compare counts taken
		// before and after an action.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("K2RemedioService")) {
			avisos += item.msg.contains("EventNotificationClosed") ? 1 : 0;
		}
		return avisos;
	}

	/**
	 * Parses the stored alarm with the same pattern Dados writes and rounds the difference to
	 * whole minutes; an alarm 4 min 40 s ahead gives 5.
	 */
	private static long minutosAteOAlarme(Agendamento agendamento) throws Exception {
		long alarme = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(agendamento.getDataHoraAlarme()).getTime();
		return Math.round((alarme - System.currentTimeMillis()) / 60000.0);
	}

	@Test
	public void agendamentoVencidoMostraOsDadosTocaEVibra() throws Exception {
		// The alarm was one minute ago, so it is due and the screen stays open.
		Agendamento ana = agendamento("Ana", -1);
		ana.setDoseAtual(2);
		armazenar(ana);

		NotificationActivity tela = notificar(ana).get();

		assertEquals("Ana", texto(tela, R.id.nome_pessoa_notification));
		assertEquals("Remedio de Ana", texto(tela, R.id.nome_remedio_notification));
		assertEquals("1 comprimido", texto(tela, R.id.posologia_notification));
		assertEquals("2", texto(tela, R.id.dose_notification));
		// The player is read by reflection from the private field mMediaPlayer, so renaming that
		// field breaks this test.
		Field campo = NotificationActivity.class.getDeclaredField("mMediaPlayer");
		campo.setAccessible(true);
		MediaPlayer som = (MediaPlayer) campo.get(tela);
		assertTrue(som.isPlaying());
		assertTrue(som.isLooping());
		assertEquals(R.raw.sound, shadowOf(som).getSourceResId());
		assertTrue(shadowOf((Vibrator) tela.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void sonecasAdiamOAlarmeEAvisamOServico() throws Exception {
		int[] botoes = { R.id.snoze_5m_notification, R.id.snoze_15m_notification, R.id.snoze_30m_notification };
		int[] minutos = { 5, 15, 30 };
		// Each round stores a fresh file. A snooze of 5, 15 or 30 minutes must close the screen
		// and put the alarm that many minutes from now.
		for (int i = 0; i < botoes.length; i++) {
			Agendamento ana = agendamento("Ana", -1);
			armazenar(ana);
			int avisos = avisosDeNotificacaoFechada();
			NotificationActivity tela = notificar(ana).get();

			tela.findViewById(botoes[i]).performClick();

			assertTrue(tela.isFinishing());
			assertEquals(minutos[i], minutosAteOAlarme(relido(ana.getId())));
			assertTrue(avisosDeNotificacaoFechada() > avisos);
		}
	}

	@Test
	public void encerrarPassaParaAProximaDoseOuFinaliza() throws Exception {
		Agendamento ana = agendamento("Ana", -1);
		Agendamento beto = agendamento("Beto", -1);
		beto.setDoseAtual(3);
		armazenar(ana, beto);

		NotificationActivity tela = notificar(ana).get();
		tela.findViewById(R.id.encerrar_notification).performClick();
		assertTrue(tela.isFinishing());
		Agendamento proxima = relido(ana.getId());
		assertEquals(2, proxima.doseAtual());
		// Ending dose 1 moves to dose 2 one interval after the old alarm: 8 hours after a time one
		// minute ago is 479 minutes ahead.
		assertEquals(8 * 60 - 1, minutosAteOAlarme(proxima));
		assertFalse(proxima.isFinalizado());

		int avisos = avisosDeNotificacaoFechada();
		assertTrue(avisos > 0);
		// Beto is on his last of 3 doses, so ending it finishes the schedule.
		notificar(beto).get().findViewById(R.id.encerrar_notification).performClick();
		assertTrue(relido(beto.getId()).isFinalizado());
		assertTrue(avisosDeNotificacaoFechada() > avisos);
	}

	@Test
	public void voltarEHomeAvisamOServico() throws Exception {
		Agendamento ana = agendamento("Ana", -1);
		armazenar(ana);

		// A back press on its own must send the closing notice; the home menu item must send it as
		// well and start MainActivity.
		notificar(ana).get().onBackPressed();
		int avisos = avisosDeNotificacaoFechada();
		assertTrue(avisos > 0);

		NotificationActivity tela = notificar(ana).get();
		shadowOf(tela).clickMenuItem(android.R.id.home);
		assertTrue(avisosDeNotificacaoFechada() > avisos);
		Intent principal = shadowOf(tela).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), principal.getComponent().getClassName());
	}

	@Test
	public void agendamentoAindaNaoVencidoVoltaParaATelaPrincipal() throws Exception {
		// The alarm is still 60 minutes ahead, so the screen finishes right away and opens the
		// main screen.
		Agendamento ana = agendamento("Ana", 60);
		armazenar(ana);

		NotificationActivity tela = notificar(ana).get();

		assertTrue(tela.isFinishing());
		Intent principal = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), principal.getComponent().getClassName());
	}
}
