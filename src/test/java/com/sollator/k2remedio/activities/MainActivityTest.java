/*
 * Tests the main screen's list built from k2remedio.xml. It covers which schedules each filter
 * position keeps, the delete mode toggled by the remove menu item, the checkbox state of recycled
 * adapter rows, and the info menu item. abrir, lista and pessoas are shared with
 * FormularioAgendamentoActivityTest. Schedules come from Dados, with alarm times set relative to
 * the current time.
 */
package com.sollator.k2remedio.activities;

import static com.sollator.k2remedio.Dados.agendamento;
import static com.sollator.k2remedio.Dados.armazenar;
import static com.sollator.k2remedio.Dados.conteudo;
import static com.sollator.k2remedio.Dados.finalizado;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.sollator.k2remedio.adapters.MainViewCustomAdapter;

import com.sollator.k2remedio.IniciarAplicativo;
import com.sollator.k2remedio.R;
import com.sollator.k2remedio.database.bean.Agendamento;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Opens MainActivity through IniciarAplicativo, so the service it asks for is created, started
	 * and handed to bindService first.
	 */
	public static MainActivity abrir() throws Exception {
		return IniciarAplicativo.<MainActivity>iniciar(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
	}

	/**
	 * Idles the looper so pending list updates run, then measures the list and lays it out on a
	 * 480 by 4000 area. Without this layout the ListView has no child rows and getChildAt returns
	 * null.
	 */
	public static ListView lista(MainActivity tela) {
		ListView lista = (ListView) tela.findViewById(R.id.listaProximosAgendamentos);
		shadowOf(tela.getMainLooper()).idle();
		lista.measure(0, 0);
		lista.layout(0, 0, 480, 4000);
		return lista;
	}

	/**
	 * Reads the names from the adapter items rather than from row views, so rows outside the
	 * laid-out area are counted too.
	 */
	public static List<String> pessoas(MainActivity tela) {
		ListView lista = lista(tela);
		List<String> nomes = new ArrayList<String>();
		for (int i = 0; i < lista.getCount(); i++) {
			nomes.add(((Agendamento) lista.getItemAtPosition(i)).getPessoa().getNome());
		}
		return nomes;
	}

	@Test
	public void listaOsAgendamentosDoArquivoComOFiltroDeNaoFinalizados() throws Exception {
		armazenar(agendamento("Ana", 10), agendamento("Beto", 3 * 24 * 60), finalizado("Carla", -60));

		MainActivity tela = abrir();

		// Exactly one bound connection shows the screen bound to the service. The default filter
		// is position 4, which hides the finished Carla.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		assertEquals(4, ((Spinner) tela.findViewById(R.id.filtroSelecionado)).getSelectedItemPosition());
		assertEquals(Arrays.asList("Ana", "Beto"), pessoas(tela));
		View linha = lista(tela).getChildAt(0);
		assertEquals("Ana", ((TextView) linha.findViewById(R.id.nomePessoa)).getText().toString());
		assertEquals("Remedio de Ana", ((TextView) linha.findViewById(R.id.nomeRemedio)).getText().toString());
		// The doses column shows current over planned doses, 1/3 for a fresh schedule from Dados.
		assertEquals("1/3", ((TextView) linha.findViewById(R.id.doses)).getText().toString());
	}

	/**
	 * Returns true when now plus minutos still falls on today's date. For example, at 23:50 a
	 * point 10 minutes ahead is tomorrow, so Dez would not be expected under the today filter.
	 */
	private static boolean hoje(long minutos) {
		return LocalDateTime.now().plusMinutes(minutos).toLocalDate().equals(LocalDate.now());
	}

	@Test
	public void cadaFiltroMantemOsAgendamentosCertos() throws Exception {
		// Minutes back to today's midnight; at 14:25 this is -865, so Atrasado's alarm falls at
		// 00:00 today, overdue but still today.
		long inicioDoDia = -(LocalDateTime.now().getHour() * 60 + LocalDateTime.now().getMinute());
		armazenar(agendamento("Atrasado", inicioDoDia), agendamento("Dez", 10), agendamento("Quarenta", 40),
				agendamento("Cem", 100), agendamento("Tres dias", 3 * 24 * 60), finalizado("Fim", 5));
		MainActivity tela = abrir();
		Spinner filtro = (Spinner) tela.findViewById(R.id.filtroSelecionado);

		// The today expectation is built at run time because near midnight the alarms 10, 40 or
		// 100 minutes ahead move to tomorrow.
		List<String> hoje = new ArrayList<String>(Arrays.asList("Atrasado"));
		String[] proximos = { "Dez", "Quarenta", "Cem" };
		long[] minutos = { 10, 40, 100 };
		for (int i = 0; i < proximos.length; i++) {
			if (hoje(minutos[i])) {
				hoje.add(proximos[i]);
			}
		}
		// Expected names for spinner positions 0 to 5. Positions 0 to 2 widen the window ahead of
		// now to include the 10, 40 and 100 minute alarms, 3 is today only, 4 is every unfinished
		// schedule, and 5 is finished ones only. The overdue Atrasado appears in every list except
		// the finished one.
		List<List<String>> esperados = Arrays.asList(
				Arrays.asList("Atrasado", "Dez"),
				Arrays.asList("Atrasado", "Dez", "Quarenta"),
				Arrays.asList("Atrasado", "Dez", "Quarenta", "Cem"),
				hoje,
				Arrays.asList("Atrasado", "Dez", "Quarenta", "Cem", "Tres dias"),
				Arrays.asList("Fim"));
		for (int i = 0; i < esperados.size(); i++) {
			filtro.setSelection(i);
			assertEquals("filtro " + i, esperados.get(i), pessoas(tela));
		}
	}

	/**
	 * Checkboxes are visible only in delete mode, and the assert makes sure the test never clicks
	 * a hidden one.
	 */
	private static void marcar(MainActivity tela, int linha) {
		View checkBox = lista(tela).getChildAt(linha).findViewById(R.id.checkBoxDelete);
		assertEquals(View.VISIBLE, checkBox.getVisibility());
		checkBox.performClick();
	}

	@Test
	public void excluirApagaOsMarcadosECancelarMantem() throws Exception {
		armazenar(agendamento("Ana", 10), agendamento("Beto", 20), agendamento("Carla", 30));
		MainActivity tela = abrir();
		assertEquals(View.GONE, lista(tela).getChildAt(0).findViewById(R.id.checkBoxDelete).getVisibility());

		// Toggling remove twice with nothing marked must leave delete mode without a confirmation
		// dialog and with the checkboxes hidden again.
		shadowOf(tela).clickMenuItem(R.id.main_action_remove);
		shadowOf(tela).clickMenuItem(R.id.main_action_remove);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.GONE, lista(tela).getChildAt(0).findViewById(R.id.checkBoxDelete).getVisibility());

		// Enters delete mode, marks Beto's row and presses remove again, which now asks for
		// confirmation. Confirming removes Beto from both the list and the file and leaves delete
		// mode.
		shadowOf(tela).clickMenuItem(R.id.main_action_remove);
		marcar(tela, 1);
		shadowOf(tela).clickMenuItem(R.id.main_action_remove);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tela.getString(R.string.main_msg_confirma_exclusao), shadowOf(dialogo).getMessage().toString());
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertEquals(Arrays.asList("Ana", "Carla"), pessoas(tela));
		assertFalse(conteudo().contains("Beto"));
		assertEquals(View.GONE, lista(tela).getChildAt(0).findViewById(R.id.checkBoxDelete).getVisibility());

		// Cancelling the dialog keeps the marked Ana in both list and file, and still leaves
		// delete mode.
		shadowOf(tela).clickMenuItem(R.id.main_action_remove);
		marcar(tela, 0);
		shadowOf(tela).clickMenuItem(R.id.main_action_remove);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		assertEquals(Arrays.asList("Ana", "Carla"), pessoas(tela));
		assertTrue(conteudo().contains("Ana"));
		assertEquals(View.GONE, lista(tela).getChildAt(0).findViewById(R.id.checkBoxDelete).getVisibility());
	}

	@Test
	public void linhaReaproveitadaMostraAMarcaDoProprioAgendamento() {
		// Uses the adapter alone, without a screen. Row 0 is checked, then the same view is reused
		// for row 1; the box must show Beto's own unmarked state while the mark stays on Ana's
		// object.
		Agendamento ana = agendamento("Ana", 10);
		Agendamento beto = agendamento("Beto", 20);
		MainViewCustomAdapter adapter = new MainViewCustomAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(ana, beto));
		adapter.setVisibleCheckBox(true);
		View linha = adapter.getView(0, null, null);
		linha.findViewById(R.id.checkBoxDelete).performClick();

		linha = adapter.getView(1, linha, null);

		assertFalse(((CheckBox) linha.findViewById(R.id.checkBoxDelete)).isChecked());
		assertTrue(ana.isMarcadoParaDelecao());
		assertFalse(beto.isMarcadoParaDelecao());
	}

	@Test
	public void menuInfoAbreATelaSobre() throws Exception {
		armazenar();
		MainActivity tela = abrir();

		shadowOf(tela).clickMenuItem(R.id.main_action_info);

		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SobreActivity.class.getName(), intent.getComponent().getClassName());
		SobreActivity sobre = Robolectric.buildActivity(SobreActivity.class, intent).setup().get();
		// The fourth child of the About layout's root view is expected to show the version string.
		ViewGroup tela2 = (ViewGroup) ((ViewGroup) sobre.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(sobre.getString(R.string.sobre_versao), ((TextView) tela2.getChildAt(3)).getText().toString());
	}
}
