/*
 * XMLDatabase behaviour on the file given by Dados.arquivo(). The tests cover a missing file being
 * created empty, ids continuing past the largest one stored, and an unreadable file being copied
 * aside with the suffix .danificado while the database starts empty.
 */
package com.sollator.k2remedio.database.dao;

import static com.sollator.k2remedio.Dados.agendamento;
import static com.sollator.k2remedio.Dados.armazenar;
import static com.sollator.k2remedio.Dados.arquivo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sollator.k2remedio.database.bean.Agendamento;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class XMLDatabaseTest {

	@Test
	public void semArquivoComecaVazioEGravaOPrimeiro() throws Exception {
		XMLDatabase db = new XMLDatabase();
		// Construction alone creates the file when it does not exist.
		assertTrue(arquivo().exists());
		assertEquals(0, db.agendamentos().size());

		db.inserir(agendamento("Ana", 10));
		// A second instance rereads the file, which proves inserir wrote to disk.
		assertEquals("Ana", new XMLDatabase().agendamentos().get(0).getPessoa().getNome());
	}

	@Test
	public void idsContinuamDepoisDoMaiorGuardado() throws Exception {
		Agendamento ana = agendamento("Ana", 10);
		Agendamento beto = agendamento("Beto", 10);
		// armazenar writes Ana and Beto directly, without this instance assigning their ids.
		armazenar(ana, beto);

		Agendamento carla = agendamento("Carla", 10);
		// The new instance must read the stored ids and give Carla a higher one.
		new XMLDatabase().inserir(carla);

		assertTrue(carla.getId() > beto.getId());
		assertTrue(beto.getId() > ana.getId());
	}

	@Test
	public void arquivoDanificadoFicaGuardadoAoLado() throws Exception {
		arquivo().getParentFile().mkdirs();
		// Truncated XML that cannot be parsed.
		Files.write(arquivo().toPath(), "<Agendamentos><Agendamento><id>1".getBytes(StandardCharsets.UTF_8));

		// The damaged content yields no agendamentos, and its exact bytes are kept in the sibling
		// file.
		assertEquals(0, new XMLDatabase().agendamentos().size());

		File guardado = new File(arquivo().getPath() + ".danificado");
		assertEquals("<Agendamentos><Agendamento><id>1", new String(Files.readAllBytes(guardado.toPath()), StandardCharsets.UTF_8));
	}
}
