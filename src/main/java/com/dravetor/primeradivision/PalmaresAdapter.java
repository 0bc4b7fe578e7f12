/*
 * Fills one row per Logro with its season, title and a trophy icon, using the context and fonts
 * held by MyBaseAdapter.
 */
package com.dravetor.primeradivision;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class PalmaresAdapter extends MyBaseAdapter {
	private ArrayList<Logro> palmares = null;
	
	public PalmaresAdapter(Context context, ArrayList<Logro> palmares) {
        super(context);
        this.palmares = palmares;
    }
	
	@Override
	public int getCount() {
		return palmares.size();
	}

	@Override
	public Object getItem(int position) {
		return palmares.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		// Only a new row is inflated. A recycled row is reused and overwritten below, except when
		// the Logro is null, in which case it keeps its old content.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.premios, null);		
		}
		
		Logro logro = palmares.get(pos);
		
		if(logro != null){
			// Any failure leaves the row partly filled.
			try{
				TextView temporada = (TextView) v.findViewById(R.id.tv_temporada);
				TextView titulo = (TextView) v.findViewById(R.id.tv_titulo);
				ImageView trofeo = (ImageView) v.findViewById(R.id.iv_trofeo);
				
				temporada.setTypeface(this.font);
				titulo.setTypeface(this.fontbold);
				
				temporada.setText(logro.getTemporada());
				titulo.setText(logro.getTitulo());
				// Cleared first so a recycled row doesn't keep the previous trophy when this one has none.
				trofeo.setImageDrawable(null);
				// The icon is looked up by name: a trophy of "Copa" resolves to drawable ico_copa
				// in this package. An unknown name gives id 0, so getDrawable throws and the image
				// stays cleared.
				trofeo.setImageDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("@drawable/ico_" + logro.getTrophy().toLowerCase(), null, context.getPackageName())));
	        }catch(Exception e){
			}
		}
		
		return v;
	}
}
