package com.sollator.k2remedio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Inicio do aplicativo com o Robolectric no papel do Android: abre a activity de
 * lancamento do manifesto, cria e inicia o servico que ela pede com startService,
 * entrega o binder do proprio servico ao bindService e imprime a tela principal.
 * Com -Dk2remedio.xml=ARQUIVO, copia antes esse arquivo para k2remedio/k2remedio.xml.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarAplicativo {

	/** O papel do hospedeiro: cria a activity do intent e o servico que ela inicia. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> iniciar(Intent intent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The activity class comes from the intent's component. The unchecked cast is not checked
		// here; a mismatch only shows up when the activity is used.
		Class<T> classe = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// Only create and start run before the service is built. The rest of the lifecycle and the
		// looper idle come after its binder is registered, so a bindService from the activity
		// receives that binder.
		ActivityController<T> controle = Robolectric.buildActivity(classe, intent).create().start();

		// Only the next started service is handled. When the activity started none, this is null
		// and no binding is set up.
		Intent pedido = shadowOf(app).getNextStartedService();
		if (pedido != null) {
			Class<Service> classeServico = (Class<Service>) Class.forName(pedido.getComponent().getClassName());
			// startCommand is called with flags 0 and startId 1.
			Service servico = Robolectric.buildService(classeServico, pedido).create().startCommand(0, 1).get();
			// Connections bound to this component receive the service's own onBind result.
			shadowOf(app).setComponentNameAndServiceForBindService(pedido.getComponent(), servico.onBind(pedido));
		}
		controle.postCreate(null).resume().postResume().visible();
		// Runs the work posted to the main thread before returning, so callers see the loaded
		// screen.
		shadowOf(app.getMainLooper()).idle();
		return controle;
	}

	@Test
	public void iniciar() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String arquivo = System.getProperty("k2remedio.xml");
		// Copies only when the property is set and not empty. Otherwise the screen shows whatever
		// file is already at the path.
		if (arquivo != null && !arquivo.isEmpty()) {
			File destino = new File(Environment.getExternalStorageDirectory(), "k2remedio/k2remedio.xml");
			destino.getParentFile().mkdirs();
			// REPLACE_EXISTING lets the copy overwrite the previous file.
			Files.copy(new File(arquivo).toPath(), destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}

		Activity tela = iniciar(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();

		Spinner filtro = (Spinner) tela.findViewById(R.id.filtroSelecionado);
		ListView lista = (ListView) tela.findViewById(R.id.listaProximosAgendamentos);
		System.out.println(tela.getTitle() + " - filtro: " + filtro.getSelectedItem());
		for (int i = 0; i < lista.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row, so items outside the visible
			// area are printed too.
			View linha = lista.getAdapter().getView(i, null, lista);
			StringBuilder texto = new StringBuilder();
			// The five columns of a row are joined with " | ".
			for (int id : new int[] { R.id.dataAgendamento, R.id.nomePessoa, R.id.nomeRemedio, R.id.tempoEstimado, R.id.doses }) {
				texto.append(((TextView) linha.findViewById(id)).getText()).append(" | ");
			}
			System.out.println(texto);
		}
		System.out.println(lista.getCount() + " agendamento(s)");
	}
}
