/*
 * Holds one record as a mutable bean with an id, name and usage text, which are set and read
 * through accessors that do no validation.
 */
package com.sollator.k2remedio.database.bean;

public class Remedio {
	
	/**
	 * Stays 0 until setId is called.
	 */
	private long mId;
	private String mNome;
	private String mUso;
	
	public long getId() {
	
		return mId;
	}
	
	public void setId(long id) {
	
		this.mId = id;
	}
	
	public String getNome() {
	
		return mNome;
	}
	
	public void setNome(String nome) {
	
		this.mNome = nome;
	}
	
	public String getUso() {
	
		return mUso;
	}
	
	public void setUso(String uso) {
	
		this.mUso = uso;
	}

}
