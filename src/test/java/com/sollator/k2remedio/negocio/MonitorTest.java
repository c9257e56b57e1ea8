package com.sollator.k2remedio.negocio;

import static com.sollator.k2remedio.Dados.agendamento;
import static com.sollator.k2remedio.Dados.armazenar;
import static com.sollator.k2remedio.Dados.finalizado;
import static com.sollator.k2remedio.activities.MainActivityTest.abrir;
import static com.sollator.k2remedio.activities.MainActivityTest.pessoas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import br.com.sollator.k2remedio.bus.BusChannelManager;
import br.com.sollator.k2remedio.events.EventNotificationClosed;
import br.com.sollator.k2remedio.services.K2RemedioService;

import com.sollator.k2remedio.activities.MainActivity;
import com.sollator.k2remedio.activities.NotificationActivity;
import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.dao.DAOFactory;
import com.sollator.k2remedio.database.dao.XMLDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** O Monitor rodando na Timer do K2RemedioService que a tela principal inicia. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

	/** Espera, com limite, a proxima activity que o servico inicia pela sua Timer. */
	private static Intent proximaActivity(long segundos) throws InterruptedException {
		// Polls every 100 ms until the deadline and returns null if nothing started.
		// getNextStartedActivity consumes the intent, so each call sees only new starts.
		Application app = RuntimeEnvironment.getApplication();
		for (long fim = System.currentTimeMillis() + segundos * 1000; System.currentTimeMillis() < fim; Thread.sleep(100)) {
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
		}
		return null;
	}

	@Test
	public void monitorAtualizaATelaEAbreANotificacaoDoAgendamentoVencido() throws Exception {
		armazenar(agendamento("Perto", 1));
		MainActivity tela = abrir();
		// Inserted through another instance after the screen opened, so Nova only shows up if the
		// monitor reloads the file.
		new XMLDatabase().inserir(agendamento("Nova", 120));

		// nada vencido: a primeira volta da Timer (20 s) recarrega o arquivo e atualiza a lista na thread da UI
		for (long fim = System.currentTimeMillis() + 40000; !pessoas(tela).contains("Nova") && System.currentTimeMillis() < fim; ) {
			Thread.sleep(100);
		}
		assertTrue(pessoas(tela).contains("Nova"));

		// com um alarme a menos de um minuto a espera cai para 5 s; o vencido abre a notificacao
		Agendamento vencido = agendamento("Vencido", -1);
		DAOFactory.instance(DAOFactory.DATABASE_TYPE.XML).inserir(vencido);
		Intent notificacao = proximaActivity(15);
		assertEquals(NotificationActivity.class.getName(), notificacao.getComponent().getClassName());
		// The schedule id travels under "agendamento_id"; a missing extra reads as 0 and fails
		// here.
		assertEquals(vencido.getId(), notificacao.getLongExtra("agendamento_id", 0));

		// com a notificacao aberta o monitor nao abre outra, ate o aviso de que ela fechou
		assertNull(proximaActivity(7));
		// The closed notice goes on the service's channel; the same still-overdue schedule is then
		// opened again.
		BusChannelManager.instance().notify(K2RemedioService.class, new EventNotificationClosed(null));
		notificacao = proximaActivity(15);
		assertEquals(vencido.getId(), notificacao.getLongExtra("agendamento_id", 0));
	}

	@Test
	public void ignoraOFinalizadoMenosOContinuoEEncurtaAEspera() throws Exception {
		Agendamento continuo = finalizado("Continuo", -1);
		continuo.setUsoContinuo(true);
		armazenar(finalizado("Fim", -1), agendamento("Perto", 1));
		// Built directly on the application, without the service, so it reads the stored file
		// itself.
		Monitor monitor = new Monitor(RuntimeEnvironment.getApplication());

		// The finished schedule is skipped and Perto is not yet due; an alarm under a minute away
		// cuts the wait to 5 s.
		assertNull(monitor.hasAlarme());
		assertEquals(5, monitor.tempoEspera());

		DAOFactory.instance(DAOFactory.DATABASE_TYPE.XML).inserir(continuo);
		// Being finished does not exclude an overdue schedule in continuous use.
		assertEquals(continuo, monitor.hasAlarme());
	}
}
