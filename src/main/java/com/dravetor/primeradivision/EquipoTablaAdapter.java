/*
 * Turns each EquipoTabla into a row of R.layout.equipo for a ListView. Rows alternate white and
 * light gray, and the last row is tinted red. Team logos come from a bundled drawable when one
 * exists and otherwise from the server through ImageLoader. The goal difference is computed from
 * GF and GC rather than read from the data, and the two fonts are loaded once in the constructor.
 */
package com.dravetor.primeradivision;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class EquipoTablaAdapter extends ArrayAdapter<EquipoTabla> {
	
	Context context;
    ImageLoader imageLoader;
          LayoutInflater vi;
    /**
     * This is the same list passed to super; getView reads rows from it directly by position.
     */
    private ArrayList<EquipoTabla> equipostabla;
	Typeface facebold, facelight;
	
	public EquipoTablaAdapter(Context context, int Resourceid,
			ArrayList<EquipoTabla> objects) {
		super(context,Resourceid, objects);
		this.context = context;
		this.equipostabla = objects;
		imageLoader = new ImageLoader(this.context);
        vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Fonts are created once per adapter rather than once per row.
        facebold = Typeface.createFromAsset(context.getAssets(), "nexabold.otf");
        facelight = Typeface.createFromAsset(context.getAssets(), "nexalight.otf");
   
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	
		View v = convertView;
		
		// Recycled views keep the previous row's colour and logo, so both are set again on every
		// call below.
		if(convertView == null){
			
	        	v = vi.inflate(R.layout.equipo, null);
		}
		
		EquipoTabla equipostabla = this.equipostabla.get(position);
		
		// Position 0 is white and 1 is gray; with 20 rows, position 19 is then overridden with the
		// red tint.
		if(position % 2 == 1){
			v.setBackgroundColor(Color.LTGRAY);
		}
		else
		{
			v.setBackgroundColor(Color.WHITE);
		}
		if(position == (this.equipostabla.size()-1)){
			v.setBackgroundColor(Color.rgb(255, 153, 153));
		}
		
		if(equipostabla != null){
			TextView posicion = (TextView) v.findViewById(R.id.posicion);
			TextView Eq = (TextView) v.findViewById(R.id.Eq);
			ImageView fotoequ = (ImageView) v.findViewById(R.id.fotoequ);
		
			TextView PJ = (TextView) v.findViewById(R.id.PJ);
			TextView PG = (TextView) v.findViewById(R.id.PG);
			TextView PE = (TextView) v.findViewById(R.id.PE);
			TextView PP = (TextView) v.findViewById(R.id.PP);
			TextView GF = (TextView) v.findViewById(R.id.GF);
			TextView GC = (TextView) v.findViewById(R.id.GC);
			TextView GD = (TextView) v.findViewById(R.id.GD);
			TextView Punts = (TextView) v.findViewById(R.id.Punts);


			posicion.setTypeface(facelight);
			Eq.setTypeface(facelight);
			PJ.setTypeface(facelight);
			PG.setTypeface(facelight);
			PE.setTypeface(facelight);
			PP.setTypeface(facelight);
			GF.setTypeface(facelight);
			GC.setTypeface(facelight);
			GD.setTypeface(facelight);
			Punts.setTypeface(facebold);


			// Only posicion is null-checked; the layout must contain every other id, or the
			// setText calls throw.
			if(posicion != null ){
				posicion.setText(equipostabla.getPosicion());
				Eq.setText(equipostabla.getEq());
				
				try{

					String resf = "@drawable/ic_" + equipostabla.getLogo();
        		
					// getIdentifier returns 0 when no such resource exists; for example, logo
					// "abc" looks for drawable ic_abc in this package.
					if(getContext().getResources().getIdentifier(resf, null, getContext().getPackageName()) != 0) {
						int resff = getContext().getResources().getIdentifier(resf, null, getContext().getPackageName());
						fotoequ.setImageDrawable(ContextCompat.getDrawable(context, resff));
					}
					else {
						// Cleared before the download so a recycled row does not show the previous
						// team's logo while the new one loads.
						fotoequ.setImageDrawable(null);
						String image_url = Utils.APIBASE + "teams/hires/" + equipostabla.getLogo() + ".png";

                        imageLoader.DisplayImage(image_url, fotoequ);
					}
				}
				catch(Exception e){
					
				}
				PJ.setText(equipostabla.getPJ());
				PG.setText(equipostabla.getPG());
				PJ.setText(equipostabla.getPJ());
				PE.setText(equipostabla.getPE());
				PP.setText(equipostabla.getPP());
				GF.setText(equipostabla.getGF());
				GC.setText(equipostabla.getGC());
				Punts.setText(equipostabla.getPuntos());
                // GF "30" and GC "12" give "18", and a negative difference keeps its minus sign;
                // this line is outside the try, so non-numeric GF or GC throws
                // NumberFormatException out of getView.
                GD.setText(Integer.toString(Integer.parseInt(equipostabla.getGF()) - Integer.parseInt(equipostabla.getGC())));
			}
		}
		return v;
} 



}
