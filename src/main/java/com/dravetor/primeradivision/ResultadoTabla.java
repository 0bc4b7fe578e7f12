/*
 * Binds a list of Partido matches to match rows for a list view, in the BaseAdapter pattern. The
 * list view asks getCount for the size and getView for each row. getView reuses a recycled row
 * when given one and fills in team names, scores, status, venue and kickoff time, an optional
 * round header and both team crests. The two asset typefaces and the image loader are made once in
 * the constructor and shared by every row. clear empties the backing list and tells the view to
 * redraw.
 */
package com.dravetor.primeradivision;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ResultadoTabla extends BaseAdapter
{

	/**
	 * Empties the very list passed to the constructor, since the adapter keeps that reference, so
	 * the caller's list is emptied too; notifyDataSetChanged then redraws with zero rows.
	 */
	public void clear() {
        resultados.clear();
        notifyDataSetChanged();
    }
    
	Typeface facebold;
	Typeface facelight;
	Context context;
	LayoutInflater inflater;
	private ArrayList<Partido> resultados;
	public ImageLoader imageLoader;
		
	public ResultadoTabla(Context context, ArrayList<Partido> data) {
		this.resultados = data;
		this.context = context;
		imageLoader = new ImageLoader(this.context);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		 
		 // Typefaces are loaded from assets once here rather than in getView, which runs for every
		 // row that scrolls into view.
		 facebold = Typeface.createFromAsset(context.getAssets(), "nexabold.otf"); 
		 facelight = Typeface.createFromAsset(context.getAssets(), "nexalight.otf");
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {

		Date inicioPartido = new Date();
		Partido info = resultados.get(position);
		// Default status colour; only estado 2 replaces it, with green.
		int color = ContextCompat.getColor(context, R.color.section_color_bg);
		// A non-null row is a recycled one, so colours, visibility and enabled state below are all
		// set explicitly instead of trusting the inflated defaults.
		if (row == null) {
			row = inflater.inflate(R.layout.partido, null);
		}
		// A null item leaves the row as inflated or as recycled.
		if (info != null) {
			TextView tvLocal = (TextView)row.findViewById(R.id.tv_local);
			TextView tvVisitante = (TextView)row.findViewById(R.id.tv_visitante);
			TextView tvGolesLocal = (TextView)row.findViewById(R.id.tv_goles_local);
			TextView tvGolesVisitante = (TextView)row.findViewById(R.id.tv_goles_visitante);
			TextView tvFecha = (TextView)row.findViewById(R.id.tv_fecha);
			TextView tvSeparador = (TextView)row.findViewById(R.id.tv_separador);
			TextView tvEstadio = (TextView)row.findViewById(R.id.tvEstadio);
			tvSeparador.setTypeface(facebold);
			tvLocal.setTypeface(facelight);
			tvVisitante.setTypeface(facelight);
			tvGolesLocal.setTypeface(facebold);
			tvGolesVisitante.setTypeface(facebold);
			tvFecha.setTypeface(facebold);
			tvEstadio.setTypeface(facelight);
			
			ImageView iLocal = (ImageView)row.findViewById(R.id.iv_local);
			ImageView iVisitante = (ImageView)row.findViewById(R.id.iv_visitante);
			ImageView ivVideo = (ImageView)row.findViewById(R.id.ivVideo);
			
			String estatus = "Prog.";
			// Colours go back to black before the winner check, or a recycled row would keep the
			// blue of its former match.
			tvLocal.setTextColor(Color.BLACK);
			tvGolesLocal.setTextColor(Color.BLACK);
			tvGolesVisitante.setTextColor(Color.BLACK);
			tvFecha.setTextColor(Color.BLACK);
			tvVisitante.setTextColor(Color.BLACK);
			Log.d("Estadio del partido", Integer.toString(info.getEstado()));
			if(info.getEstado()==1){
				estatus = "Finalizado";
				color = ContextCompat.getColor(context, R.color.section_color_bg);
			}
			// Estado 2 is a live match: minutes are seconds/60 and the rest is seconds minus whole
			// minutes. For 754 seconds, part 1 gives En Juego: 12:34, part 3 adds 45 for 57:34,
			// part 5 adds 90 and part 7 adds 105. Parts 2, 4, 6, 8 and 9 are fixed labels, and any
			// other part keeps Prog..
			if(info.getEstado()==2){
				color = Color.GREEN;
				if (info.getSegundos() >= 0 ) {
					if(info.getParte()==1){
						estatus = "En Juego: " + String.format("%02d", info.getSegundos() / 60) + ":" + String.format("%02d", info.getSegundos() - ((info.getSegundos()/60)*60));
					}
					if(info.getParte()==2){
						estatus = "Descanso";
					}
					if(info.getParte()==3){
						estatus = "En Juego: " + String.format("%02d", (45 + (info.getSegundos() / 60))) + ":" + String.format("%02d", info.getSegundos() - ((info.getSegundos()/60)*60));
					}
					if(info.getParte()==4){
						estatus = "Final 2T";
					}
					if(info.getParte()==5){
						estatus = "Tiempo Extra: " + String.format("%02d", (90 + (info.getSegundos() / 60))) + ":" + String.format("%02d", info.getSegundos() - ((info.getSegundos()/60)*60));
					}
					if(info.getParte()==6){
						estatus = "Fin 1TE";
					}
					if(info.getParte()==7){
						estatus = "Tiempo Extra: " + String.format("%02d", (105 +(info.getSegundos() / 60))) + ":" + String.format("%02d", info.getSegundos() - ((info.getSegundos()/60)*60));
					}
					if(info.getParte()==8){
						estatus = "Final 2TE";
					}
					if(info.getParte()==9){
						estatus = "Definicion por penales";
					}
				}else{
					// Negative seconds show no clock at all.
					estatus = "En Juego: -";
				}
				
			}
			// Estado 0 gives Prog without the period; an estado other than 0, 1 or 2 keeps the
			// initial Prog..
			if(info.getEstado()==0){estatus = "Prog";}
			
			
			// The video icon shows only when the match's video value is non-empty.
			if(info.getVideo().isEmpty()){
				ivVideo.setVisibility(View.GONE);
			}else{
				ivVideo.setVisibility(View.VISIBLE);
			}
			tvLocal.setText(info.getNombreLocal());
			tvVisitante.setText(info.getNombreVisitante());
			tvGolesLocal.setText(" " + info.getGolesLocal() + " ");
			tvGolesVisitante.setText(" " + info.getGolesVisitante());
			// The side with more goals is drawn in blue; on a draw both names stay black.
			if(info.getGolesLocal()>info.getGolesVisitante()){
				tvLocal.setTextColor(Color.BLUE);
			}
			if(info.getGolesLocal()<info.getGolesVisitante()){
				tvVisitante.setTextColor(Color.BLUE);
			}
			// hh is the 12-hour clock and a the AM/PM marker.
			SimpleDateFormat df = new SimpleDateFormat("dd/MMM/yyyy hh:mm a");
			tvFecha.setTextColor(color);
			// If reading the date or venue throws, the exception is printed and both the venue
			// line and the status text keep whatever the row held before.
			try{
				inicioPartido = info.getFecha();
				// Every occurrence of Estadio is shortened to E., then the formatted kickoff time
				// is appended after a bar.
				tvEstadio.setText(info.getSede().replace("Estadio", "E.") + " | " +df.format(inicioPartido));
				
				if(info.getEstado()==0){
					tvFecha.setText(estatus);
				}else{
					tvFecha.setText(estatus);
				}
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
			// Rows flagged showheader show the round name above the match and are disabled; other
			// rows hide the separator and are enabled again, which matters for recycled rows.
			if(info.showheader==true){
				tvSeparador.setText(info.getNombreJornada());
				tvSeparador.setVisibility(View.VISIBLE);
				tvSeparador.setPadding(0, 6, 0, 6);
				row.setEnabled(false);
				
			}else{
				tvSeparador.setVisibility(View.GONE);
				row.setEnabled(true);
			}
			try{
				// Crests are fetched by lowercased team code under teams/hires on the API base; an
				// exception, such as a null code, is printed and the crests are left unset.
				imageLoader.DisplayImage(Utils.APIBASE +"teams/hires/"+info.getLocal().toLowerCase()+".png", iLocal);
				imageLoader.DisplayImage(Utils.APIBASE +"teams/hires/"+info.getVisitante().toLowerCase()+".png", iVisitante);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
		}
		
		return row;
	}
	
	@Override
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
	return resultados.size();
	}

	@Override
	public Partido getItem(int position) {
		return resultados.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}
	
}
