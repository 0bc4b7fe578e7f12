/*
 * Shows a squad of Jugador as rows with shirt number, full name, a Spanish position label and a
 * photo loaded from a URL keyed by player id. Two asset fonts are loaded once in the constructor
 * and applied on every bind.
 */
package com.dravetor.primeradivision;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PlantillaAdapter extends BaseAdapter {


    private Activity activity;
    private ArrayList<Jugador> data;
    /**
     * Static, so it is shared by all instances, and each new adapter overwrites it.
     */
    private static LayoutInflater inflater = null;

    public ImageLoader imageLoader;
    Typeface facebold;
    Typeface facelight;

    public PlantillaAdapter(Activity a, ArrayList<Jugador> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());

        facebold=Typeface.createFromAsset(activity.getAssets(), "nexabold.otf");
        facelight=Typeface.createFromAsset(activity.getAssets(), "nexalight.otf");


    }


    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position as an Integer, not the Jugador, and getItemId does the same.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_plantilla, null);



        // An exception anywhere in the bind is printed. The rest of the row then keeps what the
        // recycled view showed.
        try{

            TextView numero = (TextView) vi.findViewById(R.id.text);
            TextView nombre = (TextView) vi.findViewById(R.id.tv_nombregoleador);
            TextView equipo = (TextView) vi.findViewById(R.id.tv_equipogoleador);
            MLRoundedImageView image = (MLRoundedImageView) vi.findViewById(R.id.image);

            numero.setText(Integer.toString(data.get(position).getNumero()));
            nombre.setText(data.get(position).getNombre()+" "+data.get(position).getApellido());
            numero.setTypeface(facebold);
            nombre.setTypeface(facebold);
            equipo.setTypeface(facelight);

            String posicion="";
            // Codes 0 to 3 map to goalkeeper, defender, midfielder and forward labels. Any other
            // code leaves the label empty.
            switch (data.get(position).getPosicion()){
                case 0:
                    posicion="Arquero";
                    break;
                case 1:
                    posicion="Defensa";
                    break;
                case 2:
                    posicion="Mediocampista";
                    break;
                case 3:
                    posicion="Delantero";
                    break;
            }


            equipo.setText(posicion);

            // The player id goes in the "p" query parameter of the photo URL.
            imageLoader.DisplayImage("http://photos.example/fantasy_devel/fotog.ashx?p="+data.get(position).getId(), image);
            



        }catch(Exception e){
            e.printStackTrace();
        }





        return vi;
    }
}
