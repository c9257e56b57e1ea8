/*
 * Holds a person's id, name and birth date text, with a helper that parses that date.
 */
package com.sollator.k2remedio.database.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Pessoa {
	
	private int mId;
	private String mNome;
	private String mDataNascimento;
	
	public int getId() {
	
		return mId;
	}
	
	public void setId(int id) {
	
		this.mId = id;
	}
	
	public String getNome() {
	
		return mNome;
	}
	
	public void setNome(String nome) {
	
		this.mNome = nome;
	}
	
	public String getDataNascimento() {
	
		return mDataNascimento;
	}
	
	public void setDataNascimento(String dataNascimento) {
	
		this.mDataNascimento = dataNascimento;
	}
	
	/**
	 * Uses the same date-and-time pattern as the schedule fields, so text without a time part
	 * fails to parse. On failure it prints the stack trace and returns null.
	 */
	public Date dataNascimentoToDate() {
		
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Date date = null;
		
		try {
			
			date = df.parse(mDataNascimento);
		
		} catch (ParseException e) {
		
			e.printStackTrace();
		}
		
		return date;
	}

}
