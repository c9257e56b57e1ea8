/*
 * Round trip through the SQLite database from DAOFactory. It inserts two agendamentos and three
 * alarms, reads them back with and without filters, then saves changes and deletes Beto and his
 * alarm. A second, separate SQLiteDatabase then confirms the changes reached the stored file and
 * were not only held in memory.
 */
package com.sollator.k2remedio.database.dao;

import static com.sollator.k2remedio.Dados.agendamento;
import static com.sollator.k2remedio.Dados.finalizado;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.sollator.k2remedio.filtros.FiltroAlarmesFinalizados;
import br.com.sollator.k2remedio.filtros.FiltroTodosAlarmesNaoFinalizados;

import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.bean.Alarme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SQLiteDatabaseTest {

	/**
	 * Later steps pass freshly built alarms to apagar and buscarAlarme, so the database has to
	 * match alarms by their data, not by object identity.
	 */
	private static Alarme alarme(Agendamento agendamento, long dose, boolean finalizado) {
		Alarme alarme = new Alarme();
		alarme.setAgendamento(agendamento);
		alarme.setDose(dose);
		alarme.setHorario(agendamento.getDataHoraAlarme());
		alarme.setFinalizado(finalizado);
		return alarme;
	}

	@Test
	public void guardaLeFiltraAlteraEApagaNoArquivo() {
		Database db = DAOFactory.instance(DAOFactory.DATABASE_TYPE.SQLITE);
		Agendamento ana = agendamento("Ana", 30);
		// Beto is finished, with his alarm an hour in the past. He is the only one the finished
		// filter should return.
		Agendamento beto = finalizado("Beto", -60);
		db.inserir(ana);
		db.inserir(beto);
		// Ids are assigned by inserir, so the two must differ.
		assertNotEquals(ana.getId(), beto.getId());
		db.inserir(alarme(ana, 1, true));
		db.inserir(alarme(ana, 2, false));
		db.inserir(alarme(beto, 1, true));

		assertEquals(2, db.agendamentos().size());
		assertEquals("Beto", db.agendamentos(new FiltroAlarmesFinalizados()).get(0).getPessoa().getNome());
		Agendamento lida = db.buscarAgendamento(ana.getId());
		// toString serves as the field-by-field comparison of what was stored and read.
		assertEquals(ana.toString(), lida.toString());
		assertEquals(3, db.alarmes().size());
		assertEquals(2, db.alarmes(ana).size());
		// Only Ana's dose 2 is unfinished, so it is the single result, and it carries its
		// Agendamento back from storage.
		Alarme pendente = db.alarmes(new FiltroTodosAlarmesNaoFinalizados()).get(0);
		assertEquals(2, pendente.dose());
		assertEquals("Ana", pendente.agendamento().getPessoa().getNome());

		lida.setDoseAtual(2);
		db.salvar(lida);
		pendente.setFinalizado(true);
		db.salvar(pendente);
		db.apagar(beto);
		db.apagar(alarme(beto, 1, true));

		// A new instance has no shared state, so everything below is read from storage.
		Database outro = new SQLiteDatabase();
		assertEquals(1, outro.agendamentos().size());
		assertEquals(2, outro.buscarAgendamento(ana.getId()).doseAtual());
		assertNull(outro.buscarAgendamento(beto.getId()));
		assertTrue(outro.buscarAlarme(alarme(ana, 2, false)).isFinalizado());
		// Three alarms minus Beto's deleted one leaves two.
		assertEquals(2, outro.alarmes().size());
	}
}
