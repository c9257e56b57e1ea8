package com.sollator.k2remedio;

import android.os.Environment;

import com.sollator.k2remedio.database.bean.Agendamento;
import com.sollator.k2remedio.database.bean.Pessoa;
import com.sollator.k2remedio.database.bean.Remedio;
import com.sollator.k2remedio.database.dao.DAOFactory;
import com.sollator.k2remedio.database.dao.Database;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Dados de teste: agendamentos com horario relativo a agora e o arquivo k2remedio.xml. */
public final class Dados {

	/**
	 * Formats now plus the given minutes, with seconds. A negative value gives a past time; 90
	 * minutes adds 5,400,000 ms.
	 */
	public static String horario(long minutos) {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() + minutos * 60000));
	}

	/** Agendamento de 3 doses de 8 em 8 horas, na dose 1, com alarme daqui a tantos minutos. */
	public static Agendamento agendamento(String pessoa, long minutos) {
		Pessoa p = new Pessoa();
		p.setNome(pessoa);
		Remedio r = new Remedio();
		r.setNome("Remedio de " + pessoa);
		r.setUso("Oral");
		Agendamento a = new Agendamento();
		a.setPessoa(p);
		a.setRemedio(r);
		a.setPosologia("1 comprimido");
		a.setMotivo("Dor");
		a.setPeriodo(1);
		a.setIntervalo(8);
		a.setDosesPrevistas(3);
		a.setDoseAtual(1);
		a.setDataHoraInicio(horario(minutos));
		a.setDataHoraAlarme(horario(minutos));
		a.setDataHoraUltimoAlarme("");
		return a;
	}

	/**
	 * Same data as agendamento, but on the last of its 3 doses and marked finalized.
	 */
	public static Agendamento finalizado(String pessoa, long minutos) {
		Agendamento a = agendamento(pessoa, minutos);
		a.setDoseAtual(3);
		a.setFinalizado(true);
		return a;
	}

	/**
	 * The tests and IniciarAplicativo use this same path under external storage.
	 */
	public static File arquivo() {
		return new File(Environment.getExternalStorageDirectory(), "k2remedio/k2remedio.xml");
	}

	/** Comeca de um arquivo vazio e grava nele os agendamentos, pelo XMLDatabase do aplicativo. */
	public static Database armazenar(Agendamento... agendamentos) throws Exception {
		// The folder must exist first, or Files.write fails.
		arquivo().getParentFile().mkdirs();
		// Overwrites whatever an earlier test left, so the file holds only the schedules passed
		// here.
		Files.write(arquivo().toPath(), "<Agendamentos/>".getBytes(StandardCharsets.UTF_8));
		// load runs after the empty file is written, so this Database starts with no schedules.
		Database db = DAOFactory.instance(DAOFactory.DATABASE_TYPE.XML);
		db.load();
		for (Agendamento a : agendamentos) {
			db.inserir(a);
		}
		return db;
	}

	public static String conteudo() throws Exception {
		return new String(Files.readAllBytes(arquivo().toPath()), StandardCharsets.UTF_8);
	}

	/** Le o arquivo de novo, como o aplicativo faz ao atualizar, e busca o agendamento. */
	public static Agendamento relido(long id) {
		// load rereads the file, so the result shows what was saved on disk, not the caller's
		// objects in memory.
		Database db = DAOFactory.instance(DAOFactory.DATABASE_TYPE.XML);
		db.load();
		return db.buscarAgendamento(id);
	}
}
