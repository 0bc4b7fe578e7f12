/*
 * Binds each Noticia to a grid cell: its title, the hours since publication, a source logo and an
 * optional photo, with images loaded through one ImageLoader.
 */
package com.dravetor.primeradivision;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class NoticiasAdapter extends ArrayAdapter<Noticia> {
	private ArrayList<Noticia> resultados;
	Context context;
	ImageLoader imageLoader;
	public NoticiasAdapter(Context context, int textViewResourceId, ArrayList<Noticia> resultados) {
			super(context, textViewResourceId, resultados);
			this.resultados = resultados;
			this.context = context;
			this.imageLoader = new ImageLoader(context);
			
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		try{
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.noticia, null);
			}
			
			Noticia p = resultados.get(position);
			if (p != null) {
				TextView tt = (TextView) v.findViewById(R.id.titulo);
				ImageView img_logo = (ImageView) v.findViewById(R.id.logo_periodico);
				ImageView foto = (ImageView) v.findViewById(R.id.ivFoto);
				TextView tvTimeAgo = (TextView) v.findViewById(R.id.tvTimeAgo);
				
				// Time, logo and photo are set only when the title view exists. Any exception
				// leaves the cell partly filled, but it is still returned.
				if (tt != null) {
					tt.setText(p.getTitulo());
					
					Date now = Calendar.getInstance().getTime();
				    long duration  = now.getTime() - p.getFecha().getTime();
					// Hours are truncated: a story 150 minutes old gives 9,000,000 ms, which
					// becomes 2 and shows "Hace 2 Horas".
					long diffInHours = TimeUnit.MILLISECONDS.toHours(duration);
					tvTimeAgo.setText(String.format("Hace %d Horas", diffInHours));
					
					imageLoader.DisplayImage("http://images.example/news_api/" + p.getPeriodico() + ".png", img_logo);
					// A photo field holding the text null (in any letter case) or an invalid
					// address sets the photo view to GONE, so a recycled cell doesn't show an
					// earlier photo.
					if(!p.getFotoURL().equalsIgnoreCase("null")){
						if(isValidURL(p.getFotoURL())){
							imageLoader.DisplayImage(p.getFotoURL(), foto);
							foto.setVisibility(View.VISIBLE);
						}else{
							foto.setVisibility(View.GONE);
						}
					}else{
						foto.setVisibility(View.GONE);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return v;
	}
	
	public boolean isValidURL(String url)
    {
        try {
            URL u = new URL(url);
            u.toURI();
            return true;
        } catch (MalformedURLException e) {
            return false;
        } catch (URISyntaxException ex) {
            return false;
        }
    }
	
	
	
}
