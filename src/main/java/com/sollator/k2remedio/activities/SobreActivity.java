package com.sollator.k2remedio.activities;

import android.app.Activity;
import android.os.Bundle;

import com.sollator.k2remedio.R;

/**
 * Tela com os dados sobre o aplicativo: desenvolvedor, equipe de teste e versao.
 */
public class SobreActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_sobre);
	}
}
