/*
 * Shows each Goleador as an R.layout.item row with name, team and count in a bold asset font, plus
 * a player photo loaded through ImageLoader from the player id. The list is kept by reference, so
 * changes made to the caller's list appear after notifyDataSetChanged.
 */
package com.dravetor.primeradivision;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GoleadoresAdapter extends BaseAdapter {

	private Context activity;
	private ArrayList<Goleador> data;
	/**
	 * Static, so all instances share one inflater, which each constructor replaces.
	 */
	private static LayoutInflater inflater=null;
	public ImageLoader imageLoader;
	Typeface face;

	public GoleadoresAdapter(Context a, ArrayList<Goleador> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		
		face = Typeface.createFromAsset(a.getAssets(), "nexabold.otf");
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		// Recycled views are reused as they are; every text and the photo are set again below for
		// the new position.
		if(convertView == null)
			vi = inflater.inflate(R.layout.item, null);
		
		TextView tvgoles = (TextView) vi.findViewById(R.id.text);
		TextView tvnombregoleador = (TextView) vi.findViewById(R.id.tv_nombregoleador);
		tvnombregoleador.setTypeface(face);
		TextView tvnombreequipo = (TextView) vi.findViewById(R.id.tv_equipogoleador); 
		tvnombreequipo.setTypeface(face);
		MLRoundedImageView thumb_image = (MLRoundedImageView) vi.findViewById(R.id.image);

        tvnombregoleador.setText(data.get(position).getNombreGoleador());
        tvnombreequipo.setText(data.get(position).getNombreEquipo());
        tvgoles.setText(data.get(position).getGolesGoleador());
        tvgoles.setTypeface(face);
		
        // The player id is sent as a decimal query parameter; every row downloads its photo, with
        // no bundled fallback.
        String idplayer = Integer.toString(data.get(position).getIdJugador());
        
        String photo_url="http://sports-data.example/fantasy_devel/fotog.ashx?p=" + idplayer;

        imageLoader.DisplayImage(photo_url, thumb_image);
        
		return vi;
		
	}
}
