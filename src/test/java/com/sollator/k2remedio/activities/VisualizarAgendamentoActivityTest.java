/*
 * Checks the screen that shows one alarm of a schedule together with its previous and next doses.
 * The alarm reaches the screen through a real Parcel round trip. The neighbouring doses are
 * expected to come from alarms stored in the file for the same schedule.
 */
package com.sollator.k2remedio.activities;

import static com.sollator.k2remedio.Dados.agendamento;
import static com.sollator.k2remedio.Dados.armazenar;
import static com.sollator.k2remedio.Dados.horario;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import br.com.sollator.k2remedio.parcelables.ParcelableAlarme;

import com.sollator.k2remedio.R;
import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.bean.Alarme;
import com.sollator.k2remedio.database.dao.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisualizarAgendamentoActivityTest {

	/**
	 * The alarm for dose n is set n times 8 hours from now; dose 1 is at 480 minutes and dose 2 at
	 * 960.
	 */
	private static Alarme alarme(Agendamento agendamento, long dose) {
		Alarme alarme = new Alarme();
		alarme.setAgendamento(agendamento);
		alarme.setDose(dose);
		alarme.setHorario(horario(dose * 8 * 60));
		return alarme;
	}

	/** Abre a tela com o alarme passado por um Parcel de verdade, como entre telas do Android. */
	private static VisualizarAgendamentoActivity visualizar(Alarme alarme) {
		// Writing the alarm and reading it back from position 0 gives the screen a freshly read
		// object, so ParcelableAlarme's write and read code both run.
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(new ParcelableAlarme(alarme), 0);
		parcel.setDataPosition(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisualizarAgendamentoActivity.class);
		intent.putExtra("alarme", parcel.<ParcelableAlarme>readParcelable(ParcelableAlarme.class.getClassLoader()));
		parcel.recycle();
		return Robolectric.buildActivity(VisualizarAgendamentoActivity.class, intent).setup().get();
	}

	private static String texto(VisualizarAgendamentoActivity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	@Test
	public void mostraOAgendamentoEAsDosesVizinhas() throws Exception {
		Agendamento ana = agendamento("Ana", 0);
		Database db = armazenar(ana);
		// The array has size 4 so that the index equals the dose number; index 0 stays unused.
		Alarme[] alarmes = new Alarme[4];
		for (int dose = 1; dose <= 3; dose++) {
			alarmes[dose] = alarme(ana, dose);
			db.inserir(alarmes[dose]);
		}

		// For the middle dose 2, dose 1 must appear as the previous one and dose 3 as the next,
		// each with its time.
		VisualizarAgendamentoActivity tela = visualizar(alarmes[2]);
		assertEquals("Ana", texto(tela, R.id.vagdt_nome_pessoa));
		assertEquals("Remedio de Ana", texto(tela, R.id.vagdt_nome_remedio));
		assertEquals("1 comprimido", texto(tela, R.id.vagdt_posologia));
		assertEquals("Oral", texto(tela, R.id.vagdt_uso));
		assertEquals("Dor", texto(tela, R.id.vagdt_motivo));
		assertEquals("2", texto(tela, R.id.vagdt_numero_dose));
		assertEquals(alarmes[2].horario(), texto(tela, R.id.vagdt_horario_dose));
		assertEquals("1", texto(tela, R.id.vagdt_ultima_dose_numero_dose));
		assertEquals(alarmes[1].horario(), texto(tela, R.id.vagdt_horario_ultima_dose));
		assertEquals("3", texto(tela, R.id.vagdt_proxima_dose_numero_dose));
		assertEquals(alarmes[3].horario(), texto(tela, R.id.vagdt_horario_proxima_dose));

		// At either end, the missing neighbour shows "--".
		tela = visualizar(alarmes[1]);
		assertEquals("--", texto(tela, R.id.vagdt_ultima_dose_numero_dose));
		assertEquals("2", texto(tela, R.id.vagdt_proxima_dose_numero_dose));
		tela = visualizar(alarmes[3]);
		assertEquals("2", texto(tela, R.id.vagdt_ultima_dose_numero_dose));
		assertEquals("--", texto(tela, R.id.vagdt_proxima_dose_numero_dose));
	}
}
