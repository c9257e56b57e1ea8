/*
 * Drives FormularioAgendamentoActivity the way a user reaches it from the main screen, through the
 * add menu item or a tapped list row. The tests fill its EditTexts, choose the date and time
 * through the dialogs its time button opens, and press the schedule button. Each test then checks
 * the toast shown for invalid input, whether the form finished, and what reached k2remedio.xml,
 * read raw with conteudo or reloaded with relido. Data comes from Dados, and the main screen comes
 * from MainActivityTest.abrir or IniciarAplicativo, so the service is started and bound behind it.
 */
package com.sollator.k2remedio.activities;

import static com.sollator.k2remedio.Dados.agendamento;
import static com.sollator.k2remedio.Dados.armazenar;
import static com.sollator.k2remedio.Dados.conteudo;
import static com.sollator.k2remedio.Dados.finalizado;
import static com.sollator.k2remedio.Dados.relido;
import static com.sollator.k2remedio.activities.MainActivityTest.abrir;
import static com.sollator.k2remedio.activities.MainActivityTest.lista;
import static com.sollator.k2remedio.activities.MainActivityTest.pessoas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.sollator.k2remedio.IniciarAplicativo;
import com.sollator.k2remedio.R;
import com.sollator.k2remedio.database.bean.Agendamento;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FormularioAgendamentoActivityTest {

	/**
	 * Takes the intent the main screen just started and asserts that it targets the form. The form
	 * is then built from that same intent, so whatever the main screen put in it reaches the form.
	 */
	private static FormularioAgendamentoActivity formularioAberto() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FormularioAgendamentoActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(FormularioAgendamentoActivity.class, intent).setup().get();
	}

	private static void escrever(FormularioAgendamentoActivity form, int id, String texto) {
		((EditText) form.findViewById(id)).setText(texto);
	}

	private static String texto(FormularioAgendamentoActivity form, int id) {
		return ((EditText) form.findViewById(id)).getText().toString();
	}

	/**
	 * Shorthand that confirms the date dialog with its positive button.
	 */
	private static void escolherHorario(FormularioAgendamentoActivity form, int dias) {
		escolherHorario(form, dias, DialogInterface.BUTTON_POSITIVE);
	}

	/** Escolhe a hora e, com o botao dado, a data nos dois dialogos que o botao de horario abre. */
	private static void escolherHorario(FormularioAgendamentoActivity form, int dias, int botaoData) {
		// Clicking the time button shows two dialogs, and the looper is idled so both exist before
		// the scan. The loop keeps the last DatePickerDialog and the last TimePickerDialog found
		// among all dialogs shown so far.
		form.findViewById(R.id.form_selecionar_horario_remedio).performClick();
		shadowOf(form.getMainLooper()).idle();
		// The target date is today plus dias; for example, -1 gives yesterday, which the tests use
		// for the wrong-time error.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, dias);
		DatePickerDialog data = null;
		TimePickerDialog hora = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			data = d instanceof DatePickerDialog ? (DatePickerDialog) d : data;
			hora = d instanceof TimePickerDialog ? (TimePickerDialog) d : hora;
		}
		data.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// The date is confirmed with the given button before the time is set. BUTTON_NEGATIVE
		// cancels the date, which horarioSemDataNaoGrava relies on.
		data.getButton(botaoData).performClick();
		// The time is always 09:30, which is why the saved alarm is expected to end in 09:30:00.
		hora.updateTime(9, 30);
		hora.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(form.getMainLooper()).idle();
	}

	/**
	 * Idling after the click lets posted work run, so toasts, finish and file writes are done
	 * before the asserts.
	 */
	private static void agendar(FormularioAgendamentoActivity form) {
		form.findViewById(R.id.form_button_agendar_remedio).performClick();
		shadowOf(form.getMainLooper()).idle();
	}

	@Test
	public void novoAgendamentoConfereOsCamposEOHorarioEGrava() throws Exception {
		// Starts from an empty file, so any Agendamento tag found later can only have come from
		// the form.
		armazenar();
		ActivityController<MainActivity> controle = IniciarAplicativo.iniciar(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		MainActivity tela = controle.get();
		shadowOf(tela).clickMenuItem(R.id.main_action_add);
		FormularioAgendamentoActivity form = formularioAberto();

		escrever(form, R.id.form_nome_remedio, "Amoxicilina");
		escrever(form, R.id.form_uso_remedio, "Oral");
		escrever(form, R.id.form_motivo_remedio, "Infeccao");
		escrever(form, R.id.form_posologia_remedio, "500 mg");
		// With period 7 and the interval position chosen on the next line, the form is expected to
		// fill 21 planned doses, which is checked further down.
		escrever(form, R.id.form_periodo_remedio, "7");
		((Spinner) form.findViewById(R.id.form_intervalo_remedio)).setSelection(8);
		// The first attempt leaves the person name empty, so saving must fail with the
		// unfilled-fields toast and write nothing.
		escolherHorario(form, 2);
		agendar(form);
		assertEquals(form.getString(R.string.form_msg_erro_campos_nao_preenchidos), ShadowToast.getTextOfLatestToast());
		assertFalse(conteudo().contains("<Agendamento>"));

		escrever(form, R.id.form_nome_pessoa, "Daniel");
		// The name is now filled, but the date is yesterday, so the wrong-time toast is expected
		// instead.
		escolherHorario(form, -1);
		agendar(form);
		assertEquals(form.getString(R.string.form_msg_erro_horario_incorreto), ShadowToast.getTextOfLatestToast());
		assertFalse(conteudo().contains("<Agendamento>"));

		// A valid date two days ahead; the doses field is checked before saving, where it already
		// reads 21.
		escolherHorario(form, 2);
		assertEquals("21", texto(form, R.id.form_doses_previstas_remedio));
		agendar(form);
		assertTrue(form.isFinishing());
		assertTrue(conteudo().contains("<nomePessoa>Daniel</nomePessoa>"));
		assertTrue(conteudo().contains("<dosesPrevistas>21</dosesPrevistas>"));
		assertTrue(conteudo().contains("09:30:00</horarioAlarme>"));

		// Pausing and resuming the main screen is what brings the new schedule into its list.
		controle.pause().resume();
		assertEquals(Arrays.asList("Daniel"), pessoas(tela));
	}

	@Test
	public void tocarNaLinhaAlteraEReagendaOFinalizado() throws Exception {
		// Ana is at dose 2 of 3 with her alarm two hours ahead; Beto is finished with an alarm ten
		// hours in the past.
		Agendamento ana = agendamento("Ana", 120);
		ana.setDoseAtual(2);
		Agendamento beto = finalizado("Beto", -600);
		armazenar(ana, beto);
		MainActivity tela = abrir();

		// Under the default filter the finished Beto is hidden, so row 0 is Ana. The form arrives
		// filled from her stored schedule, and its button shows the plain schedule label.
		shadowOf(lista(tela)).performItemClick(0);
		FormularioAgendamentoActivity form = formularioAberto();
		assertEquals("Ana", texto(form, R.id.form_nome_pessoa));
		assertEquals("Remedio de Ana", texto(form, R.id.form_nome_remedio));
		assertEquals("3", texto(form, R.id.form_doses_previstas_remedio));
		assertEquals(form.getString(R.string.form_agendar), ((Button) form.findViewById(R.id.form_button_agendar_remedio)).getText().toString());
		escrever(form, R.id.form_posologia_remedio, "2 comprimidos");
		// One planned dose is fewer than her current dose 2, so saving is rejected, and relido
		// shows the posology change was not stored.
		escrever(form, R.id.form_doses_previstas_remedio, "1");
		agendar(form);
		assertEquals(form.getString(R.string.form_msg_erro_doses_previstas), ShadowToast.getTextOfLatestToast());
		assertEquals("1 comprimido", relido(ana.getId()).getPosologia());

		escrever(form, R.id.form_doses_previstas_remedio, "3");
		agendar(form);
		assertTrue(form.isFinishing());
		assertEquals("2 comprimidos", relido(ana.getId()).getPosologia());

		((Spinner) tela.findViewById(R.id.filtroSelecionado)).setSelection(5);
		// After choosing filter position 5 only Beto remains, so row 0 is the finished schedule
		// and the button must show the reschedule label.
		assertEquals(Arrays.asList("Beto"), pessoas(tela));
		shadowOf(lista(tela)).performItemClick(0);
		form = formularioAberto();
		assertEquals(form.getString(R.string.form_reagendar), ((Button) form.findViewById(R.id.form_button_agendar_remedio)).getText().toString());
		// Rescheduling one day ahead must clear the finished flag and restart the schedule at dose
		// 1.
		escolherHorario(form, 1);
		agendar(form);
		assertTrue(form.isFinishing());
		Agendamento reagendado = relido(beto.getId());
		assertFalse(reagendado.isFinalizado());
		assertEquals(1, reagendado.doseAtual());
	}

	@Test
	public void horarioSemDataNaoGrava() throws Exception {
		// Every text field is filled and a time is confirmed, but the date dialog is cancelled.
		// The form must still treat the time as missing: it shows the unfilled toast, does not
		// finish and writes nothing.
		armazenar();
		shadowOf(abrir()).clickMenuItem(R.id.main_action_add);
		FormularioAgendamentoActivity form = formularioAberto();
		for (int id : new int[] { R.id.form_nome_pessoa, R.id.form_nome_remedio, R.id.form_uso_remedio, R.id.form_motivo_remedio, R.id.form_posologia_remedio }) {
			escrever(form, id, "Ana");
		}
		escrever(form, R.id.form_periodo_remedio, "7");
		((Spinner) form.findViewById(R.id.form_intervalo_remedio)).setSelection(8);

		escolherHorario(form, 2, DialogInterface.BUTTON_NEGATIVE);
		agendar(form);

		assertEquals(form.getString(R.string.form_msg_erro_campos_nao_preenchidos), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertFalse(conteudo().contains("<Agendamento>"));
	}

	@Test
	public void usoContinuoAlteradoComPeriodoEDosesVazios() throws Exception {
		// A continuous-use schedule may be saved with empty period and dose fields; the stored
		// period then reads 0.
		Agendamento ana = agendamento("Ana", 120);
		ana.setUsoContinuo(true);
		armazenar(ana);
		shadowOf(lista(abrir())).performItemClick(0);
		FormularioAgendamentoActivity form = formularioAberto();

		escrever(form, R.id.form_periodo_remedio, "");
		escrever(form, R.id.form_doses_previstas_remedio, "");
		agendar(form);

		assertTrue(form.isFinishing());
		assertEquals(0, relido(ana.getId()).getPeriodo());
	}
}
