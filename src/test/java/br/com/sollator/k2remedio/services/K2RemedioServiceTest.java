/*
 * Exercises K2RemedioService under Robolectric in three ways. It checks that events posted on the
 * bus to the service's class make the service reload k2remedio.xml and save a register, that
 * destroying the service stops the timer thread it creates, and that K2RemedioServiceTools reads
 * the ActivityManager's list of running services. The first test builds its data with Dados, which
 * rewrites the XML file on emulated external storage and returns the database handle the test
 * keeps using.
 */
package br.com.sollator.k2remedio.services;

import static com.sollator.k2remedio.Dados.agendamento;
import static com.sollator.k2remedio.Dados.armazenar;
import static com.sollator.k2remedio.Dados.arquivo;
import static com.sollator.k2remedio.Dados.conteudo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import br.com.sollator.k2remedio.bus.BusChannelManager;
import br.com.sollator.k2remedio.bus.Event;
import br.com.sollator.k2remedio.events.EventProcessed;
import br.com.sollator.k2remedio.events.EventRefreshView;
import br.com.sollator.k2remedio.events.EventSaveRegister;

import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.bean.Alarme;
import com.sollator.k2remedio.database.dao.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class K2RemedioServiceTest {

	/**
	 * Counts only the EventProcessed replies collected by a callback list; any other event type in
	 * the list adds zero. The tests use it to prove the service answered a notify with at least
	 * one processed event.
	 */
	private static int processados(List<Event> respostas) {
		int total = 0;
		for (Event e : respostas) {
			total += e instanceof EventProcessed ? 1 : 0;
		}
		return total;
	}

	@Test
	public void mensagensDoBarramentoRecarregamESalvam() throws Exception {
		Agendamento ana = agendamento("Ana", 60);
		Database db = armazenar(ana);
		Alarme alarme = new Alarme();
		alarme.setAgendamento(ana);
		alarme.setDose(1);
		alarme.setHorario(ana.getDataHoraAlarme());
		db.inserir(alarme);
		// The service is only created, not started, so the assertions after the notify calls rely
		// on creation alone being enough for the service to receive bus events addressed to its
		// class.
		Robolectric.buildService(K2RemedioService.class).create();
		List<Event> respostas = new ArrayList<Event>();

		// Rewrites the file behind the database's back, swapping the person name. The assertion on
		// the next lines passes only if the refresh makes the service reload the file and the db
		// handle held by the test then sees "Bia".
		Files.write(arquivo().toPath(), conteudo().replace(">Ana<", ">Bia<").getBytes(StandardCharsets.UTF_8));
		// respostas::add is the reply callback, so every event the service sends back lands in the
		// list.
		BusChannelManager.instance().notify(K2RemedioService.class, new EventRefreshView(respostas::add));
		assertEquals("Bia", db.buscarAgendamento(ana.getId()).getPessoa().getNome());
		// Keeps the count so that the save step below must add at least one more processed reply.
		int depoisDoRefresh = processados(respostas);
		assertTrue(depoisDoRefresh > 0);

		// The alarm is marked finished in memory only. The save event must carry this to the file,
		// seen as the S flag in the XML, and to the database, seen through buscarAlarme.
		alarme.setFinalizado(true);
		BusChannelManager.instance().notify(K2RemedioService.class, new EventSaveRegister<Alarme>(respostas::add, alarme));
		assertTrue(conteudo().contains("<finalizado>S</finalizado>"));
		assertTrue(db.buscarAlarme(alarme).isFinalizado());
		assertTrue(processados(respostas) > depoisDoRefresh);
	}

	@Test
	public void destruirOServicoEncerraATimerDoMonitor() throws Exception {
		// Snapshot of the live threads before the service exists. The loop below picks a thread
		// missing from the snapshot whose name starts with "Timer-", the default name
		// java.util.Timer gives its thread, and keeps the last match if there are several.
		Set<Thread> antes = Thread.getAllStackTraces().keySet();
		ServiceController<K2RemedioService> servico = Robolectric.buildService(K2RemedioService.class).create();
		Thread timer = null;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			timer = !antes.contains(t) && t.getName().startsWith("Timer-") ? t : timer;
		}

		// Destroying the service must cancel that timer; join waits up to two seconds for its
		// thread to end before the check.
		servico.destroy();

		timer.join(2000);
		assertFalse(timer.isAlive());
	}

	@Test
	public void verificacoesDoServicoOlhamOsServicosEmExecucao() {
		Context app = RuntimeEnvironment.getApplication();
		// The shadow ActivityManager has no running services registered yet, so isProcessRunning
		// must report false.
		assertFalse(K2RemedioServiceTools.isProcessRunning(app));

		// Fakes a running entry whose component is the service and whose process is the app
		// package; once setServices installs it, both checks must report true.
		ActivityManager.RunningServiceInfo rodando = new ActivityManager.RunningServiceInfo();
		rodando.service = new ComponentName(app, K2RemedioService.class);
		rodando.process = app.getPackageName();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(rodando));

		assertTrue(K2RemedioServiceTools.isProcessRunning(app));
		assertTrue(K2RemedioServiceTools.isTaskRunning(app));
	}
}
