/*
 * Fills one item_tabla row per EquipoTablaPos with the team's position, points, game counts and
 * goal counts, plus a crest. The crest is a bundled drawable found by the lowercased team code
 * when one exists; otherwise ImageLoader downloads a PNG from a path under Utils.APIBASE.
 */
package com.dravetor.primeradivision;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TablaAdapter extends BaseAdapter {
    ArrayList<EquipoTablaPos> data;
    Context context;
    LayoutInflater inflater;
    ImageLoader imageLoader;

    public TablaAdapter(Context c, ArrayList<EquipoTablaPos> d) {
        data = d;
        context = c;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(context);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Every row reports id 0, so the list cannot tell rows apart by id.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses convertView when one is given, so each call sets every field again and inflates a new
     * row only when none is offered.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(convertView == null)
            view = inflater.inflate(R.layout.item_tabla, parent, false);
        EquipoTablaPos team = data.get(position);
        // A null entry returns the view unchanged, so a recycled view keeps showing whatever it
        // held before.
        if(team!=null){
            TextView posicion = (TextView)view.findViewById(R.id.tvPosicion);
            ImageView escudo = (ImageView)view.findViewById(R.id.ivEquipo);
            TextView equipo = (TextView)view.findViewById(R.id.tvEquipo);
            TextView pts = (TextView)view.findViewById(R.id.tvPts);
            TextView pj = (TextView)view.findViewById(R.id.tvPj);
            TextView pg = (TextView)view.findViewById(R.id.tvPg);
            TextView pe = (TextView)view.findViewById(R.id.tvPe);
            TextView pp = (TextView)view.findViewById(R.id.tvPp);
            TextView gf = (TextView)view.findViewById(R.id.tvGf);
            TextView gc = (TextView)view.findViewById(R.id.tvGc);

            // String.format without a Locale writes the number in the device's default locale.
            posicion.setText(String.format("%d", team.getPosicion()));
            pts.setText(String.format("%d", team.getPts()));
            equipo.setText(team.getNombre());
            pj.setText(String.format("%d",team.getPj()));
            pg.setText(String.format("%d",team.getPg()));
            pe.setText(String.format("%d",team.getPe()));
            pp.setText(String.format("%d",team.getPp()));
            gf.setText(String.format("%d",team.getGf()));
            gc.setText(String.format("%d", team.getGc()));
            // The row carries the team code as its tag, so code holding the view can recover which
            // team it shows.
            view.setTag(team.getEq());
            try {
                // The placeholder goes in first, so a recycled row never keeps the previous team's
                // crest while the new one loads.
                escudo.setImageResource(R.drawable.ic_anonymous);
                // Example: code "ABC" looks for escu_abc and then ic_abc; a result of 0 means
                // neither exists, and the image is fetched from APIBASE + "teams/hires/abc.png".
                int resID = getImageResource(team.getEq().toLowerCase());
                if(resID!=0){
                    escudo.setImageResource(resID);
                }else{
                    imageLoader.DisplayImage(Utils.APIBASE+"teams/hires/"+team.getEq().toLowerCase()+".png", escudo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * getIdentifier returns 0 when no resource matches, and this method passes that 0 on. The
     * escu_ prefix wins over ic_, and each name is looked up twice: once to test it and once to
     * return it.
     */
    private int getImageResource(String eq){
        if(context.getResources().getIdentifier("@drawable/escu_"+eq.toLowerCase(), null, context.getPackageName())!=0)
            return context.getResources().getIdentifier("@drawable/escu_"+eq.toLowerCase(), null, context.getPackageName());
        else if (context.getResources().getIdentifier("@drawable/ic_"+eq.toLowerCase(), null, context.getPackageName())!=0)
            return context.getResources().getIdentifier("@drawable/ic_"+eq.toLowerCase(), null, context.getPackageName());
        else
            return 0;
    }
}
